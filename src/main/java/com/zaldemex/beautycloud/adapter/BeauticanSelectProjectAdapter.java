/*
 * Lets the user pick a service project from a list, with each row showing the project's first
 * image, title, intro and price. Tapping the row opens the project's appointment details. Each
 * row's button toggles the project's select flag and switches its label between "modify" and
 * "add". Switching a project on sends its data back to the calling activity and finishes this one.
 * The abstract ClickListener binds the row's holder and position when it is created, so the toggle
 * acts on the row it was attached to.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.BeauticanServiceProjectModel;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeauticanSelectProjectAdapter extends BaseAdapter {
	private List<BeauticanServiceProjectModel> beauticanServiceProjectModels = new ArrayList<BeauticanServiceProjectModel>();;
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The list image options, created once in the constructor and used for every row image.
	 */
	DisplayImageOptions options;

	public BeauticanSelectProjectAdapter(Activity activity,
			List<BeauticanServiceProjectModel> beauticanServiceProjectModels) {
		this.activity = activity;

		this.beauticanServiceProjectModels = beauticanServiceProjectModels;
		mLayoutInflater = activity.getLayoutInflater();
		// 得到DisplayImageOption对象
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return beauticanServiceProjectModels.size();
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_beautican_select_project,
					null);
			viewHolder = new ViewHolder();
			viewHolder.projectLayout=(LinearLayout)convertView.findViewById(R.id.projectLayout);
			viewHolder.projectImage = (ImageView)convertView.findViewById(R.id.projectImage);
			viewHolder.projectName = (TextView)convertView.findViewById(R.id.projectName);
			viewHolder.projectPrice = (TextView)convertView.findViewById(R.id.projectPrice);
			viewHolder.modifyBtn=(Button)convertView.findViewById(R.id.modifyBtn);
			viewHolder.projectIntro = (TextView)convertView.findViewById(R.id.projectIntro);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Opens the details screen for this project with an empty order id and order station "0".
		viewHolder.projectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, AppointmentProjectDetailsActivity.class);
				intent.putExtra("item_id", beauticanServiceProjectModels.get(position).getItem_id());
				intent.putExtra("order_id", "");
				intent.putExtra("orderStation", "0");
				activity.startActivity(intent);
			}
		});
		// The label is set from the flag on every bind so a recycled row shows the state of its
		// current project.
		if(beauticanServiceProjectModels.get(position).isSelect()){
			viewHolder.modifyBtn.setText(activity.getString(R.string.modify));
			
		}else{
			viewHolder.modifyBtn.setText(activity.getString(R.string.add));
		}
		// When a project has no images, any pending load into this recycled view is cancelled and
		// the drawable is cleared, so an earlier project's picture neither stays nor arrives late.
		if(beauticanServiceProjectModels.get(position).getImg().size()>0){
			imageLoader.displayImage(beauticanServiceProjectModels.get(position).getImg().get(0), viewHolder.projectImage, options);
		}else{
			imageLoader.cancelDisplayTask(viewHolder.projectImage);
			viewHolder.projectImage.setImageDrawable(null);
		}
		viewHolder.projectName.setText(beauticanServiceProjectModels.get(position).getTitle());
		viewHolder.projectIntro.setText(beauticanServiceProjectModels.get(position).getIntro());
		// The price is shown with "RMB" appended as text.
		viewHolder.projectPrice.setText(beauticanServiceProjectModels.get(position).getPrice()+"RMB");
		
		// The holder and position are captured when the row is bound, so click updates this row's
		// button and model.
		viewHolder.modifyBtn.setOnClickListener(new ClickListener(viewHolder,position){
			@Override
			void click(ViewHolder holder, View v, final int position) {
					// Switching a project off only changes the flag and label and stays on screen.
					// Switching it on also returns the project's data and closes this screen, so
					// each visit returns the project that was switched on.
					if(beauticanServiceProjectModels.get(position).isSelect()){
						beauticanServiceProjectModels.get(position).setIsSelect(false);
						holder.modifyBtn.setText(activity.getString(R.string.add));
					}else{
						beauticanServiceProjectModels.get(position).setIsSelect(true);
						holder.modifyBtn.setText(activity.getString(R.string.modify));
						Intent mIntent = new Intent();
						  mIntent.putExtra("PROJECT_NAME", beauticanServiceProjectModels.get(position).getTitle());
						  // The cast requires getImg() to return an ArrayList; any other List type
						  // would throw here.
						  mIntent.putStringArrayListExtra("PROJECT_IMAGE", (ArrayList<String>)beauticanServiceProjectModels.get(position).getImg());
						  mIntent.putExtra("PROJECT_INTRO", beauticanServiceProjectModels.get(position).getIntro());
						  mIntent.putExtra("PROJECT_PRICE", beauticanServiceProjectModels.get(position).getPrice());
						  mIntent.putExtra("PROJECTID", beauticanServiceProjectModels.get(position).getItem_id());
						  //设置返回数据
						  activity.setResult(Constants.SELECT_PROJECT_CODE, mIntent);
						  //关闭Activity
						  activity.finish();
					}
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout projectLayout;
		ImageView projectImage;
		TextView projectName;
		TextView projectIntro;
		TextView projectPrice;
		Button modifyBtn;
	}
	/**
	 * Keeps a holder and position in fields and forwards each click to click() with them, so
	 * subclasses need not depend on the adapter's shared holder field.
	 */
	abstract class ClickListener implements View.OnClickListener {
		ViewHolder holder;
		int position;

		public ClickListener(ViewHolder holder, int position) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			click(holder, v, position);
		}

		abstract void click(ViewHolder holder, View v, int position);

	}
}
