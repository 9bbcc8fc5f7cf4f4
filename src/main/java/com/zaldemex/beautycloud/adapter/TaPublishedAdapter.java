/*
 * Binds another user's posts into list rows. Each row shows either an original-post layout (type
 * 1) or a forwarded-post layout (type 3). getView inflates or reuses a row, keeps its views in a
 * ViewHolder stored as the row's tag, hides both layouts, then fills the one that matches the
 * model's type. Taps open the author's home screen, the post details or a photo viewer, or send a
 * praise request whose reply rewrites the model's count and redraws the list. A popup offers
 * unfollow, shield and report: unfollow and shield post to the server behind a loading dialog,
 * then show a toast with the outcome.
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
import android.view.ViewGroup;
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
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.model.TaPublishedModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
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
 * 他人发布的动态列表Adapter
 * 
 * */
public class TaPublishedAdapter extends BaseAdapter {
	/**
	 * Context for inflating rows, starting screens, reading SharedPreferences and changing the
	 * window's alpha while the popup is open.
	 */
	private Activity activity;
	/**
	 * The constructor replaces this initial empty list with the caller's own list reference.
	 * Praise replies write new counts into those shared models.
	 */
	private List<TaPublishedModel> taPublishedModels = new ArrayList<TaPublishedModel>();
	private LayoutInflater mLayoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holder of the row currently being bound, not one per row. getView sets it before calling
	 * hideLayout and the two layout methods, which read it, so those methods depend on being
	 * called from getView.
	 */
	private ViewHolder viewHolder;
	/**
	 * Passed to every displayImage call in this adapter. It is never assigned here, so it holds
	 * whatever the field starts with.
	 */
	private DisplayImageOptions options;

	/**
	 * One toast reused by alert, so a new message replaces the text of the current toast instead
	 * of queueing another one.
	 */
	private Toast mToast = null;
	/**
	 * Loading dialog shown while an unfollow or shield request runs. showRequestDialog dismisses
	 * any earlier one first, so at most one is held.
	 */
	private Dialog mDialog = null;

	/**
	 * Menu popup of the row whose index icon was tapped. closePopWindow sets it back to null,
	 * which makes later close calls do nothing.
	 */
	private PopupWindow alertsIndexPopWindow;
	/**
	 * Option views of the popup. They are looked up again each time showAlertsPopWindow inflates a
	 * fresh popup layout.
	 */
	private TextView attention, shielding, report;

	/**
	 * Stores the activity and the given list and takes the activity's LayoutInflater for building
	 * rows. A null list would fail in getCount.
	 */
	public TaPublishedAdapter(Activity activity,
			List<TaPublishedModel> taPublishedModels) {
		this.activity = activity;
		this.taPublishedModels = taPublishedModels;
		mLayoutInflater = this.activity.getLayoutInflater();

	}

	/**
	 * One row per model, so the list must not be null when the ListView asks for the count.
	 */
	@Override
	public int getCount() {
		return taPublishedModels.size();
	}

