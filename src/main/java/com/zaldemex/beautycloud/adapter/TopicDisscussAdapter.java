/*
 * Binds a list of topic discussion posts to list rows, and shows each row as a forwarded post when
 * its model's transmit-content list is non-empty, or as a plain post otherwise. getView inflates
 * or reuses a row, stores its child views in the shared viewHolder field and then calls
 * setDisscussForwadeLayout or setDisscussLayout, which read that field, so the field must be set
 * before either helper runs. Taps on a row open detail, profile, photo, forward and comment
 * screens, and some of them first check login and open LoginActivity when the user is logged out.
 * A per-row popup sends follow, recommend and shield requests through AsyncHttpClient. Their
 * handlers share the adapter's loading dialog, its toast and the popup's attention label, and on
 * success they set flags on the row's model.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.ForwardeTopicActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussDetailsActivity;
import com.zaldemex.beautycloud.model.TopicDiscussModel;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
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

/**
 * Keeps the caller's list object itself, not a copy, so flag changes made by the request handlers
 * land in the caller's list. getItem and getItemId return fixed values, so callers must read row
 * data from that list.
 */
public class TopicDisscussAdapter extends BaseAdapter {

	/**
	 * Comes from the activity and inflates one row layout for each new row view.
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * The empty list is replaced in the constructor. From then on every handler reads the same
	 * list by position, so it must not be null and positions must stay valid while callbacks are
	 * pending.
	 */
	private List<TopicDiscussModel> topicDiscussModels = new ArrayList<TopicDiscussModel>();

	/**
	 * Holds the holder of the row that getView is binding right now. Both layout helpers read this
	 * field instead of taking a parameter, so they are only correct when called from getView after
	 * it is assigned.
	 */
	private ViewHolder viewHolder;

	/**
	 * The shared ImageLoader instance; every avatar and post image in the rows loads through it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Set once in the constructor and passed to every displayImage call, so all rows load images
	 * the same way.
	 */
	DisplayImageOptions options;

	/**
	 * Used for intents, window dimming, the popup, dialogs and toasts; every listener and request
	 * callback reaches the UI through it.
	 */
	private Activity activity;

	// 当前登录用户的uid
	private String currentUid;

	// 弹框
	private TextView attention;
	/**
	 * These labels are set again each time showAlertsPopWindow builds a popup. startAttention and
	 * startRecommened read attention's text when their requests start and finish, so they see the
	 * label of the most recently built popup.
	 */
	private TextView shielding;
	private TextView report;
	/**
	 * The popup that is showing, if any. showAlertsPopWindow sets it and closePopWindow clears it
	 * to null.
	 */
	private PopupWindow alertsIndexPopWindow;

	/**
	 * Made once and reused by alert, so a new message replaces the text of the visible toast
	 * instead of queuing another one.
	 */
	private Toast mToast = null;
	/** 自定义加载进度框 **/
	private Dialog mDialog = null;

	/**
	 * Reads the logged-in uid from shared preferences only here, with an empty-string default. A
	 * later login or logout does not change currentUid until a new adapter is built.
	 */
	public TopicDisscussAdapter(Activity context,
			List<TopicDiscussModel> topicDiscussModels) {
		this.activity = context;
		this.topicDiscussModels = topicDiscussModels;
		currentUid = String.valueOf(SharedPreferencesUtil.get(context, "uid",
				""));
		mLayoutInflater = context.getLayoutInflater();
		options = Options.getListOptions413();
	}

	/**
	 * One row per model, read straight from the list on each call.
	 */
	@Override
	public int getCount() {
		return topicDiscussModels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Reuses convertView when the list supplies one and creates a new row only when it is null.
	 * Listeners are attached again on every bind because each one captures this call's final
	 * position, and a recycled row would otherwise act on its old post.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Passes no parent to inflate, so the row is built on its own and the list attaches it
			// after getView returns.
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_topic_disscuss, null);

			viewHolder = new ViewHolder();

