/*
 * Lets the user ask for a refund on one order by picking a reason from a server-supplied list,
 * optionally typing text, and posting the request. onCreate reads the order id and price from the
 * launching intent, and init shows the price with the form hidden. onResume then calls onRefresh
 * while no reasons are loaded, which fetches the reason list and refund text and reveals the form.
 * Tapping a row stores its reasonId and moves the check mark through the adapter, and the commit
 * button posts the refund. Both requests share the inherited errorCode and jsonObject fields: the
 * response callbacks set them and onFinish reads them.
 */
package com.zaldemex.beautycloud.ui.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.order.RefundReasonObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.AutoListView;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_apply_refund)
public class ApplyRefundActivity extends RefreshBaseActivity {

    @ViewById
    ImageView mBackImg;

    @ViewById
    TextView mMoney;

    @ViewById
    View mView;

    @ViewById
    ScrollView mScrollView;

    @ViewById
    AutoListView mAutoListView;

    @ViewById
    EditText mEdit;

    @ViewById
    Button mCommitBtn;

    /**
     * Reads refundReasonObjectList directly, so the list must be replaced before
     * notifyDataSetChanged is called, as upLoadReason does.
     */
    protected ApplyRefundAdapter applyRefundAdapter;

    /**
     * reasonId stays empty until the user taps a reason row, and is sent empty if they only type
     * text.
     */
    protected String orderId = "";
    protected String reasonId = "";
    protected String orderPrice = "";
    protected List<RefundReasonObject> refundReasonObjectList = new ArrayList<>();   //退款原因
    protected String refundContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves these null rather than the empty-string defaults.
        orderId = getIntent().getStringExtra("orderId");
        orderPrice = getIntent().getStringExtra("orderPrice");
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        initRefreshLayout();

        //金额
        mMoney.setText(orderPrice);
        //原因适配器
        applyRefundAdapter = new ApplyRefundAdapter();
        mAutoListView.setAdapter(applyRefundAdapter);
        // Stays hidden until the reason request succeeds, so the user never sees an empty list.
        mScrollView.setVisibility(View.INVISIBLE);

        setListener();
    }

    private void setListener() {
        mEdit.addTextChangedListener(textWatcher);
        mBackImg.setOnClickListener(onClickBack);
        mCommitBtn.setOnClickListener(onClickCommit);
        // Positions map one-to-one onto refundReasonObjectList because the adapter renders that
        // list in order.
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyRefundAdapter.setCheckItem(position);
                reasonId = refundReasonObjectList.get(position).getReasonId();
                updateButton();
            }
        });

        // Sets the initial state, which is disabled because reasonId and the text box both start
        // empty.
        updateButton();
    }

    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    //改变按钮可否点击状态
    private void updateButton() {
        // The button is disabled only when both are missing, so a typed text without a chosen
        // reason is enough to submit.
        if (StringUtils.isEmpty(reasonId) && (mEdit.getText().toString().length() == 0)) {
            mCommitBtn.setEnabled(false);
        } else {
            mCommitBtn.setEnabled(true);
        }
    }

    protected View.OnClickListener onClickCommit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks connectivity before building the request, so the network-failure dialog
            // appears at once without opening the progress dialog.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                upLoadRefund();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 申请退款
     */
    private void upLoadRefund() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Fills in the common parameters first, then adds the order-specific ones.
        getBasalRequestParams(params);
        params.put("orderId", orderId);
        params.put("reasonId", reasonId);
        params.put("content", mEdit.getText().toString());
        client.post("https://api.refundshop.example/v3/Order/refund", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.apply_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                Logger.e("申请退款返回的数据：" + new String(bytes));
                try {
                    // errorCode 0 means success, and any other server value also loads msg for
                    // showErrorMsg.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A malformed body becomes -1, which onFinish routes to showErrorMsg rather
                    // than the connection dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures use 1, so a server error code of 1 also ends up showing the
                // connection-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.apply_success));
                    // The delay lets the success dialog stay visible before the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Set before finish so that the previous screen can see a refund was
                            // made.
                            AppContext.mIsBackRefresh = true;
                            finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reasons are fetched only while none are loaded, so returning to this screen after a
        // successful load does not refetch or reset the user's choice.
        if (refundReasonObjectList.size() == 0) {
            enableSwipeRefresh(true);
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadReason();
    }

    /**
     * 获取申请退款信息
     */
    private void upLoadReason() {
        // getConstant supplies the query prefix between the path and orderId. For example, an
        // order id of 42 ends the URL with orderId=42.
        String url = String.format("https://api.refundshop.example/v3/Order/getOrderRefundInfo" + getConstant() + "orderId=%s", orderId);
        Logger.e("获取退款信息请求地址:" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                Logger.e("获取退款信息返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Replaces the list object, which the adapter and item click listener both
                        // read through the field.
                        refundReasonObjectList = RefundReasonObject.parseRefundReasonObject(data.getJSONArray("reason"));
                        refundContent = data.getString("refundContent");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Overwrites the price shown in init with the server's refund text.
                    mMoney.setText(refundContent);
                    applyRefundAdapter.notifyDataSetChanged();

                    mScrollView.setVisibility(View.VISIBLE);
                    // Once loaded, pull-to-refresh is turned off because onResume will not fetch
                    // again while the list is non-empty.
                    enableSwipeRefresh(false);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    public class ApplyRefundAdapter extends BaseAdapter {
        /**
         * -1 means no row is chosen. In that case getView leaves each box image as the layout
         * inflated it.
         */
        private int checkItemPosition = -1;

        public void setCheckItem(int position) {
            checkItemPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts whatever list the field currently points to, which is empty until the reason
            // request succeeds.
            return refundReasonObjectList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // Rows are inflated once and their views kept in a ViewHolder tag, so recycled
                // rows skip findViewById.
                view = activity.getLayoutInflater().inflate(R.layout.ui_order_apply_refund_reason_adapter, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.mReason = (TextView) view.findViewById(R.id.mReason);
                viewHolder.mBox = (ImageView) view.findViewById(R.id.mBox);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.mReason.setText(refundReasonObjectList.get(i).getReasonContent());

            // With a choice made, every row's icon is set explicitly. For example, after tapping
            // row 2, only position 2 gets the selected icon and all other rows get the unselected
            // one.
            if (checkItemPosition != -1) {
                if (checkItemPosition == i) {
                    viewHolder.mBox.setImageResource(R.mipmap.icon_order_cancel_reason_select);
                } else {
                    viewHolder.mBox.setImageResource(R.mipmap.icon_order_cancel_reason_unselect);
                }
            }
            return view;
        }

        class ViewHolder {
            TextView mReason;
            ImageView mBox;
        }
    }

}
