/*
 * Fills the GridView of the beautician's schedule. The first four cells are header labels from
 * getTxt, and every later cell shows a time and its booking status, styled by the status string.
 * Cells are recycled through a ViewHolder kept in the view's tag, so each getView call resets both
 * parts before showing one.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianTimePlanObject;

import java.util.ArrayList;
import java.util.List;

public class BeauticianInfoTimeAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor; the count and every cell read that list
     * object.
     */
    private List<BeauticianTimePlanObject> beauticianTimePlanObjectArrayList = new ArrayList<>();

    private Activity activity;

    public BeauticianInfoTimeAdapter(Activity activity, List<BeauticianTimePlanObject> beauticianTimePlanObjectArrayList) {
        this.activity = activity;
        this.beauticianTimePlanObjectArrayList = beauticianTimePlanObjectArrayList;
    }

    @Override
    public int getCount() {
        return beauticianTimePlanObjectArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_beautician_home_info_time_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mHead = (TextView) convertView.findViewById(R.id.mHead);
            viewHolder.mStationLayout = (LinearLayout) convertView.findViewById(R.id.mStationLayout);
            viewHolder.mAppointmentStation = (TextView) convertView.findViewById(R.id.mAppointmentStation);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled cell may have been a header or a slot before, so both parts are hidden first
        // and exactly one is shown again below.
        viewHolder.mHead.setVisibility(View.GONE);
        viewHolder.mStationLayout.setVisibility(View.GONE);

        // Position decides the cell kind. For example, position 2 shows header text on a white
        // background, while position 5 shows a time slot.
        if (position < 4) {
            viewHolder.mHead.setVisibility(View.VISIBLE);
            viewHolder.mHead.setText(beauticianTimePlanObjectArrayList.get(position).getTxt());
            viewHolder.mLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.mStationLayout.setVisibility(View.VISIBLE);
            viewHolder.mTime.setText(beauticianTimePlanObjectArrayList.get(position).getTime());
            // Status "2" means booked: white text on the booked background, with the whole cell
            // tinted.
            if (beauticianTimePlanObjectArrayList.get(position).getStatus().equals("2")) {
                viewHolder.mAppointmentStation.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mAppointmentStation.setBackgroundResource(R.mipmap.icon_beautician_info_have_appointment_bg);
                viewHolder.mAppointmentStation.setText("已约");
                viewHolder.mLayout.setBackgroundColor(Color.parseColor("#f6f4fa"));
            } else {
                viewHolder.mAppointmentStation.setTextColor(Color.parseColor("#7a9e3d"));
                viewHolder.mAppointmentStation.setBackgroundResource(R.mipmap.icon_beautician_info_not_appointment_bg);
                // Status "1" shows the free label; any other value, such as "0", shows the not-set
                // label. Both use green text on the unbooked background.
                if(beauticianTimePlanObjectArrayList.get(position).getStatus().equals("1")){
                    viewHolder.mAppointmentStation.setText("空闲");
                }else{
                    viewHolder.mAppointmentStation.setText("未设置");
                }
                // White is set again because a recycled cell may still carry the booked tint.
                viewHolder.mLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        return convertView;
    }

    /**
     * Stored in the cell's tag, so the findViewById lookups run once per inflated cell and not on
     * every getView.
     */
    class ViewHolder {
        RelativeLayout mLayout;
        TextView mHead;
        LinearLayout mStationLayout;
        TextView mAppointmentStation;
        TextView mTime;
    }
}
