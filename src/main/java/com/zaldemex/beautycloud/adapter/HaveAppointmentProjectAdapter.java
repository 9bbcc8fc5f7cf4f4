/*
 * Binds a list of appointment records to rows that show the item title, the formatted reserve
 * time, the location, the beautician and a status label. It also wires three touch targets on each
 * row to open the detail, cancel or modify screen for that row's order id. The list given to the
 * constructor is kept by reference, so getCount and getView read whatever it holds when they are
 * called. Row views are reused through a holder stored as the view's tag: inflation and view
 * lookup happen once per new row, and later binds only reset text and listeners.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentCancelActivity;
import com.zaldemex.beautycloud.activity.AppointmentDetailActivity;
import com.zaldemex.beautycloud.activity.AppointmentModifyActivity;
import com.zaldemex.beautycloud.model.AppointmentModel;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已预约项目adapter
 */
public class HaveAppointmentProjectAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return appointmentModels.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem hands back no model object and getItemId is constant, so anything that needs
		// appointment data must read it from the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	private List<AppointmentModel> appointmentModels = new ArrayList<>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holder of the row bound most recently; it is reassigned on every getView call rather than
	 * kept per row.
	 */
	private ViewHolder viewHolder;
	/**
	 * The activity supplies the inflater and is also the context used to launch the follow-up
	 * screens; the list is stored as given, not copied.
	 */
	public HaveAppointmentProjectAdapter(Activity activity,List<AppointmentModel> appointmentModels){
		this.activity = activity;
		this.appointmentModels = appointmentModels;
		mLayoutInflater = activity.getLayoutInflater();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached as the view's tag; a recycled row takes that
		// holder back instead.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_have_appointment, null);
			viewHolder = new ViewHolder();
			viewHolder.appointmentLayout = (RelativeLayout) convertView.findViewById(R.id.appointmentLayout);
			viewHolder.appointmentProject = (TextView) convertView.findViewById(R.id.appointmentProject);
			viewHolder.appointmentTime = (TextView) convertView.findViewById(R.id.appointmentTime);
			viewHolder.appointmentAddress = (TextView) convertView.findViewById(R.id.appointmentAddress);
			viewHolder.appointmentStation = (TextView) convertView.findViewById(R.id.appointmentStation);
			viewHolder.cancelAppointment  = (TextView) convertView.findViewById(R.id.cancelAppointment);
			viewHolder.modifyAppointment = (TextView) convertView.findViewById(R.id.modifyAppointment);
			viewHolder.appointmentBeauticanName = (TextView) convertView.findViewById(R.id.appointmentBeauticanName);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.appointmentProject.setText(appointmentModels.get(position).getItem_title());
		// The stored reserve time goes through StringUtils.timestamp2Date to produce display text.
		viewHolder.appointmentTime.setText(StringUtils.timestamp2Date(appointmentModels.get(position).getReserve_time()));
		viewHolder.appointmentAddress.setText(appointmentModels.get(position).getBeauty());
		viewHolder.appointmentBeauticanName.setText(appointmentModels.get(position).getBeautician());
		// Status "1" and status "2" each select a fixed label, and any other value falls through
		// to a third label; the status must be non-null because equals is called on it.
		if(appointmentModels.get(position).getAppointmentStatus().equals("1")){
			viewHolder.appointmentStation.setText("\u786e\u5b9a\u4e2d");
		}else if(appointmentModels.get(position).getAppointmentStatus().equals("2")){
			viewHolder.appointmentStation.setText("\u5df2\u786e\u5b9a");
		}else{
			viewHolder.appointmentStation.setText("\u9884\u7ea6\u5f02\u5e38");
		}
		// 预约详情
		viewHolder.appointmentLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Listeners are set again on every bind and capture the final position argument,
				// so a recycled row opens the order now at that position. The detail screen gets
				// the order id plus a toast string chosen by the same status rule as the label:
				// "1" and "2" each pick their own string resource, and anything else picks a
				// third.
				Intent intent = new Intent(activity,AppointmentDetailActivity.class);
				intent.putExtra("order_id", appointmentModels.get(position).getOrder_id());
				if(appointmentModels.get(position).getAppointmentStatus().equals("1")){
					intent.putExtra("toast", activity.getString(R.string.appointment_toast_1));
				}else if(appointmentModels.get(position).getAppointmentStatus().equals("2")){
					intent.putExtra("toast",activity.getString(R.string.appointment_toast_2));
				}else{
					intent.putExtra("toast", activity.getString(R.string.appointment_toast_3));
				}
				activity.startActivity(intent);
			}
		});
		
		// 取消预约
		viewHolder.cancelAppointment.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Cancel passes only the order id, under the same "order_id" key that the detail
				// screen uses.
				Intent intent = new Intent(activity,AppointmentCancelActivity.class);
				intent.putExtra("order_id",appointmentModels.get(position).getOrder_id());
				activity.startActivity(intent);
			}
		});
		
		// 修改预约
		viewHolder.modifyAppointment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Modify likewise sends just the order id, so the target screen must load
				// everything else itself.
				Intent intent = new Intent(activity, AppointmentModifyActivity.class);
				intent.putExtra("order_id", appointmentModels.get(position).getOrder_id());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		RelativeLayout appointmentLayout;
		TextView appointmentProject;
		TextView appointmentTime;
		TextView appointmentAddress;
		TextView appointmentStation;
		TextView cancelAppointment;
		TextView modifyAppointment;
		TextView appointmentBeauticanName;
	}
}
