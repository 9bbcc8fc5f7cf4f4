/*
 * Shows refund reasons in a list with an image used as a checkbox, keeping at most one reason
 * selected when clicks are enabled. The selection is stored on the models themselves through
 * isSelect, and getView draws the checked or unchecked image from that flag. A click clears the
 * previous selection, marks the clicked row, remembers its position and redraws the list.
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

public class ApplyRefundResionAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced by the caller's list in the constructor, so selection changes are visible to the
     * caller through the same model objects.
     */
    private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<>();
    private Boolean isClick;
    /**
     * -1 means no reason has been clicked yet in this adapter.
     */
    private int lastPostion = -1;

    /**
     * One holder field is reused by every getView call and reassigned before each use.
     */
    private ViewHolder viewHolder;

    public ApplyRefundResionAdapter(Activity activity, List<ApplyRefundResionModel> applyRefundResionModels, Boolean isClick) {
        this.activity = activity;
        this.applyRefundResionModels = applyRefundResionModels;
        this.isClick = isClick;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return applyRefundResionModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every position, so callers must index the model list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
        if(applyRefundResionModels.get(position).isSelect()){
            viewHolder.checkBox.setImageResource(R.drawable.activity_report_checked_press);
        }else{
            viewHolder.checkBox.setImageResource(R.drawable.activity_report_unchecked_press);
        }
        // The click listener is attached only when isClick is true; otherwise the images just
        // reflect the models' initial flags.
        if(isClick) {
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // single choice: deselect the previous reason
                    if (lastPostion != -1) {
                        applyRefundResionModels.get(lastPostion).setIsSelect(false);
                    } else {
                        for (ApplyRefundResionModel model : applyRefundResionModels) {
                            model.setIsSelect(false);
                        }
                    }
                    applyRefundResionModels.get(position).setIsSelect(true);
                    lastPostion=position;
                    // Redraws every row so the old and new checkbox images both change.
                    notifyDataSetChanged();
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
