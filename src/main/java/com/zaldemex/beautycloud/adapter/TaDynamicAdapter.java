/*
 * Binds a list of TaDynamic items to feed rows, caching each row's views in a ViewHolder stored as
 * the row's tag. getView fills the avatar, name, time, praise state, a type-specific body and the
 * text, then attaches click listeners that open details, forward, comment or login screens. A
 * praise click flips the item's state and icons at once, then sends an HTTP GET whose reply
 * updates the praise count. The viewHolder field is shared state: getView assigns it before
 * hideImageLayout and setHomeDynamicImages read it. alert and the request-dialog methods each keep
 * a single Toast or Dialog across calls.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.ForwardeDynamicActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.model.TaDynamic;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaDynamicAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read strings, start activities and check the login state.
	 */
	private Activity activity;
	/**
	 * Holds the list passed to the constructor; getCount reads its size, and praise clicks change
	 * its items in place.
	 */
	private List<TaDynamic> taDynamics = new ArrayList<TaDynamic>();

	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Toast mToast = null;
	private Dialog mDialog = null;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holder of the row most recently bound; every getView call replaces it, and the image helpers
	 * work on it.
	 */
	private ViewHolder viewHolder;

	public TaDynamicAdapter(Activity activity, List<TaDynamic> taDynamics) {
		this.activity = activity;
		this.taDynamics = taDynamics;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return taDynamics.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so item data is reached only through taDynamics inside
		// this adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_ta_dynamic, null);
			viewHolder = new ViewHolder();
			viewHolder.dynamicLayout = (RelativeLayout) convertView.findViewById(R.id.dynamicLayout);
			viewHolder.userImageView = (RoundImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
			viewHolder.pubTime = (TextView) convertView.findViewById(R.id.pubTime);
			viewHolder.dynamicType = (TextView) convertView.findViewById(R.id.dynamicType);
			viewHolder.dynamicContent = (TextView) convertView.findViewById(R.id.dynamicContent);
			viewHolder.shareButton = (IconButton) convertView.findViewById(R.id.shareButton);
			viewHolder.recommendedCommentBtn = (IconButton) convertView.findViewById(R.id.recommendedComment);
			viewHolder.dynamicPraiseLayout = (RelativeLayout) convertView.findViewById(R.id.dynamicPraiseLayout);
			viewHolder.dynamicPraiseNomalImage = (ImageView) convertView.findViewById(R.id.dynamicPraiseNomalImage);
			viewHolder.dynamicPraiseImage = (ImageView) convertView.findViewById(R.id.dynamicPraiseImage);
			viewHolder.dynamicPraiseNumber = (TextView) convertView.findViewById(R.id.dynamicPraiseNumber);
			// 目前不用显示转发过的图片
			viewHolder.forwardeLayout = (RelativeLayout) convertView.findViewById(R.id.forwardeLayout);
			viewHolder.forwardeImage = (ImageView) convertView.findViewById(R.id.forwardeImage);
			viewHolder.forwarderPublishContent = (TextView) convertView.findViewById(R.id.forwarderPublishContent);
			viewHolder.forwardeUserName = (TextView) convertView.findViewById(R.id.forwardeUserName);
			viewHolder.dynamicImageLayout = (LinearLayout) convertView.findViewById(R.id.dynamicImageLayout);
			viewHolder.OneImg = (ImageView) convertView.findViewById(R.id.OneImg);
			viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.moreLayout);
			viewHolder.MoreImg = (ImageView) convertView.findViewById(R.id.MoreImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/** 用户图片 **/
		if (!StringUtils.isEmpty(taDynamics.get(position).getFace())) {
			imageLoader.displayImage(taDynamics.get(position).getFace(),viewHolder.userImageView, options);
		} else {
			viewHolder.userImageView.setImageResource(R.drawable.icon_app_default_user_image);
		}
		viewHolder.userName.setText(taDynamics.get(position).getNickname());
		// addTime is turned into display text by StringUtils.timestamp2Date.
		viewHolder.pubTime.setText(StringUtils.timestamp2Date(taDynamics.get(position).getAddTime()));
		viewHolder.dynamicPraiseNumber.setText(taDynamics.get(position).getPraiseNum());
		// Both branches set the praise state, as the row may be recycled from an item in the other state.
		if (taDynamics.get(position).isPraised()) {
			viewHolder.dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
			viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
		} else {
			viewHolder.dynamicPraiseNomalImage.setVisibility(View.GONE);
			viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
		}
		
		// A new listener is attached on each bind, so it captures the position of the item now
		// shown in this row.
		viewHolder.dynamicLayout.setOnClickListener(new OnClickListener() {
			///跳转到动态的详情
			@Override
			public void onClick(View v) {
				//"1"为普通  ，"2"美容院为商家动态，3为转发动态
				if (taDynamics.get(position).getType().equals("2")) {
					Intent intent = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
					intent.putExtra("dynamicKey", taDynamics.get(position).getKey());
					activity.startActivity(intent);
				}else{
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", taDynamics.get(position).getKey());
					activity.startActivity(intent);
				}
			}
		});
		
		/**
		 * 类型"1"为普通 转字符，"2"美容院动态转字符,"3"是转发过的
		 */
		if (taDynamics.get(position).getType().equals("1")) {
			viewHolder.dynamicType.setText(activity.getString(R.string.publish_a_dynamic));
			viewHolder.forwardeLayout.setVisibility(View.GONE);
			viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
			// Both image views are hidden first, so setHomeDynamicImages only has to show the one
			// that matches the image count.
			hideImageLayout();
			setHomeDynamicImages(taDynamics.get(position).getDynamicImages().size(), position);
		} else if (taDynamics.get(position).getType().equals("3")) {
			viewHolder.dynamicType.setText("转发了一个动态");
			viewHolder.dynamicImageLayout.setVisibility(View.GONE);
			viewHolder.forwardeLayout.setVisibility(View.VISIBLE);
			// Joins every forwarded entry after a leading "//", e.g. entries A:"hi" and B:"ok"
			// give "//@A:hi@B:ok".
			String forwardeContentString = "//";
			for (int i = 0; i < taDynamics.get(position).getTransmitContents().size(); i++) {
				forwardeContentString +=  "@" + taDynamics.get(position).getTransmitContents().get(i).getUsername()
										+ ":" + taDynamics.get(position).getTransmitContents().get(i).getContent();
			}
			viewHolder.forwarderPublishContent.setText(forwardeContentString);
			// get(0) needs at least one transmit content; the first entry's username is shown as
			// the forwarded author.
			viewHolder.forwardeUserName.setText(taDynamics.get(position).getTransmitContents().get(0).getUsername());
		} else if (taDynamics.get(position).getType().equals("2")) {
			viewHolder.dynamicType.setText(activity.getString(R.string.publish_a_dynamic));
			viewHolder.forwardeLayout.setVisibility(View.GONE);
			viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
			hideImageLayout();
			setHomeDynamicImages(taDynamics.get(position).getDynamicImages().size(), position);
		}

		
		/**
		 * 显示动态文字
		 */
		if (!StringUtils.isEmpty(taDynamics.get(position).getContent())) {
			viewHolder.dynamicContent.setVisibility(View.VISIBLE);
			viewHolder.dynamicContent.setText(taDynamics.get(position).getContent());
		} else {
			viewHolder.dynamicContent.setVisibility(View.GONE);
		}
		
		/**
		 * 转发
		 */
		viewHolder.shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Forwarding needs a login; without one the login screen opens instead.
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity,ForwardeDynamicActivity.class);
					intent.putExtra("dynamicKey",taDynamics.get(position).getKey());
					intent.putExtra("userImage",taDynamics.get(position).getFace());
					intent.putExtra("userName", taDynamics.get(position).getNickname());
					intent.putExtra("dynamicContent",taDynamics.get(position).getContent());
					// The cast needs getDynamicImages to return an ArrayList at runtime, or it
					// throws ClassCastException.
					intent.putStringArrayListExtra("imageList",(ArrayList<String>) taDynamics.get(position).getDynamicImages());
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity,LoginActivity.class));
				}
			}
		});

		/**
		 * 评论
		 */
		viewHolder.recommendedCommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity, CommentActivity.class);
					// Comments from this list always use source type "1", with the item's key as
					// the source id.
					intent.putExtra("sourceType", "1");
					intent.putExtra("userName", taDynamics.get(position).getNickname());
					intent.putExtra("commentContentText", taDynamics.get(position).getContent());
					intent.putExtra("userImageViewUrl", taDynamics.get(position).getFace());
					intent.putStringArrayListExtra("imageList",(ArrayList<String>) taDynamics.get(position).getDynamicImages());
					intent.putExtra("sourceId", taDynamics.get(position).getKey());
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity,LoginActivity.class));
				}
			}
		});
		/**
		 * 点赞
		 */
		viewHolder.dynamicPraiseLayout.setOnClickListener(new AlertsPraiseClickListener(viewHolder, position) {
			@Override
			void click(ViewHolder viewHolder, View v, int position) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					// The item's flag and the icons change before the server answers; only the
					// count waits for the reply, in onFinish.
					if (taDynamics.get(position).isPraised()) {
						taDynamics.get(position).setIsPraised(false);
						viewHolder.dynamicPraiseNomalImage.setVisibility(View.GONE);
						viewHolder.dynamicPraiseImage
								.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
						viewHolder.dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
						viewHolder.dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity,R.anim.dianzan_cancel));
					} else {
						taDynamics.get(position).setIsPraised(true);
						viewHolder.dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
						viewHolder.dynamicPraiseImage
								.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
						viewHolder.dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
						viewHolder.dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan));
					}
					// The same request with type "1" is sent for praising and for unpraising; only
					// the returned num is applied locally.
					startAlertsPraise(viewHolder, position,"1");
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			}
		});
		return convertView;
	}

	/**
	 * Sends the device and client ids, the stored uid and loginKey (empty string when missing) and
	 * the item's key as the praise request.
	 */
	private void startAlertsPraise(final ViewHolder viewHolder, final int position, final String type) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor",AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client",AppUtils.getDriverName());
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("sourceId", taDynamics.get(position).getKey());
		params.put("sourceType",type);
		asyncHttpClient.get("https://api.shop.example/Dynamic/praise", params,new AsyncHttpResponseHandler() {
			// resultCode starts at 100, not 0, so when onSuccess never runs, onFinish leaves the
			// count unchanged.
			int resultCode = 100;
			String num = "";

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer
								.parseInt(jsonObject.getString("error"));
						// An error value of 0 marks success, and only then is num read.
						if (resultCode == 0) {
							num = jsonObject.getString("num");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply is treated like an empty one: resultCode -1, so
						// nothing is applied.
						resultCode = -1;
					}
				} else {
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs whether or not the request succeeded; e.g. a reply of
				// {"error":"0","num":"12"} sets the item's praiseNum to "12" and shows it.
				if ((resultCode == 0) && (!StringUtils.isEmpty(num))) {
					taDynamics.get(position).setPraiseNum(num);
					viewHolder.dynamicPraiseNumber.setText(taDynamics.get(position).getPraiseNum());
				}
			}

		});
	}

	/**
	 * Carries the holder and position of one bind so that the subclass's click receives them as
	 * arguments.
	 */
	abstract class AlertsPraiseClickListener implements OnClickListener {
		ViewHolder viewHolder;
		int position;

		public AlertsPraiseClickListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			click(viewHolder, v, position);
		}

		abstract void click(ViewHolder viewHolder, View v, int position);
	}

	/**
	 * Caches the row's views after one findViewById pass; getView keeps it as the row's tag.
	 */
	class ViewHolder {
		RelativeLayout dynamicLayout;
		RoundImageView userImageView;
		TextView userName;
		TextView pubTime;
		TextView dynamicContent;
		TextView forwardeUserName;
		ImageView forwardeImage; // 目前不用显示转发过的图片
		TextView forwarderPublishContent;
		ImageView OneImg;
		ImageView MoreImg;
		IconButton shareButton, recommendedCommentBtn;
		TextView dynamicPraiseNumber;
		ImageView dynamicPraiseNomalImage;
		ImageView dynamicPraiseImage;
		RelativeLayout dynamicPraiseLayout;
		RelativeLayout forwardeLayout;
		LinearLayout dynamicImageLayout;
		LinearLayout moreLayout;
		TextView dynamicType;
	}

	/**
	 * Works on the viewHolder field, so it must run after getView has assigned the current row's
	 * holder.
	 */
	private void hideImageLayout() {
		viewHolder.OneImg.setVisibility(View.GONE);
		viewHolder.moreLayout.setVisibility(View.GONE);
	}

	/**
	 * Size 0 hides the whole image area; size 1 shows OneImg, or hides the area when the URL is
	 * blank after trimming; any larger size shows moreLayout with only the first URL, e.g. 3
	 * images load image 0 into MoreImg.
	 */
	private void setHomeDynamicImages(int size, int position) {
		switch (size) {
		case 0:
			viewHolder.dynamicImageLayout.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.OneImg.setVisibility(View.VISIBLE);
			LogUtils.e("TAG:图片地址:" + taDynamics.get(position).getDynamicImages().get(0));
			if (!StringUtils.isEmpty(taDynamics.get(position).getDynamicImages().get(0).trim())) {
				imageLoader.displayImage(taDynamics.get(position).getDynamicImages().get(0), viewHolder.OneImg, options);
			} else {
				viewHolder.dynamicImageLayout.setVisibility(View.GONE);
			}
			break;
		default:
			viewHolder.moreLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(taDynamics.get(position).getDynamicImages().get(0), viewHolder.MoreImg, options);
			break;
		}
	}

	/**
	 * One Toast is created on the first call and centred; later calls only replace its text and
	 * duration, then show it again.
	 */
	public void alert(String msg) {
		if (null == mToast) {
			mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Any dialog still open is dismissed first, so at most one request dialog is tracked; touches
	 * outside it do not close it.
	 */
	public void showRequestDialog(String message) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, message);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Does nothing when no dialog is open, and clears the field so a later show starts fresh.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
