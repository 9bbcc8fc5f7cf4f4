/*
 * Binds a list of image URLs to a horizontal RecyclerView, one image per row, loaded through
 * ImageLoadTool. Taps are reported through OnItemClickListener with the row's current layout
 * position. The adapter reads the list object it was given directly, so row count and contents
 * follow that exact list.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class BeauticianInfoPhotoAdapter extends RecyclerView.Adapter<BeauticianInfoPhotoAdapter.ViewHolder> {

    private ViewHolder viewHolder;
    private ArrayList<ViewHolder> holderList = new ArrayList<>();

    private LayoutInflater mInflater;
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy, so changes made to that same object show here
     * after a notify.
     */
    protected List<String> recyclerViewList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a click handler only
     * when this is non-null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public BeauticianInfoPhotoAdapter(Activity activity, List<String> recyclerViewList) {
        this.activity = activity;
        this.recyclerViewList = recyclerViewList;
        mInflater = LayoutInflater.from(activity);
    }

    private void imagefromNetwork(ImageView img_profile, String uriString) {
        imageLoadTool.loadImage(img_profile, uriString);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = mInflater.inflate(R.layout.ui_beautician_home_info_photo_adapter, viewGroup,
                false);

        viewHolder = new ViewHolder(view);

        viewHolder.mPhotoLayout = (LinearLayout) view.findViewById(R.id.mPhotoLayout);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mImg);
        holderList.add(viewHolder);
        return viewHolder;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mPhotoLayout;
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // i must be below getItemCount; the URL at that index is loaded into the row's image.
        imagefromNetwork(holder.mImg, recyclerViewList.get(i));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads getLayoutPosition at tap time instead of the bound i, so the index
                    // passed on matches where the row sits now, even after changes since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return recyclerViewList.size();
    }
}
