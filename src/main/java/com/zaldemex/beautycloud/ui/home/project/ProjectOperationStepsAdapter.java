/*
 * Adapter that renders one row per operation step, showing the step text and its time, with the
 * mLastLine view visible only on the final row.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProjectDetailIntroduceOpearObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Name: ProjectOperationStepsAdapter
 * Description: (手术进度的adapter)
 */
public class ProjectOperationStepsAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument; the adapter keeps that same list object, so changes
     * the caller makes show up after notifyDataSetChanged.
     */
    protected List<ProjectDetailIntroduceOpearObject> projectDetailIntroduceOpearObjectList = new ArrayList<ProjectDetailIntroduceOpearObject>();

    private Activity activity;

    /**
     * The activity is kept only to reach its layout inflater in getView.
     */
    public ProjectOperationStepsAdapter(Activity activity, List<ProjectDetailIntroduceOpearObject> projectDetailIntroduceOpearObjectList) {
        super();
        this.activity = activity;
        this.projectDetailIntroduceOpearObjectList = projectDetailIntroduceOpearObjectList;
    }

    @Override
    public int getCount() {
        return projectDetailIntroduceOpearObjectList.size();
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
            // Inflated with attachToRoot false so the ListView can add the row itself while the
            // parent's layout params still apply.
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_home_project_detail_operation_step_adapter, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            viewHolder.mLastLine = convertView.findViewById(R.id.mLastLine);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTitle.setText(projectDetailIntroduceOpearObjectList.get(position).getStep());
        viewHolder.mTime.setText(projectDetailIntroduceOpearObjectList.get(position).getTimes());
        // Both branches are needed because rows are recycled: a view last used for the final step
        // would otherwise keep the line visible. Example: with 4 steps, only position 3 shows it.
        if (position == projectDetailIntroduceOpearObjectList.size() -1){
            viewHolder.mLastLine.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mLastLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTitle, mTime;
        View mLastLine;
    }

}
