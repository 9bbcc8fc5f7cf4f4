/*
 * One page of the emoji panel: each item is a drawable name, looked up at bind time in the app
 * package and set on a recycled image view.
 */
package com.zaldemex.beautycloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;

import java.util.List;

/**
 * 表情面板的一页：每格按名字（如 f_static_01、delete_expression）显示同名的 drawable
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;

	/**
	 * textViewResourceId goes only to the superclass; getView inflates its own layout.
	 */
	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_expression, null);
			viewHolder = new ViewHolder();
			viewHolder.expressionImage = (ImageView) convertView.findViewById(R.id.expressionImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getIdentifier returns 0 when no drawable has that name, and the image then shows
		// nothing.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
		viewHolder.expressionImage.setImageResource(resId);
		return convertView;
	}

	class ViewHolder {
		ImageView expressionImage;
	}
}
