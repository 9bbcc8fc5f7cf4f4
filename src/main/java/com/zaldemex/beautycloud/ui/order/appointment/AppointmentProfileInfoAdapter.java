/*
 * Lists saved contacts for an appointment in one of two modes chosen by station. A station of 0
 * shows a delete control on each row; any other value shows a check icon, with the row at
 * mLastSelectPosition checked. Rows carry no data of their own, and the row count is the size
 * field. Tapping a check icon records that row, sets RESULT_REQUEST_PROFILE_INFO with a name and
 * phone, and finishes the host activity, which AppointmentActivity reads in onActivityResult.
 * Tapping the row body opens the modify screen instead.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.Constants;

public class AppointmentProfileInfoAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Starts at 0, so the first row is checked when the list first shows in select mode.
     */
    int mLastSelectPosition = 0;
    int station;
    /**
     * Row count, starting at 5. Each delete lowers it by one, and getCount reports it directly.
     */
    int size;

    /**
     * Ties a click to the holder and position from the bind, since getView attaches a fresh
     * listener each time a recycled row is bound.
     */
    abstract class mClickListener implements View.OnClickListener {
        int position;
        ViewHolder holder;
        public mClickListener(ViewHolder h, int p) {
            position = p;
            holder = h;
        }
        abstract void click(ViewHolder h, View v, int p);

        @Override
        public void onClick(View v) {
            click(holder, v,position);
        }
    }
    public AppointmentProfileInfoAdapter(Activity activity, int station) {
        this.activity = activity;
        this.station = station;
        size   = 5;
    }
    @Override
    public int getCount() {
        return size;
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
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_order_appointment_profile_info_adapter, parent, false);
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mUserName = (TextView) convertView.findViewById(R.id.mUserName);
            viewHolder.mUserTel = (TextView) convertView.findViewById(R.id.mUserTel);
            viewHolder.mDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.mDeleteLayout);
            viewHolder.mSelectLayout = (RelativeLayout) convertView.findViewById(R.id.mSelectLayout);
            viewHolder.mSelectImg = (ImageView) convertView.findViewById(R.id.mSelectImg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The mode is fixed for the adapter's life, so every row shows the same control. In select
        // mode the icon is set again on each bind, because a recycled row may still show its
        // previous check state.
        if(station == 0){
            viewHolder.mSelectLayout.setVisibility(View.GONE);
            viewHolder.mDeleteLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mDeleteLayout.setVisibility(View.GONE);
            viewHolder.mSelectLayout.setVisibility(View.VISIBLE);
            if(position == mLastSelectPosition){
                viewHolder.mSelectImg.setImageResource(R.mipmap.ui_order_appointment_profile_info_select_checked);
            }else{
                viewHolder.mSelectImg.setImageResource(R.mipmap.ui_order_appointment_profile_info_select_unchecked);
            }
        }

        viewHolder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count whichever row was tapped, and notifyDataSetChanged then redraws
                // the list with one row fewer.
                size--;
                notifyDataSetChanged();
            }
        });

        viewHolder.mSelectImg.setOnClickListener(new mClickListener(viewHolder,position) {
            @Override
           void click(ViewHolder h, View v, int p) {
                // Tapping any row, including the checked one, chooses it and returns the result.
                if(p != mLastSelectPosition) {
                    mLastSelectPosition = p;
                    h.mSelectImg.setImageResource(R.mipmap.ui_order_appointment_profile_info_select_checked);
                    // The redraw resets the other rows' icons to unchecked, since getView compares
                    // each position with mLastSelectPosition.
                    notifyDataSetChanged();
                }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mUserName","LilyTest");
                    mIntent.putExtra("mUserTel","13900000000");
                    // The constant goes in the result-code slot, which is what AppointmentActivity
                    // checks before reading the extras.
                    activity.setResult(Constants.RESULT_REQUEST_PROFILE_INFO, mIntent);
                    activity.finish();
           }
        });

        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AppointmentProfileInfoModifyActivity_.class);
                intent.putExtra("mUserName","Lily");
                intent.putExtra("mUserTel","13800000000");
                // Launched with request code 1001 through the host activity, which also applies
                // the slide transition.
                activity.startActivityForResult(intent, 1001);
                activity.overridePendingTransition(R.anim.app_activity_in_from_right,R.anim.app_activity_out_to_left);
            }
        });


        return convertView;
    }

    class ViewHolder {
        LinearLayout mLayout;
        TextView mUserName;
        TextView mUserTel;
        RelativeLayout mDeleteLayout;
        RelativeLayout mSelectLayout;
        ImageView mSelectImg;
    }
}
