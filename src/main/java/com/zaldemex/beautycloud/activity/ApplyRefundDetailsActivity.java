/*
 * Shows a fixed refund-details screen: a header layout above a list of five reason strings taken
 * from resources. No row is selected, and nothing is sent anywhere. onCreate binds the views,
 * builds the models from the strings, sets the adapter, adds the header, and wires the back
 * button. The list's content depends only on the string resources, with nothing supplied by the
 * Intent or the network.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ApplyRefundResionAdapter;
import com.zaldemex.beautycloud.model.ApplyRefundResionModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款详情
 */
public class ApplyRefundDetailsActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.backImage)
    ImageView backImage;

    @InjectView(R.id.rightText)
    TextView rightText;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.applyRefundDetailsList)
    ListView applyRefundDetailsList;

    private String[] resions;

    private ApplyRefundResionAdapter applyRefundResionAdapter;
    /**
     * Starts empty. getData appends to this same list and returns it, so the assignment in
     * initData keeps the same instance.
     */
    private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<>();

    private LinearLayout headView;



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund_details);


        ButterKnife.inject(this);

        initData();
        initView();
        setListener();


    }

    private void initData() {
        activity =this;

        // The order of this array sets the order of the rows in the list.
        resions = new String[]{getString(R.string.apply_refund_reason_01), getString(R.string.apply_refund_reason_02),
                getString(R.string.apply_refund_reason_03), getString(R.string.apply_refund_reason_04),
                getString(R.string.apply_refund_reason_05)};


        // getData reads resions, so it must run after the array is built.
        applyRefundResionModels = getData();
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(this.getString(R.string.refund_details));
        // Passes false here, where the apply screen passes true. The models carry no reasonID and
        // none is selected.
        applyRefundResionAdapter = new ApplyRefundResionAdapter(activity,applyRefundResionModels,false);
        applyRefundDetailsList.setAdapter(applyRefundResionAdapter);

        // Inflated with no parent, then added above the five reason rows.
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_apply_refund_details_header,null);

        applyRefundDetailsList.addHeaderView(headView);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
    }

    private List<ApplyRefundResionModel> getData() {


        // For example, five strings give five models that each hold only the text and are all
        // unselected.
        for(int i =0;i<resions.length;i++){
            ApplyRefundResionModel applyRefundResionModel = new ApplyRefundResionModel();
            applyRefundResionModel.setApplyRefundResion(resions[i]);
            applyRefundResionModel.setIsSelect(false);
            applyRefundResionModels.add(applyRefundResionModel);
        }

        return applyRefundResionModels;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backImage:

                // Back is the only click this screen handles.
                finishPage();
                break;

            default:
                break;

        }

    }
}
