/*
 * Backs a swipe list of delivery addresses: getView binds each AddressModel into a recycled row,
 * marks the default address and wires a delete button and a row tap. Delete sends a GET with
 * device and login parameters to the delete endpoint, shows a modal progress dialog on start,
 * reads the "error" field on success, and on finish closes the dialog and either animates the row
 * away in the SwipeListView or shows a failure toast. A row tap either hands the address back to
 * the calling activity and finishes it (when isSelect is true) or opens ModifyAddressActivity with
 * the address fields as extras. The viewHolder and mDialog fields are shared across calls.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ModifyAddressActivity;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AddressModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表Adapter
 */
public class MyAddressAdapter extends BaseAdapter {
    /**
     * Replaced by the list passed to the constructor; getCount and getView read it by position.
     */
    private List<AddressModel> addressModels = new ArrayList<AddressModel>();
    /**
     * The list this adapter fills; after a successful delete it closes the swiped row and
     * dismisses it by position.
     */
    private SwipeListView locationList;
    /**
     * Reassigned on every getView call, so it only ever refers to the row bound most recently; the
     * click listeners capture position instead of reading it.
     */
    private ViewHolder viewHolder;
    private Activity activity;
    /**
     * At most one progress dialog is kept; showRequestDialog dismisses any earlier one before
     * creating the next.
     */
    private Dialog mDialog = null;
    // 是否退后控制
    private Boolean isSelect = false;
    private LayoutInflater mLayoutInflater;//为了加载item的布局文件

    /**
     * isSelect decides what tapping a row does: true returns the address to the caller, false
     * opens the edit screen.
     */
    public MyAddressAdapter(Activity activity, List<AddressModel> addressModels, SwipeListView locationList, Boolean isSelect) {
        this.activity = activity;
        this.addressModels = addressModels;
        this.locationList = locationList;
        this.isSelect = isSelect;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows.
        return addressModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only for new rows; recycled rows carry their ViewHolder
        // as the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_my_address, null);
            viewHolder = new ViewHolder();
            viewHolder.addressLayout = (FrameLayout) convertView.findViewById(R.id.addressLayout);
            viewHolder.normal = (RelativeLayout) convertView.findViewById(R.id.front);
            viewHolder.delete = (RelativeLayout) convertView.findViewById(R.id.delete);
            viewHolder.commonlyAddress = (ImageView) convertView.findViewById(R.id.commonlyAddress);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.userLocation = (TextView) convertView.findViewById(R.id.userLocation);
            viewHolder.userPhone = (TextView) convertView.findViewById(R.id.userPhone);
            viewHolder.myAddress = (RelativeLayout) convertView.findViewById(R.id.myAddress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 默认地址高亮

        if (addressModels.get(position).getIsDefault().equals("1")) {
            // The marker shows only when isDefault is the string "1"; the else branch hides it
            // again because a recycled row may still show it from an earlier position.
            viewHolder.commonlyAddress.setVisibility(View.VISIBLE);

        } else {
            viewHolder.commonlyAddress.setVisibility(View.GONE);
        }

        viewHolder.userName.setText(addressModels.get(position).getUserName());
        // Area and address are joined with no separator for display, whereas the selection result
        // below joins them with "-".
        viewHolder.userLocation.setText(addressModels.get(position).getArea() + addressModels.get(position).getAddress());
        viewHolder.userPhone.setText(addressModels.get(position).getContactWay());
        // 删除地址
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent only when a network is connected; otherwise a toast
                // is shown and nothing else happens.
                if (NetWorkUtils.isConnected(activity))
                    startDeleteLocation(position);
                else
                    Toast.makeText(activity, activity.getString(R.string.net_error),Toast.LENGTH_SHORT).show();
            }
        });

        // myAddress点击事件
        viewHolder.myAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e("addressLayout点击事件:isSelect:" + isSelect);
                // Selection mode returns id, area-address text and phone to the activity that
                // started this screen.
                if (isSelect) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("USERADRESS_ID", addressModels.get(position).getAddressId());
                    mIntent.putExtra("USERADRESS",
                            addressModels.get(position).getArea() + "-" + addressModels.get(position).getAddress());
                    mIntent.putExtra("USERTEL",addressModels.get(position).getContactWay());
                    // 设置结果，并进行传送
                    activity.setResult(Constants.SELECT_ADDRESS, mIntent);
                    activity.finish();
                } else {
                    // Edit mode passes every field of the address as a string extra keyed by its
                    // name.
                    Intent intent = new Intent(activity, ModifyAddressActivity.class);
                    intent.putExtra("addressId", addressModels.get(position).getAddressId());
                    intent.putExtra("userName", addressModels.get(position).getUserName());
                    intent.putExtra("code", addressModels.get(position).getCode());
                    intent.putExtra("area", addressModels.get(position).getArea());
                    intent.putExtra("address", addressModels.get(position).getAddress());
                    intent.putExtra("contactWay", addressModels.get(position).getContactWay());
                    intent.putExtra("isDefault", addressModels.get(position).getIsDefault());
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    // 删除收货地址
    private void startDeleteLocation(final int position) {

        // A new client is created per delete; the parameters identify the device, screen rate,
        // stored login key and uid, with + "" turning the stored values into strings.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("visitor", AppUtils.getClientType());
        mRequestParams.put("unique_id", AppUtils.getDriverId(activity));
        mRequestParams.put("client", AppUtils.getDriverName());
        mRequestParams.put("rate", StringUtils.screenRate(activity) + "");
        mRequestParams.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        mRequestParams.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");


        mRequestParams.put("addressId", addressModels.get(position).getAddressId()
        );
        mAsyncHttpClient.get("https://api.beauty.example/Address/delete", mRequestParams, new AsyncHttpResponseHandler() {
            // Starts at 100, which is neither 0 nor the -1 failure marker, so if onSuccess never
            // runs onFinish still reports failure.
            private int resultCode = 100;

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(activity.getString(R.string.delete_ing));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject mJSONObject = new JSONObject(content);
                        // The server's "error" field is read as an integer; 0 means the delete
                        // succeeded.
                        resultCode = Integer.parseInt(mJSONObject.getString("error"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON, like an empty body below, sets -1 so onFinish shows the
                        // failure toast.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // onFinish runs after the success or failure callback, so the dialog is closed
                // either way before the result is checked.
                if (resultCode == 0) {
                    // The row's swipe state is closed first, then the row at the position captured
                    // when the listener was created is dismissed.
                    locationList.closeAnimate(position);
                    locationList.dismiss(position);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示网络请求
     *
     * @param msg
     */
    public void showRequestDialog(String msg) {
        // Dismissing first keeps a second request from leaving an earlier dialog on screen.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, msg);
        // Touching outside cannot cancel the dialog; only closeRequestDialog removes it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
    public void closeRequestDialog() {
        // The null check makes a second close, or a close without a show, do nothing.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        FrameLayout addressLayout;
        RelativeLayout normal,delete,myAddress;
        ImageView commonlyAddress;
        TextView userName, userLocation, userPhone;

    }


}
