/*
 * Binds a list of beautician certificates into RecyclerView rows, each showing the first picture
 * of its certificate through ImageLoadTool. The caller's list is kept by reference, so changes to
 * it appear once the caller notifies the adapter. An optional click listener receives the clicked
 * row's view and its current position.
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
import com.zaldemex.beautycloud.bean.beautician.BeauticianCertObject;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 美疗师的证书适配器
 */

public class BeauticianInfoCertificationAdapter extends RecyclerView.Adapter<BeauticianInfoCertificationAdapter.ViewHolder> {

    /**
     * The empty initial list is replaced by the caller's list in the constructor.
     */
    protected List<BeauticianCertObject> beauticianCertObjectArrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Holds only the most recently created holder; each new one overwrites it.
     */
    private ViewHolder viewHolder;
    private Activity activity;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Collects every holder created by onCreateViewHolder; nothing shown removes them.
     */
    private ArrayList<ViewHolder> holderList = new ArrayList<>();
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public BeauticianInfoCertificationAdapter(Activity activity, List<BeauticianCertObject> beauticianCertObjectArrayList) {
        this.activity = activity;
        this.beauticianCertObjectArrayList = beauticianCertObjectArrayList;
        mInflater = LayoutInflater.from(activity);
    }

    private void imagefromNetwork(ImageView view, String URL) {
        imageLoadTool.loadImage(view, URL);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.ui_beautician_home_info_certification_adapter, viewGroup, false);
        viewHolder = new ViewHolder(view);
        // Child views are looked up once per holder here, so binding only sets content.
        viewHolder.mPhotoLayout = (LinearLayout) view.findViewById(R.id.mPhotoLayout);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mImg);
        viewHolder.mName = (TextView) view.findViewById(R.id.mName);
        holderList.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A certificate with no pictures gets an empty URL, so loadImage is called for every bound
        // row.
        if (beauticianCertObjectArrayList.get(position).getCertPic().size() > 0) {
            String url = beauticianCertObjectArrayList.get(position).getCertPic().get(0);
            imagefromNetwork(holder.mImg, url);
        } else {
            String url = "";
            imagefromNetwork(holder.mImg, url);
        }
        // The listener is attached only if one was registered before this bind; setting it later
        // affects only rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound position, so it
                    // reflects moves made since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return beauticianCertObjectArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        LinearLayout mPhotoLayout;
        ImageView mImg;
        TextView mName;
    }
}
