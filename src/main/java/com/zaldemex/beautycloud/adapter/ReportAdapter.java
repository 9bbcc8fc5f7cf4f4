/*
 * Lists reasons, each with a check icon drawn from the model's isSelect flag. The selection lives
 * in the models themselves, and setCheckItem moves it from the last picked row to the new one,
 * then redraws the list. The isClick flag, set at construction, decides whether tapping a row's
 * icon picks that row; otherwise the caller picks rows by calling setCheckItem.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ApplyRefundResionModel;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<ApplyRefundResionModel>();
    private ViewHolder viewHolder;
    /**
     * Index of the row last picked through setCheckItem, or -1 before any pick. Flags that are
     * already true in the models passed in are not tracked here, so the first pick leaves them
     * set.
     */
    private int lastPostion = -1;
    private Boolean isClick = false;

    /**
     * The list is held by reference, not copied, so the selection flags written here are visible
     * to the caller through the same models.
     */
    public ReportAdapter(Activity activity, List<ApplyRefundResionModel> applyRefundResionModels, Boolean isClick) {
        this.activity = activity;
        this.applyRefundResionModels = applyRefundResionModels;
        this.isClick = isClick;
        mLayoutInflater = activity.getLayoutInflater();

    }

    /**
     * The report screen's form (ui/message/chart/ReportActivity): the rows are picked through
     * setCheckItem from the list's item clicks instead of the check icons.
     */
    @SuppressWarnings("unchecked")
    public ReportAdapter(Activity activity, List<? extends ApplyRefundResionModel> applyRefundResionModels) {
        // Delegates with isClick false. The adapter only reads items and sets their flags and
        // never adds to the list, so a list of a subtype can be viewed as a list of the base type.
        this(activity, (List<ApplyRefundResionModel>) applyRefundResionModels, false);
    }

    /**
     * Clearing the previous pick first keeps at most one reason selected through this adapter.
     * Picking the same row again just selects it again, and notifyDataSetChanged redraws every
     * check icon.
     */
    public void setCheckItem(int position) {
        if(lastPostion!=-1){
            applyRefundResionModels.get(lastPostion).setIsSelect(false);
        }
        // position must be a valid index into the list, because List.get throws
        // IndexOutOfBoundsException otherwise.
        applyRefundResionModels.get(position).setIsSelect(true);
        lastPostion = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return applyRefundResionModels.size();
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
            convertView = mLayoutInflater.inflate(R.layout.adapter_apply_refund_resion, null);
            viewHolder = new ViewHolder();
            viewHolder.applyRefundReason = (TextView) convertView.findViewById(R.id.applyRefundReason);
            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.applyRefundReason.setText(applyRefundResionModels.get(position).getApplyRefundResion());
        // Both branches set the icon because a recycled row may still show another row's state.
        if(applyRefundResionModels.get(position).isSelect()){
            viewHolder.checkBox.setImageResource(R.drawable.activity_report_checked_press);
        }else{
            viewHolder.checkBox.setImageResource(R.drawable.activity_report_unchecked_press);
        }
        // The position is captured at each bind, so each icon picks the row it currently shows.
        if (isClick) {
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCheckItem(position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView applyRefundReason;
        ImageView checkBox;
    }
}
