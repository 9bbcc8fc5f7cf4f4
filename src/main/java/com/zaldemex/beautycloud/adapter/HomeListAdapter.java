/*
 * Binds a list of HomeList user entries to rows that show an avatar, a role label, a name, a fan
 * count, a signature and a follow icon, and lets each row follow or unfollow its user. getView
 * fills a recycled row through a ViewHolderList kept in the view's tag. Tapping the avatar or the
 * row opens TaHomeActivity with the entry's uid. Tapping the follow icon opens LoginActivity when
 * no one is logged in, and otherwise calls startAttention. That method posts a follow request; its
 * handler shows a progress dialog when it starts, and when it finishes it flips the entry's
 * isFollow flag and icon if the server's error code is 0.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.model.HomeList;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeListAdapter extends BaseAdapter {
	
	/**
	 * Display settings from Options.getListOptions413, used for every avatar load.
	 */
	DisplayImageOptions options;
	private LayoutInflater mLayoutInflater;
	/**
	 * The constructor replaces this with the caller's own list reference, so the caller and
	 * startAttention's isFollow updates work on the same list.
	 */
	private List<HomeList> homeLists = new ArrayList<HomeList>();
	/**
	 * Holds whichever row was bound last and is overwritten on every getView call, so click
	 * handlers must not read it later.
	 */
	ViewHolderList viewHolderList;
	private Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * A single Toast reused by alert, so a quick run of messages replaces the text instead of
	 * stacking new toasts.
	 */
	private Toast mToast = null;
	/**
	 * The one progress dialog currently shown, or null; showRequestDialog and closeRequestDialog
	 * keep at most one open.
	 */
	private Dialog mDialog = null;

	public HomeListAdapter(Activity activity, List<HomeList> homeLists) {
		this.homeLists = homeLists;
		this.activity = activity;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return homeLists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_home_item_list, parent, false);
			viewHolderList = new ViewHolderList();
			viewHolderList.listLayout = (LinearLayout) convertView
					.findViewById(R.id.listLayout);
			viewHolderList.talentImageView = (RoundImageView) convertView
					.findViewById(R.id.talentImageView);
			viewHolderList.talentType = (TextView) convertView
					.findViewById(R.id.talentType);
			viewHolderList.talentName = (TextView) convertView
					.findViewById(R.id.talentName);
			viewHolderList.talentFanceNumber = (TextView) convertView
					.findViewById(R.id.talentFanceNumber);
			viewHolderList.talentInfo = (TextView) convertView
					.findViewById(R.id.talentInfo);
			viewHolderList.attentionImageView = (ImageView) convertView
					.findViewById(R.id.attentionImageView);
			convertView.setTag(viewHolderList);
		} else {
			viewHolderList = (ViewHolderList) convertView.getTag();
		}
		// An empty URL sets the default avatar explicitly, so a recycled row does not keep the
		// previous user's picture.
		if (!StringUtils.isEmpty(homeLists.get(position).getTalentImageUrl())) {
			imageLoader.displayImage(homeLists.get(position)
					.getTalentImageUrl(), viewHolderList.talentImageView,
					options);
		} else {
			viewHolderList.talentImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// The type code selects the label: "1" gives common, "2" gives talent and "3" gives
		// beautician; any other value also falls back to common.
		if (homeLists.get(position).getTalentType().equals("1")) {
			viewHolderList.talentType.setText(activity
					.getString(R.string.common));
		} else if (homeLists.get(position).getTalentType().equals("2")) {
			viewHolderList
					.talentType.setText(activity.getString(R.string.talent));
		} else if (homeLists.get(position).getTalentType().equals("3")) {
			viewHolderList.talentType.setText(activity
					.getString(R.string.beautician));
		} else {
			viewHolderList
					.talentType.setText(activity.getString(R.string.common));
		}
		viewHolderList.talentName.setText(homeLists.get(position)
				.getTalentName() + "");
		viewHolderList.talentFanceNumber.setText(homeLists.get(position)
				.getTalentFanceNumber());
		// An empty signature shows the null_set_sign placeholder text instead of a blank line.
		if(StringUtils.isEmpty(homeLists.get(position)
				.getTalentInstruction())){
			viewHolderList.talentInfo.setText(activity
					.getString(R.string.null_set_sign));
		}else{
			viewHolderList.talentInfo.setText(homeLists.get(position)
					.getTalentInstruction() + "");
		}
		// Only "1" counts as followed; every other value shows the unfollowed icon.
		if (homeLists.get(position).getIsFollow().equals("1")) {
			viewHolderList.attentionImageView
					.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
		} else {
			viewHolderList.attentionImageView
					.setImageResource(R.drawable.fragment_home_item_list_attention_default);
		}
		viewHolderList.talentImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", homeLists.get(position).getUserUid());
				activity.startActivity(intent);
			}
		});
		viewHolderList.listLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", homeLists.get(position).getUserUid());
				activity.startActivity(intent);
			}
		});
		// The holder and position are captured in the listener's own fields, because the shared
		// viewHolderList field will point at another row by the time the click happens.
		viewHolderList.attentionImageView
				.setOnClickListener(new AttentionClickListener(viewHolderList,
						position) {
					@Override
					void click(ViewHolderList holder, View v, int position) {
						// Following requires a login; without one the tap only opens
						// LoginActivity.
						if (SharedPreferencesUtil.isLogin(activity)) {
							startAttention(position, holder, v);
						} else {
							Intent intent = new Intent(activity,
									LoginActivity.class);
							activity.startActivity(intent);
						}
					}
				});
		return convertView;
	}

	private void startAttention(final int position,
			final ViewHolderList holder, final View v) {
		// The user to follow comes from the entry at the position this row was bound to.
		final String followUid = homeLists.get(position).getUserUid();
		// This request always sends userType "2", whatever the entry's own talent type is.
		final String userType = "2";
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		// The caller's identity and session key are read from shared preferences; the default is
		// "" when nothing is stored.
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("followUid", followUid);
		params.put("userType", userType);
		asyncHttpClient.post("https://api.app-server.example/User/follow", params,
				new AsyncHttpResponseHandler() {
					String msg = "";
					// Starting at 100 means that if onSuccess never runs, for example on a network
					// failure, onFinish still sees a non-zero code and shows net_error.
					int resultCode = 100;

					@Override
					public void onStart() {
						super.onStart();
						// The dialog text follows the current flag: an entry already marked "1"
						// gets the unfollowing message.
						if (homeLists.get(position).getIsFollow().equals("1")) {
							showRequestDialog("正在取消关注中");
						} else {
							showRequestDialog("正在关注中");
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:关注:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// The "error" field is read as a number; 0 means success, and any
								// other value also takes the server's "msg" to show.
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode != 0) {
									msg = jsonObject.getString("msg");
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// JSON that cannot be read gives -1 with data_parms_error as the
								// message; empty content gives -1 with msg left empty, so
								// net_error is shown.
								resultCode = -1;
								msg = activity.getString(R.string.data_parms_error);
							}
						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// The request works as a toggle. If isFollow is "2", the follow succeeded:
						// the icon becomes checked and the flag becomes "1". Any other value is
						// treated as a successful unfollow and sets "2". Writing the flag back to
						// the list keeps the state when the row is bound again.
						if (resultCode == 0) {
							if (homeLists.get(position).getIsFollow()
									.equals("2")) {
								alert("关注成功");
								holder.attentionImageView
										.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
								homeLists.get(position).setIsFollow("1");
							} else {
								alert("取消关注成功");
								holder.attentionImageView
										.setImageResource(R.drawable.fragment_home_item_list_attention_default);
								homeLists.get(position).setIsFollow("2");
							}
						} else {
							alert(StringUtils.isEmpty(msg) ? activity.getString(R.string.net_error) : msg);
						}
					}
				});
	}

	class ViewHolderList {
		LinearLayout listLayout;
		RoundImageView talentImageView;
		TextView talentType;
		TextView talentName;
		TextView talentFanceNumber;
		TextView talentInfo;
		ImageView attentionImageView;
	}

	/**
	 * A click listener that carries its row's holder and position and hands both to click, so
	 * subclasses act on the row they were created for.
	 */
	abstract class AttentionClickListener implements OnClickListener {
		ViewHolderList holder;
		int position;

		public AttentionClickListener(ViewHolderList holder, int position) {
			this.position = position;
			this.holder = holder;
		}

		public void onClick(View v) {
			click(holder, v, position);
		}

		abstract void click(ViewHolderList holder, View v, int position);
	}

	/**
	 * The toast is centred on screen when first created; after that only its text and duration are
	 * reset before it is shown.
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
	 * Any dialog still open is dismissed first so that two never stack; the new one cannot be
	 * closed by tapping outside it.
	 */
	public void showRequestDialog(String info) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, info);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Safe to call when no dialog is open; clearing the field lets showRequestDialog start fresh.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
