/*
 * Shows a list of HomeRecommendedItem entries as rows, all inflated from one layout. Each row's
 * child views are cached in a ViewHolder that is stored as the view's tag, so recycled rows skip
 * findViewById. For each position, getView loads the first image URL through the shared
 * ImageLoader using the list display options, then sets the title, the content and an optional
 * role label. It also attaches a click listener that opens BeautySalonProjectDetailsActivity with
 * the item's key under the "itemId" extra. The list given to the constructor is kept by reference,
 * so later changes to it are read on the next getCount or getView call.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.model.HomeRecommendedItem;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommenedItemAdapter extends BaseAdapter {

	private List<HomeRecommendedItem> homeRecommendedItems = new ArrayList<HomeRecommendedItem>();

	private Activity activity;
	/**
	 * Holds the row currently being bound; every getView call reassigns it, from a new holder or
	 * from the recycled view's tag.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater mLayoutInflater;

	// 图片加载
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set once in the constructor and passed to every displayImage call, so all rows share one set
	 * of display settings.
	 */
	private DisplayImageOptions options;

	public HomeRecommenedItemAdapter(Activity activity,
			List<HomeRecommendedItem> homeRecommendedItems) {
		this.activity = activity;
		this.homeRecommendedItems = homeRecommendedItems;
		// Taken from the activity once and reused for every newly inflated row.
		mLayoutInflater = activity.getLayoutInflater();

		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return homeRecommendedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			// Inflated without a parent, so the row is not attached here; the list attaches the
			// returned view itself.
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_home_item_recommended_beautysalon_project,
					null);
			viewHolder = new ViewHolder();
			viewHolder.item1Layout = (RelativeLayout) convertView
					.findViewById(R.id.item1Layout);
			viewHolder.recommendedListImageView1 = (ImageView) convertView
					.findViewById(R.id.recommendedListImageView1);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.recommendedListTitle1);
			viewHolder.intro = (TextView) convertView
					.findViewById(R.id.intro);
			viewHolder.flag = (TextView) convertView.findViewById(R.id.flag);
			// Caching the holder as the tag is what lets the else branch reuse the views of a
			// recycled row.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind, so a recycled row opens the item at its current
		// position rather than the one it showed before.
		viewHolder.item1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						BeautySalonProjectDetailsActivity.class);
				// The key is read when the row is clicked, not when it is bound, using the
				// captured final position.
				intent.putExtra("itemId",
						homeRecommendedItems.get(position)
								.getRecommendedItemKey());
				activity.startActivity(intent);
			}
		});

		// Only the first image is shown. An empty image list clears the image view.
		if (homeRecommendedItems.get(position).getRecommendedItemImage().size() > 0) {

			imageLoader.displayImage(homeRecommendedItems.get(position)
					.getRecommendedItemImage().get(0),
					viewHolder.recommendedListImageView1, options);
		} else {
			// Cancelling the pending load stops an earlier request for this recycled view from
			// filling it after it has been cleared.
			imageLoader.cancelDisplayTask(viewHolder.recommendedListImageView1);
			viewHolder.recommendedListImageView1.setImageDrawable(null);
		}
		viewHolder.title.setText(homeRecommendedItems.get(position)
				.getRecommendedItemName());
		viewHolder.intro.setText(homeRecommendedItems.get(position)
				.getRecommendedItemContent());

		// Present role text is shown; otherwise the label is set to GONE, which also removes the
		// space it takes in the row.
		if (!StringUtils.isEmpty(homeRecommendedItems.get(position)
				.getRecommendedItemRole())) {
			viewHolder.flag.setText(homeRecommendedItems.get(position)
					.getRecommendedItemRole());
			// 复用的视图可能之前被隐藏
			viewHolder.flag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.flag.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * There is one holder per inflated row, kept in that row's tag for as long as the view is
	 * reused.
	 */
	class ViewHolder {
		RelativeLayout item1Layout;
		ImageView recommendedListImageView1;
		TextView title, intro, flag;
	}

}
