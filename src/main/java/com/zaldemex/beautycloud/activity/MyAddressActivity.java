/*
 * Shows the user's saved addresses in a swipeable list, with buttons to add one and, in select
 * mode, an empty result on leaving. onResume reloads the list from the server each time the screen
 * comes back, clearing the shared addressModels list first. The adapter is built over that same
 * list, so changes made to it by the loader or the swipe listeners appear after
 * notifyDataSetChanged. The request's onFinish decides whether the list or the empty-state layout
 * is visible.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.MyAddressAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AddressModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.swipelistview.BaseSwipeListViewListener;
import com.zaldemex.beautycloud.view.swipelistview.SwipeListView;
import com.zaldemex.beautycloud.view.swipelistview.SwipeListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.noAddressLayout)
    LinearLayout noAddressLayout;

    @InjectView(R.id.addLocationBtn)
    Button addLocationBtn;

    @InjectView(R.id.locationList)
    SwipeListView locationList;

    private Button footerAddLocationBtn; //脚布局里面的添加地址按钮
    private LinearLayout footerView; //创建一个脚布局

    /**
     * Set from the isSelect intent extra, defaulting to false; when true it is passed to the
     * adapter and leaving the screen sets an empty SELECT_ADDRESS result.
     */
    private Boolean isSelect = false;
    private MyAddressAdapter myAddressAdapter;

    @InjectView(R.id.backImage)
    ImageView backImage;

    @InjectView(R.id.setting)
    ImageView setting;

    /**
     * The one list the adapter reads from; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the current data.
     */
    private List<AddressModel> addressModels = new ArrayList<>();

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity=this;
        Intent intent=getIntent();
        isSelect=intent.getBooleanExtra("isSelect",false);

    }

    private void initView() {
        // Built before any data arrives; the list is empty until startGetAddress fills it.
        myAddressAdapter = new MyAddressAdapter(activity, addressModels, locationList,isSelect);
        locationList.setAdapter(myAddressAdapter);
        // 设置listview左滑模式
        locationList.setSwipeMode(3);
        // 设置左滑动作为显示后面的按钮
        locationList.setSwipeActionLeft(0);
        // 设置按钮距离左边距
        int deviceWidth = getDeviceWidth();
        // The offset is the device width less a fixed 272; for a device 1080 wide this gives 808.
        locationList.setOffsetLeft(deviceWidth - 272);
        // 设置打开or关闭动画时间
        locationList.setAnimationTime(0);
        // 设置长按时不打开滑动项
        locationList.setSwipeOpenOnLongPress(false);

        // 创建脚布局
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_my_address_footer,
                null);
        footerAddLocationBtn=(Button)footerView.findViewById(R.id.footerAddLocationBtn);
        // The footer holds a second add-address button, so adding stays reachable below the rows.
        locationList.addFooterView(footerView);
        // A second swipe listener is set later in setListener, which runs after this method.
        locationList.setSwipeListViewListener(new TestBaseSwipeListViewListener());
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        addLocationBtn.setOnClickListener(this);
        footerAddLocationBtn.setOnClickListener(this);
        // Runs after initView, so this listener is set last.
        locationList.setSwipeListViewListener(new deleteLocation());
    }
    /**
     * Removes dismissed rows and, once the list is empty, swaps the list for the empty-state
     * layout.
     */
    class deleteLocation extends BaseSwipeListViewListener implements SwipeListViewListener {
        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Positions arrive highest first, so removing one does not shift the index of any
            // position still to remove; for rows 5 and 2, removing 5 first leaves row 2 where it
            // was.
            for (int position : reverseSortedPositions) {
                addressModels.remove(position);
            }
            // When rows remain only the adapter is refreshed; when none remain the adapter is not
            // notified and the list is hidden.
            if(addressModels.size()>0) {
                myAddressAdapter.notifyDataSetChanged();
            }else{
                noAddressLayout.setVisibility(View.VISIBLE);
                locationList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImage:
                finishIntent();
                break;
            case R.id.addLocationBtn: //添加地址
                startNewActivity(activity, new Intent(activity, AddAddressActivity.class));
                break;
            case R.id.footerAddLocationBtn: //添加地址
                startNewActivity(activity, new Intent(activity, AddAddressActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * Used by both the back icon and the system back key.
     */
    private void finishIntent(){
        if(isSelect){
            Intent mIntent=new Intent();
            // Select mode returns empty id, address and phone extras, so the caller receives a
            // result with no chosen address.
            mIntent.putExtra("USERADRESS_ID","");
            mIntent.putExtra("USERADRESS", "");
            mIntent.putExtra("USERTEL","");
            activity.setResult(Constants.SELECT_ADDRESS, mIntent);
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        finishIntent();
        super.onBackPressed();
    }

    /**
     * Removes dismissed rows like deleteLocation but never switches to the empty-state layout.
     */
    class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            for (int position : reverseSortedPositions) {
                addressModels.remove(position);
            }

            myAddressAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            // Shows the address of the tapped row as a short toast.
            Toast.makeText(getApplicationContext(),addressModels.get(position).getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads on every return to the screen, for example after coming back from the
        // add-address screen, so a new address shows without extra wiring.
        if(NetWorkUtils.isConnected(activity)){
            startGetAddress();
        }else{
            alert(getString(R.string.net_error));
        }

    }

    private void startGetAddress() {
        // Clears old rows and refreshes the adapter before the request, so stale entries are not
        // shown while it runs.
        addressModels.clear();
        myAddressAdapter.notifyDataSetChanged();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id",AppUtils.getDriverId(activity));
        params.put("client",AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity)+"");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
        client.get("https://api.beautyapp.example/Address/getUserAddressList", params,
                new AsyncHttpResponseHandler() {
                    // Starts at 100, which is neither 0 nor -1; if the request fails and onSuccess
                    // never runs, it stays 100 and onFinish shows the network error.
                    int resultCode=100;
                    String msg="";
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("TAG:地址:"+content);
                        if(!StringUtils.isEmpty(content)){
                            try {
                                JSONObject jsonObject=new JSONObject(content);
                                resultCode=Integer.parseInt(jsonObject.getString("error"));
                                // On code 0 the list is cleared again and refilled from
                                // addressList; other codes keep the server's msg, which onFinish
                                // does not show.
                                if(resultCode==0){
                                    JSONArray addressList=jsonObject.getJSONArray("addressList");
                                    addressModels.clear();
                                    setAddressListData(addressList);
                                }else{
                                    msg=jsonObject.getString("msg");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultCode=-1;
                            }
                        }else{
                            resultCode=-1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Refreshes the adapter once more before choosing visibility, so rows
                        // added in onSuccess or partly parsed rows appear.
                        closeRequestDialog();
                        myAddressAdapter.notifyDataSetChanged();
                        if(resultCode==-1){
                            alert(getString(R.string.net_error));
                        }else if(resultCode==0){
                            // Code 0 with at least one address shows the list; code 0 with an
                            // empty addressList shows the empty-state layout.
                            if(addressModels.size()>0){
                                noAddressLayout.setVisibility(View.GONE);
                                locationList.setVisibility(View.VISIBLE);
                                myAddressAdapter.notifyDataSetChanged();
                            }else{
                                noAddressLayout.setVisibility(View.VISIBLE);
                                locationList.setVisibility(View.GONE);
                            }

                        }else{
                            alert(getString(R.string.net_error));
                        }
                    }

                });
    }

    /**
     * Any entry missing one of these keys throws JSONException, which onSuccess turns into -1;
     * entries added before the bad one stay in the list and are shown with the network error.
     */
    private void setAddressListData(JSONArray addressList) throws JSONException {
        for(int i=0;i<addressList.length();i++){
            JSONObject jsonObject=addressList.getJSONObject(i);
            AddressModel addressModel=new AddressModel();
            addressModel.setAddressId(jsonObject.getString("addressId"));
            addressModel.setUserName(jsonObject.getString("userName"));
            addressModel.setArea(jsonObject.getString("area"));
            addressModel.setCode(jsonObject.getString("code"));
            addressModel.setAddress(jsonObject.getString("address"));
            addressModel.setContactWay(jsonObject.getString("contactWay"));
            addressModel.setIsDefault(jsonObject.getString("isDefault"));
            addressModels.add(addressModel);
        }
    }
}
