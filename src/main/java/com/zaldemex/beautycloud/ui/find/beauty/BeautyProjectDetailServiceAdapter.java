/*
 * Binds a project's service steps to ListView rows, showing each step's category and time and
 * reusing rows through a ViewHolder kept in the row tag. Only the row at the final position shows
 * the extra line view.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.ServiceDetailObject;

import java.util.ArrayList;
import java.util.List;

public class BeautyProjectDetailServiceAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * The constructor keeps the list object it is given, so the owning fragment's list is the one
     * read here.
     */
    protected List<ServiceDetailObject> serviceDetailObjectArrayList = new ArrayList<ServiceDetailObject>();

    public BeautyProjectDetailServiceAdapter(Activity a, List<ServiceDetailObject> item) {
        activity = a;
        serviceDetailObjectArrayList = item;
    }

    @Override
    public int getCount() {
        return serviceDetailObjectArrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_home_project_detail_operation_step_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            viewHolder.mLastLine = convertView.findViewById(R.id.mLastLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTitle.setText(serviceDetailObjectArrayList.get(position).getService_cate());
        viewHolder.mTime.setText(serviceDetailObjectArrayList.get(position).getService_time());
        // With 3 steps, only position 2 shows mLastLine. The else branch has to hide it, because a
        // recycled row that was last bound as the final row would otherwise keep the line visible.
        if (position == serviceDetailObjectArrayList.size() - 1) {
            viewHolder.mLastLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLastLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTitle;
        TextView mTime;
        /**
         * Visible only on the final row.
         */
        View mLastLine;
    }
}
