/*
 * Binds a list of HomeAlerts items to list rows. Each row is inflated once, and its child views
 * are cached in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. For each
 * position, getView fills the logo, title, category, formatted time, source and text, chooses a
 * single- or multi-image preview, and sets the praise state. Taps on the content text or the
 * header layout open AlertsDetailsActivity with the item's key, and taps on the image block open
 * NetPhotoDisplayActivity with every image URL. The adapter also keeps one reusable Toast and at
 * most one request dialog for the hosting activity.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.model.HomeAlerts;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeAlertsAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list and keeps that same reference, so items
	 * the caller changes appear after notifyDataSetChanged.
	 */
	private List<HomeAlerts> homeAlertses = new ArrayList<>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	/**
	 * This one field is overwritten on every getView call and only points at the holder of the row
	 * currently being bound.
	 */
	ViewHolder viewHolder;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * These are fetched once in the constructor from Options; getView uses options413 for the logo
	 * and options640_293 for content images.
	 */
	private DisplayImageOptions options640_400, options640_293, options640_320, options466_229, options138_104,
			options192_144, options413;
	private PopupWindow alertsIndexPopWindow;
	private TextView attention;// 关注
	private TextView report;// 举报
	private TextView shielding;// 屏蔽

	/**
	 * The list must not be null, because getCount calls size on it directly.
	 */
	public HomeAlertsAdapter(Activity activity, List<HomeAlerts> homeAlertses) {
		this.activity = activity;
		this.homeAlertses = homeAlertses;
		mLayoutInflater = activity.getLayoutInflater();
		options413 = Options.getListOptions413();
		options138_104 = Options.getListOptions138_104();
		options192_144 = Options.getListOptions192_144();
		options466_229 = Options.getListOptions466_229();
		options640_293 = Options.getListOptions640_293();
		options640_320 = Options.getListOptions640_320();
		options640_400 = Options.getListOptions640_400();
	}

	@Override
	public int getCount() {
		return homeAlertses.size();
	}

	@Override
	public Object getItem(int position) {
		return homeAlertses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so removing an item shifts the id of every later row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no recycled row, the layout is inflated with attachToRoot false so the ListView can
		// attach it itself, and each child view is looked up once.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_home_item_alerts, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.homeAlertsLayout = (LinearLayout) convertView
					.findViewById(R.id.homeAlertsLayout);
			viewHolder.alertsRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.alertsRelativeLayout);
			viewHolder.alertsTitleImageView = (RoundImageView) convertView
					.findViewById(R.id.alertsTitleImageView);
			viewHolder.alertsTitleName = (TextView) convertView
					.findViewById(R.id.alertsTitleName);
			viewHolder.alertsRole = (TextView) convertView
					.findViewById(R.id.alertsRole);
			viewHolder.alertsAddTime = (TextView) convertView
					.findViewById(R.id.alertsAddTime);
			viewHolder.alertsSource = (TextView) convertView
					.findViewById(R.id.alertsSource);
			viewHolder.alertsContant = (TextView) convertView
					.findViewById(R.id.alertsContant);
			viewHolder.alertsContantImageView = (ImageView) convertView
					.findViewById(R.id.alertsContantImageView);
			viewHolder.alertsReadingMap = (TextView) convertView
					.findViewById(R.id.alertsReadingMap);

			viewHolder.alertsContantsText = (TextView) convertView
					.findViewById(R.id.alertsContantsText);

			viewHolder.alertsLooked = (IconButton) convertView
					.findViewById(R.id.alertsLooked);
			viewHolder.alertsComment = (IconButton) convertView
					.findViewById(R.id.alertsComment);
			viewHolder.alertsImageLayout = (LinearLayout) convertView
					.findViewById(R.id.alertsImageLayout);
			viewHolder.alertsOneImg = (ImageView) convertView
					.findViewById(R.id.alertsOneImg);
			viewHolder.alertsMoreImg = (ImageView) convertView
					.findViewById(R.id.alertsMoreImg);

			viewHolder.alertsPraiseLayout = (RelativeLayout) convertView
					.findViewById(R.id.praiseLayout);
			viewHolder.alertsPraiseNomalImage = (ImageView) convertView
					.findViewById(R.id.alertsPraiseNomalImage);
			viewHolder.alertsPraiseImage = (ImageView) convertView
					.findViewById(R.id.alertsPraiseImage);
			viewHolder.alertsPraiseNumber = (TextView) convertView
					.findViewById(R.id.alertsPraiseNumber);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row brings the previous item's content, which the bindings below
			// overwrite in these views.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// When StringUtils.isEmpty reports no logo URL, the bundled default image is set
		// explicitly so a recycled row never keeps the previous item's logo.
		if (!StringUtils.isEmpty(homeAlertses.get(position).getLogo())) {
			imageLoader.displayImage(homeAlertses.get(position).getLogo(),
					viewHolder.alertsTitleImageView, options413);
		} else {
			viewHolder.alertsTitleImageView
					.setImageResource(R.drawable.icon_app_default_company_image);
		}

		viewHolder.alertsTitleName
				.setText(homeAlertses.get(position).getTitle());
		viewHolder.alertsRole.setText(homeAlertses.get(position).getCate());
		viewHolder.alertsAddTime.setText(StringUtils
				.timestamp2Date(homeAlertses.get(position).getAddTime()));
		viewHolder.alertsSource.setText(homeAlertses.get(position).getResource());
		viewHolder.alertsContant
				.setText(homeAlertses.get(position).getContent());
		viewHolder.alertsContantsText.setText(homeAlertses.get(position)
				.getAlertsContentText());

		// Both preview views are hidden first and then exactly one is shown. A single image goes
		// to alertsOneImg, while two or more show only the first URL in alertsMoreImg. Example:
		// three URLs leave alertsOneImg hidden and load URL 0 into alertsMoreImg.
		if (homeAlertses.get(position).getImg().size() > 0) {
			viewHolder.alertsImageLayout.setVisibility(View.VISIBLE);
			viewHolder.alertsOneImg.setVisibility(View.GONE);
			viewHolder.alertsMoreImg.setVisibility(View.GONE);
			if (homeAlertses.get(position).getImg().size() > 1) {
				viewHolder.alertsMoreImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(homeAlertses.get(position).getImg()
						.get(0), viewHolder.alertsMoreImg, options640_293);
			} else {
				viewHolder.alertsOneImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(homeAlertses.get(position).getImg()
						.get(0), viewHolder.alertsOneImg, options640_293);
			}
			// A tap anywhere on the image block passes the full URL list, start index 0 under the
			// key "postion", and the item's title and content to the photo viewer.
			viewHolder.alertsImageLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									NetPhotoDisplayActivity.class);
							intent.putStringArrayListExtra("urls",
									(ArrayList<String>) homeAlertses.get(
											position).getImg());
							intent.putExtra("postion", 0);
							intent.putExtra("title", homeAlertses.get(position)
									.getTitle());
							intent.putExtra("content", homeAlertses.get(
									position).getContent());
							activity.startActivity(intent);
						}
					});
		} else {
			// With no images the block is gone, so a listener left from a recycled row cannot
			// receive taps.
			viewHolder.alertsImageLayout.setVisibility(View.GONE);
		}

		viewHolder.alertsLooked.setText(homeAlertses.get(position).getPv());
		viewHolder.alertsComment
				.setText(homeAlertses.get(position).getCommentNum());
		viewHolder.alertsPraiseNumber.setText(homeAlertses.get(position)
				.getPraiseNum());
		
		// Both the content text and the header layout below start the same detail screen, passing
		// the item's key under "ids".
		viewHolder.alertsContant
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,AlertsDetailsActivity.class);
						intent.putExtra("ids", homeAlertses.get(position).getKey());
						activity.startActivity(intent);
					}
				});
		
		viewHolder.alertsRelativeLayout
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,AlertsDetailsActivity.class);
					intent.putExtra("ids", homeAlertses.get(position).getKey());
					activity.startActivity(intent);
				}
			});

		// A hasPraise value of "1" shows the checked drawable plus the alertsPraiseNomalImage
		// overlay; any other value shows the default drawable and hides the overlay. getHasPraise
		// must return non-null because equals is called on it.
		if (homeAlertses.get(position).getHasPraise().equals("1")) {
			viewHolder.alertsPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.alertsPraiseNomalImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.alertsPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.alertsPraiseNomalImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The fields are package-visible so getView can assign and read them directly without
	 * accessors.
	 */
	public class ViewHolder {
		LinearLayout homeAlertsLayout;
		RelativeLayout alertsRelativeLayout;
		RoundImageView alertsTitleImageView;
		TextView alertsTitleName;
		TextView alertsRole;
		TextView alertsAddTime;
		TextView alertsContant;
		ImageView alertsContantImageView;
		LinearLayout alertsImageLayout;
		ImageView alertsOneImg;
		ImageView alertsMoreImg;
		TextView alertsReadingMap;
		TextView alertsContantsText;
		TextView alertsSource;
		IconButton alertsLooked;
		IconButton alertsComment;
		RelativeLayout alertsPraiseLayout;
		ImageView alertsPraiseImage;
		ImageView alertsPraiseNomalImage;
		TextView alertsPraiseNumber;
	}

	/**
	 * Both are created on first use and reused by the methods below.
	 */
	private Toast mToast = null;
	private Dialog mDialog = null;

	/**
	 * 显示Toast提示
	 */
	public void alert(String msg) {
		// One Toast is reused, so a later call only swaps its text and duration on the same
		// centred toast rather than building a new one.
		if (mToast == null) {
			mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 网络请求dialog
	 */
	public void showRequestDialog(String msg) {
		// Any open dialog is dismissed and dropped first, so at most one request dialog is on
		// screen; touching outside it does not close it.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, msg);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * This does nothing when no dialog is open. Clearing the field lets the next showRequestDialog
	 * create a fresh dialog.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
