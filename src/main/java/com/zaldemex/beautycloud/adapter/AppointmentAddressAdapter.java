/*
 * Reuses the salon row from AppointmentBeautyAdapter for picking an appointment place. After the
 * base binds a row, this class shows its select box and replaces the row's click handler. A tap
 * marks only that model as checked, redraws, and opens the salon home page for a result, passing
 * the salon id, name and area code with isBack set.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldemex.beautycloud.activity.AppointmentBeautySalonHomeActivity;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AppointmentAddressModel;

import java.util.List;

/**
 * 选择预约地点adapter: 行与 AppointmentBeautyAdapter 相同，另显示选中框；
 * 点击选中该美容院并打开其主页（isBack），主页的选择按钮带回所选美容院
 */
public class AppointmentAddressAdapter extends AppointmentBeautyAdapter {

    private List<AppointmentAddressModel> appointmentAddressModels;
    private Activity activity;

    public AppointmentAddressAdapter(Activity activity, List<AppointmentAddressModel> appointmentAddressModels) {
        super(activity, appointmentAddressModels);
        this.activity = activity;
        this.appointmentAddressModels = appointmentAddressModels;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // The holder comes from the base adapter's view tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.selectBox.setVisibility(View.VISIBLE);
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single choice: every model is reset, and only the tapped position ends up
                // checked.
                for (int i = 0; i < appointmentAddressModels.size(); i++) {
                    appointmentAddressModels.get(i).setIsChecked(i == position);
                }
                notifyDataSetChanged();
                AppointmentAddressModel model = appointmentAddressModels.get(position);
                Intent intent = new Intent(activity, AppointmentBeautySalonHomeActivity.class);
                intent.putExtra("beautyId", model.getBeautyUId());
                intent.putExtra("isBack", true);
                intent.putExtra("BEAUTY_SALON_NAME", model.getBeautyTitle());
                intent.putExtra("BEAUTY_SALON_AREA_CODE", model.getAreCode());
                // Started from the activity, so the result reaches that activity's
                // onActivityResult under this request code.
                activity.startActivityForResult(intent, Constants.APPOINTMENT_BEAUTY_SALON);
            }
        });
        return convertView;
    }
}
