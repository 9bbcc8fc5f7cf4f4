/*
 * Binds each SystemMessageItemObject in a list it shares with the caller to one row, showing the
 * title, send time and content, with a background that marks read or unread. Rows are recycled:
 * the first inflation stores a ViewHolder in the view's tag, and later binds reuse the cached
 * child views.
 */
package com.zaldemex.beautycloud.ui.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.message.SystemMessageItemObject;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
    Activity activity;
    /**
     * The constructor replaces this initial list with the caller's list, so changes the caller
     * makes are shown after notifyDataSetChanged.
     */
    List<SystemMessageItemObject> systemMessageItemObjectList = new ArrayList<>();

    public SystemMessageAdapter(Activity activity, List<SystemMessageItemObject> systemMessageItemObjectList) {
        this.activity = activity;
        this.systemMessageItemObjectList = systemMessageItemObjectList;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list's size at the time it is called.
        return systemMessageItemObjectList.size();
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
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. A recycled view already
        // carries its ViewHolder from setTag below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_system_message_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            viewHolder.mMessageContent = (TextView) convertView.findViewById(R.id.mMessageContent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // "2" selects the read background, and any other value selects the unread one.
        if (systemMessageItemObjectList.get(position).getIsRead().equals("2")) {
            viewHolder.mLayout.setBackgroundResource(R.drawable.icon_message_read);
        } else {
            viewHolder.mLayout.setBackgroundResource(R.drawable.icon_message_unread);
        }
        // Every field is set on each bind, because a recycled row still shows the previous item's
        // values.
        viewHolder.mTitle.setText(systemMessageItemObjectList.get(position).getTitle());
        viewHolder.mTime.setText(systemMessageItemObjectList.get(position).getSendTime());
        viewHolder.mMessageContent.setText(systemMessageItemObjectList.get(position).getContent());
        return convertView;
    }

    /**
     * Caches the child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        LinearLayout mLayout;
        TextView mTitle, mTime, mMessageContent;
    }
}
