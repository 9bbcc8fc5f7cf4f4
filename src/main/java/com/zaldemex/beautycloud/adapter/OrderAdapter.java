/*
 * Binds order records to rows that show the item picture, title, score, quantity and a delivery
 * state, with an optional selection checkbox. getView maps the status codes "1", "2" and "3" to a
 * state text and decides whether the logistics button shows. Each selection is written straight
 * back into its OrderModel through setIsSelect, so the owner of the list reads the choices from
 * the models. The checkbox visibility follows isCheckBoxVisable, which the caller changes with
 * setIsCheckBoxVisable, and rows only change once they are bound again, for example after
 * notifyDataSetChanged. The logistics button and the whole row both open LogisticsStationActivity
 * with the same order extras.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LogisticsStationActivity;
import com.zaldemex.beautycloud.model.OrderModel;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private List<OrderModel>  orderModels = new ArrayList<OrderModel >();
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private Activity activity;
	/**
	 * Read on every getView call, so a change shows only on rows bound after it.
	 */
	public Boolean isCheckBoxVisable ;
	DisplayImageOptions options ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public OrderAdapter(Activity context,List<OrderModel> orderModels,Boolean isCheckboxVisable) {
		this.activity = context;
		this.orderModels = orderModels;
		this.isCheckBoxVisable = isCheckboxVisable;
		this.mLayoutInflater = context.getLayoutInflater();
		options = Options.getListOptions413();
	}
	
	public void setIsCheckBoxVisable(Boolean isCheckBoxVisable){
		this.isCheckBoxVisable = isCheckBoxVisable;
	}

	@Override
	public int getCount() {
		return orderModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_order, null);
			viewHolder = new ViewHolder();
			viewHolder.orderLayout = (LinearLayout) convertView.findViewById(R.id.orderLayout);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.orderImage = (ImageView) convertView.findViewById(R.id.orderImage);
			viewHolder.orderName = (TextView) convertView.findViewById(R.id.orderName);
			viewHolder.needIntefalNumber = (TextView) convertView.findViewById(R.id.needIntefalNumber);
			viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.orderNumber);
			viewHolder.orderState = (TextView) convertView.findViewById(R.id.orderState);
			viewHolder.checkLogistics = (Button) convertView.findViewById(R.id.checkLogistics);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Image, title, score and quantity are rewritten on every bind, so a recycled row does not
		// keep these values from the order it showed before.
		imageLoader.displayImage(orderModels.get(position).getGoodPic(),viewHolder.orderImage, options);
		viewHolder.orderName.setText(orderModels.get(position).getGoodTitle());
		viewHolder.needIntefalNumber.setText("积分:"+orderModels.get(position).getGoodScore());
		viewHolder.orderNumber.setText("数量:"+orderModels.get(position).getNum());
		// Status "1" hides the logistics button. "2" and "3" both show it with the same label and
		// differ only in the state text. For any other status value no branch runs.
		if(orderModels.get(position).getStatus().equals("1")){
			viewHolder.orderState.setText(activity.getString(R.string.to_send_goods));
			viewHolder.checkLogistics.setVisibility(View.GONE);
		}else if(orderModels.get(position).getStatus().equals("2")){
			viewHolder.orderState.setText(activity.getString(R.string.to_qian_shou));
			viewHolder.checkLogistics.setVisibility(View.VISIBLE);
			viewHolder.checkLogistics.setText(activity.getString(R.string.look_logistics));
		}else if(orderModels.get(position).getStatus().equals("3")){
			viewHolder.orderState.setText(activity.getString(R.string.have_qian_shou));
			viewHolder.checkLogistics.setVisibility(View.VISIBLE);
			viewHolder.checkLogistics.setText(activity.getString(R.string.look_logistics));
		}
		if (isCheckBoxVisable) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		// The listener and the checked state are set only when the checkbox is visible. The
		// listener is attached before setChecked, so the change event that setChecked fires on a
		// recycled row goes to this row's model rather than to the row the view last showed. Here
		// that event only writes back the value that was just read.
		if (viewHolder.checkBox.getVisibility()==View.VISIBLE) {
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						orderModels.get(position).setIsSelect(true);
					} else {
						orderModels.get(position).setIsSelect(false);
					}
				}
			});
			// A null selection flag counts as unselected.
			if(orderModels.get(position).isSelect()!= null&& orderModels.get(position).isSelect())
				viewHolder.checkBox.setChecked(true);
			else
				viewHolder.checkBox.setChecked(false);
		}
		// The button and the whole row start the same screen with the same extras, and the score
		// travels under the key goodPrice. Both listeners are replaced on every bind, so they use
		// the current position.
		viewHolder.checkLogistics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(activity,LogisticsStationActivity.class);
				mIntent.putExtra("orderId", orderModels.get(position).getOrderId());
				mIntent.putExtra("orderImage", orderModels.get(position).getGoodPic());
				mIntent.putExtra("goodPrice", orderModels.get(position).getGoodScore());
				mIntent.putExtra("status", orderModels.get(position).getStatus());
				mIntent.putExtra("num", orderModels.get(position).getNum());
				mIntent.putExtra("goodTitle", orderModels.get(position).getGoodTitle());
				activity.startActivity(mIntent);
			}
		});
		viewHolder.orderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(activity,LogisticsStationActivity.class);
				mIntent.putExtra("orderId", orderModels.get(position).getOrderId());
				mIntent.putExtra("orderImage", orderModels.get(position).getGoodPic());
				mIntent.putExtra("goodPrice", orderModels.get(position).getGoodScore());
				mIntent.putExtra("status", orderModels.get(position).getStatus());
				mIntent.putExtra("num", orderModels.get(position).getNum());
				mIntent.putExtra("goodTitle", orderModels.get(position).getGoodTitle());
				activity.startActivity(mIntent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs only once per inflated view. The holder
	 * is stored as the view's tag.
	 */
	class ViewHolder {
		LinearLayout orderLayout;
		CheckBox checkBox;
		ImageView orderImage;
		TextView orderName;
		TextView needIntefalNumber;
		TextView orderNumber;
		TextView orderState;
		Button checkLogistics;
	}

}
