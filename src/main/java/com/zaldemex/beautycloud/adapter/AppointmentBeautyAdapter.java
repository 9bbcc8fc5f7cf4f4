/*
 * Binds salon rows for a list: each AppointmentAddressModel supplies a name, an address, a score,
 * a distance and a first photo. The score is shown as one of six rating images. Tapping a row
 * opens that salon's home screen with its id. getView recycles row views through a ViewHolder
 * stored as the view's tag, and the adapter's single viewHolder field holds whichever row is being
 * bound.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentBeautySalonHomeActivity;
import com.zaldemex.beautycloud.model.AppointmentAddressModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppointmentBeautyAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ViewHolder viewHolder;
    /**
     * Replaced in the constructor by the caller's list, so the adapter reads that list itself and
     * rows follow whatever the caller puts in it.
     */
    private List<AppointmentAddressModel> appointmentAddressModels = new ArrayList<AppointmentAddressModel>();
    private Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private int lastPostion = -1;

    public AppointmentBeautyAdapter(Activity activity, List<AppointmentAddressModel> appointmentAddressModels) {
        this.activity = activity;
        this.appointmentAddressModels = appointmentAddressModels;
        mLayoutInflater = activity.getLayoutInflater();
        // One set of display options is shared by every row's photo.
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return appointmentAddressModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads each row straight from the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so a row is inflated and its children
        // are looked up once. Otherwise the holder kept as the tag gives back the same views.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_appointment_address, null);
            viewHolder = new ViewHolder();
            viewHolder.addressLayout = (RelativeLayout) convertView.findViewById(R.id.addressLayout);
            viewHolder.beautyImage = (ImageView) convertView.findViewById(R.id.beautyImage);
            viewHolder.beautyName = (TextView) convertView.findViewById(R.id.beautyName);
            viewHolder.beautyAddress = (TextView) convertView.findViewById(R.id.beautyAddress);
            viewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.selectBox);
            viewHolder.ratingImage = (ImageView) convertView.findViewById(R.id.ratingImage);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, although its checked state below still follows the model's flag.
        viewHolder.selectBox.setVisibility(View.GONE);
        viewHolder.beautyName.setText(appointmentAddressModels.get(position).getBeautyTitle());
        viewHolder.beautyAddress.setText(appointmentAddressModels.get(position).getBeautyAddress());

        // The score string is parsed and truncated toward zero, so "3.7" gives 3 and rating_3, and
        // "0.9" gives 0 and rating_0. It must parse as a float or parseFloat throws. A score
        // outside 0 to 5 sets no image, so a recycled row keeps the image it showed before.
        if((int)Float.parseFloat(appointmentAddressModels.get(position).getBeautyScore())==0){
            viewHolder.ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_0);
        }else{
            if((int)Float.parseFloat(appointmentAddressModels.get(position).getBeautyScore())==1){
                viewHolder.ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_1);
            }else if((int)Float.parseFloat(appointmentAddressModels.get(position).getBeautyScore())==2){
                viewHolder.ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_2);
            }else if((int)Float.parseFloat(appointmentAddressModels.get(position).getBeautyScore())==3){
                viewHolder.ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_3);
            }else if((int)Float.parseFloat(appointmentAddressModels.get(position).getBeautyScore())==4){
                viewHolder.ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_4);
            }else if((int)Float.parseFloat(appointmentAddressModels.get(position).getBeautyScore())==5){
                viewHolder.ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_5);
            }
        }

        // The distance arrives as a string and is parsed to a float before
        // StringUtils.friendly_Distance formats it; a non-numeric value throws.
        viewHolder.distance.setText(StringUtils.friendly_Distance(Float.parseFloat(appointmentAddressModels.get(position).getDistance())));

        // Only the first picture URL is displayed.
        if(appointmentAddressModels.get(position).getBeautyPic().size()>0){
            imageLoader.displayImage(appointmentAddressModels.get(position).getBeautyPic().get(0), viewHolder.beautyImage, options);
        }else{
            // With no pictures, any load still pending for this recycled ImageView is cancelled,
            // so an earlier row's photo cannot arrive later, and then the image is cleared.
            imageLoader.cancelDisplayTask(viewHolder.beautyImage);
            viewHolder.beautyImage.setImageDrawable(null);
        }

        if(appointmentAddressModels.get(position).isChecked()){
            lastPostion = position;
            viewHolder.selectBox.setChecked(true);
        }else{
            viewHolder.selectBox.setChecked(false);
        }

        // The listener is set again on each bind, so a recycled row opens the salon at its current
        // position, sent as the beautyId extra from getBeautyUId.
        viewHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AppointmentBeautySalonHomeActivity.class);
                intent.putExtra("beautyId", appointmentAddressModels.get(position).getBeautyUId());
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once at inflation and is carried as the row's tag.
     */
    class ViewHolder {
        RelativeLayout addressLayout;
        ImageView beautyImage;
        TextView beautyName;
        ImageView ratingImage;
        TextView beautyAddress;
        TextView distance;
        CheckBox selectBox;
    }

}
