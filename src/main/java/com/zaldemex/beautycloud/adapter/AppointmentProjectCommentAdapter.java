/*
 * Binds appointment evaluation records to list rows. Each row shows the reviewer's face, name and
 * formatted time, a category label with a rating image and score text, the written evaluation, a
 * nested grid of evaluation images and a summary of the evaluated item. Rows are recycled through
 * a holder kept in the row's tag, and each bind builds a new grid adapter from that record's image
 * list. The record's type value chooses which of three score fields drives the label, the rating
 * image and the score text.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.AppointmentCommentModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppointmentProjectCommentAdapter extends BaseAdapter {

    /**
     * Holds the holder of the row currently being bound, and it is reassigned on every getView
     * call.
     */
    private ViewHolder viewHolder;
    /**
     * Replaced by a new instance on every getView call, so this field only refers to the grid
     * adapter of the most recently bound row.
     */
    private NetImageViewAdapter netImageViewAdapter;

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<AppointmentCommentModel> appointmentCommentModels = new ArrayList<AppointmentCommentModel>();
    /**
     * These options are shared by the face, the item image and any other loads this adapter
     * starts, and they are set once in the constructor.
     */
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public AppointmentProjectCommentAdapter(Activity act, List<AppointmentCommentModel> commentModels) {
        this.activity = act;
        this.appointmentCommentModels = commentModels;
        mLayoutInflater = act.getLayoutInflater();
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        return appointmentCommentModels.size();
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
        // With no recycled row, a row is inflated and its eleven child views are cached in a new
        // holder. With a recycled row, its holder is read back from the tag.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.adapter_appointment_project_comment, null);

            viewHolder = new ViewHolder();

            viewHolder.commentUserFace = (RoundImageView) convertView.findViewById(R.id.commentUserFace);
            viewHolder.commentUserName = (TextView) convertView.findViewById(R.id.commentUserName);
            viewHolder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
            viewHolder.commentType = (TextView) convertView.findViewById(R.id.commentType);
            viewHolder.commentRateImage = (ImageView) convertView.findViewById(R.id.commentRateImage);
            viewHolder.commentRateTv = (TextView) convertView.findViewById(R.id.commentRateTv);
            viewHolder.commentTv = (TextView) convertView.findViewById(R.id.commentTv);
            viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.mGridView);
            viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.itemImage);
            viewHolder.item_intro = (TextView) convertView.findViewById(R.id.item_intro);
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The face URL goes straight to the loader, with no check for an empty value, unlike the
        // item image further down.
        imageLoader.displayImage(appointmentCommentModels.get(position).getCustomerFace(), viewHolder.commentUserFace, options);
        viewHolder.commentUserName.setText(appointmentCommentModels.get(position).getCustomerName());
        // The raw evaluation time goes through StringUtils.timestamp2Date, and that method decides
        // the display format.
        viewHolder.commentTime.setText(StringUtils.timestamp2Date(appointmentCommentModels.get(position).getEval_time()));

        // score shown next to the rating image, matching the comment type
        String score = appointmentCommentModels.get(position).getE_score();
        // Type "3" uses the environment label and maps the E score to a rating drawable. For
        // example, an E score of "4" selects rating_4. A score outside "0" to "5" leaves the image
        // as it was.
        if (appointmentCommentModels.get(position).getType().equals("3")) {
            viewHolder.commentType.setText(activity.getString(R.string.environment));

            if (appointmentCommentModels.get(position).getE_score().equals("0")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_0);
            } else if (appointmentCommentModels.get(position).getE_score().equals("1")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_1);
            } else if (appointmentCommentModels.get(position).getE_score().equals("2")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_2);
            } else if (appointmentCommentModels.get(position).getE_score().equals("3")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_3);
            } else if (appointmentCommentModels.get(position).getE_score().equals("4")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_4);
            } else if (appointmentCommentModels.get(position).getE_score().equals("5")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_5);
            }
        } else if (appointmentCommentModels.get(position).getType().equals("2")) {
            viewHolder.commentType.setText(activity.getString(R.string.service));
            score = appointmentCommentModels.get(position).getS_score();

            if (appointmentCommentModels.get(position).getS_score().equals("0")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_0);
            } else if (appointmentCommentModels.get(position).getS_score().equals("1")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_1);
            } else if (appointmentCommentModels.get(position).getS_score().equals("2")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_2);
            } else if (appointmentCommentModels.get(position).getS_score().equals("3")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_3);
            } else if (appointmentCommentModels.get(position).getS_score().equals("4")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_4);
            } else if (appointmentCommentModels.get(position).getS_score().equals("5")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_5);
            }

        } else if (appointmentCommentModels.get(position).getType().equals("1")) {
            viewHolder.commentType.setText(activity.getString(R.string.result));
            score = appointmentCommentModels.get(position).getX_score();

            if (appointmentCommentModels.get(position).getX_score().equals("0")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_0);
            } else if (appointmentCommentModels.get(position).getX_score().equals("1")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_1);
            } else if (appointmentCommentModels.get(position).getX_score().equals("2")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_2);
            } else if (appointmentCommentModels.get(position).getX_score().equals("3")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_3);
            } else if (appointmentCommentModels.get(position).getX_score().equals("4")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_4);
            } else if (appointmentCommentModels.get(position).getX_score().equals("5")) {
                viewHolder.commentRateImage.setImageResource(R.drawable.activity_beauty_salon_rating_5);
            }

        }
        // The score text is the chosen score followed by a fixed suffix. For example, a score of
        // "5" shows as 5 followed by that suffix.
        viewHolder.commentRateTv.setText(score + "分");
        viewHolder.commentTv.setText(appointmentCommentModels.get(position).getEvaluateContent());

        // A new NetImageViewAdapter is built from this record's evaluation images on each bind and
        // set on the row's grid, so a recycled row's grid is rebound to the current record.
        netImageViewAdapter = new NetImageViewAdapter(activity, appointmentCommentModels.get(position).getEvaluateImg());
        viewHolder.mGridView.setAdapter(netImageViewAdapter);
        // The item image loads only when the item has at least one image URL. With none, the view
        // is cleared.
        if (appointmentCommentModels.get(position).getItemImg().size() > 0) {
            imageLoader.displayImage(appointmentCommentModels.get(position).getItemImg().get(0), viewHolder.itemImage, options);
        } else {
            imageLoader.cancelDisplayTask(viewHolder.itemImage);
            viewHolder.itemImage.setImageDrawable(null);
        }

        // The item summary uses the record's item intro and item title, next to the item image
        // chosen above.
        viewHolder.item_intro.setText(appointmentCommentModels.get(position).getItemIntro());
        viewHolder.item_name.setText(appointmentCommentModels.get(position).getItemTitle());

        return convertView;
    }

    /**
     * Caches the row's child views, including the nested grid and the item summary views, for
     * reuse across binds.
     */
    class ViewHolder {
        RoundImageView commentUserFace;
        TextView commentUserName;
        TextView commentTime;
        TextView commentType; //评价类型
        ImageView commentRateImage;
        TextView commentRateTv;
        TextView commentTv;
        MyGridView mGridView;
        ImageView itemImage;
        TextView item_intro;
        TextView item_name;
    }
}
