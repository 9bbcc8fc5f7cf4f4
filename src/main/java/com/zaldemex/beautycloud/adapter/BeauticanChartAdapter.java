/*
 * Renders a chat thread as list rows, each row showing one message from the model list either in
 * the other party's bubble or in the current user's bubble. getView recycles rows through a
 * ViewHolder kept in the shared viewHolder field, hides every bubble part, and then shows only the
 * parts the message needs. The side is chosen by comparing the message uid with the "uid" stored
 * in shared preferences. Type "1" messages are drawn as text with emoticons, and any other type as
 * an image whose on-screen size is capped from its stored width and height. Tapping an image opens
 * a full-screen viewer over every type "2" message in the thread.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.model.BeauticanChartModel;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeauticanChartAdapter extends BaseAdapter {
	private List<BeauticanChartModel> beauticanChartModels = new ArrayList<BeauticanChartModel>();
	private Activity activity;
    private LayoutInflater mLayoutInflater;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holder of the row being bound right now; hideAllLayout reads this field, so it is only
     * meaningful inside a getView call after it has been assigned.
     */
    private ViewHolder viewHolder;
    private DisplayImageOptions options;
	public BeauticanChartAdapter(Activity activity,List<BeauticanChartModel> beauticanChartModels){
		this.activity=activity;
		this.beauticanChartModels=beauticanChartModels;
		// The same display options serve avatars and chat images on both sides.
		options = Options.getListOptions413();
        mLayoutInflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return beauticanChartModels.size();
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
		// A new row inflates the layout and caches every child lookup in a holder stored as the
		// view's tag, and a recycled row reads that holder back.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_beautican_chart, null);
			viewHolder = new ViewHolder();
			viewHolder.time=(TextView)convertView.findViewById(R.id.time);
			viewHolder.otherChartLayout=(LinearLayout)convertView.findViewById(R.id.otherChartLayout);
			viewHolder.otherImageView=(RoundImageView)convertView.findViewById(R.id.otherImageView);
			viewHolder.otherChartTv=(TextView)convertView.findViewById(R.id.otherChartTv);
			viewHolder.otherChartImage=(ImageView)convertView.findViewById(R.id.otherChartImage);
			viewHolder.myChartLayout=(RelativeLayout)convertView.findViewById(R.id.myChartLayout);
			viewHolder.myImageView=(RoundImageView)convertView.findViewById(R.id.myImageView);
			viewHolder.myChartTv=(TextView)convertView.findViewById(R.id.myChartTv);
			viewHolder.myChartImage=(ImageView)convertView.findViewById(R.id.myChartImage);
			viewHolder.loadingProgressBar=(ProgressBar)convertView.findViewById(R.id.loadingProgressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show parts from a message of the other side or the other type,
		// so everything is set to GONE first and the branches below turn on only what this message
		// needs.
		hideAllLayout();
		// Listeners are set again on every bind so that the captured position refers to the
		// message now in this row, not the one the row held before.
		viewHolder.otherChartImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects the content of every type "2" message in list order, so the viewer can
				// page through all images of the thread.
				List<String> imageList=new ArrayList<String>();
				for(int i=0;i<beauticanChartModels.size();i++){
					if(beauticanChartModels.get(i).getType().equals("2")){
					imageList.add(beauticanChartModels.get(i).getContent());
					}
				}
				// The loop keeps the last match, so a URL that appears twice resolves to its later
				// index, and a clicked content not found in the list leaves the index at 0.
				// Example: contents [a, u1, b, u2] with types [1, 2, 1, 2]; clicking position 3
				// builds [u1, u2] and sends index 1.
				int clickPostion=0;
				for(int i=0;i<imageList.size();i++){
					if(beauticanChartModels.get(position).getContent().equals(imageList.get(i))){
						clickPostion=i;
					}
				}
				Intent intent =new Intent(activity,NetPhotoDisplayActivity.class);
				// The list is created as an ArrayList just above, so the cast holds; the extra
				// keys are read under these exact spellings by the receiving activity.
				intent.putStringArrayListExtra("urls", (ArrayList<String>)imageList);
				intent.putExtra("postion", clickPostion);
				intent.putExtra("title", "");
				intent.putExtra("content", "");
				activity.startActivity(intent);
			}
		});
		// Same lookup as the other side's listener, with the matched URL also written to the log.
		viewHolder.myChartImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> imageList=new ArrayList<String>();
				for(int i=0;i<beauticanChartModels.size();i++){
					if(beauticanChartModels.get(i).getType().equals("2")){
					imageList.add(beauticanChartModels.get(i).getContent());
					}
				}
				int clickPostion=0;
				for(int i=0;i<imageList.size();i++){
					if(beauticanChartModels.get(position).getContent().equals(imageList.get(i))){
						clickPostion=i;
					
						LogUtils.e("imageList:"+imageList.get(i));
					}
				}
				Intent intent =new Intent(activity,NetPhotoDisplayActivity.class);
				intent.putStringArrayListExtra("urls", (ArrayList<String>)imageList);
				intent.putExtra("postion", clickPostion);
				intent.putExtra("title", "");
				intent.putExtra("content", "");
				activity.startActivity(intent);
			}
		});
		// The message timestamp is turned into a date and then into relative display text.
		viewHolder.time.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(beauticanChartModels.get(position).getTime())));
		// Messages whose uid differs from this stored value go to the other-party layout, and all
		// others to the user's own layout.
		String currentUid = String.valueOf(SharedPreferencesUtil.get(activity, "uid", ""));
		//对面的图片
		if(!beauticanChartModels.get(position).getUid().equals(currentUid)){
			viewHolder.otherChartLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(beauticanChartModels.get(position).getFace(), viewHolder.otherImageView, options);
			if(beauticanChartModels.get(position).getType().equals("1")){
				//文字
				viewHolder.otherChartTv.setVisibility(View.VISIBLE);
				// The content is converted into a Spannable in which emoticon codes are shown as
				// images.
				Spannable span = SmileUtils.getSmiledText(activity, beauticanChartModels.get(position).getContent());
				viewHolder.otherChartTv.setText(span);
			}else{
				//图片
				viewHolder.otherChartImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(beauticanChartModels.get(position).getContent(), viewHolder.otherChartImage, options);
				// Width and height arrive as strings, are parsed as floats and truncated to int,
				// and the screen rate is truncated the same way. Any parse failure lands in the
				// empty catch before the max sizes are reset, leaving whatever limits and layout
				// params the recycled view already had.
				try {
					int imageHeight =(int)Float.parseFloat(beauticanChartModels.get(position).getHeight());
					int imageWidth =(int)Float.parseFloat(beauticanChartModels.get(position).getWidth());
					int rate = (int)Float.parseFloat(StringUtils.screenRate(activity)+"");
					// Limits are lifted first so a recycled view does not keep the caps of an
					// earlier image that needed them.
					viewHolder.otherChartImage.setMaxWidth(Integer.MAX_VALUE);
					viewHolder.otherChartImage.setMaxHeight(Integer.MAX_VALUE);
					// Taller than wide: only the height is capped, at 150 * rate. Otherwise,
					// including square images, only widths over 100 * rate are capped.
					if(imageHeight>imageWidth){
						//纵向长图片
						if(imageHeight>150*rate){
							ViewGroup.LayoutParams lp=viewHolder.otherChartImage.getLayoutParams();
							lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
							lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
							viewHolder.otherChartImage.setLayoutParams(lp);
							viewHolder.otherChartImage.setMaxHeight(150*rate);
						}
					}else{
						//横向图片
						if(imageWidth>100*rate){
							// The height is scaled in proportion to the width cap, multiplying
							// before dividing so the integer math keeps precision. Example: rate
							// 2, a 400 wide by 300 high image, 400 > 200, so tmpHeight = 100 * 2 *
							// 300 / 400 = 150, giving a 200 by 150 cap.
							int tmpHeight = 100*rate*imageHeight/imageWidth;
							ViewGroup.LayoutParams lp=viewHolder.otherChartImage.getLayoutParams();
							lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
							lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
							viewHolder.otherChartImage.setLayoutParams(lp);
							viewHolder.otherChartImage.setMaxWidth(100*rate);
							viewHolder.otherChartImage.setMaxHeight(tmpHeight);
						}
					}
				} catch (Exception e) {
				}
			}
		}else{
			//自己的图片
			viewHolder.myChartLayout.setVisibility(View.VISIBLE);
			imageLoader.displayImage(beauticanChartModels.get(position).getFace(), viewHolder.myImageView, options);
			// The progress bar exists only in the user's own bubble and follows the message's
			// sending flag on every bind.
			if(beauticanChartModels.get(position).isSending()){
				viewHolder.loadingProgressBar.setVisibility(View.VISIBLE);
			}else{
				viewHolder.loadingProgressBar.setVisibility(View.GONE);
			}
			if(beauticanChartModels.get(position).getType().equals("1")){
				//文字
				viewHolder.myChartTv.setVisibility(View.VISIBLE);
				Spannable span = SmileUtils.getSmiledText(activity, beauticanChartModels.get(position).getContent());
				viewHolder.myChartTv.setText(span);
			}else{
				//图片
				viewHolder.myChartImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(beauticanChartModels.get(position).getContent(), viewHolder.myChartImage, options);
				// Same parse-and-cap sizing as the other party's image, applied to the own-side
				// view.
				try {
					int imageHeight =(int)Float.parseFloat(beauticanChartModels.get(position).getHeight());
					int imageWidth =(int)Float.parseFloat(beauticanChartModels.get(position).getWidth());
					int rate = (int)Float.parseFloat(StringUtils.screenRate(activity)+"");
					viewHolder.myChartImage.setMaxWidth(Integer.MAX_VALUE);
					viewHolder.myChartImage.setMaxHeight(Integer.MAX_VALUE);
					if(imageHeight>imageWidth){
						//纵向长图片
						if(imageHeight>150*rate){
							ViewGroup.LayoutParams lp=viewHolder.myChartImage.getLayoutParams();
							lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
							lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
							viewHolder.myChartImage.setLayoutParams(lp);
							viewHolder.myChartImage.setMaxHeight(150*rate);
						}
					}else{
						//横向图片
						if(imageWidth>100*rate){
							int tmpHeight = 100*rate*imageHeight/imageWidth;
							ViewGroup.LayoutParams lp=viewHolder.myChartImage.getLayoutParams();
							lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
							lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
							viewHolder.myChartImage.setLayoutParams(lp);
							viewHolder.myChartImage.setMaxWidth(100*rate);
							viewHolder.myChartImage.setMaxHeight(tmpHeight);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return convertView;
	}
	/**
	 * Works through the viewHolder field, so it must run after getView has assigned it for the
	 * current row; the time text and the progress bar are not touched here.
	 */
	private void hideAllLayout() {
		viewHolder.otherChartLayout.setVisibility(View.GONE);
		viewHolder.otherChartTv.setVisibility(View.GONE);
		viewHolder.otherChartImage.setVisibility(View.GONE);
		viewHolder.myChartLayout.setVisibility(View.GONE);
		viewHolder.myChartTv.setVisibility(View.GONE);
		viewHolder.myChartImage.setVisibility(View.GONE);
	}
	/**
	 * One layout holds both sides' views, so each holder caches the parts of both bubbles.
	 */
	class ViewHolder{
		TextView time;
		LinearLayout otherChartLayout;
		RoundImageView otherImageView;
		TextView otherChartTv;
		ImageView otherChartImage;
		RelativeLayout myChartLayout;
		RoundImageView myImageView;
		TextView myChartTv;
		ImageView myChartImage;
		ProgressBar loadingProgressBar;
	}
}
