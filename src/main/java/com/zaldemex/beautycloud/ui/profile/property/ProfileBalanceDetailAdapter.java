/*
 * Binds each balance record to one row view, reusing rows through a ViewHolder kept in the view's
 * tag. The list it reads is the activity's own list object, so the activity only has to change
 * that list and call notifyDataSetChanged.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileRecordObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细
 */
public class ProfileBalanceDetailAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<ProfileRecordObject> profileRecordObjectList = new ArrayList<>();

    public ProfileBalanceDetailAdapter(Activity context, List<ProfileRecordObject> profileRecordObjectList) {
        activity = context;
        // Stores the caller's list reference in place of the empty list the field started with;
        // later changes to that list show up here.
        this.profileRecordObjectList = profileRecordObjectList;
    }

    @Override
    public int getCount() {
        return profileRecordObjectList.size();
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
        ViewHolder viewholder = null;
        // Only a new view is inflated and searched for its four text views. A recycled view
        // returns the holder stored earlier with setTag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_profile_property_balance_detail_adapter, parent, false);
            viewholder = new ViewHolder();

            viewholder.mDetailTitle = (TextView) convertView.findViewById(R.id.mDetailTitle);
            viewholder.mBalance = (TextView) convertView.findViewById(R.id.mBalance);
            viewholder.mMoney = (TextView) convertView.findViewById(R.id.mMoney);
            viewholder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        viewholder.mDetailTitle.setText(profileRecordObjectList.get(position).getRemark());
        viewholder.mTime.setText(profileRecordObjectList.get(position).getTime());
        // Shows the remain_head string, then a yuan sign, then the remaining balance text.
        viewholder.mBalance.setText(activity.getString(R.string.remain_head) + "￥" + profileRecordObjectList.get(position).getRemain());
        // Colours by sign. A wallet value such as -20.00 uses font_7a9e3d, and any other value,
        // such as 20.00, uses font_e95a9c. The text is shown as received in both cases.
        if (profileRecordObjectList.get(position).getWallet().startsWith("-")) {
            viewholder.mMoney.setText(profileRecordObjectList.get(position).getWallet());
            viewholder.mMoney.setTextColor(activity.getResources().getColor(R.color.font_7a9e3d));
        } else {
            viewholder.mMoney.setText(profileRecordObjectList.get(position).getWallet());
            viewholder.mMoney.setTextColor(activity.getResources().getColor(R.color.font_e95a9c));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mDetailTitle;
        TextView mBalance;
        TextView mMoney;
        TextView mTime;
    }

}
