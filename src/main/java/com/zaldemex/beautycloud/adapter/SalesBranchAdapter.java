/*
 * Binds a list of SalesBranchModel entries to rows that show each branch's formatted distance,
 * address and name, reusing recycled rows through a ViewHolder stored as the row's tag. Tapping a
 * row's location area starts BeautySalonLocationActivity with the branch's name, address and
 * coordinates as extras. Tapping the phone icon opens a popup centered on the screen that shows
 * the branch's phone number, with a call button that dials it and a cancel button that closes it.
 * While the popup is open the activity window is dimmed, and closing the popup restores full
 * opacity.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonLocationActivity;
import com.zaldemex.beautycloud.model.SalesBranchModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下实体sd店
 */
public class SalesBranchAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly rather than a copy.
     */
    private List<SalesBranchModel> salesBranchModels = new ArrayList<>();

    public SalesBranchAdapter(Activity activity, List<SalesBranchModel> salesBranchModels) {
        this.activity = activity;
        this.salesBranchModels = salesBranchModels;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return salesBranchModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item or id through the adapter: every position gives null here and 0 from
        // getItemId, and row data is read from the list only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its holder is kept as the
        // tag so that reuse skips the findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_sales_branch, null);
            viewHolder = new ViewHolder();

            viewHolder.locationLayout = (RelativeLayout) convertView.findViewById(R.id.locationLayout);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            viewHolder.location = (TextView) convertView.findViewById(R.id.location);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            viewHolder.phoneImageView = (ImageView) convertView.findViewById(R.id.phoneImageView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getDistance must hold numeric text, because Double.parseDouble throws on null or
        // non-numeric input; StringUtils.friendly_Distance turns the parsed number into display
        // text.
        viewHolder.distance.setText(StringUtils.friendly_Distance(Double.parseDouble(salesBranchModels.get(position).getDistance())));
        viewHolder.location.setText(salesBranchModels.get(position).getAddress());
        viewHolder.shopName.setText(salesBranchModels.get(position).getName());

        // Listeners are set again on every bind and replace those left from the row's previous
        // position, so each click reads the position the row now shows.
        viewHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,BeautySalonLocationActivity.class);
                intent.putExtra("name",salesBranchModels.get(position).getName());
                // The address is stored under the key "addrees", so a reader must use that exact
                // key.
                intent.putExtra("addrees",salesBranchModels.get(position).getAddress());
                intent.putExtra("longitude",salesBranchModels.get(position).getLongitude());
                intent.putExtra("latitude",salesBranchModels.get(position).getLatitude());
                activity.startActivity(intent);
            }
        });

        // showAtLocation uses this row view only to reach its window; the popup itself is placed
        // at the screen center.
        final View finalConvertView = convertView;
        viewHolder.phoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopWindow(position, finalConvertView);

            }
        });

        return convertView;
    }

    /**
     * One holder field is shared by all rows, and it holds only the holder of the row bound in the
     * current getView call.
     */
    ViewHolder viewHolder;

    class ViewHolder {
        RelativeLayout locationLayout;
        TextView distance;
        TextView location;
        TextView shopName;
        ImageView phoneImageView;
    }


    /**
     * Popup state lives in fields: showPopWindow fills them, the call button reads phoneNumber
     * when tapped, and closePopWindow clears appointmentPopWindow.
     */
    private PopupWindow appointmentPopWindow;
    private TextView phoneNumber;
    private TextView callPhone;
    private TextView cancel;

    /**
     * Builds a new popup on each call, fills in the number for the given position, and anchors it
     * to the tapped row's window.
     */
    private void showPopWindow(int position, View itemView) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_click_phone, null);
        phoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
        callPhone = (TextView) view.findViewById(R.id.callPhone);
        cancel = (TextView) view.findViewById(R.id.cancel);

        phoneNumber.setText(salesBranchModels.get(position).getTel());

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the number directly instead of opening the dialer, and it
                // needs the CALL_PHONE permission. The number is read from phoneNumber, which the
                // latest showPopWindow call filled.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.getText())));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a screen 1080 pixels wide gives a popup 1080 * 4 / 5 = 864 pixels wide, and
        // integer division drops any fraction.
        int windowWitdh = dm.widthPixels;

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole activity while the popup is open; closePopWindow and the popup's dismiss
        // listener set it back to 1.0.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        //设置popWindow窗口大小
        appointmentPopWindow = new PopupWindow(view, windowWitdh * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.requestFocus();
        // A touch on the popup's content closes it. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });

        appointmentPopWindow.setFocusable(true);
        appointmentPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup is dismissed, including dismissals that
                // do not go through closePopWindow.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        appointmentPopWindow.update();

        //显示位置
        appointmentPopWindow.showAtLocation(itemView, Gravity.CENTER, 0, 0);

        AnimatorUtils.setY(appointmentPopWindow.getContentView(), appointmentPopWindow.getHeight(), 2800);
    }


    private void closePopWindow() {
        // Does nothing when there is no popup or it is already hidden. Setting the field to null
        // afterwards makes a repeated call a no-op. dismiss also fires the dismiss listener, which
        // sets the same alpha.
        if (appointmentPopWindow != null && appointmentPopWindow.isShowing()) {
            appointmentPopWindow.dismiss();
            appointmentPopWindow = null;

            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);
        }
    }

}
