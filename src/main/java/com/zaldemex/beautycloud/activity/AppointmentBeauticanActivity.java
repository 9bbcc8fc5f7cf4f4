/*
 * Reuses the appointment list screen for beauticians by swapping in its own layout, sort
 * RadioGroup, adapter, list and endpoint. The inherited refresh flow calls clearData,
 * getListParams and setListData through these overrides, so each of them must act on
 * beauticanModels.
 */
package com.zaldemex.beautycloud.activity;

import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentBeauticanAdapter;
import com.zaldemex.beautycloud.model.BeauticanModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按美容师预约：可预约的美容师列表，按星级/人气排序，点标题选区域
 */
public class AppointmentBeauticanActivity extends AppointmentBeautyActivity {

    @InjectView(R.id.radioGroup)
    RadioGroup radioGroup;
    @InjectView(R.id.startsRadio)
    RadioButton startsRadio;

    /**
     * Backs the adapter; the base class reaches it only through clearData, setListData and the
     * adapter's count, which decides whether more pages are loaded.
     */
    private List<BeauticanModel> beauticanModels = new ArrayList<BeauticanModel>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appointment_beautican_list;
    }

    @Override
    protected RadioGroup getSortGroup() {
        return radioGroup;
    }

    @Override
    protected void initData() {
        super.initData();
        // Set after super.initData and before initView reads it, so the beautician title shows
        // until an area is picked.
        titleRes = R.string.old_screens_beautican_title;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new AppointmentBeauticanAdapter(this, beauticanModels);
    }

    @Override
    protected void clearData() {
        beauticanModels.clear();
    }

    @Override
    protected String getListUrl() {
        return "https://api.salon-service.example/Reserve/getBeauticianList";
    }

    @Override
    protected RequestParams getListParams() {
        // Keeps every inherited paging, sort, area, location and time parameter and adds beautyUid
        // as an empty string.
        RequestParams params = super.getListParams();
        params.put("beautyUid", "");
        return params;
    }

    @Override
    protected void setListData(JSONObject jb) throws JSONException {
        // Every field is read with getString, so a missing key throws and the base handler marks
        // the load as failed; beauticians added before that point stay in the list.
        JSONArray jsonArray = jb.getJSONArray("beauticianList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BeauticanModel beauticanModel = new BeauticanModel();
            beauticanModel.setIsSelect(false);
            beauticanModel.setFace(jsonObject.getString("face"));
            beauticanModel.setUid(jsonObject.getString("uid"));
            beauticanModel.setUsername(jsonObject.getString("username"));
            beauticanModel.setScore(jsonObject.getString("score"));
            beauticanModel.setServiceNum(jsonObject.getString("serviceNum"));
            beauticanModel.setServiceZone(jsonObject.getString("serviceZone"));
            beauticanModels.add(beauticanModel);
        }
    }
}
