/*
 * Binds a list of BeauticanServiceItem objects to list rows, each showing the item's first image,
 * title, price and usage count. Tapping a row opens AppointmentProjectDetailsActivity for that
 * item. getView reuses recycled rows through a ViewHolder kept in the view's tag. The adapter
 * holds the caller's list reference, so getCount and getView always read the current contents of
 * that list.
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
import com.zaldemex.beautycloud.model.BeauticanServiceItem;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeauticanServiceAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, which must be non-null because
     * getCount calls size() on it.
     */
    private List<BeauticanServiceItem> beauticanServiceItems = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Points at the holder of whichever row getView bound last, so it is only meaningful inside a
     * single getView call.
     */
    private ViewHolder viewHolder;
    private Activity activity;
    //定义ImageLoader图片加载工具对象，
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display settings from Options.getListOptions413, applied to every image load in this
     * adapter.
     */
    DisplayImageOptions options;

    public BeauticanServiceAdapter(Activity activity, List<BeauticanServiceItem> beauticanServiceItems) {
        this.activity = activity;
        this.beauticanServiceItems = beauticanServiceItems;
        this.mLayoutInflater = activity.getLayoutInflater();
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        return this.beauticanServiceItems.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A null view means there is no recycled row to reuse. The layout is inflated and its
        // child lookups are cached in the tag, so findViewById runs once per row view rather than
        // on every bind.
        if (view == null) {
            view = this.mLayoutInflater.inflate(R.layout.adapter_beautican_service, null);
            viewHolder = new ViewHolder();
            viewHolder.beauticanServiceItemLayout = (LinearLayout) view.findViewById(R.id.beauticanServiceItemLayout);
            viewHolder.serviceImage = (ImageView) view.findViewById(R.id.serviceImage);
            viewHolder.serviceName = (TextView) view.findViewById(R.id.serviceName);
            viewHolder.servicePrise = (TextView) view.findViewById(R.id.servicePrise);
            viewHolder.serviceUseNumber = (TextView) view.findViewById(R.id.serviceUseNumber);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // An item with an empty image list still calls displayImage, passing a null URI. This
        // rebinds the recycled ImageView instead of leaving behind the picture from the item it
        // showed before.
        if(this.beauticanServiceItems.get(position).getImages().size()>0){
            imageLoader.displayImage(this.beauticanServiceItems.get(position).getImages().get(0), viewHolder.serviceImage, options);
        } else {
            imageLoader.displayImage(null, viewHolder.serviceImage, options);
        }
        viewHolder.serviceName.setText(this.beauticanServiceItems.get(position).getTitle());
        // The price is shown with a single currency-sign character prepended.
        viewHolder.servicePrise.setText("\uffe5" + this.beauticanServiceItems.get(position).getPrice());
        // The use count is followed by fixed descriptive text.
        viewHolder.serviceUseNumber.setText(this.beauticanServiceItems.get(position).getUse_num() + "人做过");
        // A new listener is set on every bind and captures this call's position, so a recycled row
        // opens the item it currently shows.
        viewHolder.beauticanServiceItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AppointmentProjectDetailsActivity.class);
                // Browsing from this list passes an empty order_id and orderStation "0", plus the
                // item and beautician ids.
                intent.putExtra("order_id", "");
                intent.putExtra("item_id", beauticanServiceItems.get(position).getItem_id());
                intent.putExtra("orderStation", "0");
                intent.putExtra("beautican_id", beauticanServiceItems.get(position).getBeautican_id());
                activity.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        LinearLayout beauticanServiceItemLayout;
        ImageView serviceImage;
        TextView serviceName;
        TextView servicePrise;
        TextView serviceUseNumber;
    }
}
