/*
 * Binds a list of TimeSelectModel entries to rows that are either a time-bucket header or a
 * selectable slot, and writes check-box changes back into those models. getView picks the row
 * shape from getTimeType and shows either the head or the body layout. For body rows it uses
 * getIsFull to decide whether the check box is usable or locked. The list is the instance the
 * caller passed in, so the isSelect flags set here are visible to whoever holds it.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.TimeSelectModel;

import java.util.ArrayList;
import java.util.List;

public class BeauticanServiceTimeSetAdapter extends BaseAdapter{
    private Activity activity;
    private List<TimeSelectModel> timeSelectModels = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Shared holder reference; every getView call reassigns it, from a fresh inflate or the
     * recycled view's tag, before any widget is touched.
     */
    private ViewHolder viewHolder;

    public BeauticanServiceTimeSetAdapter(Activity activity, List<TimeSelectModel> timeSelectModels) {
        this.activity = activity;
        this.timeSelectModels = timeSelectModels;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return timeSelectModels.size();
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
            convertView = mLayoutInflater.inflate(R.layout.adapter_beautican_service_time_set, null);

            viewHolder =new ViewHolder();

            viewHolder.timeSetHead = (LinearLayout)convertView.findViewById(R.id.timeSetHead);
            viewHolder.timeBucket = (TextView)convertView.findViewById(R.id.timeBucket);

            viewHolder.timeSetBody = (LinearLayout)convertView.findViewById(R.id.timeSetBody);
            viewHolder.selectBox = (CheckBox)convertView.findViewById(R.id.selectBox);
            viewHolder.dayFlag = (TextView)convertView.findViewById(R.id.dayFlag);
            viewHolder.lockLayout =(RelativeLayout)convertView.findViewById(R.id.lockLayout);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both sections are hidden first because a recycled view may still show the section of the
        // row it held before.
        viewHolder.timeSetHead.setVisibility(View.GONE);
        viewHolder.timeSetBody.setVisibility(View.GONE);
        // Only a timeType of exactly "1" renders a header; any other value renders a body row, and
        // a null timeType throws NullPointerException.
        if(timeSelectModels.get(position).getTimeType().equals("1")){

            viewHolder.timeSetHead.setVisibility(View.VISIBLE);
            viewHolder.timeBucket.setText(timeSelectModels.get(position).getHeadTime());
        }else{
            viewHolder.timeSetBody.setVisibility(View.VISIBLE);
            viewHolder.dayFlag.setText(timeSelectModels.get(position).getBodyTime());
            // The old listener is detached before setChecked, so restoring this row's state does
            // not fire the listener left from the view's previous position and overwrite that
            // model's isSelect.
            viewHolder.selectBox.setOnCheckedChangeListener(null);
            // Only "2" leaves the slot selectable with its saved isSelect state; any other value
            // shows it checked, non-clickable and covered by the lock layout.
            if(timeSelectModels.get(position).getIsFull().equals("2")){
                viewHolder.selectBox.setClickable(true);
                viewHolder.lockLayout.setVisibility(View.GONE);
                if(timeSelectModels.get(position).isSelect()){
                    viewHolder.selectBox.setChecked(true);
                }else {
                    viewHolder.selectBox.setChecked(false);
                }
            }else {
                viewHolder.selectBox.setChecked(true);
                viewHolder.selectBox.setClickable(false);
                viewHolder.lockLayout.setVisibility(View.VISIBLE);
            }
        }

        // Attached after the checked state is set, so only later user toggles reach the model; the
        // captured final position ties it to the row being bound now.
        viewHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    timeSelectModels.get(position).setIsSelect(true);
                }else {
                    timeSelectModels.get(position).setIsSelect(false);
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        LinearLayout timeSetHead;
        TextView timeBucket;

        LinearLayout timeSetBody;
        CheckBox selectBox;
        TextView dayFlag;
        RelativeLayout lockLayout;
    }

}
