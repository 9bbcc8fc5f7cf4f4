/*
 * Fills a list of followed entries, each either a beauty salon or a user, and lets the signed-in
 * user follow or unfollow each one from its row. getView recycles a row, hides both sections, then
 * picks setBeautySalonLayout or setUserLayout by the entry's type code. Those helpers read the
 * shared viewHolderList field that getView has just set, so they only work when called right after
 * it. Tapping a follow icon goes through AttentionClickListener to startAttention when logged in,
 * or to LoginActivity otherwise. startAttention posts the request, shows a progress dialog while
 * it runs, and on a zero error code flips both the row's icon and the model's isFollow flag.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.model.AttentionModel;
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

public class MyAttentionListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list by reference, so the
	 * setIsFollow calls in startAttention change the caller's models too.
	 */
	private List<AttentionModel> attentionModels = new ArrayList<AttentionModel>();
	private LayoutInflater mLayoutInflater;
	private Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	/**
	 * Set once in the constructor and used for both the user avatar and the salon logo loads.
	 */
	DisplayImageOptions options;
	private Toast mToast = null;
	private Dialog mDialog = null;
	public MyAttentionListAdapter(Activity activity,List<AttentionModel> attentionModels){
		this.attentionModels = attentionModels;
		this.activity = activity;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}
	@Override
	public int getCount() {
		return attentionModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// The row is inflated against the parent with attachToRoot false, so it gets the list's
		// layout params while the ListView still adds it itself. The holder is kept as the view's
		// tag so recycled rows skip the lookups.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_attention_list, arg2, false);
			viewHolderList = new ViewHolderList();
			viewHolderList.userLayout = (LinearLayout) convertView.findViewById(R.id.userLayout);
			viewHolderList.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
			viewHolderList.talentImageView = (RoundImageView) convertView.findViewById(R.id.talentImageView);
			viewHolderList.talentType = (TextView) convertView.findViewById(R.id.talentType);
			viewHolderList.talentName = (TextView) convertView.findViewById(R.id.talentName);
			viewHolderList.talentFanceNumber = (TextView) convertView.findViewById(R.id.talentFanceNumber);
			viewHolderList.talentInfo = (TextView) convertView.findViewById(R.id.talentInfo);
			viewHolderList.attentionImageView = (ImageView) convertView.findViewById(R.id.attentionImageView);
			viewHolderList.beautySalonLayout = (LinearLayout) convertView.findViewById(R.id.beautySalonLayout);
			viewHolderList.beautySalonImageView = (ImageView) convertView.findViewById(R.id.beautySalonImageView);
			viewHolderList.beautySalonName = (TextView) convertView.findViewById(R.id.beautySalonName);
			viewHolderList.beautySalonRating = (RatingBar) convertView.findViewById(R.id.beautySalonRating);
			viewHolderList.beautySalonCommentNumber = (TextView) convertView.findViewById(R.id.beautySalonCommentNumber);
			viewHolderList.beautyDesc = (TextView) convertView.findViewById(R.id.beautyDesc);
			viewHolderList.beautySalonAttentionImageView = (ImageView) convertView.findViewById(R.id.beautySalonAttentionImageView);
			convertView.setTag(viewHolderList);
		}else{
			viewHolderList = (ViewHolderList) convertView.getTag();
		}
		// Both sections are hidden first because a recycled row may still show the other type's
		// section. The chosen helper then makes only its own section visible.
		viewHolderList.userLayout.setVisibility(View.GONE);
		viewHolderList.beautySalonLayout.setVisibility(View.GONE);
		// Any type other than "1" falls through to the user layout.
		if(attentionModels.get(position).getType().equals("1")){//1代表美容院，2代表用户
			setBeautySalonLayout(convertView,position);
		}else{
			setUserLayout(convertView,position);
		}
		return convertView;
	}
	/**
	 * Binds the user section through viewHolderList, the holder getView assigned for this row.
	 * Called from anywhere else, it would write into whichever row was bound last.
	 */
	private void setUserLayout(View convertView, final int position) {
		viewHolderList.userLayout.setVisibility(View.VISIBLE);
		// Without a face URL the default avatar is set explicitly, since a recycled image view
		// would otherwise keep the previous row's picture.
		if (!StringUtils.isEmpty(attentionModels.get(position)
				.getUserFace())) {// 图片
			imageLoader.displayImage(attentionModels.get(position)
					.getUserFace(), viewHolderList.talentImageView, options);
		}else {
			viewHolderList.talentImageView.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// 类型
		if (attentionModels.get(position).getUserType().equals("1")) {
			viewHolderList.talentType.setText(activity.getString(R.string.common));
		} else if (attentionModels.get(position).getUserType().equals("2")) {
			viewHolderList.talentType.setText(activity.getString(R.string.talent));
		} else if (attentionModels.get(position).getUserType().equals("3")) {
			viewHolderList.talentType.setText(activity.getString(R.string.beautician));
		} else {
			viewHolderList.talentType.setText(activity.getString(R.string.common));
		}
		// 名称
		viewHolderList.talentName.setText(attentionModels.get(position)
				.getUserName() + "");
		// 粉丝数
		viewHolderList.talentFanceNumber.setText(attentionModels.get(position)
				.getFansNum());
		// 签名
		if (StringUtils.isEmpty(attentionModels.get(position).getUserSign())) {
			viewHolderList.talentInfo.setText(activity.getString(R.string.null_set_sign));
		} else {
			viewHolderList.talentInfo.setText(attentionModels.get(position).getUserSign()
					+ "");
		}
		// 是否关注
		if (attentionModels.get(position).getIsFollow().equals("1")) {// 已关注
			viewHolderList.attentionImageView
					.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
		} else {// 未关注
			viewHolderList.attentionImageView
					.setImageResource(R.drawable.fragment_home_item_list_attention_default);
		}
		// 点击跳转
		viewHolderList.talentImageView
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity, TaHomeActivity.class);
						intent.putExtra("uid", attentionModels.get(position).getUserUid());
						activity.startActivity(intent);
					}
				});
		viewHolderList.userLayout
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity, TaHomeActivity.class);
						intent.putExtra("uid", attentionModels.get(position).getUserUid());
						activity.startActivity(intent);
					}
				});
		// 关注
		viewHolderList.attentionImageView.setOnClickListener(new AttentionClickListener(viewHolderList,position) {
			@Override
			void click(ViewHolderList holder, View v, int position) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					startAttention(position, holder, v);
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			}
		});
	}
	/**
	 * Binds the salon section the same way as setUserLayout, and it likewise depends on
	 * viewHolderList having just been set by getView.
	 */
	private void setBeautySalonLayout(View convertView, final int position) {
		viewHolderList.beautySalonLayout.setVisibility(View.VISIBLE);
		// 美容院的图片
		if(!StringUtils.isEmpty(attentionModels.get(position).getBeautyLogo())){
			imageLoader.displayImage(attentionModels.get(position).getBeautyLogo(),viewHolderList.beautySalonImageView,options);
		}else{
			viewHolderList.beautySalonImageView.setImageResource(R.drawable.icon_app_default_user_image);
		}
		//美容院名称
		viewHolderList.beautySalonName.setText(attentionModels.get(position).getBeautyName());
		//星级
		if(!StringUtils.isEmpty(attentionModels.get(position).getBeautyScore())){
			viewHolderList.beautySalonRating.setRating(Float.parseFloat(attentionModels.get(position).getBeautyScore()));
		}else{
			viewHolderList.beautySalonRating.setRating(0);
		}
		//评论数量
		viewHolderList.beautySalonCommentNumber.setText(attentionModels.get(position).getBeautyCommentNum()+"人评价");
		viewHolderList.beautyDesc.setText(attentionModels.get(position).getBeautyDesc());
		//是否关注
		if(attentionModels.get(position).getIsFollow().equals("1")){
			viewHolderList.beautySalonAttentionImageView.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
		}else{
			viewHolderList.beautySalonAttentionImageView.setImageResource(R.drawable.fragment_home_item_list_attention_default);
		}
		// Tapping anywhere in the salon section opens BeautySalonHomeActivity with the salon's id
		// as beautyId.
		viewHolderList.beautySalonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,BeautySalonHomeActivity.class);
				intent.putExtra("beautyId", attentionModels.get(position).getBeautyUid());
				activity.startActivity(intent);
			}
		});
		viewHolderList.beautySalonAttentionImageView.setOnClickListener(new AttentionClickListener(viewHolderList, position) {
			@Override
			void click(ViewHolderList holder, View v, int position) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					startAttention(position, holder, v);
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			}
		});
	}
	/**
	 * Sends the follow or unfollow request for one row. A salon sends its beautyUid with userType
	 * "1", and every other entry sends its userUid with userType "2". For example, a model with
	 * type "2" and userUid "u7" posts followUid=u7 and userType=2.
	 */
	private void startAttention(final int position,final ViewHolderList holder,final View convertView){
		String followUid = "";
		String userType = "";
		if(attentionModels.get(position).getType().equals("1")){
			followUid = attentionModels.get(position).getBeautyUid();
			userType = "1";
		}else{
			followUid = attentionModels.get(position).getUserUid();
			userType = "2";
		}
		LogUtils.e("userType:"+userType);
		LogUtils.e("followUid:"+followUid);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Device and client fields come from AppUtils. uid and loginKey are read from shared
		// preferences with "" as the default, and String.valueOf turns the stored value into text.
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", ""))); 
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("followUid",followUid);
		params.put("userType",userType);
		client.post("https://api.example/User/follow", params, new AsyncHttpResponseHandler() {
			// Starts at 100, a non-zero value, so if onSuccess never runs onFinish still takes the
			// error branch. With msg still empty, it then shows net_error.
			int resultCode = 100;
			String msg = "";
			@Override
			public void onStart() {
				super.onStart();
				// The dialog text depends on the current flag, so the same request path serves
				// both follow and unfollow.
				if(attentionModels.get(position).getIsFollow().equals("1")){//已经关注了
					showRequestDialog("正在取消关注中");
				}else{
					showRequestDialog("正在关注中");
				}
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:关注:" + content);
				// The body is parsed as JSON and its "error" field read as an integer. 0 means
				// success, and any other code keeps the server's "msg" for display. Malformed JSON
				// sets -1 with data_parms_error. An empty body sets -1 and leaves msg empty, so
				// net_error is shown.
				if (!StringUtils.isEmpty(content)) {
					JSONObject object;
					try {
						object = new JSONObject(content);
						resultCode = Integer.parseInt(object.getString("error"));
						if (resultCode != 0) {
							msg = object.getString("msg");
						}
					} catch (JSONException e) {
						e.printStackTrace();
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
				// The dialog is closed first, so it goes away on success and failure alike.
				closeRequestDialog();
				// The model only changes on code 0. A flag of "2" becomes "1" with the checked
				// icon, and any other value becomes "2" with the default icon. The icon changed is
				// attentionImageView for type "2" and the salon icon otherwise, on the holder
				// captured at click time.
				if (resultCode == 0) {
					if(attentionModels.get(position).getIsFollow().equals("2")){//之前未关注
						alert("关注成功");
						if(attentionModels.get(position).getType().equals("2")){
							holder.attentionImageView.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
						}else{
							holder.beautySalonAttentionImageView.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
						}
						// Updating the model as well keeps the icon right when this row is
						// rebound, and makes the next tap send the opposite action.
						attentionModels.get(position).setIsFollow("1");
					}else{//已关注
						alert("取消关注成功");
						if(attentionModels.get(position).getType().equals("2")){
							holder.attentionImageView.setImageResource(R.drawable.fragment_home_item_list_attention_default);
						}else{
							holder.beautySalonAttentionImageView.setImageResource(R.drawable.fragment_home_item_list_attention_default);
						}
						attentionModels.get(position).setIsFollow("2");
					}
				} else {
					// A server message takes priority, and net_error is used only when no message
					// was captured.
					alert(StringUtils.isEmpty(msg) ? activity.getString(R.string.net_error) : msg);
				}
			}
		});
	}
	/**
	 * Reuses one Toast. The first call creates it centered on screen, and later calls change its
	 * text and duration, so repeated calls update that same toast.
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
	 * Any open dialog is dismissed and dropped first, so at most one progress dialog is held at a
	 * time. Touches outside it do not close it.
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
	/* 隐藏Dialog */
	public void closeRequestDialog() {
		// Clearing the field makes a second call, or a call with no dialog shown, do nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	/**
	 * Carries the holder and position fixed at bind time into onClick, so subclasses get this
	 * row's views rather than whatever viewHolderList holds when the click happens.
	 */
	abstract class AttentionClickListener implements OnClickListener{//自定义监听
		int position;
		ViewHolderList holder;
		public AttentionClickListener(ViewHolderList holder,int position) {
			this.position = position;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			click(holder,v,position);
		}
		abstract void click(ViewHolderList holder, View v, int position);
	}
	/**
	 * Holds the row currently being bound. getView overwrites it on every call and setUserLayout
	 * and setBeautySalonLayout read it, so it is only meaningful during that call.
	 */
	ViewHolderList viewHolderList;
	/**
	 * Caches a row's child views once per inflated row. It covers both the user and the salon
	 * section, since the layout holds both.
	 */
	class ViewHolderList {
		LinearLayout userLayout,listLayout;
		RoundImageView talentImageView;
		TextView talentType,talentName,talentFanceNumber,talentInfo;
		ImageView attentionImageView,beautySalonAttentionImageView;
		LinearLayout beautySalonLayout;
		ImageView beautySalonImageView;
		TextView beautySalonName,beautySalonCommentNumber,beautyDesc;
		RatingBar beautySalonRating;
	}
}
