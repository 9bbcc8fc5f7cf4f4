/*
 * Shows each TopicFlag as a CheckBox whose checked state always comes from the flag's isSelect
 * value. lastPostion remembers the most recently selected index seen during binding or clicking. A
 * tap clears that earlier flag, selects the tapped one and refreshes the rows, so a tap moves the
 * selection rather than adding to it.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.TopicFlag;

import java.util.ArrayList;
import java.util.List;

public class TopicFlagAdapter extends BaseAdapter {
  private List<TopicFlag> topicFlags = new ArrayList<TopicFlag>();
  private Activity activity;
  private LayoutInflater mLayoutInflater;
  ViewHolder viewHolder;
  /**
   * -1 means no selected flag has been seen yet; getView updates it whenever it binds a selected
   * flag.
   */
  private int lastPostion = -1;

  public TopicFlagAdapter(Activity activity, List<TopicFlag> topicFlags) {
    this.activity = activity;
    this.topicFlags = topicFlags;
    mLayoutInflater = activity.getLayoutInflater();
  }

  class ViewHolder {
    CheckBox flagName;
  }

  @Override
  public int getCount() {
    return topicFlags.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the TopicFlag at that position.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.adapter_topic_flag, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.flagName = (CheckBox) convertView.findViewById(R.id.flagName);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    viewHolder.flagName.setText(topicFlags.get(position).getFlagName());
    // The checked state is set from the model on every bind, so a recycled CheckBox never keeps
    // the state of its previous row.
    if (topicFlags.get(position).isSelect()) {
      viewHolder.flagName.setChecked(true);
      lastPostion = position;
    } else {
      viewHolder.flagName.setChecked(false);
    }
    viewHolder.flagName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // For example, with flag 2 selected, tapping flag 5 sets flag 2 to false, sets flag 5 to
        // true and makes lastPostion 5; tapping the selected flag again leaves it selected.
        if (lastPostion != -1) {
          topicFlags.get(lastPostion).setIsSelect(false);
        }
        topicFlags.get(position).setIsSelect(true);
        lastPostion = position;
        notifyDataSetChanged();
      }
    });

    return convertView;
  }


}
