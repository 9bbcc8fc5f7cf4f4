/*
 * Shows one salon on a Baidu map: it centers the map on the intent's coordinates, places a marker
 * there, and shows the name and address. The MapView is driven through the activity lifecycle by
 * forwarding onResume, onPause and onDestroy. If the coordinates cannot be read, the app-wide
 * location is used instead and an alert is shown. The back image closes the page.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Application;
import com.umeng.analytics.MobclickAgent;

/**
 * 美容院地址
 */
public class BeautySalonLocationActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.backImageView)
    ImageView backImageView;
    @InjectView(R.id.bmapView)
    MapView bmapView;
    @InjectView(R.id.beautyName)
    TextView beautyName;
    @InjectView(R.id.beautyAddress)
    TextView beautyAddress;

    private double longitude;
    private double latitude;
    private String addrees;
    private String name;
    /**
     * Taken from the MapView in initView; it is null until then.
     */
    private BaiduMap mBaiduMap = null;

    @Override
    public void onResume() {
        super.onResume();
        bmapView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bmapView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        bmapView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialized before the layout that holds the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_beauty_salon_location);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        // A missing extra (parseDouble on null) or a non-numeric extra throws, and both cases fall
        // back to the location held in Application.
        try {
            longitude = Double.parseDouble(intent.getStringExtra("longitude"));
            latitude = Double.parseDouble(intent.getStringExtra("latitude"));
        } catch (Exception e) {
            longitude = Double.parseDouble(Application.longitude);
            latitude = Double.parseDouble(Application.latitude);
            alert(getString(R.string.get_beauty_location_fail));
        }

        name = intent.getStringExtra("name");
        addrees = intent.getStringExtra("addrees");
    }

    private void initView() {
        beautyAddress.setText(addrees);
        beautyName.setText(name);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Removes any old overlays so only the marker added below is shown.
        mBaiduMap.clear();
        // 定义地图状态
        LatLng ll = new LatLng(latitude,
                longitude);
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.adapter_area_selection_current_location_bg);
        OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    private void setListener() {
        backImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back image uses this listener.
        switch (v.getId()) {
            case R.id.backImageView:
                finishPage();
                break;
        }
    }
}
