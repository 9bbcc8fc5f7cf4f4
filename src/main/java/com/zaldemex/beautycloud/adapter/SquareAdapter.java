/*
 * Binds a list of Square posts to list rows and handles what users do with them. Each row shows
 * the author's avatar, role label, name, source, text with emoticons, forward, comment and praise
 * counts, post time, and either the first image or a video thumbnail. Taps open the author's home
 * page or the photo viewer, or send a praise request. The per-row index icon opens a dimmed popup
 * whose items are dispatched by the adapter's own onClick, using the row index that showPopWindow
 * stored in clickPostion. Each server action posts with AsyncHttpClient, parses an "error" code in
 * onSuccess and acts on it in onFinish, sharing one progress dialog and one reused toast.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.zaldemex.beautycloud.activity.BeauticanHomeActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.model.Square;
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
 * Implements OnClickListener itself so the attention, shielding, report and delete items of the
 * popup all route to the single onClick below.
 */
public class SquareAdapter extends BaseAdapter implements OnClickListener {
	private LayoutInflater mLayoutInflater;
	private Activity activity;
	private ViewHolder viewHolder;
	private List<Square> squares;
	/**
	 * Image display settings built once in the constructor and passed to imageLoader with each
	 * image; the avatar uses options413 and post media use options640_293.
	 */
	private DisplayImageOptions options413, options138_104, options192_144,
			options466_229, options640_293, options640_320, options640_400;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Item views of the current popup, reassigned each time showPopWindow inflates a new one;
	 * startAttention later reads the attention label for its dialog and toast text.
	 */
	private TextView delete, attention, report, shielding;
	private PopupWindow popupWindow;
	/**
	 * Index of the row whose menu was opened last; written by showPopWindow and read by onClick
	 * when a popup item is tapped.
	 */
	private int clickPostion;
	/**
	 * The list is stored as given, so startDelete's removal and startAttention's isFollow changes
	 * act on the caller's list too.
	 */
	public SquareAdapter(Activity activity, List<Square> squares) {
		this.activity = activity;
		this.squares = squares;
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
		// The row count follows the list size, so the list must be non-null and
		// notifyDataSetChanged must follow any change to it.
		return squares.size();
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

		// A new row is inflated and its child views cached in a ViewHolder tag only when the list
		// view has no recycled row to offer; otherwise the cached holder is reused, so every
		// visual state set below must be set again for each row.
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.adapter_square, null);
			viewHolder = new ViewHolder();
			viewHolder.userImageView = (RoundImageView) convertView
					.findViewById(R.id.userImageView);
			viewHolder.userDynamicIndex = (ImageView) convertView
					.findViewById(R.id.userDynamicIndex);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.talentType = (TextView) convertView
					.findViewById(R.id.talentType);
			viewHolder.pubTime = (TextView) convertView
					.findViewById(R.id.pubTime);
			viewHolder.squareImageLayout = (LinearLayout) convertView
					.findViewById(R.id.squareImageLayout);
			viewHolder.vedioImg = (ImageView) convertView
					.findViewById(R.id.vedioImg);
			viewHolder.OneImg = (ImageView) convertView
					.findViewById(R.id.OneImg);
			viewHolder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.moreLayout);
			viewHolder.MoreImg = (ImageView) convertView
					.findViewById(R.id.MoreImg);
			viewHolder.squareSource = (TextView) convertView
					.findViewById(R.id.squareSource);
			viewHolder.squareContent = (TextView) convertView
					.findViewById(R.id.squareContent);
			viewHolder.fowardingButton = (IconButton) convertView
					.findViewById(R.id.fowardingButton);
			viewHolder.commentButton = (IconButton) convertView
					.findViewById(R.id.commentButton);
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
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Role type "1", "2" and "3" map to the common, talent and beautician labels; any other
		// value leaves talentType with whatever text the row had before.
		if (squares.get(position).getRoleType().equals("1"))
			viewHolder.talentType.setText(activity.getString(R.string.common));
		else if (squares.get(position).getRoleType().equals("2"))
			viewHolder.talentType.setText(activity.getString(R.string.talent));
		else if (squares.get(position).getRoleType().equals("3"))
			viewHolder.talentType
					.setText(activity.getString(R.string.beautician));
		// 点击用户头像
		viewHolder.userImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Role "3" opens the beautician home page with id, name and face as extras; every
				// other role opens TaHomeActivity with only the uid.
				if (squares.get(position).getRoleType().equals("3")) {
					Intent intent = new Intent(activity,
							BeauticanHomeActivity.class);
					intent.putExtra("beauticanId", squares.get(position)
							.getUserId());
					intent.putExtra("beauticanName", squares.get(position)
							.getUserName());
					intent.putExtra("beauticanFace", squares.get(position)
							.getUserImage());
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, TaHomeActivity.class);
					intent.putExtra("uid", squares.get(position).getUserId());
					activity.startActivity(intent);
				}
			}
		});
		// Tapping the name does exactly what tapping the avatar does.
		viewHolder.userName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (squares.get(position).getRoleType().equals("3")) {
					Intent intent = new Intent(activity,
							BeauticanHomeActivity.class);
					intent.putExtra("beauticanId", squares.get(position)
							.getUserId());
					intent.putExtra("beauticanName", squares.get(position)
							.getUserName());
					intent.putExtra("beauticanFace", squares.get(position)
							.getUserImage());
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, TaHomeActivity.class);
					intent.putExtra("uid", squares.get(position).getUserId());
					activity.startActivity(intent);
				}
			}
		});
		// 用户头像
		if (!StringUtils.isEmpty(squares.get(position).getUserImage())) {
			// A non-empty avatar URL loads asynchronously; otherwise the default drawable is set,
			// which also clears an avatar left on a recycled row.
			imageLoader.displayImage(squares.get(position).getUserImage(),
					viewHolder.userImageView, options413);

		} else {
			viewHolder.userImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// 用户昵称
		viewHolder.userName.setText(squares.get(position).getUserName());
		// 发表来源
		viewHolder.squareSource.setText(squares.get(position).getSourceFrom());
		// 发表内容
		Spannable span = SmileUtils.getSmiledText(activity,
				squares.get(position).getSquareContent());
		// SmileUtils turns the content string into a Spannable so emoticon codes display as
		// images.
		viewHolder.squareContent.setText(span);
		// 转发数
		viewHolder.fowardingButton.setText(squares.get(position)
				.getForwardingNumber());
		// 评论数
		viewHolder.commentButton.setText(squares.get(position)
				.getCommentNumber());
		// 点赞数
		viewHolder.alertsPraiseNumber.setText(squares.get(position)
				.getPraiseNumber());
		// 发表时间
		viewHolder.pubTime.setText(StringUtils.friendly_time(StringUtils
				.timestamp2Date(squares.get(position).getPubTime())));
		LogUtils.e("TAG:squares:"+squares.get(position).getImages().size());
		// 发表图片
		if (squares.get(position).getImages().size() > 0) {
			// Images take priority over video: all three media views are hidden first, then only
			// the needed one is shown. With three URLs moreLayout shows the first in MoreImg; with
			// one URL OneImg shows it.
			viewHolder.squareImageLayout.setVisibility(View.VISIBLE);
			viewHolder.OneImg.setVisibility(View.GONE);
			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.vedioImg.setVisibility(View.GONE);
			if (squares.get(position).getImages().size() > 1) {
				viewHolder.moreLayout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(squares.get(position).getImages()
						.get(0), viewHolder.MoreImg, options640_293);
			} else {
				viewHolder.OneImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(squares.get(position).getImages()
						.get(0), viewHolder.OneImg, options640_293);
			}
			viewHolder.squareImageLayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									NetPhotoDisplayActivity.class);
							// The cast requires getImages to return an ArrayList; the viewer
							// starts at index 0 and gets the author name and content as title and
							// text.
							intent.putStringArrayListExtra("urls",
									(ArrayList<String>) squares.get(position)
											.getImages());
							intent.putExtra("postion", 0);
							intent.putExtra("title", squares.get(position)
									.getUserName());
							intent.putExtra("content", squares.get(position)
									.getSquareContent());
							activity.startActivity(intent);
						}
					});
		} else if (!StringUtils.isEmpty(squares.get(position).getVideo())) {
			// A video row shows its thumbnail in OneImg with vedioImg on top; the listener is
			// removed and clicks disabled so a recycled row does not still open the photo viewer.
			viewHolder.squareImageLayout.setVisibility(View.VISIBLE);
			viewHolder.OneImg.setVisibility(View.VISIBLE);
			viewHolder.moreLayout.setVisibility(View.GONE);
			viewHolder.squareImageLayout.setOnClickListener(null);
			viewHolder.squareImageLayout.setClickable(false);
			imageLoader.displayImage(squares.get(position).getVideoThumb(),
					viewHolder.OneImg, options640_293);
			viewHolder.vedioImg.setVisibility(View.VISIBLE);
		} else {
			// With neither images nor video the whole media container is hidden.
			viewHolder.squareImageLayout.setVisibility(View.GONE);
		}
		// 点赞
		if (squares.get(position).getHasPraise().equals("1")) {
			viewHolder.alertsPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			viewHolder.alertsPraiseNomalImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.alertsPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			viewHolder.alertsPraiseNomalImage.setVisibility(View.GONE);
		}
		// A final copy is needed because the viewHolder field is overwritten by later getView
		// calls, while this listener must update this row's count.
		final ViewHolder holder = viewHolder;
		viewHolder.alertsPraiseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startPraise(holder, position);
			}
		});
		// 更多按钮
		final View finalConvertView = convertView;
		// The row view is kept final so the popup can be anchored to it when the icon is tapped.
		viewHolder.userDynamicIndex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开操作弹出窗口
				showPopWindow(finalConvertView, position);
			}
		});
		return convertView;
	}

	/**
	 * 点赞
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void startPraise(final ViewHolder viewHolder, final int position) {
		// Sends the device fields and the stored uid and loginKey, each defaulting to an empty
		// string when not saved, with the post's dynamic key as sourceId and sourceType "1"; no
		// login check is made first.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("sourceId", squares.get(position).getDynamicKey());
		params.put("sourceType", "1");
		asyncHttpClient.post("https://api.service.example/Dynamic/praise", params,
				new AsyncHttpResponseHandler() {
					// resultCode starts at 100 so that, if onSuccess never runs, onFinish sees
					// neither 0 nor a count and changes nothing.
					int resultCode = 100;
					String num = "";

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("点赞数据:" + content);
						if (!StringUtils.isEmpty(content)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								// The error code arrives as a string; a malformed body or missing
								// field becomes -1, and "num" is read only when the code is 0.
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0)
									num = jsonObject.getString("num");
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();

						// onFinish runs after both success and failure; only a 0 code with a
						// non-empty num writes the new count into the model and the row's text.
						if (resultCode == 0 && !StringUtils.isEmpty(num)) {
							squares.get(position).setPraiseNumber(num);
							viewHolder.alertsPraiseNumber.setText(num);
						}
					}

				});

	}

	/**
	 * 弹出框
	 * 
	 * @param convertView
	 */
	private void showPopWindow(View convertView, int postion) {
		// Stores the index so onClick, which only receives the tapped view, knows which post the
		// chosen item refers to.
		clickPostion = postion;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup is four fifths of the screen width; on a 1080-pixel-wide screen 1080 * 4 / 5 =
		// 864 pixels.
		int windowWitdh = dm.widthPixels;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_alerts_index, null);
		delete = (TextView) popView.findViewById(R.id.delete);
		attention = (TextView) popView.findViewById(R.id.attention);
		shielding = (TextView) popView.findViewById(R.id.shielding);
		report = (TextView) popView.findViewById(R.id.report);
		// The shielding item is hidden, so only attention, report and delete can be tapped from
		// this menu.
		shielding.setVisibility(View.GONE);
		attention.setOnClickListener(this);
		shielding.setOnClickListener(this);
		report.setOnClickListener(this);
		delete.setOnClickListener(this);
		// isFollow "1" labels the item as cancel attention, any other value as attention;
		// startAttention reuses this label in its messages.
		if (squares.get(clickPostion).getIsFollow().equals("1"))
			attention.setText(activity
					.getString(R.string.share_cancel_attention));
		else
			attention.setText(activity.getString(R.string.attention));

		String currentUid = String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", ""));
		// Delete appears only when the post's author uid equals the uid stored for the current
		// user.
		if (squares.get(postion).getUserId().equals(currentUid))
			delete.setVisibility(View.VISIBLE);
		else
			delete.setVisibility(View.GONE);

		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// Dims the whole activity window to 0.7 alpha while the popup is open; closePopWindow
		// restores it to 1.
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);

		popupWindow = new PopupWindow(popView, windowWitdh * 4 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popView.requestFocus();
		// Any touch on the popup content closes the popup; returning false leaves the event
		// unconsumed by this listener.
		popView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		// Focusable lets the popup take input focus; update applies the setting to the window.
		popupWindow.setFocusable(true);
		popupWindow.update();

		popupWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);

		// Called with the popup's content view and its height once the popup is shown.
		AnimatorUtils.setY(popupWindow.getContentView(),
				popupWindow.getHeight(), 280000000);
	}

	@Override
	public void onClick(View v) {
		// Every branch closes the popup; report, shielding and attention send users who are not
		// logged in to the login screen instead.
		switch (v.getId()) {
		case R.id.report:
			// 举报
			if (SharedPreferencesUtil.isLogin(activity)) {
				Intent intent = new Intent(activity, ToReportActivity.class);
				// Report type "1" with the post's dynamic key identifies the post to
				// ToReportActivity.
				intent.putExtra("type", "1");
				intent.putExtra("key",
						squares.get(clickPostion).getDynamicKey());
				activity.startActivity(intent);
			} else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
			closePopWindow();
			break;
		case R.id.shielding:
			closePopWindow();
			if (SharedPreferencesUtil.isLogin(activity))
				startShield(clickPostion);
			else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}

			break;
		case R.id.attention:
			closePopWindow();
			if (SharedPreferencesUtil.isLogin(activity))
				startAttention(clickPostion);
			else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}

			break;
		case R.id.delete:
			closePopWindow();
			// Delete has no login check here, since the item is shown only for the user's own
			// posts.
			startDelete(clickPostion);
			break;
		}
	}

	private void startDelete(final int position) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		// Identifies the post by its dynamic key along with the stored uid and login key.
		params.put("dynamicKey", squares.get(position).getDynamicKey());
		asyncHttpClient.post("https://api.service.example/Dynamic/del", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100; onSuccess sets 0, a server code with its msg, or -1 for an
					// empty or malformed body.
					int resultCode = 100;
					String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						// Shows the blocking progress dialog before the request runs; onFinish
						// closes it.
						showRequestDialog(activity
								.getString(R.string.now_delete_ing));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						if (!StringUtils.isEmpty(content)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0)
									msg = jsonObject.getString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// Code 0 removes the row at the captured position and refreshes the list;
						// -1 shows the generic failure text; any other code, including 100 when
						// onSuccess never ran, shows msg.
						if (resultCode == 0) {
							alert(activity.getString(R.string.delete_success));
							squares.remove(position);
							SquareAdapter.this.notifyDataSetChanged();
						} else if (resultCode == -1)
							alert(activity.getString(R.string.delete_fail));
						else {
							alert(msg);
						}
					}

				});

	}

	private void startShield(int clickPostion) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		// The post's author is sent as shieldUid with userType "2".
		params.put("shieldUid", squares.get(clickPostion).getUserId());
		params.put("userType", "2");
		asyncHttpClient.post("https://api.service.example/User/shield", params,
				new AsyncHttpResponseHandler() {
					int resultCode = 100;
					String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(activity
								.getString(R.string.now_loading));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						if (!StringUtils.isEmpty(content)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0)
									msg = jsonObject.getString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// Same result handling as startDelete, except -1 shows the network error
						// text and nothing in the list changes.
						if (resultCode == 0) {
							alert("屏蔽成功");
						} else if (resultCode == -1)
							alert(activity.getString(R.string.net_error));
						else {
							alert(msg);
						}
					}
				});
	}

	/**
	 * 关注
	 * 
	 * @param position
	 */
	private void startAttention(final int position) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		// The post's author is sent as followUid with userType "2".
		params.put("followUid", squares.get(position).getUserId());
		params.put("userType", "2");
		asyncHttpClient.post("https://api.service.example/User/follow", params,
				new AsyncHttpResponseHandler() {
					int resultCode = 100;
					String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						// The dialog repeats the current menu label, so it reads as following or
						// cancelling to match the action.
						showRequestDialog(attention.getText().toString()
								+ "...");
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						if (!StringUtils.isEmpty(content)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);

								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0)
									msg = jsonObject.getString("msg");
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (resultCode == 0) {
							alert(attention.getText() + "成功");
							// On success isFollow flips between "1" and "2" for every post by the
							// same author, so each of their rows' menus shows the new label; for
							// example "1" becomes "2".
							String isFollow = squares.get(position).getIsFollow().equals("1") ? "2" : "1";
							for (Square square : squares) {
								if (square.getUserId().equals(squares.get(position).getUserId()))
									square.setIsFollow(isFollow);
							}

						} else if (resultCode == -1)
							alert(activity.getString(R.string.net_error));
						else {
							alert(msg);
						}
					}

				});

	}

	/**
	 * 关闭菜单
	 */
	private void closePopWindow() {
		// The guard makes repeated calls harmless; clearing the reference and restoring alpha
		// happen only when a popup was actually showing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}
	/**
	 * Caches one row's child views so getView does not call findViewById again on recycled rows.
	 */
	class ViewHolder {
		ImageView MoreImg;
		ImageView OneImg;
		ImageView alertsPraiseImage;
		RelativeLayout alertsPraiseLayout;
		ImageView alertsPraiseNomalImage;
		TextView alertsPraiseNumber;
		IconButton commentButton;
		IconButton fowardingButton;
		LinearLayout moreLayout;
		TextView pubTime;
		TextView squareContent;
		LinearLayout squareImageLayout;
		TextView squareSource;
		TextView talentType;
		RoundImageView userImageView;
		TextView userName;
		ImageView userDynamicIndex;
		ImageView vedioImg;
	}

	private Toast mToast = null;

	/**
	 * One toast is reused, so a new message replaces the text of the last one instead of queuing
	 * another; it is centered only when first created.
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

	private Dialog mDialog = null;

	/**
	 * Any dialog still showing is dismissed first, so at most one progress dialog exists; touching
	 * outside it does not cancel it.
	 */
	public void showRequestDialog(String msg) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, msg);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Safe to call when no dialog is showing, which happens if onFinish runs for a request without
	 * onStart.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
