/*
 * Turns the appointment list screen into a list of bookable service items by swapping the adapter,
 * list, endpoint and parser. It keeps the inherited layout, sort toggle, area filter and request
 * parameters. A static instance field points at the most recently created screen.
 */
package com.zaldemex.beautycloud.activity;

import android.widget.BaseAdapter;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentProjectAdapter;
import com.zaldemex.beautycloud.model.AppointmentProjectModel;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按项目预约：可预约的项目列表，点开进入项目详情购买
 */
public class AppointmentProjectActivity extends AppointmentBeautyActivity {

    public static AppointmentProjectActivity instance = null;
    private List<AppointmentProjectModel> appointmentProjectModels = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        // Set in initData, which onCreate runs on each creation, so instance refers to the latest
        // screen until another one replaces it.
        instance = this;
        titleRes = R.string.appointment_project;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AppointmentProjectAdapter(this, appointmentProjectModels);
    }

    @Override
    protected void clearData() {
        appointmentProjectModels.clear();
    }

    @Override
    protected String getListUrl() {
        return "https://api.beautyapp.example/ReserveItem/getList";
    }

    @Override
    protected void setListData(JSONObject jb) throws JSONException {
        JSONArray array = jb.getJSONArray("itemList");
        for (int i = 0; i < array.length(); i++) {
            JSONObject job = array.getJSONObject(i);
            AppointmentProjectModel model = new AppointmentProjectModel();
            model.setItem_id(job.getString("item_id"));
            model.setTitle(job.getString("title"));
            model.setIntro(job.getString("intro"));
            model.setPrice(job.getString("price"));
            model.setUse_num(job.getString("use_num"));
            // img is one string of picture URLs; an empty value leaves the model's image list as
            // it is instead of being split.
            String urls = job.getString("img");
            if (!StringUtils.isEmpty(urls)) {
                String[] strArray = StringUtils.convertStrToArray(urls);
                for (int k = 0; k < strArray.length; k++) {
                    model.getImg().add(strArray[k]);
                }
            }
            appointmentProjectModels.add(model);
        }
    }
}
