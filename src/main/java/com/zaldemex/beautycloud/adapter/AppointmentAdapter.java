/*
 * List adapter for the user's appointment items, drawing each row from an AppointmentModel in one
 * of two forms chosen by its type. Type "2" hides the image and price and shows the item title,
 * reserve time and salon. Any other type shows the first image, title, price, expense time and
 * total. Rows are recycled through a ViewHolder stored as the view tag, so each branch sets or
 * hides every view it touches. Tapping a row opens the project details page with the item, order,
 * status and beautician ids.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.model.AppointmentModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约项目adapter: type "1" 为已购买的项目（图片、名称、价格、总价、消费时间），
 * type "2" 为已预约的项目（名称、预约时间、美容院）；点击进入项目详情，状态随订单状态
 */
public class AppointmentAdapter extends BaseAdapter {

	private List<AppointmentModel> appointmentModels = new ArrayList<AppointmentModel>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds whichever row was bound last; it is read only within the same getView call.
	 */
	private ViewHolder viewHolder;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public AppointmentAdapter(Activity activity, List<AppointmentModel> appointmentModels) {
		this.activity = activity;
		this.appointmentModels = appointmentModels;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return appointmentModels.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId zero; callers work from the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the row layout's own root layout parameters are not
			// applied.
			convertView = mLayoutInflater.inflate(R.layout.adapter_appointment, null);
			viewHolder = new ViewHolder();
			viewHolder.appointmentLayout = (LinearLayout) convertView.findViewById(R.id.appointmentLayout);
			viewHolder.projectImage = (ImageView) convertView.findViewById(R.id.projectImage);
			viewHolder.projectTitle = (TextView) convertView.findViewById(R.id.projectTitle);
			viewHolder.projectPrice = (TextView) convertView.findViewById(R.id.projectPrice);
			viewHolder.projectTime = (TextView) convertView.findViewById(R.id.projectTime);
			viewHolder.projectInfo = (TextView) convertView.findViewById(R.id.projectInfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppointmentModel model = appointmentModels.get(position);
		// The constant is compared against the value, so a null type falls into the bought-item
		// branch.
		if ("2".equals(model.getType())) {
			viewHolder.projectImage.setVisibility(View.GONE);
			viewHolder.projectPrice.setVisibility(View.GONE);
			viewHolder.projectTitle.setText(model.getItem_title());
			viewHolder.projectTime.setText(activity.getString(R.string.old_adapters_reserve_time,
					StringUtils.timestamp2Date(model.getReserve_time())));
			viewHolder.projectInfo.setText(activity.getString(R.string.old_adapters_reserve_beauty, model.getBeauty()));
		} else {
			// Visibility is reset because a recycled row may come from a type "2" row that hid
			// these views.
			viewHolder.projectImage.setVisibility(View.VISIBLE);
			viewHolder.projectPrice.setVisibility(View.VISIBLE);
			if (model.getImg().size() > 0) {
				imageLoader.displayImage(model.getImg().get(0), viewHolder.projectImage, options);
			} else {
				// Cancels any load still aimed at this recycled image view and clears it, so a
				// previous row's picture does not appear here.
				imageLoader.cancelDisplayTask(viewHolder.projectImage);
				viewHolder.projectImage.setImageDrawable(null);
			}
			viewHolder.projectTitle.setText(model.getTitle());
			viewHolder.projectPrice.setText(activity.getString(R.string.old_adapters_price, model.getPrice()));
			viewHolder.projectTime.setText(activity.getString(R.string.old_adapters_expense_time,
					StringUtils.timestamp2Date(model.getExpense_time())));
			viewHolder.projectInfo.setText(activity.getString(R.string.old_adapters_total, model.getTotal()));
		}
		// 项目详情：订单状态决定详情页底部按钮（预约、评价、退款）
		viewHolder.appointmentLayout.setOnClickListener(new View.OnClickListener() {
			// Reads the model again by position at tap time, so it uses whatever the list holds at
			// that index then.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AppointmentProjectDetailsActivity.class);
				intent.putExtra("item_id", appointmentModels.get(position).getItem_id());
				intent.putExtra("order_id", appointmentModels.get(position).getOrder_id());
				intent.putExtra("orderStation", appointmentModels.get(position).getStatus());
				intent.putExtra("beautican_id", appointmentModels.get(position).getBeautician_uid());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout appointmentLayout;
		ImageView projectImage;
		TextView projectTitle;
		TextView projectPrice;
		TextView projectTime;
		TextView projectInfo;
	}
}
