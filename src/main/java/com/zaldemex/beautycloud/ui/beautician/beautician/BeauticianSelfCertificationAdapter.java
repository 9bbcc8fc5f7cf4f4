/*
 * Feeds a RecyclerView from a list of image URL strings, one picture per cell. onCreateViewHolder
 * inflates the cell and looks up its views. onBindViewHolder loads the image at the position and,
 * when a click listener was set, reports taps with the cell's position at the moment of the tap.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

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

/***
 * 我的--自证资料adapter
 */
public class BeauticianSelfCertificationAdapter extends RecyclerView.Adapter<BeauticianSelfCertificationAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list, and
     * getItemCount follows its size.
     */
    protected List<String> grant = new ArrayList<String>();
    private ViewHolder viewHolder;
    /**
     * Each holder created is added here, and nothing in this class removes one.
     */
    private ArrayList<ViewHolder> holderList = new ArrayList<ViewHolder>();
    private Activity activity;
    private LayoutInflater mInflater;

    //声明定义的接口
    private OnItemClickListener mOnItemClickListener;

    // 对外公开的设置监听的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Item Click 接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public BeauticianSelfCertificationAdapter(Activity activity, List<String> grant) {
        this.activity = activity;
        this.grant = grant;
        mInflater = LayoutInflater.from(activity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mPhotoLayout;
        ImageView mImg;
        TextView mName;

        public ViewHolder(View view) {
            super(view);
        }
    }

    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    private void imagefromNetwork(final ImageView imageView, final String imageUrl) {
        imageLoadTool.loadImage(imageView, imageUrl);
    }

    @Override
    public BeauticianSelfCertificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.ui_beautician_home_info_self_certification_adapter, viewGroup, false);
        // The viewHolder field ends up pointing at the most recently created holder.
        viewHolder = new BeauticianSelfCertificationAdapter.ViewHolder(view);
        viewHolder.mPhotoLayout = (LinearLayout) view.findViewById(R.id.mPhotoLayout);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mImg);
        viewHolder.mName = (TextView) view.findViewById(R.id.mName);
        holderList.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BeauticianSelfCertificationAdapter.ViewHolder holder, final int position) {

        // Each entry of grant is treated as an image URL and passed to ImageLoadTool.loadImage.
        imagefromNetwork(holder.mImg, grant.get(position));

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // The click handler is installed only if a listener was set before this bind. Cells
            // bound earlier get it only when they are bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound position, so the
                    // reported index follows later moves in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            })

            ;
        }
    }

    @Override
    public int getItemCount() {
        return grant.size();
    }

}
