/*
 * Shows AreaModel entries as check boxes and keeps their selection in the models. Each bind copies
 * the model's isSelect flag onto the box. A click clears the flag on every model, sets it on the
 * clicked one and asks the list to rebind, so the check marks are redrawn from the models and
 * exactly one stays selected.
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

public class BeautySalonAreaAdapter extends BaseAdapter{
    private Activity activity;
    private List<AreaModel> areaModels = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ViewHolder viewHolder;
    /**
     * Index of the selected area, -1 until a selected row has been bound or clicked; binding a
     * selected row also updates it.
     */
    private int lastPostion = -1;

    public BeautySalonAreaAdapter(Activity activity, List<AreaModel> areaModels) {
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

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_beauty_salon_area, null);

            viewHolder =new ViewHolder();
            viewHolder.name = (CheckBox)convertView.findViewById(R.id.name);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(areaModels.get(position).getAreaName());
        // The check state is set on every bind because the CheckBox may be recycled from another
        // row.
        if(areaModels.get(position).isSelect()){
            viewHolder.name.setChecked(true);
            lastPostion = position;
        }else{
            viewHolder.name.setChecked(false);
        }

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(lastPostion != -1){
                    areaModels.get(lastPostion).setIsSelect(false);
                }
                // Clearing every model drops any earlier selections, so clicking row 2 while rows
                // 0 and 1 are selected leaves only row 2 selected.
                for (AreaModel model : areaModels) {
                    model.setIsSelect(false);
                }

                areaModels.get(position).setIsSelect(true);
                lastPostion = position;
                // Makes the list call getView again for visible rows, so the boxes are redrawn
                // from the updated flags.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    class ViewHolder{
        CheckBox name;
    }

}
