/*
 * Shows area names as checkboxes in a single-choice list. The isSelect flag on each AreaModel
 * decides the state: getView copies it into the checkbox and records a checked row in lastPostion,
 * and a tap moves the one true flag to the tapped area and redraws.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: BeautySalonTypeAdapter
 * @Description:  美容院模块化类型 
 */
public class BeautySalonTypeAdapter extends BaseAdapter{

	private Activity activity;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private List<AreaModel> areaModels = new ArrayList<AreaModel>();
	/**
	 * Index of the single selected area, or -1 when none is selected. A click uses it, together with
	 * a scan of the list, to clear the previous selection.
	 */
	private int lastPostion = -1;
	
	
	
	
	public BeautySalonTypeAdapter(Activity activity, List<AreaModel> areaModels) {
		this.activity = activity;
		this.areaModels = areaModels;
		mLayoutInflater = activity.getLayoutInflater();
		
	}

	@Override
	public int getCount() {
		
		return areaModels.size();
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
		 	convertView = mLayoutInflater.inflate(R.layout.adapter_beauty_salon_area, null);
		 	viewHolder = new ViewHolder();
		 	viewHolder.name	 = (CheckBox) convertView.findViewById(R.id.name);
		 	convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.name.setText(areaModels.get(position).getAreaName());
		if(areaModels.get(position).isSelect()){
			viewHolder.name.setChecked(true);
			lastPostion = position;
		}else{
			viewHolder.name.setChecked(false);
		}
		
		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every flag is cleared before the tapped one is set, so exactly one area stays
				// selected; tapping row 2 while row 0 is selected leaves only row 2 true and
				// lastPostion at 2.
				if(lastPostion != -1){
					areaModels.get(lastPostion).setIsSelect(false);
				}
				for(int i = 0; i < areaModels.size(); i++){
					areaModels.get(i).setIsSelect(false);
				}
				areaModels.get(position).setIsSelect(true);
				lastPostion = position;
				// The CheckBox toggles itself on click, so redrawing from the flags keeps an
				// already selected row checked when it is tapped again.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	
	class ViewHolder{
		 CheckBox name;
		
	}
	
}
