/*
 * Lists system messages, one recycled row each, showing the title, a friendly send time and the
 * content. The whole row's background marks the message as read or unread. It is set on every
 * bind, so a recycled row never keeps the previous message's state.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.SystemMessageModel;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息adapter: 标题、时间、内容，已读（isReader 为 "1"）与未读背景不同；
 * 行布局与新版的系统消息列表（ui/message/SystemMessageAdapter）共用
 */
public class SystemMessageAdapter extends BaseAdapter {

	private List<SystemMessageModel> systemMessageModels = new ArrayList<SystemMessageModel>();
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;

	public SystemMessageAdapter(Activity activity, List<SystemMessageModel> systemMessageModels) {
		this.systemMessageModels = systemMessageModels;
		mLayoutInflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return systemMessageModels.size();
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
		if (convertView == null) {
			// Inflated without a parent, so the layout_* attributes on the row's root view are not
			// applied.
			convertView = mLayoutInflater.inflate(R.layout.ui_system_message_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
			viewHolder.mMessageContent = (TextView) convertView.findViewById(R.id.mMessageContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SystemMessageModel model = systemMessageModels.get(position);
		// Constant-first equals, so null, empty or any value other than "1" gets the unread
		// background.
		if ("1".equals(model.getIsReader())) {
			viewHolder.mLayout.setBackgroundResource(R.drawable.icon_message_read);
		} else {
			viewHolder.mLayout.setBackgroundResource(R.drawable.icon_message_unread);
		}
		viewHolder.mTitle.setText(model.getTitleName());
		// The raw messageTime goes through StringUtils.timestamp2Date and then friendly_time
		// before it is shown.
		viewHolder.mTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(model.getMessageTime())));
		viewHolder.mMessageContent.setText(model.getMessageContent());
		return convertView;
	}

	/**
	 * Holds the row's views. It is stored as the row's tag so a recycled row skips findViewById.
	 */
	class ViewHolder {
		LinearLayout mLayout;
		TextView mTitle, mTime, mMessageContent;
	}
}
