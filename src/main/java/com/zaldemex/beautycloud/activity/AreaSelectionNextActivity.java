/*
 * Shows a flat list of the area names from `Constants.CONTRY_NAME`, together with the name passed
 * in the "lastArea" extra, through an AreaSelectionNextAdapter. `initData` builds the models and
 * reads the extra before `initView` creates the adapter. The back image calls `finishPage`.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AreaSelectionNextAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AreaModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectionNextActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.areaList)
    ListView areaList;
    private AreaSelectionNextAdapter areaSelectionNextAdapter;
    /**
     * 上次选择的地址
     */
    private String lastAreaName;
    /**
     * Starts empty. `getAreaModels` appends to this same instance and returns it, so the
     * assignment in `initData` keeps the same list.
     */
    private List<AreaModel> areaModels = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_slection_next);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        // Passing the array's length makes `getAreaModels` add each constant name exactly once. An
        // empty array leaves the list empty.
        areaModels = getAreaModels(Constants.CONTRY_NAME.length);
        Intent mIntent = getIntent();
        // Null when the caller sets no "lastArea" extra. It is read before `initView` hands it to
        // the adapter.
        lastAreaName = mIntent.getStringExtra("lastArea");
    }

    private List<AreaModel> getAreaModels(int length) {
        // Sets only the name on each model. Code and selection state stay at AreaModel's defaults.
        for (int i = 0; i < length; i++) {
            AreaModel areaModel = new AreaModel();
            areaModel.setAreaName(Constants.CONTRY_NAME[i]);
            areaModels.add(areaModel);
        }
        return areaModels;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.area));
        // The adapter is built after `initData`, so it receives the filled list and the last
        // chosen name.
        areaSelectionNextAdapter = new AreaSelectionNextAdapter(activity, areaModels, lastAreaName);
        areaList.setAdapter(areaSelectionNextAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                // Leaves through BaseActivity's `finishPage`. This screen sets no result of its
                // own.
                finishPage();
                break;
        }
    }
}
