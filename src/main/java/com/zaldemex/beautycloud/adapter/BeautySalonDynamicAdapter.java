/*
 * Binds a list of dynamic posts to rows showing the poster's avatar, nickname, post time, content
 * and one image preview, and opens BeautySalonDynamicDetailsActivity with the post's key when a
 * row is tapped. getView stores the current row's holder in the shared viewHolder field, and the
 * private helpers hideImageLayout and setHomeDynamicImages act on that field. They must therefore
 * run after it is assigned within the same getView call. The class also carries one reused Toast
 * and one request dialog that callers can show and close.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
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

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.model.TaDynamic;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容院动态
 * @ClassName: BeautySalonDynamicAdapter
 */
public class BeautySalonDynamicAdapter extends BaseAdapter{

	private Activity activity;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	/**
	 * This is the caller's list itself, not a copy; getCount and getView read it on every call, so
	 * changes to it need notifyDataSetChanged to appear.
	 */
	private List<TaDynamic> taDynamics = new ArrayList<TaDynamic>();
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;// 显示图片的配置
	
	/**
	 * The toast is created on the first alert and reused afterwards, so repeated alerts replace
	 * the text of one toast instead of stacking new ones.
	 */
	private Toast mToast = null;
	/**
	 * At most one request dialog is held; showRequestDialog dismisses the previous one before
	 * creating another, and closeRequestDialog clears it.
	 */
	private Dialog mDialog = null;

	public BeautySalonDynamicAdapter(Activity activity, List<TaDynamic> taDynamics) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
		 	convertView = mLayoutInflater.inflate(R.layout.adapter_ta_dynamic, null);
		 	viewHolder = new ViewHolder();
		 	viewHolder.dynamicLayout = (RelativeLayout) convertView.findViewById(R.id.dynamicLayout);
		 	viewHolder.userImageView = (RoundImageView) convertView.findViewById(R.id.userImageView);
		 	viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
		 	viewHolder.pubTime = (TextView) convertView.findViewById(R.id.pubTime);
		 	viewHolder.dynamicType = (TextView) convertView.findViewById(R.id.dynamicType);
		 	viewHolder.dynamicContent = (TextView) convertView.findViewById(R.id.dynamicContent);
		 	viewHolder.dynamicImageLayout = (LinearLayout) convertView.findViewById(R.id.dynamicImageLayout);
		 	viewHolder.OneImg = (ImageView) convertView.findViewById(R.id.OneImg);
		 	viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.moreLayout);
		 	viewHolder.MoreImg = (ImageView) convertView.findViewById(R.id.MoreImg);
		 	convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
	
		// An empty face URL falls back to the bundled default avatar, which also replaces any
		// avatar left from a recycled row.
		if(!StringUtils.isEmpty(taDynamics.get(position).getFace())){
			imageLoader.displayImage(taDynamics.get(position).getFace(), viewHolder.userImageView,options);
		}else{
			viewHolder.userImageView.setImageResource(R.drawable.icon_app_default_user_image);
		}
		viewHolder.userName.setText(taDynamics.get(position).getNickname());
		viewHolder.pubTime.setText(StringUtils.timestamp2Date(taDynamics.get(position).getAddTime()));
		
		
		// A new listener is set on each bind, so the captured position matches the item now shown
		// in this recycled row; the detail screen receives the post's key under "dynamicKey".
		viewHolder.dynamicLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity,BeautySalonDynamicDetailsActivity.class);
				intent.putExtra("dynamicKey", taDynamics.get(position).getKey());
				activity.startActivity(intent);

			}
		});
		
		
		viewHolder.dynamicType.setText(activity.getString(R.string.publish_a_dynamic));
		// Visibility is reset before the image helpers run, because a recycled row may have had
		// the image area or its children hidden for its previous item.
		viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
		hideImageLayout();
		// getDynamicImages() must not return null here, since size() is called on its result
		// directly.
		setHomeDynamicImages(taDynamics.get(position).getDynamicImages().size(),position);
		// Empty content hides the text view; otherwise the content goes through
		// SmileUtils.getSmiledText and the returned Spannable is shown.
		if(!StringUtils.isEmpty(taDynamics.get(position).getContent())){			
				Spannable span = SmileUtils.getSmiledText(activity, taDynamics.get(position).getContent());
				viewHolder.dynamicContent.setVisibility(View.VISIBLE);
				viewHolder.dynamicContent.setText(span);
		}else{
			viewHolder.dynamicContent.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 隐藏图片布局
	 */
	private void hideImageLayout(){
		viewHolder.OneImg.setVisibility(View.GONE);
		viewHolder.moreLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * 设置动态图片
	 */
	private void setHomeDynamicImages(int number,int position){
		// The count picks the view: 0 hides the whole image area, 1 shows OneImg, and any larger
		// count, such as 3, shows moreLayout with only the first image in MoreImg.
		switch (number) {
		case 0:
			viewHolder.dynamicImageLayout.setVisibility(View.GONE);
			break;
		case 1:
			viewHolder.OneImg.setVisibility(View.VISIBLE);
			LogUtils.e("TAG:图片地址:"+taDynamics.get(position).getDynamicImages().get(0));
			// A URL that is blank after trimming hides the whole image area rather than leaving
			// OneImg empty; the untrimmed URL is the one loaded.
			if(!StringUtils.isEmpty(taDynamics.get(position).getDynamicImages().get(0).trim())){
				imageLoader.displayImage(taDynamics.get(position).getDynamicImages().get(0), viewHolder.OneImg,options);
			}else{
				viewHolder.dynamicImageLayout.setVisibility(View.GONE);
			}
			break;

		default:
			viewHolder.moreLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(taDynamics.get(position).getDynamicImages().get(0), viewHolder.MoreImg,options);
			break;
		}
		
	}
	
	/**
	 * 
	 * @Title: alert
	 * @Description:显示msg
	 * @param msg
	 * @return void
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
	 * 
	 * @Title: showRequestDialog
	 * @Description: 请求时显示转圈
	 * @param msg
	 * @return void
	 */
	public void showRequestDialog(String msg) {
		// Dismissing first keeps at most one dialog open; touches outside the new dialog do not
		// close it.
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity,
				msg);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	public void closeRequestDialog() {
		// This does nothing when no dialog is held, so repeated calls are harmless.
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	
	
	class ViewHolder{
		RelativeLayout dynamicLayout;
		RoundImageView userImageView;
		TextView userName; 
		TextView pubTime; 
		TextView dynamicType; 
		TextView dynamicContent; 
		LinearLayout dynamicImageLayout; 
		ImageView OneImg; 
		LinearLayout moreLayout;
		ImageView MoreImg; 
	}
	
}
