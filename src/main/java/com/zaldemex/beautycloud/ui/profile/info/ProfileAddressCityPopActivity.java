/*
 * Two-wheel picker for a city and one of its districts, using region maps inherited from the base
 * class. After view binding, init loads the data through onRefresh. The city wheel is filled from
 * mDistrictDatasMap's keys and the district wheel from the selected city's array. Each city-wheel
 * change rebuilds the district wheel at its first item. On completion the district's code from
 * mZipcodeDatasMap is returned with the joined city and district name.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 选择地址所在区域（城市、区县两列），完成时以结果码 1005 返回 areacode（区县代码）和 areaname
 */
@EActivity(R.layout.ui_profile_address_city_pop)
public class ProfileAddressCityPopActivity extends RefreshBaseActivity implements OnWheelChangedListener {
    @ViewById
    LinearLayout mCityPop;
    @ViewById
    TextView mCancel, mCompleted;
    @ViewById
    WheelView mCityWheelView, mAreaWheelView;
    /**
     * City names in the map's key order; wheel index i is mCityDatas[i].
     */
    protected String[] mCityDatas;

    @AfterViews
    protected void init() {
        onRefresh();
        mCityWheelView.addChangingListener(this);
        mCancel.setOnClickListener(onClickBack);
        mCityPop.setOnClickListener(onClickBack);
        mCompleted.setOnClickListener(onClickCompleted);
    }

    /**
     * 城市与区县取自 res/xml/province_data.xml
     */
    @Override
    public void onRefresh() {
        initProvinceDatas();
        // The wheel order follows the map's keySet, so it is whatever ordering that map keeps.
        mCityDatas = mDistrictDatasMap.keySet().toArray(new String[0]);
        mCityWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, mCityDatas));
        updateAreas();
    }

    private void updateAreas() {
        // areas is the inherited field that onClickCompleted indexes, so it must be replaced
        // together with the wheel adapter to stay in step.
        areas = mDistrictDatasMap.get(mCityDatas[mCityWheelView.getCurrentItem()]);
        mAreaWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, areas));
        // Resets to the first district so the index stays inside the new, possibly shorter array.
        mAreaWheelView.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateAreas();
    }

    protected View.OnClickListener onClickCompleted = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String area = areas[mAreaWheelView.getCurrentItem()];
            Intent mIntent = new Intent();
            mIntent.putExtra("areacode", mZipcodeDatasMap.get(area));
            // City and district are joined with no separator.
            mIntent.putExtra("areaname", mCityDatas[mCityWheelView.getCurrentItem()] + area);
            setResult(Constants.RESULT_REQUEST_AREA, mIntent);
            finish();
        }
    };
}
