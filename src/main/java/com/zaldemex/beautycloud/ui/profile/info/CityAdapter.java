/*
 * Feeds CityData rows to a list view, showing each city's name. Above the first row of each
 * initial-letter group it also shows that group's letter as a header. A section is the character
 * code of the first character of getFirstPY. Headers group rows correctly only when rows sharing a
 * letter are adjacent, as sorting with PinyinComparator arranges.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.CityData;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter implements SectionIndexer {

	protected ArrayList<CityData> cityDataArrayList = new ArrayList<CityData>();
	private Activity activity;

	public CityAdapter(Activity activity, ArrayList<CityData> cityDataArrayList) {
		this.activity = activity;
		this.cityDataArrayList = cityDataArrayList;
	}

	/**
	 * Swaps in the given list reference and redraws; the list is not copied.
	 */
	public void updateListView(ArrayList<CityData> cityDataArrayList) {
		this.cityDataArrayList = cityDataArrayList;
		notifyDataSetChanged();
	}

	public void remove(CityData data) {
		cityDataArrayList.remove(data);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cityDataArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityDataArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when no recycled view is passed, caching both text views in a
		// ViewHolder tag so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.ui_adapter_city_item, null);
			holder = new ViewHolder();
			holder.mGroup = (TextView) convertView.findViewById(R.id.mGroup);
			holder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(cityDataArrayList.get(position).getCityName());
		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: with first letters "A", "A", "B", rows 0 and 1 get section 65;
			// getPositionForSection(65) returns 0, so only row 0 shows the "A" header.
			holder.mGroup.setVisibility(View.VISIBLE);
			holder.mGroup.setText(cityDataArrayList.get(position).getFirstPY());
		} else {
			holder.mGroup.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView mGroup;
		TextView mTitle;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that returns the first row whose upper-cased first character equals
		// sectionIndex, or -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cityDataArrayList.get(i).getFirstPY();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The first character's code is the section, e.g. "B" gives 66; getView passes this value
		// back to getPositionForSection.
		return cityDataArrayList.get(position).getFirstPY().charAt(0);
	}

}
