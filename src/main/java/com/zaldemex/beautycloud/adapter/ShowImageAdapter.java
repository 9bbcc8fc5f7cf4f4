/*
 * Shows local images in a grid and mirrors the user's ticks into a shared selection list. getView
 * sets each check box from that list. A click on a box adds or removes the path, then reports the
 * change through both callbacks. Subclasses choose a different list by overriding getSelectList.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.model.ImageItem;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.view.IconCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择本地图片的网格：路径为空的一格是拍照入口，其余每格一张图片和勾选框；
 * 勾选的图片（最多9张）放入 Bimp.drr，勾选变化通过 ListCallback 和 TextCallback 告知页面
 */
public class ShowImageAdapter extends BaseAdapter {

	public interface ListCallback {
		/**
		 * list 为选中时的 [path]，取消选中时为空
		 */
		void onListener(List<String> list, String path);
	}

	public interface TextCallback {
		/**
		 * count 为已选图片数
		 */
		void onListen(int count);
	}

	private List<ImageItem> imageItems = new ArrayList<ImageItem>();
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private ListCallback listCallback;
	private TextCallback textCallback;

	public ShowImageAdapter(Activity activity, List<ImageItem> imageItems) {
		this.imageItems = imageItems;
		mLayoutInflater = activity.getLayoutInflater();
	}

	public void setList(List<ImageItem> imageItems) {
		this.imageItems = imageItems;
	}

	public void setListCallback(ListCallback listCallback) {
		this.listCallback = listCallback;
	}

	/**
	 * Both callbacks are called on every box click with no null check, so each must be set before
	 * the grid can be clicked.
	 */
	public void setTextCallback(TextCallback textCallback) {
		this.textCallback = textCallback;
	}

	/**
	 * 选中的图片放入的列表
	 */
	protected List<BimpModel> getSelectList() {
		// Bimp.drr is reached through the class, so the selection outlives this adapter and is
		// seen by any other code that reads that list.
		return Bimp.drr;
	}

	@Override
	public int getCount() {
		return imageItems.size();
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
			convertView = mLayoutInflater.inflate(R.layout.adapter_show_image, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.checkBox = (IconCheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final String path = imageItems.get(position).getImagePath();
		ImageDownLoader.showLocationImage(path, viewHolder.image, R.drawable.activity_take_photo_default);
		viewHolder.checkBox.setVisibility("".equals(path) ? View.GONE : View.VISIBLE);
		// Set from the selection on every bind, because a recycled row still carries the previous
		// row's checked state.
		viewHolder.checkBox.setChecked(indexOf(path) >= 0);
		// Taken as a final local because the viewHolder field is reassigned by every getView call,
		// and the listener must keep this row's own box.
		final IconCheckBox checkBox = viewHolder.checkBox;
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				if (checkBox.isChecked()) {
					// At the cap the tick is undone and nothing is added or reported. For example,
					// with the list already holding MAX_IMAGE_SIZE entries, the box goes back to
					// unchecked and the method returns.
					if (getSelectList().size() >= Constants.MAX_IMAGE_SIZE) {
						checkBox.setChecked(false);
						return;
					}
					BimpModel model = new BimpModel();
					model.setType(0);
					model.setUrl(path);
					getSelectList().add(model);
					list.add(path);
				} else if (indexOf(path) >= 0) {
					getSelectList().remove(indexOf(path));
				}
				listCallback.onListener(list, path);
				textCallback.onListen(getSelectList().size());
			}
		});
		return convertView;
	}

	/**
	 * Linear search by url that returns the first match's index, or -1, which the callers compare
	 * with zero.
	 */
	private int indexOf(String path) {
		for (int i = 0; i < getSelectList().size(); i++) {
			if (path.equals(getSelectList().get(i).getUrl())) {
				return i;
			}
		}
		return -1;
	}

	class ViewHolder {
		ImageView image;
		IconCheckBox checkBox;
	}
}
