/*
 * Shows the steps of a refund as a vertical timeline, one row per RefundStationModel with a title
 * and a time text. The connector lines above and below each row are hidden at the ends of the
 * list, so the line starts at the first step and stops at the last.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.RefundStationModel;

import java.util.ArrayList;
import java.util.List;

public class RefundStationAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<RefundStationModel> refundDetailsModels = new ArrayList<RefundStationModel>();
    private ViewHolder viewHolder;

    /**
     * The list is held by reference, and getCount reads its size, so it must not be null.
     */
    public RefundStationAdapter(Activity activity, List<RefundStationModel> refundDetailsModels) {
        this.activity = activity;
        this.refundDetailsModels = refundDetailsModels;
        mLayoutInflater = activity.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return refundDetailsModels.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_refund_station, null);
            viewHolder = new ViewHolder();
            viewHolder.topLine = convertView.findViewById(R.id.topLine);
            viewHolder.bottomLine= convertView.findViewById(R.id.bottomLine);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may keep any earlier visibility, so both branches set it. With three
        // steps, row 0 hides its top line, row 2 hides its bottom line and row 1 shows both lines;
        // a single step hides both.
        if(position==0){
            viewHolder.topLine.setVisibility(View.GONE);
        }else{
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }
        if(position == (refundDetailsModels.size()-1)){
            viewHolder.bottomLine.setVisibility(View.GONE);
        }else{
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        viewHolder.time.setText(refundDetailsModels.get(position).getTimeAndStation());
        viewHolder.title.setText(refundDetailsModels.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView title,time;
        View topLine,bottomLine;
    }
}
