/*
 * Binds experience-history models to list-view rows; each row names the rule that earned
 * experience, with the amount gained and when it was earned. getView inflates the row layout only
 * when no recycled view is passed in, caching the child views in a holder kept as the view's tag.
 * It then fills the texts from the model at the given position in the list passed to the
 * constructor.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ProfileLevelModel;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileLevelAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<ProfileLevelModel> profileLevelModels = new ArrayList<ProfileLevelModel>();
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    public ProfileLevelAdapter(Activity activity,
                               List<ProfileLevelModel> profileLevelModels) {
        this.activity = activity;
        // The caller's list is kept by reference, so getCount and getView read whatever it holds
        // at call time.
        this.profileLevelModels = profileLevelModels;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return profileLevelModels.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_profile_level, null);
            viewHolder = new ViewHolder();
            viewHolder.instructionsTitle = (TextView) convertView.findViewById(R.id.instructionsTitle);
            viewHolder.instructionsTime = (TextView) convertView.findViewById(R.id.instructionsTime);
            viewHolder.instructionsBtn = (Button) convertView.findViewById(R.id.instructionsBtn);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows reuse the holder stored when they were first inflated, skipping the
            // findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Joins the rule title, a fixed word, the experience amount and another fixed word. For
        // example, title "A" with experience 10 gives A, the first word, 10, then the second word.
        viewHolder.instructionsTitle.setText(profileLevelModels.get(position).getLevelInstructionsTitle() + "获取" + profileLevelModels.get(position).getLevelInstructionsExperience() + "经验值");
        // The raw timestamp is formatted by timestamp2Date before display.
        viewHolder.instructionsTime.setText(StringUtils.timestamp2Date(profileLevelModels.get(position).getLevelInstructionsTime()));

        return convertView;
    }

    class ViewHolder {
        TextView instructionsTitle;//升级规则描述
        TextView instructionsTime;//经验值增加时间
        Button instructionsBtn;//查看详情
    }
}
