/*
 * Binds a list of home-feed entries to rows. Each row shows either a salon card or a project card,
 * chosen by the entry's type string "1" or "2". getView inflates or reuses a row, stores its views
 * in the shared viewHolder field, hides both cards, then calls the matching set-data method. That
 * method reads viewHolder, fills the views and attaches click handlers that open detail, photo or
 * login screens. The follow icon posts a request through startAttention, and its callback flips
 * the entry's follow flag between "1" and "2" and redraws the list. alert, showRequestDialog and
 * closeRequestDialog keep one reusable Toast and one waiting Dialog per adapter.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.model.HomeRecommended;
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

/**
 * 首页适配器
 *
 */
public class HomeRecommendedAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * The constructor replaces this empty list with the caller's own list, so changes the caller
	 * makes show up after notifyDataSetChanged.
	 */
	private List<HomeRecommended> homeRecommendeds = new ArrayList<HomeRecommended>();
	
	/**
	 * A single Toast reused by alert. It stays null until the first message.
	 */
	private Toast mToast = null;
	/**
	 * The waiting dialog now on screen, or null when none is shown.
	 */
	private Dialog mDialog = null;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display settings from Options.getListOptions413(), passed to every image load in this
	 * adapter.
	 */
	DisplayImageOptions options;
	
	public HomeRecommendedAdapter(Activity activity,List<HomeRecommended> homeRecommendeds) {
		super();
		this.activity = activity;
		this.homeRecommendeds = homeRecommendeds;
		this.mLayoutInflater = activity.getLayoutInflater();
		this.options=Options.getListOptions413();

	}

	@Override
	public int getCount() {
		return homeRecommendeds.size();
	}

	@Override
	public Object getItem(int position) {
		return homeRecommendeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Holder of the row being bound right now. getView sets it before calling hideLayout and the
	 * set-data methods, which read it instead of taking the holder as an argument, so they must
	 * only run from within getView.
	 */
	ViewHolder viewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up once and cached in the tag. A
		// recycled row skips the lookups and takes the holder back from its tag.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_recommended, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.beautySalonLayout = (LinearLayout) convertView.findViewById(R.id.beautySalonLayout);
			viewHolder.recommendedTitleImageView = (RoundImageView) convertView.findViewById(R.id.recommendedTitleImageView);
			viewHolder.recommendedFocusCheckBox = (ImageView) convertView.findViewById(R.id.recommendedFocusCheckBox);
			viewHolder.recommendedBeautySalonName = (TextView) convertView.findViewById(R.id.recommendedBeautySalonName);
			viewHolder.recommendedSourceFrom = (TextView) convertView.findViewById(R.id.recommendedSourceFrom);
			viewHolder.beautySalonIntroduce = (TextView) convertView.findViewById(R.id.beautySalonIntroduce);			
			viewHolder.recommendedImageLayout = (LinearLayout) convertView.findViewById(R.id.recommendedImageLayout);
			viewHolder.OneImg = (ImageView) convertView.findViewById(R.id.OneImg);
			viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.moreLayout);
			viewHolder.MoreImg = (ImageView) convertView.findViewById(R.id.MoreImg);
			viewHolder.beautySalonProjectLayout = (LinearLayout) convertView.findViewById(R.id.beautySalonProjectLayout);
			viewHolder.item1Layout = (RelativeLayout) convertView.findViewById(R.id.item1Layout);
			viewHolder.recommendedListImageView1 = (ImageView) convertView.findViewById(R.id.recommendedListImageView1);
			viewHolder.title = (TextView) convertView.findViewById(R.id.recommendedListTitle1);
			viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);
			viewHolder.flag = (TextView) convertView.findViewById(R.id.flag);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A recycled row may still show the card of its previous entry, so both cards are hidden
		// first. An entry whose type is neither "1" nor "2" is left with both hidden.
		hideLayout();
		if(homeRecommendeds.get(position).getType().equals("1")){
			setBeautySalonData(convertView,position);
		}else if(homeRecommendeds.get(position).getType().equals("2")){
			setProjectData(convertView,position);
		}
		
		return convertView;
	}

	class ViewHolder {		
		//第一种布局
		LinearLayout beautySalonLayout; //美容院布局
		RoundImageView recommendedTitleImageView;
		ImageView recommendedFocusCheckBox;
		TextView recommendedBeautySalonName;
		TextView recommendedSourceFrom;
		TextView beautySalonIntroduce;
		LinearLayout recommendedImageLayout;
		ImageView OneImg;
		LinearLayout moreLayout;
		ImageView MoreImg;
		
		//第二种布局
		LinearLayout beautySalonProjectLayout;//项目布局
		RelativeLayout item1Layout;
		ImageView recommendedListImageView1;
		TextView title;
		TextView intro;
		TextView flag;//项目标签
	}
	
	/**
	 * 设置项目布局
	 * @param view
	 * @param position
	 */
	private void setProjectData(View view,final int position){
		viewHolder.beautySalonProjectLayout.setVisibility(View.VISIBLE);
		
		// The listener is set again on every bind so that the captured position belongs to the
		// entry now in this recycled row.
		viewHolder.item1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,BeautySalonProjectDetailsActivity.class);
				intent.putExtra("itemId", homeRecommendeds.get(position).getId());
				activity.startActivity(intent);
			}
		});
		// Only the first project image is loaded, and only when the list has at least one.
		if(homeRecommendeds.get(position).getProjectImage().size()>0){
			this.imageLoader.displayImage(homeRecommendeds.get(position).getProjectImage().get(0),
					viewHolder.recommendedListImageView1, this.options);
		}
		viewHolder.title.setText(homeRecommendeds.get(position).getTitle());
		viewHolder.intro.setText(homeRecommendeds.get(position).getIntro());
		viewHolder.flag.setText(homeRecommendeds.get(position).getCate());		
	}
	
	/**
	 * 设置美容院布局
	 * @param view
	 * @param position
	 */
	private void setBeautySalonData(View view,final int position){
		viewHolder.beautySalonLayout.setVisibility(View.VISIBLE);
		// A non-empty logo URL is loaded into the round image. Otherwise the default company
		// drawable is shown.
		if(!StringUtils.isEmpty(homeRecommendeds.get(position).getLogo())){
			this.imageLoader.displayImage(homeRecommendeds.get(position).getLogo(),
					viewHolder.recommendedTitleImageView, this.options);
		}else {
			viewHolder.recommendedTitleImageView.setImageResource(R.drawable.icon_app_default_company_image);
		}
		viewHolder.recommendedBeautySalonName.setText(homeRecommendeds.get(position).getName());
		viewHolder.recommendedSourceFrom.setText(homeRecommendeds.get(position).getSource());
		viewHolder.beautySalonIntroduce.setText(homeRecommendeds.get(position).getDesc());
		//设置图片
		if(homeRecommendeds.get(position).getImgList().size()>0){//有图片时
			viewHolder.recommendedImageLayout.setVisibility(View.VISIBLE);
			viewHolder.OneImg.setVisibility(View.GONE);
			viewHolder.moreLayout.setVisibility(View.GONE);
			if(homeRecommendeds.get(position).getImgList().size()>1){
				viewHolder.moreLayout.setVisibility(View.VISIBLE);				
				this.imageLoader.displayImage(homeRecommendeds.get(position).getImgList().get(0),
						viewHolder.MoreImg, this.options);				
			}else{
				viewHolder.OneImg.setVisibility(View.VISIBLE);
				this.imageLoader.displayImage(homeRecommendeds.get(position).getImgList().get(0),
						viewHolder.OneImg, this.options);
			}
		}else{
			viewHolder.recommendedImageLayout.setVisibility(View.GONE);
		}
			// Attached on every bind, even when the image layout is gone. It passes the whole URL
			// list under "urls" and start index 0 under "postion". The cast needs getImgList to
			// return an ArrayList at runtime, or it throws ClassCastException.
			viewHolder.recommendedImageLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,NetPhotoDisplayActivity.class);
					intent.putStringArrayListExtra("urls", (ArrayList<String>) homeRecommendeds.get(position).getImgList());
					intent.putExtra("postion", 0);
					intent.putExtra("title", homeRecommendeds.get(position).getName());
					intent.putExtra("content", homeRecommendeds.get(position).getDesc());
					activity.startActivity(intent);
				}
			});
			
			// Taps on the salon card open the salon home screen with the entry's id under
			// "beautyId".
			viewHolder.beautySalonLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,BeautySalonHomeActivity.class);
					intent.putExtra("beautyId", homeRecommendeds.get(position).getId());
					activity.startActivity(intent);
				}
			});
			
			// "1" marks a followed salon. Any other value shows the default icon.
			if(homeRecommendeds.get(position).getIsFollow().equals("1")){//已经关注
				viewHolder.recommendedFocusCheckBox.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
			}else{
				viewHolder.recommendedFocusCheckBox.setImageResource(R.drawable.fragment_home_item_list_attention_default);
			}
			
			viewHolder.recommendedFocusCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//已经登录，就可以关注
					if(SharedPreferencesUtil.isLogin(activity)){						
						startAttention(position);
					}else{//手动登录
						// When not logged in, no request is sent. The user gets a toast and the
						// login screen instead.
						alert("关注请先登录");
						activity.startActivity(new Intent(activity,LoginActivity.class));
					}
				}
			});
	}
	
	/**
	 * 关注或取消关注
	 * 
	 * @param clickPostion
	 *            点击的条目位置
	 */
	private void startAttention(final int clickPostion) {
		String userType;
		String followUid;

		// The request always uses userType "1". The followed id is the entry's own id, whether
		// following or unfollowing.
		userType = "1";
		followUid = homeRecommendeds.get(clickPostion).getId();// 点击关注的ID

		// A new client is made per click. The request carries the device values from AppUtils and
		// the stored "uid" and "loginKey", which fall back to "" when absent.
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
		client.post("https://api.example/User/follow", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100, so if onSuccess never runs, onFinish sees a nonzero code with
					// an empty msg and shows the net_error text.
					private int resultCode = 100;
					private String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						// Flag "2" means the salon is not yet followed, so the dialog says
						// following. Any other value shows the unfollowing text.
						if (homeRecommendeds.get(clickPostion).getIsFollow()
								.equals("2")) {
							showRequestDialog("正在关注中......");
						} else {
							showRequestDialog("正在取消关注...");
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:content:ATTENTION:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {

								JSONObject jsonObject = new JSONObject(content);

								// The server's "error" field is parsed as an int. For example
								// {"error":"0"} gives 0 and success, while {"error":"3","msg":"x"}
								// gives 3 and keeps "x" for the toast.
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));

								if (resultCode != 0) {
									msg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that is not valid JSON, or lacks a field, becomes -1 with
								// the data_parms_error text.
								resultCode = -1;
								msg = activity.getString(R.string.data_parms_error);
							}
						} else {
							// An empty body gives -1 with msg still empty, so onFinish shows
							// net_error.
							resultCode = -1;
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The dialog closes first, whatever the outcome.
						closeRequestDialog();
						// On success the local flag is toggled: "2" becomes "1" with a followed
						// toast, and "1" becomes "2" with an unfollowed toast. Any other value is
						// left unchanged and shows no toast.
						if (resultCode == 0) {
							if (homeRecommendeds.get(clickPostion).getIsFollow()
									.equals("2")) {
								alert("关注成功");
								homeRecommendeds.get(clickPostion).setIsFollow("1");
							} else if (homeRecommendeds.get(clickPostion)
									.getIsFollow().equals("1")) {
								alert("取消关注成功");
								homeRecommendeds.get(clickPostion).setIsFollow("2");
							}
							// Redraws the list so the follow icon matches the new flag.
							notifyDataSetChanged();
						}else{
							alert(StringUtils.isEmpty(msg) ? activity.getString(R.string.net_error) : msg);
						}
					}
				});

	}
	
	/**
	 * 隐藏美容院布局和项目布局
	 */
	private void hideLayout(){
		// Reads the viewHolder set by getView, so it must only be called after getView has
		// assigned it.
		viewHolder.beautySalonLayout.setVisibility(View.GONE);
		viewHolder.beautySalonProjectLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 短暂提示信息,居中显示
	 * @param msg 提示文字
	 */
	public void alert(String msg) {
		// 如果toast已经存在则不再创建toast只需修改文本即可;
		if (mToast == null) {
			// The first call creates a short toast centred on screen.
			mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// Later calls reuse the same toast and replace its text, so a new message replaces the
			// old one instead of queuing behind it.
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	
	/**
	 * 网络数据请求时等待框
	 * @param msg 提示文字
	 */
	public void showRequestDialog(String msg) {
		// Any earlier dialog is dismissed first, so at most one waiting dialog is held at a time.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, msg);
		// Touches outside the dialog do not close it. Only closeRequestDialog does.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 关闭等待框
	 */
	public void closeRequestDialog() {
		// Does nothing when no dialog is held, and clears the field after dismissing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
