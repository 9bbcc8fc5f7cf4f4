/*
 * Binds a list of appointment project models to list rows, each showing the first image, title,
 * intro, price and a use count, and opens the project details screen when a row is tapped. The
 * adapter keeps a reference to the caller's list rather than a copy, so the row count and contents
 * follow whatever that list holds when the list view asks. getView reuses recycled rows through a
 * holder stored in the row's tag, and it sets every displayed field on each call.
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
import com.zaldemex.beautycloud.model.AppointmentProjectModel;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppointmentProjectAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row being bound. It is overwritten on every getView call, so it only
     * refers to the current row during that call.
     */
    private ViewHolder viewHolder;

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<AppointmentProjectModel> appointmentProjectModels = new ArrayList<AppointmentProjectModel>();
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public AppointmentProjectAdapter(Activity act, List<AppointmentProjectModel> projectModels) {
        this.activity = act;
        this.appointmentProjectModels = projectModels;
        mLayoutInflater = act.getLayoutInflater();
        // The display options are fetched once here, and every image load this adapter starts uses
        // them.
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        return appointmentProjectModels.size();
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

        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once and cached in a holder through setTag. Otherwise the
        // cached holder is read back, which avoids repeating the findViewById lookups on each
        // bind.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.adapter_appointment_project, null);

            viewHolder = new ViewHolder();

            viewHolder.projectLayout = (LinearLayout) convertView.findViewById(R.id.projectLayout);
            viewHolder.projectImage = (ImageView) convertView.findViewById(R.id.projectImage);
            viewHolder.projectTitle = (TextView) convertView.findViewById(R.id.projectTitle);
            viewHolder.projectIntro = (TextView) convertView.findViewById(R.id.projectIntro);
            viewHolder.projectPrice = (TextView) convertView.findViewById(R.id.projectPrice);
            viewHolder.projectUseNumber = (TextView) convertView.findViewById(R.id.projectUseNumber);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A load starts only when the model has at least one image URL. With an empty list any
        // pending load is cancelled and the image view is cleared.
        if (appointmentProjectModels.get(position).getImg().size() > 0) {
            imageLoader.displayImage(appointmentProjectModels.get(position).getImg().get(0), viewHolder.projectImage, options);
        } else {
            imageLoader.cancelDisplayTask(viewHolder.projectImage);
            viewHolder.projectImage.setImageDrawable(null);
        }
        viewHolder.projectTitle.setText(appointmentProjectModels.get(position).getTitle());
        viewHolder.projectIntro.setText(appointmentProjectModels.get(position).getIntro());
        viewHolder.projectPrice.setText(appointmentProjectModels.get(position).getPrice());
        // The use count is joined to a fixed text suffix. For example, a use_num of 12 shows as 12
        // followed by that suffix.
        viewHolder.projectUseNumber.setText(appointmentProjectModels.get(position).getUse_num() + "人做过");

        // A new listener is attached on each bind. When a row is recycled, this replaces the
        // listener from the row's previous position.
        viewHolder.projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AppointmentProjectDetailsActivity.class);
                // The details screen receives the item id, an empty order id and an order station
                // of "0", and both of the last two are constants here.
                intent.putExtra("item_id", appointmentProjectModels.get(position).getItem_id());
                intent.putExtra("order_id","");
                intent.putExtra("orderStation","0");
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row needs no view lookups.
     */
    class ViewHolder {
        LinearLayout projectLayout;
        ImageView projectImage;
        TextView projectTitle;
        TextView projectIntro;
        TextView projectPrice;
        TextView projectUseNumber;
    }
}