	/**
	 * Nothing here looks rows up through getItem; every handler reads taPublishedModels by
	 * position directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or reuses one row. A null convertView means a new row: the layout is inflated and
	 * every view of both layouts is found once and kept in a fresh ViewHolder. Otherwise the
	 * holder is read back from the tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.adapter_ta_published, null);

			viewHolder = new ViewHolder();
			// 普通动态的视图

			viewHolder.homeDynamicLayout = (LinearLayout) convertView
					.findViewById(R.id.homeDynamicLayout);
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
			viewHolder.OneImg = (ImageView) convertView.findViewById(R.id.OneImg);
			viewHolder.vedioImg = (ImageView) convertView
					.findViewById(R.id.vedioImg);
			viewHolder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.moreLayout);
			viewHolder.MoreImg = (ImageView) convertView.findViewById(R.id.MoreImg);

			// 转发动态视图
			viewHolder.homeDynamicForwadeLayout = (LinearLayout) convertView
					.findViewById(R.id.homeDynamicForwadeLayout);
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
			viewHolder.forwarderPublishContent = (TextView) convertView
					.findViewById(R.id.forwarderPublishContent);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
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
			// Storing the holder as the tag is what lets the else branch skip findViewById when
			// the ListView hands this view back for another position.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show the other layout, so both are hidden first. Only types 1
		// and 3 make one visible again; any other type leaves the row empty.
		hideLayout();
		// The type is a string parsed with Integer.parseInt, so a non-numeric value throws
		// NumberFormatException here.
		switch (Integer.parseInt(taPublishedModels.get(position).getType())) {
		case 1:// 原创动态
			setDynammicLayout(convertView, position);
			break;

		case 3:// 转发动态
			setDynammicForwardeLayout(convertView, position);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * 转发动态新视图布局
	 * **/
	private void setDynammicForwardeLayout(final View convertView,
			final int position) {
		// Fills the forwarded-post layout. Its header shows the forwarder's face, name, relative
		// time and client, and the quoted part shows the original author's name, text and one
		// image.
		viewHolder.homeDynamicForwadeLayout.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(taPublishedModels.get(position).getFace())) {
			imageLoader.displayImage(taPublishedModels.get(position).getFace(),
					viewHolder.forwadeTitleImageView, options);
		} else {
			viewHolder.forwadeTitleImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// The menu icon is set to GONE, so the popup listener attached below cannot be reached by
		// a tap while the icon stays hidden.
		viewHolder.forwadeDynamicTitleIndex.setVisibility(View.GONE);
		viewHolder.forwadeDynamicTitleIndex
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showAlertsPopWindow(convertView, position);
					}
				});
		// The name and the avatar both open TaHomeActivity with the uid of this row's model under
		// the extra "uid".
		viewHolder.forwardeUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity, TaHomeActivity.class);
				mIntent.putExtra("uid",
						taPublishedModels.get(position).getUid());
				LogUtils.e("TAG:uid:" + taPublishedModels.get(position).getUid());
				activity.startActivity(mIntent);
			}
		});
		viewHolder.forwadeTitleImageView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(activity,
								TaHomeActivity.class);
						mIntent.putExtra("uid",
								taPublishedModels.get(position).getUid());
						LogUtils.e("TAG:uid:"
								+ taPublishedModels.get(position).getUid());
						activity.startActivity(mIntent);
					}
				});
		viewHolder.forwardeUserName.setText(taPublishedModels.get(position)
				.getNickname());
		// The forwarded layout passes the converted date through friendly_time, while the
		// original-post layout shows timestamp2Date's result as it is.
		viewHolder.forwardeTime.setText(StringUtils
				.friendly_time(StringUtils.timestamp2Date(taPublishedModels
						.get(position).getAddTime())));
		viewHolder.forwardeSourceFrom.setText(taPublishedModels.get(position)
				.getClient());
		// Builds the forwarding chain: the first entry's content, then "@username:content" for
		// each later entry. Example: entries ("", "nice"), ("bob", "wow"), ("amy", "hi") give
		// "nice@bob:wow@amy:hi". An empty list makes get(0) throw IndexOutOfBoundsException.
		String content = taPublishedModels.get(position).getTransmitContents()
				.get(0).getContent();
		for (int i = 1; i < taPublishedModels.get(position)
				.getTransmitContents().size(); i++) {
			content = content
					+ "@"
					+ taPublishedModels.get(position).getTransmitContents()
							.get(i).getUsername()
					+ ":"
					+ taPublishedModels.get(position).getTransmitContents()
							.get(i).getContent();
		}
		// The joined text goes through SmileUtils.getSmiledText, and the returned Spannable is
		// what the TextView shows.
		Spannable span = SmileUtils.getSmiledText(activity, content);
		viewHolder.forwardeContent.setText(span);
		viewHolder.forwarderPublishContent.setText(taPublishedModels.get(
				position).getOriginContent());
		// Image choice for the quoted post: the first original image if any, else the original
		// thumb if not empty, else the default drawable. The explicit default keeps a recycled
		// ImageView from showing the previous row's picture.
		if (taPublishedModels.get(position).getOriginImageList().size() > 0) {
			imageLoader.displayImage(taPublishedModels.get(position)
					.getOriginImageList().get(0), viewHolder.forwardeImage,
					options);
		} else if (!StringUtils.isEmpty(taPublishedModels.get(position)
				.getOriginThumb())) {
			imageLoader.displayImage(taPublishedModels.get(position)
					.getOriginThumb(), viewHolder.forwardeImage, options);
		} else {
			viewHolder.forwardeImage
					.setImageResource(R.drawable.icon_app_default_image_90);
		}
		viewHolder.userName.setText("@"
				+ taPublishedModels.get(position).getOriginUserName());
		viewHolder.dorwardeDynamicPraiseNumber.setText(taPublishedModels.get(
				position).getPraiseNum());
		// The listener keeps this row's holder and position, and a tap sends a praise request with
		// sourceType "1".
		viewHolder.dorwardeDynamicPraiseLayout.setOnClickListener(new AlertsPraiseClickListener(viewHolder, position) {
			@Override
			void click(ViewHolder viewHolder, View v, int position) {
				startAlertsPraise(viewHolder, position, "1");
			}
		});
		// hasPraise "1" shows the checked drawable and the highlight colour. Any other value shows
		// the default drawable and colour. Both branches set both values so a recycled row never
		// keeps the other state.
		if (taPublishedModels.get(position).getHasPraise().equals("1")) {
			viewHolder.dorwardeDynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.dorwardeDynamicPraiseNumber.setTextColor(Color
					.parseColor("#EF4F6D"));
		} else {
			viewHolder.dorwardeDynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.dorwardeDynamicPraiseNumber.setTextColor(Color
					.parseColor("#4C4C4C"));
		}

		// A tap anywhere else on the forwarded card opens SquareDetailsActivity for this post's
		// key under "dynamicKey".
		viewHolder.homeDynamicForwadeLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent sIntent = new Intent(activity,
								SquareDetailsActivity.class);
						sIntent.putExtra("dynamicKey", taPublishedModels.get(
								position).getKey());
						activity.startActivity(sIntent);
					}
				});
	}

	/**
	 * 原创动态新视图布局处理
	 * **/
	private void setDynammicLayout(final View convertView,
			final int dymamicPostion) {
		// Fills the original-post layout: author header, text, client, date, share, comment and
		// praise counts, and an optional image area.
		viewHolder.homeDynamicLayout.setVisibility(View.VISIBLE);
		if (!StringUtils
				.isEmpty(taPublishedModels.get(dymamicPostion).getFace())) {
			imageLoader.displayImage(
					taPublishedModels.get(dymamicPostion).getFace(),
					viewHolder.recommendedTitleImageView, options);
		} else {
			viewHolder.recommendedTitleImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}

		viewHolder.recommendedTitleImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent mIntent = new Intent(activity,
								TaHomeActivity.class);
						mIntent.putExtra("uid",
								taPublishedModels.get(dymamicPostion).getUid());
						LogUtils.e("TAG:uid:"
								+ taPublishedModels.get(dymamicPostion)
										.getUid());
						activity.startActivity(mIntent);
					}
				});

		viewHolder.recommendedTitleName
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent mIntent = new Intent(activity,
								TaHomeActivity.class);
						mIntent.putExtra("uid",
								taPublishedModels.get(dymamicPostion).getUid());
						LogUtils.e("TAG:uid:"
								+ taPublishedModels.get(dymamicPostion)
										.getUid());
						activity.startActivity(mIntent);
					}
				});

		// Hidden here as in the forwarded layout, so the popup listener below is not reachable
		// while the icon stays GONE.
		viewHolder.dynamicTitleIndex.setVisibility(View.GONE);
		viewHolder.dynamicTitleIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertsPopWindow(convertView, dymamicPostion);
			}
		});

		// A tap on the card body opens SquareDetailsActivity with this post's key, the same as for
		// forwarded posts.
		viewHolder.homeDynamicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cIntent = new Intent(activity,
						SquareDetailsActivity.class);
				cIntent.putExtra("dynamicKey",
						taPublishedModels.get(dymamicPostion).getKey());
				activity.startActivity(cIntent);
			}
		});

		viewHolder.dynamicPraiseLayout.setOnClickListener(new AlertsPraiseClickListener(viewHolder, dymamicPostion) {
			@Override
			void click(ViewHolder viewHolder, View v, int position) {
				startAlertsPraise(viewHolder, position, "1");
			}
		});
		// Same praise-state rule as the forwarded layout, applied to this layout's own image and
		// count views.
		if (taPublishedModels.get(dymamicPostion).getHasPraise().equals("1")) {
			viewHolder.dynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.dynamicPraiseNumber.setTextColor(Color
					.parseColor("#EF4F6D"));
		} else {
			viewHolder.dynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.dynamicPraiseNumber.setTextColor(Color
					.parseColor("#4C4C4C"));
		}

		Spannable span = SmileUtils.getSmiledText(activity,
				taPublishedModels.get(dymamicPostion).getContent());
		viewHolder.dynamicContent.setText(span);
		viewHolder.sourceFrom.setText(taPublishedModels.get(dymamicPostion)
				.getClient());
		viewHolder.recommendedTitleName.setText(taPublishedModels.get(
				dymamicPostion).getNickname());
		// Shows the plain converted date without friendly_time.
		viewHolder.recommendedTime.setText(StringUtils
				.timestamp2Date(taPublishedModels.get(dymamicPostion)
						.getAddTime()));
		// The transmit and comment counts go straight onto the two IconButtons as their text.
		viewHolder.shareButton.setText(taPublishedModels.get(dymamicPostion)
				.getTransmitNum());
		viewHolder.recommendedCommentBtn.setText(taPublishedModels.get(
				dymamicPostion).getCommentNum());
		viewHolder.dynamicPraiseNumber.setText(taPublishedModels.get(
				dymamicPostion).getPraiseNum());
		// Image area: none hides the whole area, exactly one shows OneImg, and more than one shows
		// moreLayout with only the first image in MoreImg. Example: 3 URLs give moreLayout visible
		// and OneImg gone. Both children are hidden first so a recycled row does not keep the
		// other one showing.
		if (taPublishedModels.get(dymamicPostion).getImages().size() > 0) {
			viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
			viewHolder.OneImg.setVisibility(View.GONE);
			viewHolder.moreLayout.setVisibility(View.GONE);
			if (taPublishedModels.get(dymamicPostion).getImages().size() > 1) {
				viewHolder.moreLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(taPublishedModels
						.get(dymamicPostion).getImages().get(0),
						viewHolder.MoreImg, options);
			} else {
				viewHolder.OneImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(taPublishedModels
						.get(dymamicPostion).getImages().get(0),
						viewHolder.OneImg, options);
			}
		} else {
			viewHolder.dynamicImageLayout.setVisibility(View.GONE);
		}

		// Opens NetPhotoDisplayActivity with every image URL under "urls", start index 0 under
		// "postion", and the nickname and text as "title" and "content". The cast needs getImages
		// to return an ArrayList, or it throws ClassCastException.
		viewHolder.dynamicImageLayout
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent aIntent = new Intent(activity,
								NetPhotoDisplayActivity.class);
						aIntent.putStringArrayListExtra("urls",
								(ArrayList<String>) taPublishedModels.get(
										dymamicPostion).getImages());
						aIntent.putExtra("postion", 0);
						aIntent.putExtra("title",
								taPublishedModels.get(dymamicPostion)
										.getNickname());
						aIntent.putExtra("content",
								taPublishedModels.get(dymamicPostion)
										.getContent());
						activity.startActivity(aIntent);
					}
				});
	}

	/**
	 * 赞或者取消赞
	 * 
	 * **/
	private void startAlertsPraise(ViewHolder viewHolder,
			final int dymamicPostion, String type) {
		// Sends a praise request for the post at this position. The params identify the device and
		// the logged-in user; uid and loginKey come from SharedPreferences and become empty
		// strings when missing. The reply's "error" field decides success, and on 0 the new count
		// in "num" replaces the model's praise number before the list is redrawn.
		final ViewHolder holder = viewHolder;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid",
				String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("sourceId", taPublishedModels.get(dymamicPostion).getKey());
		params.put("sourceType", type);
		client.post("https://api.socialapp.example/Dynamic/praise", params,
				new AsyncHttpResponseHandler() {
					// Stays 100 if onSuccess never runs. onFinish then changes nothing and shows
					// no message.
					private int resultCode = 100;
					private String num = "";

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("他人发布点赞:" + content);
						// An empty body or a JSONException both set -1. Only error 0 reads "num",
						// so num stays empty for any other code.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer
										.parseInt(jsonObject.getString("error"));
								if (resultCode == 0) {
									num = jsonObject.getString("num");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					};

					@Override
					public void onFinish() {
						super.onFinish();

						// Only a zero error with a non-empty num changes anything. Failed or
						// unparsable replies leave the model as it was and show no toast.
						if (resultCode == 0 && !StringUtils.isEmpty(num)) {
							// The model's count is updated and the list is redrawn, so the new
							// count shows only in the row currently bound to this post.
							if (taPublishedModels.get(dymamicPostion).getType()
									.equals("1")) {
								taPublishedModels.get(dymamicPostion)
										.setPraiseNum(num);
								notifyDataSetChanged();
							} else {
								taPublishedModels.get(dymamicPostion)
										.setPraiseNum(num);
								notifyDataSetChanged();
							}

						}
					}

				});
	}

	/***
	 * 显示取消关注、屏蔽、举报的弹窗
	 * 
	 * */
	private void showAlertsPopWindow(View view, final int dymamicPostion) {
		// Builds and shows the options popup for the post at this position. Its width is four
		// fifths of the screen width; for example, 1080 px gives 864 px. The height wraps the
		// content.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWitdh = dm.widthPixels;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_alerts_index, null);
		attention = (TextView) popView.findViewById(R.id.attention);
		shielding = (TextView) popView.findViewById(R.id.shielding);
		report = (TextView) popView.findViewById(R.id.report);

		// The first option's label is set to the unfollow text here, whatever the layout holds.
		attention.setText("取消关注");
		// The popup closes before anything else. A logged-out user is sent to LoginActivity
		// instead of the request being made.
		attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopWindow();
				if (SharedPreferencesUtil.isLogin(activity)) {
					startAttention(dymamicPostion);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}

			}
		});

		// Shield follows the same order: close the popup, then either call startShielde or open
		// LoginActivity.
		shielding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePopWindow();
				if (SharedPreferencesUtil.isLogin(activity)) {
					startShielde(dymamicPostion);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});

		// Report opens ToReportActivity with type "1" and the post key, or LoginActivity when
		// logged out. Here the popup closes after the activity is started.
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent mIntent = new Intent(activity,
							ToReportActivity.class);
					mIntent.putExtra("type", "1");
					mIntent.putExtra("key",
							taPublishedModels.get(dymamicPostion).getKey());
					activity.startActivity(mIntent);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
				closePopWindow();

			}
		});

		// 弹窗显示时调暗背景
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// The window stays at this alpha until the popup is dismissed and it is set back to 1.
		params.alpha = .7f;
		// The changed attributes only take effect once they are set back on the window.
		activity.getWindow().setAttributes(params);

		alertsIndexPopWindow = new PopupWindow(popView, windowWitdh * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popView.requestFocus();
		// Any touch on the popup's root view calls closePopWindow. Returning false leaves the
		// event unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		// A focusable popup takes input focus, so the back key dismisses it.
		alertsIndexPopWindow.setFocusable(true);
		// Restores full alpha on every dismissal, including the back key, which does not go
		// through closePopWindow.
		alertsIndexPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
		alertsIndexPopWindow.update();
		// Shown centred in the window that holds the given row view, with no offset.
		alertsIndexPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		AnimatorUtils.setY(alertsIndexPopWindow.getContentView(),
				alertsIndexPopWindow.getHeight(), 280 * 100000);
	}

	/**
	 * 屏蔽
	 * */
	private void startShielde(final int position) {
		// Sends a shield request. The value sent as shieldUid is this post's key, with sourceType
		// "2". A loading dialog covers the request, and onFinish closes it and shows a toast
		// chosen from the reply code.
		String shieldUid = taPublishedModels.get(position).getKey();
		String sourceType = "2";

		AsyncHttpClient client = new AsyncHttpClient();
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

		client.post("https://api.socialapp.example/User/shield", params,
				new AsyncHttpResponseHandler() {
					// Stays 100 only if onSuccess never runs; onFinish then shows a network
					// error.
					private int resultCode = 100;
					private String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(activity
								.getString(R.string.now_loading));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("屏蔽数据:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer
										.parseInt(jsonObject.getString("error"));
								// A non-zero error code reads the server's "msg" for the toast. A
								// reply without "msg" throws JSONException, which turns the code
								// into -1.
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
					};

					@Override
					public void onFinish() {
						super.onFinish();
						// The dialog is closed before the toast so the message is not hidden
						// behind it.
						closeRequestDialog();
						// 0 means success, -1 an empty or unparsable reply and 100 a failed
						// request, both shown as a network error, anything else the server's msg.
						if (resultCode == 0) {
							alert("屏蔽成功");
						} else if (resultCode == -1 || resultCode == 100) {
							alert(activity.getString(R.string.net_error));
						} else {
							alert(msg);
						}
					}

				});
	}

	/**
	 * 关注或取消关注
	 * */
	private void startAttention(final int clickPostion) {
		// Sends a follow request for this post's author uid with userType "2". The loading dialog
		// and the reply handling match startShielde: 0 shows the success toast, -1 or 100 a
		// network error, and anything else the server's msg.
		String followUid = taPublishedModels.get(clickPostion).getUid();
		String userType = "2";

		AsyncHttpClient client = new AsyncHttpClient();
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

		client.post("https://api.socialapp.example/User/follow", params,
				new AsyncHttpResponseHandler() {
					private int resultCode = 100;
					private String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						// The dialog text says unfollowing is in progress.
						showRequestDialog("正在取消关注中......");
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:content:ATTENTION:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer
										.parseInt(jsonObject.getString("error"));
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
					};

					@Override
					public void onFinish() {
						super.onFinish();
						// The loading dialog closes on every outcome, because onFinish runs after
						// both success and failure.
						closeRequestDialog();
						// An empty or unparsable reply (-1) or a failed request (100) shows a
						// network error.
						if (resultCode == 0) {
							alert("关注成功");

						} else if (resultCode == -1 || resultCode == 100) {
							alert(activity.getString(R.string.net_error));
						} else {
							alert(msg);
						}
					}

				});
	}

	/**
	 * 关闭弹窗并恢复背景
	 * */
	private void closePopWindow() {
		// Dismisses only a popup that is showing and clears the reference, so a second call does
		// nothing. The alpha reset here repeats what the dismiss listener also does.
		if (alertsIndexPopWindow != null && alertsIndexPopWindow.isShowing()) {
			alertsIndexPopWindow.dismiss();
			alertsIndexPopWindow = null;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}

	/**
	 * 隐藏默认布局
	 * */
	private void hideLayout() {
		// Needs viewHolder to already point at the row being bound.
		viewHolder.homeDynamicLayout.setVisibility(View.GONE);
		viewHolder.homeDynamicForwadeLayout.setVisibility(View.GONE);
	}

	/**
	 * The first call creates a centred short toast. Later calls reuse it, replacing its text and
	 * duration before showing it again.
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

	/**
	 * 显示加载的Dialog
	 * 
	 * **/
	public void showRequestDialog(String msg) {
		// Any previous dialog is dismissed first, so at most one loading dialog is open. Tapping
		// outside does not cancel it; only closeRequestDialog does.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, msg);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 关闭加载的Dialog
	 * */
	public void closeRequestDialog() {
		// Safe to call when no dialog is open, because the null check makes it a no-op.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 点赞或取消赞
	 * 
	 * */
	abstract class AlertsPraiseClickListener implements View.OnClickListener {
		/**
		 * Captures the holder and position when the row is bound. A later tap therefore uses this
		 * row's values, not whatever the shared viewHolder field points to by then.
		 */
		ViewHolder holder;
		int position;

		public AlertsPraiseClickListener(ViewHolder viewHolder, int position) {
			holder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			click(holder, v, position);
		}

		abstract void click(ViewHolder viewHolder, View v, int position);

	}

	/**
	 * Views of both layouts for one inflated row, found once and kept as the row's tag. Each row
	 * fills only the group that matches its type.
	 */
	class ViewHolder {

		// 普通动态的视图

		LinearLayout homeDynamicLayout;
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

		LinearLayout dynamicImageLayout;
		ImageView OneImg;
		ImageView vedioImg;

		LinearLayout moreLayout;
		ImageView MoreImg;

		// 转发动态视图
		LinearLayout homeDynamicForwadeLayout;
		RoundImageView forwadeTitleImageView;
		ImageView forwadeDynamicTitleIndex;

		TextView forwardeUserName;
		TextView forwardeTime;
		TextView forwardeSourceFrom;
		TextView forwardeContent;

		ImageView forwardeImage;

		TextView forwarderPublishContent;
		TextView userName;
		IconButton forwarde_shareButton;
		IconButton forwarde_recommendedComment;

		RelativeLayout dorwardeDynamicPraiseLayout;
		TextView dorwardeDynamicPraiseNumber;
		ImageView dorwardeDynamicPraiseImage;
		ImageView dorwardedDnamicPraiseNomalImage;

	}

}
