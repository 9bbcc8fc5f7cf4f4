/*
 * Backs a list of AppointmentAddressObject rows: each row is inflated once, cached through a
 * ViewHolder kept in its tag, and rebound whenever the list recycles it. getView asks the two
 * SectionIndexer methods whether a row starts a group, and shows the item's head title only on
 * such rows. Tapping a row's appointment area finishes the host activity, while tapping its main
 * area opens the beauty detail screen through Global.startNewActivity.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.AppointmentAddressObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.util.Logger;

import java.util.ArrayList;

public class AppointmentSelectAddressAdapter extends BaseAdapter implements SectionIndexer{
	
	/**
	 * Holds the caller's list object itself, not a copy, so remove below also changes the list the
	 * caller passed in.
	 */
	protected ArrayList<AppointmentAddressObject> appointmentAddressObjectArrayList = new ArrayList<AppointmentAddressObject>();
	protected Activity activity;
	/**
	 * Row position of the second group header; 0 turns every header off, as traced in
	 * getPositionForSection.
	 */
	protected int current = 0;
	
	public AppointmentSelectAddressAdapter(Activity activity, ArrayList<AppointmentAddressObject> appointmentAddressObjectArrayList, int current){
		this.activity =activity;
		this.appointmentAddressObjectArrayList = appointmentAddressObjectArrayList;
		this.current = current;
	}
	
	/**
	 * Swaps in a new list reference and redraws; the old list is left untouched.
	 */
	public void updateListView(ArrayList<AppointmentAddressObject> appointmentAddressObjectArrayList){  
		this.appointmentAddressObjectArrayList = appointmentAddressObjectArrayList;
		notifyDataSetChanged();
	}

	/**
	 * ArrayList.remove(Object) drops the first element equal to the argument; if none matches, the
	 * list stays the same but the view is still refreshed.
	 */
	public void remove(AppointmentAddressObject appointmentAddressObject) {
		appointmentAddressObjectArrayList.remove(appointmentAddressObject);
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return appointmentAddressObjectArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return appointmentAddressObjectArrayList.get(position);
	}

	/**
	 * Ids are plain positions, so they shift after remove and do not identify an item.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when there is none to recycle; the ViewHolder stored as the tag
		// spares later binds the findViewById lookups.
		if (convertView==null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ui_order_appointment_select_address_adapter, null);
		
			viewHolder = new ViewHolder();			
	        viewHolder.mGroup = (TextView) convertView.findViewById(R.id.mGroup);
	        viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
	        viewHolder.mAppointmentLayout = (LinearLayout) convertView.findViewById(R.id.mAppointmentLayout);
	        
	        convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}		
		
		// Since getSectionForPosition returns the position itself, the test becomes position ==
		// getPositionForSection(position). With current 3: row 0 gives 0 (header), rows 1 and 2
		// give 0 (none), row 3 gives 3 (header), row 5 gives 3 (none).
		int section = getSectionForPosition(position); // 获取显示的section
		if (position == getPositionForSection(section)) {
			viewHolder.mGroup.setVisibility(View.VISIBLE);
			viewHolder.mGroup.setText(appointmentAddressObjectArrayList.get(position).getHeadTitle());
		}else {
			// Hiding must be explicit, because a recycled row may still show the header from its
			// previous position.
			viewHolder.mGroup.setVisibility(View.GONE);
		}
		// Both listeners are reattached on every bind and ignore the position, so every row acts
		// the same way.
		viewHolder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});
		
		viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Global.startNewActivity(activity, new Intent(activity, AppointmentBeautyDetailActivity_.class));
			}
		});
		return convertView;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Logs on every call, which means once per bound row. With current 0 it returns -1, a value no
	 * row position equals, so no header shows; otherwise sections below current map to 0 and all
	 * others to current.
	 */
	@Override
	 @SuppressLint("DefaultLocale") 
	public int getPositionForSection(int section) {
		Logger.e("section---->"+section);
		 if (current != 0) { 
			 if (section < current) { 
	                 return 0; 
			 }else{ 
	                 return current; 
			 }
		 }
	     return -1; 
	}

	/**
	 * Identity mapping: each position counts as its own section.
	 */
	@Override
	public int getSectionForPosition(int position) {	
		return position; // 获取这个位置对应的section
	}

	/**
	 * Caches one inflated row's header text and its two tappable layouts.
	 */
	class ViewHolder {
        TextView mGroup;
        LinearLayout mLayout;
        LinearLayout mAppointmentLayout;
    }
}
