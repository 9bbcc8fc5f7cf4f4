/*
 * Binds conversation entries to rows of the message list and reuses inflated rows through a
 * ViewHolder. A tap opens the system message screen or a chat with the entry's target user. The
 * constructor stores the caller's list reference, so the caller's changes followed by
 * notifyDataSetChanged show up here.
 */
package com.zaldemex.beautycloud.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.message.MessageListItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.message.chart.ChartActivity_;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.SmileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	Activity activity;
	protected List<MessageListItemObject> messageListItemObjectList = new ArrayList<>();

	/**
	 * Holds the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout mLayout;
		CircleImageView mBeauticianImg;
		TextView mBeauticianName;
		TextView mTime;
		TextView mUnReaderNum;
		TextView mContent;
	}

	private ImageLoadTool imageLoadTool = new ImageLoadTool();

	private void loadUserImage(ImageView imageView, String url) {
		imageLoadTool.loadBeauticianImage(imageView, url);
	}

	public MessageListAdapter(Activity activity, List<MessageListItemObject> messageListItemObjectList) {
		this.activity = activity;
		this.messageListItemObjectList = messageListItemObjectList;
	}

	@Override
	public int getCount() {

		return messageListItemObjectList.size();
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ui_message_list_adapter,
						parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
			viewHolder.mBeauticianImg = (CircleImageView) convertView
					.findViewById(R.id.mBeauticianImg);
			viewHolder.mBeauticianName = (TextView) convertView.findViewById(R.id.mBeauticianName);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
			viewHolder.mUnReaderNum = (TextView) convertView.findViewById(R.id.mUnReaderNum);
			viewHolder.mContent = (TextView) convertView.findViewById(R.id.mContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// isSysNotice "1" marks a system notice, which gets a fixed icon instead of the target's
		// face image.
		if (messageListItemObjectList.get(position).getIsSysNotice().equals("1")) {
			viewHolder.mBeauticianImg.setImageResource(R.mipmap.icon_system_message_bg);
		} else {
			loadUserImage(viewHolder.mBeauticianImg, messageListItemObjectList.get(position).getTargetFace());
		}
		viewHolder.mBeauticianName.setText(messageListItemObjectList.get(position).getTargetName());
		viewHolder.mTime.setText(messageListItemObjectList.get(position).getLastTime());
		viewHolder.mContent.setText(SmileUtils.getSmiledText(
				activity, messageListItemObjectList.get(position).getLastContent()));
		// Unread counts are strings: "0" hides the badge, and any other value must parse as an
		// integer. Values above 99 are capped, so "150" shows 99 while "7" shows 7.
		if (messageListItemObjectList.get(position).getUnReadNum().equals("0")) {
			viewHolder.mUnReaderNum.setVisibility(View.GONE);
		} else {
			viewHolder.mUnReaderNum.setVisibility(View.VISIBLE);
			if (Integer.parseInt(messageListItemObjectList.get(position).getUnReadNum()) > 99) {
				viewHolder.mUnReaderNum.setText("99");
			} else {
				viewHolder.mUnReaderNum.setVisibility(View.VISIBLE);
				viewHolder.mUnReaderNum.setText(messageListItemObjectList.get(position).getUnReadNum());
			}
		}
		// A new listener is set on each bind with the current position, so a recycled row opens
		// the entry it now shows.
		viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A chat gets only the targetUid extra, while system notices open
				// SystemMessageActivity_ with no extras.
				if (messageListItemObjectList.get(position).getIsSysNotice().equals("1")) {
					Global.startNewActivity(activity, new Intent(activity, SystemMessageActivity_.class));
				} else {
					Intent mIntent = new Intent(activity, ChartActivity_.class);
					mIntent.putExtra("targetUid", messageListItemObjectList.get(position).getTargetUid());
					Global.startNewActivity(activity, mIntent);
				}
			}
		});
		return convertView;
	}
}
