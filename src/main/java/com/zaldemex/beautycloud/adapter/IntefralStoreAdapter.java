/*
 * List adapter for points-store goods. Each row shows the first picture, title, points needed,
 * price and participant count, formatted through string resources. Rows are recycled through a
 * ViewHolder stored as the view tag. No click handler is set here.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.IntefralStoreModel;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城商品adapter: 图片、名称、所需积分、商品价格、已参与人数；点击由列表的 OnItemClickListener 处理
 */
public class IntefralStoreAdapter extends BaseAdapter {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The initial empty list is replaced by the constructor argument, so changes to the caller's
	 * list show after notifyDataSetChanged.
	 */
	private List<IntefralStoreModel> intefralStoreModels = new ArrayList<IntefralStoreModel>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private DisplayImageOptions options;

	public IntefralStoreAdapter(Activity activity, List<IntefralStoreModel> intefralStoreModels) {
		this.activity = activity;
		this.intefralStoreModels = intefralStoreModels;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return intefralStoreModels.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId zero; click handling elsewhere must use the position
		// against its own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_intefral_store, null);
			viewHolder = new ViewHolder();
			viewHolder.goodImage = (ImageView) convertView.findViewById(R.id.goodImage);
			viewHolder.goodTitle = (TextView) convertView.findViewById(R.id.goodTitle);
			viewHolder.needIntefral = (TextView) convertView.findViewById(R.id.needIntefral);
			viewHolder.goodPrice = (TextView) convertView.findViewById(R.id.goodPrice);
			viewHolder.exchangeNum = (TextView) convertView.findViewById(R.id.exchangeNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IntefralStoreModel model = intefralStoreModels.get(position);
		if (model.getGoodPic().size() > 0) {
			imageLoader.displayImage(model.getGoodPic().get(0), viewHolder.goodImage, options);
		} else {
			// Passes a null url so the loader still handles this recycled view, following its
			// options for the empty case, rather than leaving the previous row's picture.
			imageLoader.displayImage(null, viewHolder.goodImage, options);
		}
		viewHolder.goodTitle.setText(model.getGoodTitle());
		// Each value is placed into a format string, so the resource decides the wording and where
		// the number goes.
		viewHolder.needIntefral.setText(activity.getString(R.string.old_adapters_need_intefral, model.getNeedIntefral()));
		viewHolder.goodPrice.setText(activity.getString(R.string.old_adapters_good_price, model.getPrice()));
		viewHolder.exchangeNum.setText(activity.getString(R.string.old_adapters_exchange_num, model.getExchangeNum()));
		return convertView;
	}

	class ViewHolder {
		ImageView goodImage;
		TextView goodTitle;
		TextView needIntefral;
		TextView goodPrice;
		TextView exchangeNum;
	}
}
