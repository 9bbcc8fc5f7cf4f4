/*
 * Shows one shop's location on a Baidu map. onCreate reads the name, address and coordinates from
 * the launching intent, and init, run once the views are bound, fills the header text, centres the
 * map on the point and puts one marker there. The map view's resume, pause and destroy calls are
 * forwarded from the activity's own lifecycle, so the map pauses and releases along with the
 * screen.
 */
package com.zaldemex.beautycloud.ui.find;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * describes:百度地图
 **/
@EActivity(R.layout.ui_baidu_map)
public class BaiDuMapActivity extends BaseActivity
{
    @ViewById
    TextView mBeautyName, mAddress;
    @ViewById
    ImageView mBackImg;
    
    @ViewById
    MapView mapView;
    /**
     * Obtained from the bound MapView in init; null until then.
     */
    private BaiduMap mBaiduMap = null;
    private String name, address;
    private double longitude, latitude; // 经纬度
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setPadding();
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        // The sender puts the coordinates as strings, so they are parsed here, and init depends on
        // these fields already being set; parseDouble throws on a missing or non-numeric extra.
        longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
        latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
    }
    
    @AfterViews
    protected void init()
    {
        mBackImg.setOnClickListener(onClickBack);
        mBeautyName.setText(name);
        mAddress.setText(address);
        // setFlags replaces the paint's flag set, so anti-aliasing is switched back on in the next
        // step.
        mBeautyName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 带下划线
        mBeautyName.getPaint().setAntiAlias(true);// 抗锯齿
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Clearing first leaves the one marker added below as the only overlay.
        mBaiduMap.clear(); // 删除所有覆盖物
        // LatLng takes latitude first, which is the reverse of the order the fields are declared
        // in.
        LatLng point = new LatLng(latitude, longitude);
        // 移动地图中心到该点
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        // 图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.adapter_area_selection_current_location_bg);
        // 添加覆盖物
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        mapView.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }
    
    @Override
    protected void onDestroy()
    {
        // The map view is released before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
