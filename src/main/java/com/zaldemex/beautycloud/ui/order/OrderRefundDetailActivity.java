/*
 * Shows the refund progress for one order. A single GET keyed by the orderId extra returns the
 * refund amount text, the list of refund reasons and the reason chosen for this refund. In
 * onFinish, the parsed fields feed the inner adapter and the two text views. The adapter reads
 * refundReasonObjectList from the activity directly, so replacing that list and notifying is
 * enough to redraw. The scroll view stays invisible until a request succeeds, and pull-to-refresh
 * repeats the same request through onRefresh.
 */
package com.zaldemex.beautycloud.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.order.RefundReasonObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.AutoListView;
import com.zaldemex.beautycloud.util.Logger;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_refund_detail)
public class OrderRefundDetailActivity extends RefreshBaseActivity {
    @ViewById
    AutoListView mAutoListView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;

    @ViewById
    TextView mRefundMoney;
    @ViewById
    TextView mRefundContent;
    @ViewById
    ScrollView mScrollView;

    protected ApplyRefundAdapter applyRefundAdapter;
    protected String orderId = "";
    protected String refundStatus = "";
    protected String content = "";
    protected String refundContent = "";
    protected String refundReasonId = ""; // 退款原因ID
    /**
     * Replaced as a whole on each successful response rather than appended to.
     */
    protected List<RefundReasonObject> refundReasonObjectList = new ArrayList<RefundReasonObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        setPadding();
    }

    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);
        setStatusView(mView);
        applyRefundAdapter = new ApplyRefundAdapter();
        mAutoListView.setAdapter(applyRefundAdapter);
        initRefreshLayout();
        // Hidden until the first successful load so that empty labels are not shown; onFinish
        // makes it visible.
        mScrollView.setVisibility(View.INVISIBLE);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Paired with openRefresh(false) in onFinish, which runs after both success and failure,
        // so the refresh indicator always stops.
        openRefresh(true);
        upLoadDetails();
    }

    private void upLoadDetails() {

        // The URL is the endpoint, then the text from getConstant, then the orderId parameter,
        // with the intent's orderId substituted for %s.
        String requestUrl = String.format("https://api.salonapp.example/v3/Order/getRefundDetail" + getConstant() + "orderId=%s", orderId);
        Logger.e("获取退款进度请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取退款进度返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        refundStatus = detail.getString("refundStatus");
                        content = detail.getString("content");
                        // A missing key anywhere in detail throws, and the error is reported as -1
                        // through showErrorMsg. Fields assigned before the missing key keep their
                        // new values.
                        refundReasonObjectList = RefundReasonObject.parseRefundReasonObject(detail.getJSONArray("reason"));
                        JSONObject refundDetail = detail.getJSONObject("refundDetail");
                        refundContent = refundDetail.getString("refundContent");
                        refundReasonId = refundDetail.getString("refundReasonId");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    applyRefundAdapter.notifyDataSetChanged();
                    // Selects the reason whose id equals refundReasonId. If several match, the
                    // last one wins; if none match, the adapter keeps its previous selection,
                    // which starts at -1.
                    for (int i = 0; i < refundReasonObjectList.size(); i++) {
                        if (refundReasonObjectList.get(i).getReasonId().equals(refundReasonId)) {
                            applyRefundAdapter.setCheckItem(i);
                        }
                    }
                    mRefundMoney.setText(content);
                    mRefundContent.setText(refundContent);
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    public class ApplyRefundAdapter extends BaseAdapter {
        /**
         * -1 means no selection. While it is -1, getView leaves the icon as the row layout
         * supplies it.
         */
        private int checkItemPosition = -1;

        /**
         * Redraws the list itself, so callers need not notify the adapter again.
         */
        public void setCheckItem(int position) {
            checkItemPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return refundReasonObjectList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates with the static activity from BaseActivity. The two child views are
                // cached in a ViewHolder on the row's tag, which is reused when the list recycles
                // the row.
                convertView = BaseActivity.activity.getLayoutInflater().inflate(R.layout.ui_order_apply_refund_reason_adapter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mReason = (TextView) convertView.findViewById(R.id.mReason);
                viewHolder.mBox = (ImageView) convertView.findViewById(R.id.mBox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mReason.setText(refundReasonObjectList.get(position).getReasonContent());
            // Icons are set only once a selection exists. Then the selected row gets the select
            // image and every other row gets the unselect image.
            if (checkItemPosition != -1) {
                if (checkItemPosition == position) {
                    viewHolder.mBox.setImageResource(R.mipmap.icon_order_cancel_reason_select);
                } else {
                    viewHolder.mBox.setImageResource(R.mipmap.icon_order_cancel_reason_unselect);
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView mBox;
            TextView mReason;
        }
    }
}
