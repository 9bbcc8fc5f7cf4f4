/*
 * Lists TopicFlags as rows whose selected flag shows a visible indicator, and returns the tapped
 * flag to the activity that started this one. lastPostion tracks the selected index, and getView
 * updates it whenever it binds a selected flag. A tap clears the earlier selection, marks the
 * tapped flag and refreshes the rows. It then sets a result holding the flag's name and id and
 * finishes the activity, so each tap ends the selection screen.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.TopicFlag;

import java.util.ArrayList;
import java.util.List;

public class TopicFlagSelectAdapter extends BaseAdapter {
    private List<TopicFlag> topicFlags = new ArrayList<TopicFlag>();
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private ViewHolderAllLocation viewHolderAllLocation;
    /**
     * -1 means no selected flag is known; it is set during binding and on each tap.
     */
    private int lastPostion = -1;

    public TopicFlagSelectAdapter(Activity activity,
                             List<TopicFlag> TopicFlags) {
        this.activity = activity;
        this.topicFlags = TopicFlags;
        mLayoutInflater = activity.getLayoutInflater();
    }

    class ViewHolderAllLocation {
        TextView locationName, haveSelectedArea;
        RelativeLayout areaLayout;
    }

    @Override
    public int getCount() {
        return topicFlags.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TopicFlag.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.adapter_area_selection_item, parent, false);
            viewHolderAllLocation = new ViewHolderAllLocation();
            viewHolderAllLocation.locationName = (TextView) convertView
                    .findViewById(R.id.areaName);
            viewHolderAllLocation.haveSelectedArea = (TextView) convertView
                    .findViewById(R.id.haveSelectedArea);
            viewHolderAllLocation.areaLayout = (RelativeLayout) convertView
                    .findViewById(R.id.areaLayout);
            convertView.setTag(viewHolderAllLocation);
        } else {
            viewHolderAllLocation = (ViewHolderAllLocation) convertView.getTag();
        }

        viewHolderAllLocation.locationName.setText(topicFlags.get(position).getFlagName());
        // A selected flag shows the indicator, and an unselected one hides it with GONE so it
        // takes no layout space.
        if (topicFlags.get(position).isSelect()) {
            viewHolderAllLocation.haveSelectedArea.setVisibility(View.VISIBLE);
            lastPostion = position;
        } else {
            viewHolderAllLocation.haveSelectedArea.setVisibility(View.GONE);
        }
        viewHolderAllLocation.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The earlier flag is cleared before the new one is set, so the tapped flag ends
                // up as the one marked selected in the list.
                if (lastPostion != -1) {
                    topicFlags.get(lastPostion).setIsSelect(false);
                }
                lastPostion = position;
                topicFlags.get(position).setIsSelect(true);
                notifyDataSetChanged();
                // Return the chosen flag to the calling activity
                Intent mIntent = new Intent();
                // The extras use the keys "AddAddressArea" for the flag name and "AddAddressCode"
                // for the flag id, so the caller must read these exact keys.
                mIntent.putExtra("AddAddressArea", topicFlags.get(position).getFlagName());
                mIntent.putExtra("AddAddressCode",  topicFlags.get(position).getFlagId());
                // RESULT_FIRST_USER is used as the result code rather than RESULT_OK, so the
                // caller's onActivityResult must check for this value.
                activity.setResult(Activity.RESULT_FIRST_USER, mIntent);
                activity.finish();
            }
        });

        return convertView;
    }

}
