/*
 * RecyclerView adapter that shows a list of image URLs, loading each into its cell's ImageView
 * with ImageLoadTool. Holders are built in onCreateViewHolder; onBindViewHolder loads the URL for
 * the position and, if a listener is set, attaches a click handler that reports the holder's
 * current layout position. The caller's URL list is kept as given, so getItemCount follows its
 * size.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Name: SafetyCertificationAdapter
 * Description: (安全认证的adapter)
 */
public class SafetyCertificationAdapter extends RecyclerView.Adapter<SafetyCertificationAdapter.ViewHolder> {
    protected List<String> recyclerViewList = new ArrayList<String>();
    private ViewHolder viewHolder;
    private ArrayList<ViewHolder> holderList = new ArrayList<ViewHolder>();
    private LayoutInflater mInflater;
    private Activity activity;
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * Set this before rows are bound: onBindViewHolder attaches click handlers only while a
     * listener is present, so rows bound earlier get one only when rebound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The list reference is stored as passed, and the inflater is created once from the activity
     * for all holders.
     */
    public SafetyCertificationAdapter(Activity activity, List<String> recyclerViewList) {
        super();
        this.activity = activity;
        this.recyclerViewList = recyclerViewList;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 从网络中获取图片
     *
     * @param mImageView 用于显示图片的ImageView
     * @param picUrl     图片的URL
     */
    private void imagefromNetwork(ImageView mImageView, String picUrl) {

        // Each bind starts a new load into the view, so a recycled cell is given the URL of its
        // new position.
        imageLoadTool.loadImage(mImageView, picUrl);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化viewholder
        View v = mInflater.inflate(R.layout.ui_home_project_detail_safety_cerification, parent, false);
        // Child views are looked up once here and cached on the holder, so binding needs no
        // findViewById calls.
        viewHolder = new ViewHolder(v);
        viewHolder.mPhotoLayout = (LinearLayout) v.findViewById(R.id.mPhotoLayout);
        viewHolder.mImg = (ImageView) v.findViewById(R.id.mImg);
        viewHolder.mName = (TextView) v.findViewById(R.id.mName);

        holderList.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The bound position indexes recyclerViewList directly, one URL per item.
        imagefromNetwork(holder.mImg, recyclerViewList.get(position));

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time rather than using the bound position, so the reported
                    // index follows items that have since moved.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mPhotoLayout;
        ImageView mImg;
        TextView mName;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
