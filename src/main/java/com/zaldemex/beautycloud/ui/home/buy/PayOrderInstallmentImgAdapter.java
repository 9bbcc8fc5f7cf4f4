/*
 * Shows a horizontal row of images, one per URL in the given list, each loaded through
 * ImageLoadTool. A tap reports the tapped view and its current layout position to the listener set
 * by setOnItemClickListener. The list is kept as passed in, and its size is the item count.
 */
package com.zaldemex.beautycloud.ui.home.buy;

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

public class PayOrderInstallmentImgAdapter extends RecyclerView.Adapter<PayOrderInstallmentImgAdapter.ViewHolder> {

    private Activity activity;
    private LayoutInflater mInflater;
    private ViewHolder viewHolder;

    protected List<String> recyclerViewList = new ArrayList<String>();

    private ArrayList<ViewHolder> holderList = new ArrayList<ViewHolder>();

    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    public PayOrderInstallmentImgAdapter(Activity activity, List<String> recyclerViewList) {
        this.activity = activity;
        this.recyclerViewList = recyclerViewList;
        this.mInflater = LayoutInflater.from(activity);
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read at bind time: a listener set after a holder is bound reaches that holder only when it
     * is bound again.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private void imagefromNetwork(ImageView imageView, String url) {
        imageLoadTool.loadImage(imageView, url);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.ui_pay_installment_img_adapter, viewGroup, false);
        viewHolder = new ViewHolder(view);
        viewHolder.mPhotoLayout = (LinearLayout) view.findViewById(R.id.mPhotoLayout);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mImg);
        holderList.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        imagefromNetwork(holder.mImg, recyclerViewList.get(i));
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not taken from the bind index, so it
                    // matches the holder's current place in the layout.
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

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
