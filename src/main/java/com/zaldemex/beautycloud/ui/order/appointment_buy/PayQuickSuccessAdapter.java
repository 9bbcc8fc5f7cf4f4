/*
 * Builds one list row per paid appointment item, showing project, picture, time, shop and
 * beautician, with actions to open the shop on a map, cancel, modify, or call the beautician.
 * Calling opens a full-screen popup showing the number and an animation; tapping the number or
 * icon checks the CALL_PHONE permission, then dials. The popup and its views live in single fields
 * that each showTelView call replaces, and every dismiss path nulls popupWindow. While the popup
 * is open the activity's static mView is tinted, and each dismiss path restores the theme color.
 */
package com.zaldemex.beautycloud.ui.order.appointment_buy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.order.ModifyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.OrderCancelActivity_;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class PayQuickSuccessAdapter extends BaseAdapter {

	PayQuickSuccessActivity activity;
	protected List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
	private ImageLoadTool imageLoadTool = new ImageLoadTool();
	// PopupWindow窗口----------弹出框
	private PopupWindow popupWindow = null;
	// 拨号动画
	private LinearLayout mTelLayout;
	private ImageView mTelImg;
	protected AnimationDrawable mCallAnim;
	private TextView mTelTv;
	private TextView mButtonCancel;
	/**
	 * Only used after a null check, on KitKat up to but not including Lollipop, when the popup
	 * closes after dialing.
	 */
	private SystemBarTintManager tintManager = null;

	public PayQuickSuccessAdapter(PayQuickSuccessActivity activity,
			List<PayItemObject> payItemObjectArrayList) {
		super();
		this.activity = activity;
		this.payItemObjectArrayList = payItemObjectArrayList;
	}

	private void loadHomeProjectImage(ImageView fgImageView, String imageUrl) {
		imageLoadTool.loadHomeProjectImage(fgImageView, imageUrl);
	}

	/**
	 * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout mLayout;
		TextView mProjectName;
		TextView mOrderStation;
		ImageView mProjectImg;
		TextView mTime;
		TextView mAddress;
		TextView mBeautician;
		Button mModifyBtn;
		Button mCancelBtn;
		Button mTelBtn;
	}
	
	@Override
	public int getCount() {
		return payItemObjectArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder built; otherwise the holder is read back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.ui_pay_success_quick_adapter, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.mLayout);
			viewHolder.mProjectName = (TextView) convertView
					.findViewById(R.id.mProjectName);
			viewHolder.mOrderStation = (TextView) convertView
					.findViewById(R.id.mOrderStation);
			viewHolder.mProjectImg = (ImageView) convertView
					.findViewById(R.id.mProjectImg);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
			viewHolder.mAddress = (TextView) convertView
					.findViewById(R.id.mAddress);
			viewHolder.mBeautician = (TextView) convertView
					.findViewById(R.id.mBeautician);
			viewHolder.mModifyBtn = (Button) convertView
					.findViewById(R.id.mModifyBtn);
			viewHolder.mCancelBtn = (Button) convertView
					.findViewById(R.id.mCancelBtn);
			viewHolder.mTelBtn = (Button) convertView.findViewById(R.id.mTelBtn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mProjectName.setText(payItemObjectArrayList.get(position).getItemTitle());
		// Uses the first picture when the item has any; with none, an empty URL is passed to the
		// loader.
		if ( payItemObjectArrayList.get(position).getItemPic().size()>0) {
			loadHomeProjectImage(viewHolder.mProjectImg, payItemObjectArrayList.get(position).getItemPic().get(0));
		} else {
			loadHomeProjectImage(viewHolder.mProjectImg, "");
		}
		viewHolder.mTime.setText(payItemObjectArrayList.get(position).getTime());
		viewHolder.mAddress.setText(payItemObjectArrayList.get(position).getBeautyName());
		// setFlags replaces every paint flag, so anti-aliasing is switched back on right after
		// underlining.
		viewHolder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线 
		viewHolder.mAddress.getPaint().setAntiAlias(true);//抗锯齿
		viewHolder.mBeautician.setText(payItemObjectArrayList.get(position).getBeauticianName());
	
		// Listeners are set on every bind, not only on inflation, so a recycled row always acts on
		// the position it now shows.
		viewHolder.mAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity, BaiDuMapActivity_.class);
				mIntent.putExtra("name", payItemObjectArrayList.get(position).getBeautyName());
				mIntent.putExtra("address", payItemObjectArrayList.get(position).getBeautyAddress());
				mIntent.putExtra("longitude", payItemObjectArrayList.get(position).getBeautyLng());
				mIntent.putExtra("latitude", payItemObjectArrayList.get(position).getBeautyLat());
				activity.startActivity(mIntent);
			}
		});
		viewHolder.mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity, OrderCancelActivity_.class);
				mIntent.putExtra("orderId", payItemObjectArrayList.get(position).getOrderId());
				mIntent.putExtra("isReserveEdit", payItemObjectArrayList.get(position).getIsReserveEdit());
				mIntent.putExtra("beauticianMobile", payItemObjectArrayList.get(position).getBeauticianMobile());
				Global.startNewActivity(activity, mIntent);
			}
		});
		viewHolder.mTelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty mobile number gives a toast instead of opening the call popup.
				if (StringUtils.isEmpty(payItemObjectArrayList.get(position).getBeauticianMobile())) {
					SingleToast singleToast = new SingleToast(activity);
					singleToast.showMiddleToast("获取联系方式失败!");
				}else{
					showTelView(position);
				}
			}
		});
		viewHolder.mModifyBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity, ModifyAppointmentActivity_.class);
				mIntent.putExtra("orderId", payItemObjectArrayList.get(position).getOrderId());
				Global.startNewActivity(activity, mIntent);
			}
		});
		return convertView;
	}

	/**
	 * Passed with each CALL_PHONE request; the system hands the result to the activity's
	 * onRequestPermissionsResult under this code.
	 */
	protected final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	/**
	 * The negative button has no listener, so cancel only closes the dialog and nothing is
	 * requested.
	 */
	protected void showMessageOKCancel(String message,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(activity.getString(R.string.sure), okListener)
				.setNegativeButton(activity.getString(R.string.cancel), null).create()
				.show();
	}

	/**
	 * Dials the number shown in mTelTv, so showTelView must have run first; without permission it
	 * asks instead of dialing, and the user must tap again after granting.
	 */
	protected OnClickListener onClickTelImg = new OnClickListener() {
		// NewApi is suppressed because shouldShowRequestPermissionRationale and requestPermissions
		// on Activity exist only from API 23.
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			int hasCallPhonePermission = ContextCompat.checkSelfPermission(
					activity, Manifest.permission.CALL_PHONE);
			if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				// When no rationale is due, as on a first ask or after a permanent denial, an
				// explanatory dialog is shown first and the request is made only from its OK
				// button.
				if (!activity
						.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
					showMessageOKCancel(
							activity.getString(R.string.call_permission),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.requestPermissions(new String[] { Manifest.permission.CALL_PHONE },
											REQUEST_CODE_ASK_PERMISSIONS);
								}
							});
					return;
				}
				activity.requestPermissions(new String[] { Manifest.permission.CALL_PHONE },
						REQUEST_CODE_ASK_PERMISSIONS);
			} else {
				// With permission granted, ACTION_CALL dials at once, then an open popup is closed
				// and the tint it applied is undone.
				activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mTelTv.getText().toString())));
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						activity.mView.setBackgroundColor(activity.getResources()
								.getColor(R.color.app_theme_color));
						// Resets the tint manager's status bar to the theme color, only on KitKat
						// before Lollipop.
						if (tintManager != null
								&& android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
								&& android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							tintManager.setStatusBarTintEnabled(true);
							tintManager.setStatusBarTintResource(R.color.app_theme_color);
						}
						// On API 21 and later, the window gets the theme background and a status
						// bar color of 0, which is fully transparent.
						if (android.os.Build.VERSION.SDK_INT >= 21) {
							activity.getWindow().setBackgroundDrawableResource(
									R.color.app_theme_color);
							activity.getWindow().setStatusBarColor(0);
						}
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			}
		}
	};

	/**
	 * Inflates a new popup on each call and overwrites the shared view fields, so the listeners
	 * always act on the newest popup.
	 */
	private void showTelView(final int position) {
		View popupView = activity.getLayoutInflater().inflate(
				R.layout.ui_app_call_ing, null, false);
		mTelLayout = (LinearLayout) popupView.findViewById(R.id.mTelLayout);

		mTelImg = (ImageView) popupView.findViewById(R.id.mTelImg);
		mTelTv = (TextView) popupView.findViewById(R.id.mTelTv);
		mButtonCancel = (TextView) popupView.findViewById(R.id.mButtonCancel);
		mTelTv.setText(payItemObjectArrayList.get(position).getBeauticianMobile());
		// The icon's background must be an AnimationDrawable, or this cast throws.
		mCallAnim = (AnimationDrawable) mTelImg.getBackground();
		mCallAnim.start();

		// 创建PopupWindow对象
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mTelLayout.setVisibility(View.VISIBLE);
		// Tints the static top view while the popup is open; each dismiss path resets it to the
		// theme color.
		setStatusBar();

		mTelTv.setOnClickListener(onClickTelImg);
		mTelImg.setOnClickListener(onClickTelImg);
		mButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup and restores the top view's color, then nulls popupWindow so
				// later taps do nothing.
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						activity.mView.setBackgroundColor(activity.getResources()
								.getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			}
		});

		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// Any touch reaching the popup's root view closes it; returning false leaves the event
		// unconsumed.
		popupView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						activity.mView.setBackgroundColor(activity.getResources()
								.getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Reads the static activity.mView, which init assigns, so it must not be called before the
	 * activity's views are ready.
	 */
	private void setStatusBar() {
		activity.mView.setBackgroundColor(activity.getResources().getColor(
				R.color.app_theme_color_transparent_0_7_5));
	}

}