			viewHolder.topicDisscussLayout = (LinearLayout) convertView
					.findViewById(R.id.topicDisscussLayout);
			viewHolder.recommendedTitleImageView = (RoundImageView) convertView
					.findViewById(R.id.recommendedTitleImageView);
			viewHolder.dynamicTitleIndex = (ImageView) convertView
					.findViewById(R.id.dynamicTitleIndex);
			viewHolder.recommendedTitleName = (TextView) convertView
					.findViewById(R.id.recommendedTitleName);
			viewHolder.recommendedTime = (TextView) convertView
					.findViewById(R.id.recommendedTime);
			viewHolder.sourceFrom = (TextView) convertView
					.findViewById(R.id.sourceFrom);
			viewHolder.dynamicContent = (TextView) convertView
					.findViewById(R.id.dynamicContent);
			viewHolder.shareButton = (IconButton) convertView
					.findViewById(R.id.shareButton);
			viewHolder.recommendedCommentBtn = (IconButton) convertView
					.findViewById(R.id.recommendedComment);
			viewHolder.dynamicPraiseLayout = (RelativeLayout) convertView
					.findViewById(R.id.dynamicPraiseLayout);
			viewHolder.dynamicPraiseNomalImage = (ImageView) convertView
					.findViewById(R.id.dynamicPraiseNomalImage);
			viewHolder.dynamicPraiseImage = (ImageView) convertView
					.findViewById(R.id.dynamicPraiseImage);
			viewHolder.dynamicPraiseNumber = (TextView) convertView
					.findViewById(R.id.dynamicPraiseNumber);
			viewHolder.dynamicImageLayout = (LinearLayout) convertView
					.findViewById(R.id.dynamicImageLayout);
			viewHolder.OneImg = (ImageView) convertView
					.findViewById(R.id.OneImg);
			viewHolder.MoreImg = (ImageView) convertView
					.findViewById(R.id.MoreImg);
			viewHolder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.moreLayout);
			viewHolder.topicDisscussForwardLayout = (LinearLayout) convertView
					.findViewById(R.id.topicDisscussForwardLayout);
			viewHolder.forwadeTitleImageView = (RoundImageView) convertView
					.findViewById(R.id.forwadeTitleImageView);
			viewHolder.forwadeDynamicTitleIndex = (ImageView) convertView
					.findViewById(R.id.forwadeDynamicTitleIndex);
			viewHolder.forwardeUserName = (TextView) convertView
					.findViewById(R.id.forwardeUserName);
			viewHolder.forwardeTime = (TextView) convertView
					.findViewById(R.id.forwardeTime);
			viewHolder.forwardeSourceFrom = (TextView) convertView
					.findViewById(R.id.forwardeSourceFrom);
			viewHolder.forwardeContent = (TextView) convertView
					.findViewById(R.id.forwardeContent);
			viewHolder.forwardeImage = (ImageView) convertView
					.findViewById(R.id.forwardeImage);
			viewHolder.originDynamic = (RelativeLayout) convertView
					.findViewById(R.id.originDynamic);
			viewHolder.forwarderPublishContent = (TextView) convertView
					.findViewById(R.id.forwarderPublishContent);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.forwarde_shareButton = (IconButton) convertView
					.findViewById(R.id.forwarde_shareButton);
			viewHolder.forwarde_recommendedComment = (IconButton) convertView
					.findViewById(R.id.forwarde_recommendedComment);
			viewHolder.dorwardeDynamicPraiseLayout = (RelativeLayout) convertView
					.findViewById(R.id.dorwardeDynamicPraiseLayout);
			viewHolder.dorwardeDynamicPraiseNumber = (TextView) convertView
					.findViewById(R.id.dorwardeDynamicPraiseNumber);
			viewHolder.dorwardeDynamicPraiseImage = (ImageView) convertView
					.findViewById(R.id.dorwardeDynamicPraiseImage);
			viewHolder.dorwardedDnamicPraiseNomalImage = (ImageView) convertView
					.findViewById(R.id.dorwardedDnamicPraiseNomalImage);

			// Stores the holder on the row, so a recycled row skips all the findViewById lookups
			// in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Hides both containers first because a recycled row may still show the other kind. For
		// example, a row that last showed a forwarded post and is now bound to a plain post keeps
		// its forward container hidden, and setDisscussLayout shows only the plain one.
		viewHolder.topicDisscussForwardLayout.setVisibility(View.GONE);
		viewHolder.topicDisscussLayout.setVisibility(View.GONE);
		// getTransmitContents must not be null. At least one entry makes this a forwarded post;
		// the forward helper then reads entry 0, which this check guarantees exists.
		if (topicDiscussModels.get(position).getTransmitContents().size() > 0) {
			setDisscussForwadeLayout(convertView, position);
		} else {
			setDisscussLayout(convertView, position);
		}
		// 分享
		viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When logged in, opens ForwardeTopicActivity with this row's key, face, nickname,
				// content and image list; otherwise opens LoginActivity. The cast requires getImgs
				// to return an ArrayList at run time.
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity,
							ForwardeTopicActivity.class);
					intent.putExtra("dynamicKey",
							topicDiscussModels.get(position).getKey());
					intent.putExtra("userImage", topicDiscussModels
							.get(position).getFace());
					intent.putExtra("userName",
							topicDiscussModels.get(position).getNickname());
					intent.putExtra("dynamicContent", topicDiscussModels
							.get(position).getContent());
					intent.putStringArrayListExtra("imageList",
							(ArrayList<String>) topicDiscussModels.get(position)
									.getImgs());
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});
		// 转发动态
		viewHolder.forwarde_shareButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the same extras as the plain share button, all taken from the
						// forwarding post's own model and not from its Org_ fields, so a forwarded
						// post is forwarded again under its own key.
						if (SharedPreferencesUtil.isLogin(activity)) {
							Intent intent = new Intent(activity,
									ForwardeTopicActivity.class);
							intent.putExtra("dynamicKey", topicDiscussModels
									.get(position).getKey());
							intent.putExtra("userImage", topicDiscussModels
									.get(position).getFace());
							intent.putExtra("userName", topicDiscussModels
									.get(position).getNickname());
							intent.putExtra("dynamicContent",
									topicDiscussModels.get(position)
											.getContent());
							intent.putStringArrayListExtra("imageList",
									(ArrayList<String>) topicDiscussModels.get(
											position).getImgs());
							activity.startActivity(intent);
						} else {
							activity.startActivity(new Intent(activity,
									LoginActivity.class));
						}

					}
				});

		// 评论
		viewHolder.recommendedCommentBtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens CommentActivity with sourceType "3" and this row's key as
						// sourceId, together with the nickname, content, face and image list to
						// show above the comment box.
						if (SharedPreferencesUtil.isLogin(activity)) {
							Intent intent = new Intent(activity,
									CommentActivity.class);
							intent.putExtra("sourceType", "3");
							intent.putExtra("userName", topicDiscussModels
									.get(position).getNickname());
							intent.putExtra("commentContentText",
									topicDiscussModels.get(position)
											.getContent());
							intent.putExtra("userImageViewUrl",
									topicDiscussModels.get(position).getFace());
							intent.putStringArrayListExtra("imageList",
									(ArrayList<String>) topicDiscussModels.get(
											position).getImgs());
							intent.putExtra("sourceId", topicDiscussModels.get(
									position).getKey());
							activity.startActivity(intent);
						} else {
							activity.startActivity(new Intent(activity,
									LoginActivity.class));
						}

					}
				});

		// 转发原动态评论
		viewHolder.forwarde_recommendedComment
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same extras as the plain comment button, again using the forwarding
						// post's own key rather than getOrg_key, even though this button sits in
						// the forwarded layout.
						if (SharedPreferencesUtil.isLogin(activity)) {
							Intent intent = new Intent(activity,
									CommentActivity.class);
							intent.putExtra("sourceType", "3");
							intent.putExtra("userName", topicDiscussModels
									.get(position).getNickname());
							intent.putExtra("commentContentText",
									topicDiscussModels.get(position)
											.getContent());
							intent.putExtra("userImageViewUrl",
									topicDiscussModels.get(position).getFace());
							intent.putStringArrayListExtra("imageList",
									(ArrayList<String>) topicDiscussModels.get(
											position).getImgs());
							intent.putExtra("sourceId", topicDiscussModels.get(
									position).getKey());
							activity.startActivity(intent);
						} else {
							activity.startActivity(new Intent(activity,
									LoginActivity.class));
						}

					}
				});

		// Returns the row with only one of its two containers visible and all listeners bound to
		// this position.
		return convertView;
	}

	// 转发动态数据设置
	private void setDisscussForwadeLayout(final View convertView,
			final int position) {
		// Fills the forwarded layout through viewHolder, so getView must assign that field first.
		// Tapping the outer container opens details for the forwarding post's key, and tapping
		// originDynamic further down opens the original post through getOrg_key.
		viewHolder.topicDisscussForwardLayout.setVisibility(View.VISIBLE);
		viewHolder.topicDisscussForwardLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent topidDisscussDetailsIntent = new Intent(
								activity, TopicDisccussDetailsActivity.class);
						topidDisscussDetailsIntent.putExtra("disscussId",
								topicDiscussModels.get(position).getKey());
						activity.startActivity(topidDisscussDetailsIntent);
					}
				});

		// An empty face falls back to the default avatar drawable. Setting it explicitly also
		// replaces any avatar a recycled row still shows.
		if (!StringUtils
				.isEmpty(topicDiscussModels.get(position).getFace())) {
			imageLoader
					.displayImage(topicDiscussModels.get(position).getFace(),
							viewHolder.forwadeTitleImageView, options);
		} else {
			viewHolder.forwadeTitleImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// The row's menu icon opens the popup. convertView is passed only as the view the popup is
		// placed against.
		viewHolder.forwadeDynamicTitleIndex
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAlertsPopWindow(convertView, position);

					}
				});
		// The avatar opens the profile screen for the model's getUid, which may differ from
		// getPublisherUid that the popup compares with currentUid.
		viewHolder.forwadeTitleImageView
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, TaHomeActivity.class);
						intent.putExtra("uid", topicDiscussModels.get(position).getUid());
						activity.startActivity(intent);
					}
				});
		
		viewHolder.forwardeUserName.setText(topicDiscussModels.get(position)
				.getNickname());
		viewHolder.forwardeTime
				.setText(StringUtils.timestamp2Date(topicDiscussModels.get(
						position).getTime()));
		// The source label is always cleared for forwarded posts.
		viewHolder.forwardeSourceFrom.setText("");

		// Builds the forward chain text: entry 0's content as is, then "//@username:content" for
		// each later entry. For example, entries with contents "a", "b", "c" and usernames u1 and
		// u2 at indexes 1 and 2 give "a//@u1:b//@u2:c". Entry 0's username is never used.
		String forwardeContentString = topicDiscussModels.get(position)
				.getTransmitContents().get(0).getContent();
		for (int i = 1; i < topicDiscussModels.get(position)
				.getTransmitContents().size(); i++) {
			forwardeContentString = forwardeContentString + "//@"
					+ topicDiscussModels.get(position).getTransmitContents()
							.get(i).getUsername()
					+ ":"
					+ topicDiscussModels.get(position).getTransmitContents()
							.get(i).getContent();

		}
		// The chain string is passed through SmileUtils.getSmiledText, and the Spannable it
		// returns is shown as the row's main text.
		Spannable span = SmileUtils.getSmiledText(activity,
				forwardeContentString);
		viewHolder.forwardeContent.setText(span);

		// The original post's content, "@"-prefixed nickname and face fill the embedded block.
		// Unlike the avatar, the face here has no empty check and goes straight to the loader.
		Spannable span0 = SmileUtils.getSmiledText(activity, topicDiscussModels.get(position).getOrg_content());
		viewHolder.forwarderPublishContent.setText(span0);
		viewHolder.userName.setText("@"
				+ topicDiscussModels.get(position).getOrg_nickname());
		imageLoader.displayImage(topicDiscussModels.get(position).getOrg_face(), viewHolder.forwardeImage, options);
		
		// Praise, comment and forward counts are shown exactly as the model returns them; no
		// formatting happens here.
		viewHolder.dorwardeDynamicPraiseNumber.setText(topicDiscussModels.get(position).getPraiseNum());
		
		viewHolder.forwarde_recommendedComment.setText(topicDiscussModels.get(position)
				.getCommentNum());
		
		viewHolder.forwarde_shareButton.setText(topicDiscussModels.get(position)
				.getTransmitNum());
		
		// "1" means the user has praised the post: the extra image shows, the checked drawable is
		// used and the count turns #EF4F6D. Any other value gives the default drawable and
		// #4C4C4C. Both branches set all three views, so a recycled row never keeps an old state.
		// getHasPraise must not be null.
		if (topicDiscussModels.get(position).getHasPraise().equals("1")) {
			viewHolder.dorwardedDnamicPraiseNomalImage.setVisibility(View.VISIBLE);
			viewHolder.dorwardeDynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.dorwardeDynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
		} else {
			viewHolder.dorwardedDnamicPraiseNomalImage.setVisibility(View.GONE);
			viewHolder.dorwardeDynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.dorwardeDynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
		}
		
		// Opens details for the original post through getOrg_key, while a tap on the outer
		// container opens the forwarding post itself.
		viewHolder.originDynamic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent topidDisscussDetailsIntent = new Intent(
						activity, TopicDisccussDetailsActivity.class);
				topidDisscussDetailsIntent.putExtra("disscussId",
						topicDiscussModels.get(position).getOrg_key());
				activity.startActivity(topidDisscussDetailsIntent);
			}
		});
	}

	// 非转发动态的数据设置
	private void setDisscussLayout(final View convertView, final int position) {
		// Fills the plain-post layout through viewHolder. Like the forwarded helper, it depends on
		// getView having just set that field.
		viewHolder.topicDisscussLayout.setVisibility(View.VISIBLE);
		viewHolder.topicDisscussLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent topidDisscussDetailsIntent = new Intent(
								activity, TopicDisccussDetailsActivity.class);
						topidDisscussDetailsIntent.putExtra("disscussId",
								topicDiscussModels.get(position).getKey());
						activity.startActivity(topidDisscussDetailsIntent);
					}
				});
		// Same avatar rule as the forwarded layout: an empty face gives the default drawable,
		// which also clears a recycled image.
		if (!StringUtils
				.isEmpty(topicDiscussModels.get(position).getFace())) {
			imageLoader
					.displayImage(topicDiscussModels.get(position).getFace(),
							viewHolder.recommendedTitleImageView, options);
		} else {
			viewHolder.recommendedTitleImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// Both the avatar and the name open the same profile screen with the model's getUid.
		viewHolder.recommendedTitleImageView
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity, TaHomeActivity.class);
						intent.putExtra("uid", topicDiscussModels.get(position).getUid());
						activity.startActivity(intent);
					}
				});
		viewHolder.recommendedTitleName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", topicDiscussModels.get(position).getUid());
				activity.startActivity(intent);
			}
		});
		// Opens the same per-row popup as the forwarded layout's menu icon.
		viewHolder.dynamicTitleIndex
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAlertsPopWindow(convertView, position);

					}
				});

		// The post content goes through SmileUtils.getSmiledText, and the Spannable it returns is
		// shown.
		Spannable span = SmileUtils.getSmiledText(activity, topicDiscussModels
				.get(position).getContent());
		viewHolder.dynamicContent.setText(span);
		viewHolder.sourceFrom.setText("");
		viewHolder.recommendedTitleName.setText(topicDiscussModels
				.get(position).getNickname());
		viewHolder.recommendedTime
				.setText(StringUtils.timestamp2Date(topicDiscussModels
						.get(position).getTime()));
		viewHolder.dynamicPraiseNumber.setText(topicDiscussModels
				.get(position).getPraiseNum());
		viewHolder.recommendedCommentBtn.setText(topicDiscussModels
				.get(position).getCommentNum());
		viewHolder.shareButton.setText(topicDiscussModels
				.get(position).getTransmitNum());
		// Same praise rule as the forwarded layout, applied to the plain layout's views.
		if (topicDiscussModels.get(position).getHasPraise().equals("1")) {// 赞过
			viewHolder.dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
			viewHolder.dynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.dynamicPraiseNumber.setTextColor(Color
					.parseColor("#EF4F6D"));
		} else {// 没点过赞
			viewHolder.dynamicPraiseNomalImage.setVisibility(View.GONE);
			viewHolder.dynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.dynamicPraiseNumber.setTextColor(Color
					.parseColor("#4C4C4C"));
		}

		// 显示图片
		LogUtils.e("topicDiscussModels.get(position).getImgs().size():"
				+ topicDiscussModels.get(position).getImgs().size());
		// No images hides the whole image area, one image shows OneImg, and two or more show
		// moreLayout with only the first url in MoreImg. For example, three urls make moreLayout
		// visible, load url 0 into MoreImg and leave OneImg hidden. getImgs must not be null.
		if (topicDiscussModels.get(position).getImgs().size() > 0) {// 判断是否有图片

			// Both image holders are hidden first, so a recycled row that showed the other kind
			// starts clean before one is shown again.
			viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
			viewHolder.OneImg.setVisibility(View.GONE);
			viewHolder.moreLayout.setVisibility(View.GONE);
			if (topicDiscussModels.get(position).getImgs().size() > 1) {
				// 显示 more
				viewHolder.moreLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(topicDiscussModels.get(position)
						.getImgs().get(0), viewHolder.MoreImg, options);
			} else {
				// 显示一张图
				viewHolder.OneImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(topicDiscussModels.get(position)
						.getImgs().get(0), viewHolder.OneImg, options);
			}
		} else {
			// 无图片
			viewHolder.dynamicImageLayout.setVisibility(View.GONE);
		}

		// Both image views open NetPhotoDisplayActivity with the full url list, starting index 0
		// under the key "postion", and the nickname and content as title and text. The listeners
		// are attached even when the views are hidden.
		viewHolder.OneImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						NetPhotoDisplayActivity.class);
				intent.putStringArrayListExtra("urls",
						(ArrayList<String>) topicDiscussModels.get(position)
								.getImgs());
				intent.putExtra("postion", 0);
				intent.putExtra("title", topicDiscussModels.get(position)
						.getNickname());
				intent.putExtra("content", topicDiscussModels.get(position)
						.getContent());
				activity.startActivity(intent);
			}
		});
		viewHolder.MoreImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						NetPhotoDisplayActivity.class);
				intent.putStringArrayListExtra("urls",
						(ArrayList<String>) topicDiscussModels.get(position)
								.getImgs());
				intent.putExtra("postion", 0);
				intent.putExtra("title", topicDiscussModels.get(position)
						.getNickname());
				intent.putExtra("content", topicDiscussModels.get(position)
						.getContent());
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 显示 弹框
	 */
	private void showAlertsPopWindow(View convertView, final int position) {
		// 获取手机屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width in pixels sets the popup width to four fifths of it; for example, 1080
		// gives 864 after integer division.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWitdh = dm.widthPixels;

		// 初始化PopupWindow
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new popup view each time and points the three label fields at it. That is why
		// later request callbacks read the labels of the newest popup.
		View popView = inflater.inflate(R.layout.popwindow_alerts_index, null);
		attention = (TextView) popView.findViewById(R.id.attention);
		shielding = (TextView) popView.findViewById(R.id.shielding);
		report = (TextView) popView.findViewById(R.id.report);

		report.setVisibility(View.GONE);

		// The same button acts on one of two things. On the user's own post (currentUid equals
		// getPublisherUid) it toggles recommend using isRecommend; on anyone else's post it
		// toggles follow using isFollow. In both cases "1" shows the cancel wording. The label
		// text chosen here later decides the loading text and the result message.
		if (currentUid.equals(topicDiscussModels.get(position)
				.getPublisherUid())) {// 自己发布的动态，显示推荐
			if(topicDiscussModels.get(position).getIsRecommend().equals("1")){
				attention.setText("取消推荐");
			}else{
				attention.setText("推荐");
			}
		} else {
			if (topicDiscussModels.get(position).getIsFollow().equals("1")) {
				attention.setText("取消关注");
			} else {
				attention.setText("关注");
			}
		}

		// 关注
		attention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭pop
				closePopWindow();
				// Closes the popup first, which restores the window alpha, then checks login. It
				// repeats the ownership test from the label choice, so own posts go to
				// startRecommened and others to startAttention.
				if (SharedPreferencesUtil.isLogin(activity)) {
					if(currentUid.equals(topicDiscussModels.get(position).getPublisherUid())){//自己动态
						startRecommened(position);
					}else{
						startAttention(position);
					}
					
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}

			}
		});

		// 屏蔽
		shielding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭pop
				closePopWindow();
				// Shielding also closes the popup first and sends users who are not logged in to
				// LoginActivity.
				if (SharedPreferencesUtil.isLogin(activity)) {
					startShielde(position);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}

			}
		});

		// Opens the report screen with type "1" and the row's uid as key. It is only reachable if
		// the report label is shown, which it is not here.
		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭pop
				closePopWindow();
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity, ToReportActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("key", topicDiscussModels.get(position)
							.getUid());
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}

			}
		});

		// 设置弹窗后，背景渐变
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// Dims the whole activity window to 0.7 while the popup is up. Both closePopWindow and the
		// dismiss listener set it back to 1.0.
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);

		// 第二个参数既为显示view窗口的宽度
		alertsIndexPopWindow = new PopupWindow(popView, windowWitdh * 4 / 5,
				LayoutParams.WRAP_CONTENT);
		// Restores full alpha on every dismissal, including ones that don't go through
		// closePopWindow, so the window never stays dimmed after the popup is gone.
		alertsIndexPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});
		// 点击屏幕的任意位置
		popView.requestFocus();
		// Touches that the clickable labels don't consume reach this listener and close the popup.
		// Returning false leaves the touch unconsumed.
		popView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});

		// 获得焦点
		alertsIndexPopWindow.setFocusable(true);
		// The focusable flag is set after construction, so update is called to apply it before the
		// popup is shown.
		alertsIndexPopWindow.update();

		// 第一个参数Anchor指的是定位参数view，PopupWindow的位置根据这个view的位置来设置
		alertsIndexPopWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);

		// Runs after showAtLocation, so the content view is already attached when AnimatorUtils
		// moves it.
		AnimatorUtils.setY(alertsIndexPopWindow.getContentView(),
				alertsIndexPopWindow.getHeight(),
				28000000L);
	}

	/**
	 * 关注请求
	 * 
	 * @param clickPostion
	 */
	private void startAttention(final int clickPostion) {

		// Follows the model's getUid with userType "2". The request carries the device fields from
		// AppUtils and the stored uid and loginKey, read fresh from preferences rather than from
		// currentUid.
		String followUid = topicDiscussModels.get(clickPostion).getUid();
		String userType = "2";
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid",
				String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("followUid", followUid);
		params.put("userType", userType);
		LogUtils.e("followUid:"+followUid);

		// onStart shows the loading dialog and onSuccess only records resultCode and msg. onFinish
		// then closes the dialog and reports the outcome, whether the request succeeded or failed.
		asyncHttpClient.post("https://api.sample-service.example/User/follow", params,
				new AsyncHttpResponseHandler() {

					// resultCode starts at 100, which is neither success nor -1. If onSuccess
					// never runs it stays 100, so onFinish takes the last branch and shows the
					// network error that msg starts with.
					private String msg = activity.getString(R.string.net_error);
					private int resultCode = 100;

					// 显示loading
					@Override
					public void onStart() {
						super.onStart();
						// The loading text comes from the popup label, not the model: "关注" means a
						// follow request and any other label means an unfollow.
						if (attention.getText().equals("关注")) {
							showRequestDialog("正在关注中......");
						} else {
							showRequestDialog("正在取消关注中......");
						}
						
					}

					// 错误码提示问题,并移除Loading在onFinish中执行
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:content:ATTENTION:" + content);
						// Reads "error" as an int, where 0 is success and any other code also
						// takes the server's "msg". An empty body or JSON that fails to parse sets
						// resultCode to -1, and since msg still holds the net_error string, that
						// message is shown.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0) {
									msg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					// 网络异常，或其他问题情况
					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// On success the label again decides the direction and sets isFollow to
						// "1" or "2". The next popup builds its label from this flag, so the
						// following tap sends the opposite request.
						if (resultCode == 0) {
							if (attention.getText().equals("关注")) {
								alert("关注成功");
								topicDiscussModels.get(clickPostion)
										.setIsFollow("1");
							} else {
								alert("取消关注成功");
								topicDiscussModels.get(clickPostion)
										.setIsFollow("2");
							}

						} else {
							alert(msg);
						}
					}
				});
	}

	/**
	 * 我的屏蔽操作
	 */
	private void startShielde(int position) {
		// Shields the row's uid with sourceType "2". Unlike startAttention, msg starts empty and
		// the -1 case shows net_error explicitly.
		String sourceType = "2";
		String shieldUid = topicDiscussModels.get(position).getUid();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid",
				String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("shieldUid", shieldUid);
		params.put("sourceType", sourceType);

		asyncHttpClient.post("https://api.sample-service.example/User/shield", params,
				new AsyncHttpResponseHandler() {

					private String msg = "";
					private int resultCode = 100;

					// 显示loading
					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(activity
								.getString(R.string.now_loading));
					}

					// 错误码提示问题,并移除Loading在onFinish中执行
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0) {
									msg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					// 网络异常，或其他问题情况
					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// Code 0 shows success, -1 (empty or unparseable body) shows the network
						// error string, and any other code shows the server's msg.
						if (resultCode == 0) {
							alert("屏蔽成功");
						} else if (resultCode == -1) {
							alert(activity.getString(R.string.net_error));
						} else {
							alert(msg);
						}
					}
				});
	}

	/**
	 * 推荐动态
	 */
	private void startRecommened(final int position) {
		// Sends only this row's key as discuss_key. The server is given no direction, so whether
		// this recommends or cancels is decided only by the popup label when the result comes
		// back.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid",
				String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("discuss_key", topicDiscussModels.get(position).getKey());

		asyncHttpClient.post("https://api.sample-service.example/Topic/recommend", params,
				new AsyncHttpResponseHandler() {

					int resultCode = 100;
					String msg = "";

					// 显示loading
					@Override
					public void onStart() {
						super.onStart();
						// The loading text wraps the current label, so "推荐" becomes "正在推荐中......".
						showRequestDialog("正在"
								+ attention.getText().toString() + "中......");
					}

					// 错误码提示问题,并移除Loading在onFinish中执行
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:content:ATTENTION:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0) {
									msg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					// 网络异常，或其他问题情况
					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// On success, a "取消推荐" label sets isRecommend to "2" and any other label
						// sets it to "1". Other codes show the server's msg, which stays empty if
						// the body was empty or failed to parse.
						if (resultCode == 0) {
							if (attention.getText().equals("取消推荐")) {
								alert("取消推荐成功");
								topicDiscussModels.get(position).setIsRecommend("2");
							} else {
								alert("推荐成功");
								topicDiscussModels.get(position).setIsRecommend("1");
							}
						} else {
							alert(msg);
						}
					}
				});
	}

	/**
	 * 关闭pop
	 */
	private void closePopWindow() {
		// Does nothing when no popup exists or it is already closed. Setting the field to null
		// makes a second call do nothing. dismiss also fires the dismiss listener, and both paths
		// set alpha to 1.0.
		if (alertsIndexPopWindow != null && alertsIndexPopWindow.isShowing()) {
			alertsIndexPopWindow.dismiss();
			alertsIndexPopWindow = null;

			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1.0f;// 0.0f-1.0f
			activity.getWindow().setAttributes(params);
		}
	}

	/**
	 * One holder per inflated row, with fields for both containers, because every row view
	 * contains both the plain and the forwarded layout and getView shows only one.
	 */
	class ViewHolder {
		// 非转发动态的控件
		LinearLayout topicDisscussLayout;
		RoundImageView recommendedTitleImageView;
		ImageView dynamicTitleIndex;
		TextView recommendedTitleName;
		TextView recommendedTime;
		TextView sourceFrom;
		TextView dynamicContent;
		IconButton shareButton;
		IconButton recommendedCommentBtn;
		RelativeLayout dynamicPraiseLayout;
		ImageView dynamicPraiseNomalImage;
		ImageView dynamicPraiseImage;
		TextView dynamicPraiseNumber;
		// 添加图片展示
		LinearLayout dynamicImageLayout;
		ImageView OneImg;
		ImageView MoreImg;
		LinearLayout moreLayout;

		// 转发动态控件
		LinearLayout topicDisscussForwardLayout;
		RoundImageView forwadeTitleImageView;
		ImageView forwadeDynamicTitleIndex;
		TextView forwardeUserName;
		TextView forwardeTime;
		TextView forwardeSourceFrom;
		TextView forwardeContent;

		ImageView forwardeImage;
		RelativeLayout originDynamic;
		TextView forwarderPublishContent;
		TextView userName;
		IconButton forwarde_shareButton; // 转发动态
		IconButton forwarde_recommendedComment;// 转发动态
		RelativeLayout dorwardeDynamicPraiseLayout;
		TextView dorwardeDynamicPraiseNumber;
		ImageView dorwardeDynamicPraiseImage;
		ImageView dorwardedDnamicPraiseNomalImage;

	}
	
	/**
	 * Reuses one centered toast. Later calls replace its text and show it again instead of
	 * stacking new toasts.
	 */
	public void alert(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/** 关闭加载提示框 **/
	public void closeRequestDialog() {
		// Sets the field to null after dismissing, so repeated calls and finish callbacks after
		// the first do nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/** 显示加载提示示 **/
	public void showRequestDialog(String text) {
		//防止多次展示
		if(mDialog!=null){
			// Only one dialog exists at a time. A second request starting replaces the first one's
			// dialog, and whichever request finishes first closes it.
			mDialog.dismiss();
			mDialog = null;
		}
		//正常状态下
		mDialog = DialogFactory.creatRequestDialog(activity, text);
		// Touches outside the dialog don't cancel it, so it stays up until closeRequestDialog runs
		// from a request's onFinish.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
}
