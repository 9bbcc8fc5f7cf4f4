/*
 * Shows the instalment plans available for an order amount and submits a quick reservation paid by
 * instalments through a chosen bank. The screen reads the order details from its launching intent,
 * fetches the plans for that amount, and lists each plan with its images. Tapping a plan opens an
 * overlay listing that plan's banks. Choosing a bank records its code, and the plan's count, in
 * shared fields that startPay sends. A reply marked paid goes to the success page and closes the
 * earlier order screens; otherwise the returned bank payment page opens in a web view.
 */
package com.zaldemex.beautycloud.ui.order.appointment_buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.bean.order.InstalmentItem;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderInstallmentImgAdapter;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.view.AutoListView;
import com.zaldemex.beautycloud.ui.view.FullyLinearLayoutManager;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>分期支付列表</b>
 */
@EActivity(R.layout.ui_pay_installment)
public class PayQuickOrderInstallmentActivity extends RefreshBaseActivity {

    /**
     * Set in onCreate to the running screen so other screens can reach it; nothing here clears it
     * again.
     */
    public static PayQuickOrderInstallmentActivity instance = null;

    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mOrderPrice;
    @ViewById
    ListView  mListView;

    @ViewById LinearLayout mSelectLayout;
    @ViewById AutoListView mSelectList;
    @ViewById Button mCancelSelect;

    protected PayQuickOrderInstallmentAdapter payQuickOrderInstallmentAdapter;

    protected String itemTitle = "";
    protected String beauticianUid = "";
    protected String itemId = "";

    protected String hasTradePass = "";
    protected String total = "";
    protected String remain = "";

    protected String mobile = "";
    protected String noticeMobile = "";
    protected String couponsId = "";
    protected String num = "";
    protected float toatal_f = 0;
    protected float remain_f = 0;
    /**
     * Amount to pay, from the "money" extra; a zero amount closes the screen in init before any
     * request is made.
     */
    protected float need_pay_money = 0;
    protected float wallet_pay_money = 0;
    /**
     * Sent as the payType parameter of the reservation request; nothing in this screen changes it.
     */
    protected int payType = 4;
    protected int instalment = 0;   //分期数
    protected int select_instalment = 0;    //用户选择的分期数
    protected String password = "";
    protected String bankCode = "";

    protected String type = "";
    protected String timeMark = "";
    protected String truename = "";

    /**
     * Plans from the last successful list request, replaced as a whole each time. Both adapters
     * index into it, so any position they hold must point at a row of the current list.
     */
    protected List<InstalmentItem> instalmentItemArrayList = new ArrayList<>();

    /**
     * Hides the bank overlay. It is bound to both the cancel button and the overlay layout itself,
     * so a tap on the backdrop also dismisses it.
     */
    protected View.OnClickListener onClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSelectLayout.setVisibility(View.GONE);
        }
    };

    protected String batchno = "";
    protected String time = "";
    protected String isPay = "";
    protected String prepayId = "";
    protected String beautyEdit = "";
    protected String alipayCallbackUrl = "";
    protected String beautyUid = "";

    /**
     * Filled from the reservation reply; bankPayUrl is the page opened in a web view when the
     * reply is not marked paid.
     */
    protected String bankPayUrl = "";
    protected String bankSuccessUrl = "";

    protected String beauticianName = "";
    protected String isBuyFromBeautician = "";
    protected String beautyName = "";
    protected String isReserveEdit = "";
    protected String beauticianMobile = "";
    protected String beautyLng = "";
    protected String beautyLat = "";
    protected String beautyAddress = "";
    protected List<String> itemPic = new ArrayList<>();

    /**
     * Result of the reservation reply, also stored on the app context and handed to the success
     * page.
     */
    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<>();
    protected String activityTxt = "";
    protected String activityUrl = "";
    
    /**
     * AndroidAnnotations binds the views and calls init after this method, so the extras read here
     * are already set when init checks the amount.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        type = getIntent().getStringExtra("type");
        timeMark = getIntent().getStringExtra("timeMark");
        beautyUid = getIntent().getStringExtra("beautyUid");
        mobile = getIntent().getStringExtra("mobile");
        truename = getIntent().getStringExtra("truename");
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        itemId = getIntent().getStringExtra("itemId");
        // A missing float extra defaults to 0, which init treats as nothing to pay.
        need_pay_money = getIntent().getFloatExtra("money", 0);
        wallet_pay_money = getIntent().getFloatExtra("wallet", 0);
        noticeMobile = getIntent().getStringExtra("noticeMobile");
        couponsId = getIntent().getStringExtra("couponsId");
        instalment = getIntent().getIntExtra("instalment",0);
        // The selected count starts as the count the screen was opened with and changes only when
        // a plan row or plan image is tapped.
        select_instalment = instalment;

        setPadding();
    }

    /**
     * Runs once the views are bound; a zero amount ends the screen here, before any adapter or
     * listener exists.
     */
    @AfterViews
    protected void init() {
        if(need_pay_money==0){
            finish();
            return;
        }

        mBackImg.setOnClickListener(onClickBack);

        // The shown price uses the same getPrice formatting that is later sent as the money
        // parameter.
        mOrderPrice.setText("￥" + StringUtils.getPrice(need_pay_money));

        initRefreshLayout();

        payQuickOrderInstallmentAdapter = new PayQuickOrderInstallmentAdapter();
        mListView.setAdapter(payQuickOrderInstallmentAdapter);

        mCancelSelect.setOnClickListener(onClickCancel);
        mSelectLayout.setOnClickListener(onClickCancel);

        // The first load goes through onRefresh so the refresh indicator shows while the plans are
        // fetched.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    /**
     * Fetches the plans for the opened count and amount into instalmentItemArrayList. The outcome
     * is resolved in onFinish through the shared errorCode: 0 means success, 1 a network failure,
     * -1 an unparsable reply, and any other value a server error.
     */
    private void upLoadData() {
        String url = "https://api.shop.example/v3/Bank/getInstallmentBank";

        url = url + getConstant();
        // The placeholders are appended after getConstant's output and filled by String.format;
        // with instalment 6, the first becomes "6" and the second the formatted price.
        url = url + "instalment=%d&money=%s";
        url = String.format(url, instalment,StringUtils.getPrice(need_pay_money));
        Logger.e("获取分期支付列表请求地址:" + url);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取分期支付列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode == 0) {
                        JSONArray mArray = jsonObject.getJSONArray("data");
                        // This replaces the list reference rather than adding to it. The adapter
                        // reads the field on every call, so it sees the new list once
                        // notifyDataSetChanged runs.
                        instalmentItemArrayList  = InstalmentItem.InstalmentItem(mArray);
                    } else {
                        msg = jsonObject.getString("msg");
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing "error" or "data" key lands here; -1 sends
                    // onFinish to showErrorMsg.
                    Global.errorLog(e);
                    errorCode = -1;

                    mNoMore = true;
                }
            }

            // Only a failed request reaches here; a reply with a nonzero "error" goes through
            // onSuccess instead.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;

                mNoMore = true;

            }

            // The library calls this after onSuccess or onFailure, so errorCode is already set
            // when it is read.
            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // An empty plan list leaves nothing to choose, so the screen closes instead of
                    // showing an empty list.
                    if(instalmentItemArrayList.size()>0){
                        payQuickOrderInstallmentAdapter.notifyDataSetChanged();
                    }else {
                       finish();
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * Posts the quick reservation with the order fields from the intent plus the bank and plan
     * chosen in the overlay. It is called only from a bank row click, so bankCode and
     * select_instalment have just been set.
     */
    private void startPay() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);

        params.put("type", type);
        params.put("timeMark", timeMark);
        params.put("beautyUid", beautyUid);
        params.put("mobile", mobile);
        params.put("truename", truename);
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);

        params.put("payType", "" + payType);
        params.put("money", StringUtils.getPrice(need_pay_money));   //支付费用
        params.put("wallet", StringUtils.getPrice(wallet_pay_money));   //钱包余额
        params.put("noticeMobile", noticeMobile);

        params.put("couponsId", couponsId);     //优惠券ID
        params.put("password", password);      //交易密码
        params.put("bankCode",bankCode);

        // The count of the tapped plan, which can differ from the count the screen was opened
        // with.
        params.put("instalment", "" + select_instalment);

        client.post("https://api.shop.example/v3/Reserve/quick", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog shown here is closed in onFinish on every outcome.
                showRequestDialog(getString(R.string.submit_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("支付返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode == 0) {
                        // Every key below is read with getString. A reply missing any of them
                        // throws JSONException, the catch sets -1, and onFinish shows the error
                        // instead of paying or opening a page.
                        JSONObject mjsonObject = jsonObject.getJSONObject("detail");
                        itemId = mjsonObject.getString("itemId");             //项目id
                        batchno = mjsonObject.getString("batchno");           //预约单号
                        itemTitle = mjsonObject.getString("itemTitle");       //项目标题
                        itemPic = StringUtils.getUrl(mjsonObject.getString("itemPic"));
                        time = mjsonObject.getString("time");
                        num = mjsonObject.getString("num");                   //数量
                        isPay = mjsonObject.getString("isPay");               //是否支付，1--已完成
                        prepayId = mjsonObject.getString("prepayId");
                        beautyUid = mjsonObject.getString("beautyUid");
                        beautyEdit = mjsonObject.getString("beautyEdit");
                        beauticianUid = mjsonObject.getString("beauticianUid");
                        beauticianName = mjsonObject.getString("beauticianName");
                        isBuyFromBeautician = mjsonObject.getString("isBuyFromBeautician");
                        beautyName = mjsonObject.getString("beautyName");
                        isReserveEdit = mjsonObject.getString("isReserveEdit");       //是否支持预约修改
                        beauticianMobile = mjsonObject.getString("beauticianMobile");
                        beautyAddress = mjsonObject.getString("beautyAddress");       //美容医院地址
                        beautyLng = mjsonObject.getString("beautyLng");       //美容医院经度
                        beautyLat = mjsonObject.getString("beautyLat");       //美容医院纬度
                        alipayCallbackUrl = mjsonObject.getString("alipayCallbackUrl");
                        bankPayUrl = mjsonObject.getString("bankPayUrl");
                        bankSuccessUrl = mjsonObject.getString("bankSuccessUrl");
                        activityUrl = mjsonObject.getString("activityUrl");       //活动链接
                        activityTxt = mjsonObject.getString("activityTxt");       //活动文字

                        // Builds the pay items from "orderInfo" with the detail fields just read,
                        // the fixed value "2" and the chosen bank code.
                        payItemObjectArrayList = PayItemObject.parsePayItemObject(mjsonObject.getJSONArray("orderInfo"), itemId, itemTitle, itemPic, time,
                                beauticianUid, beautyEdit, beauticianName, isBuyFromBeautician, beautyName, isReserveEdit, beauticianMobile,
                                beautyLng, beautyLat, beautyAddress, beautyUid,
                                batchno, "2", bankCode,activityUrl,activityTxt);
                        appContext.payItemObjectArrayList = payItemObjectArrayList;
                    } else {
                        msg = jsonObject.getString("msg");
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
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // A reply already marked paid skips the bank page; any other value opens
                    // bankPayUrl in a web view.
                    if(isPay.equals("1")){
                        toSuccessPage();
                    }else {
                        Intent intent = new Intent(activity, WebViewActivity_.class);
                        intent.putExtra("url", bankPayUrl);
                        startNewActivity(intent);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * Wraps the pay item list as the single element of a new list, so the extra holds one entry
     * that is itself the list. The raw cast lets it pass as a parcelable list extra.
     */
    protected void toSuccessPage() {
        List list = new ArrayList();
        list.add(payItemObjectArrayList);
        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", (ArrayList) list);
        startNewActivity(mIntent);
        // The earlier screens of this order flow are closed through their static instance fields,
        // then this one, so back navigation does not return to them.
        SubmitQuickOrderActivity.instance.finish();
        PayQuickOrderActivity.instance.finish();
        finish();
    }

    /**
     * Lists the banks of one plan in the overlay. select_position is the plan's index in
     * instalmentItemArrayList, and a tap on a bank starts payment.
     */
    public class PayOrderInstallmentSelectAdapter extends BaseAdapter{
        int select_position = 0;
        public PayOrderInstallmentSelectAdapter(int select_position){
            this.select_position = select_position;
        }

        private void imagefromNetwork(ImageView imageView, String url) {
            imageLoadTool.loadImage(imageView, url);
        }

        @Override
        public int getCount() {
            // The row count is the number of banks in the chosen plan, so the plan at
            // select_position must still be in the list.
            return instalmentItemArrayList.get(select_position).getBlankItemArrayList().size();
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

            Holder mHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_pay_installment_select_adapter, parent, false);
                mHolder = new Holder();

                mHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                mHolder.mLogo = (ImageView) convertView.findViewById(R.id.mLogo);
                mHolder.mBankName = (TextView) convertView.findViewById(R.id.mBankName);
                mHolder.mMoney = (TextView) convertView.findViewById(R.id.mMoney);
                mHolder.mInstallment = (TextView) convertView.findViewById(R.id.mInstallment);

                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
            }

            imagefromNetwork(mHolder.mLogo, instalmentItemArrayList.get(select_position).getBlankItemArrayList().get(position).getBankLogo());
            mHolder.mBankName.setText(instalmentItemArrayList.get(select_position).getBlankItemArrayList().get(position).getBankName());
            // Amount and count come from the plan, not the bank, so every bank row of one plan
            // shows the same two values.
            mHolder.mMoney.setText(instalmentItemArrayList.get(select_position).getMoney());
            mHolder.mInstallment.setText(instalmentItemArrayList.get(select_position).getInstalment());

            // Each bind sets a new listener that captures this row's position, replacing the one
            // left from the view's previous use.
            mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the bank code is set here; select_instalment was set when the overlay
                    // was opened for this plan.
                    bankCode = instalmentItemArrayList.get(select_position).getBlankItemArrayList().get(position).getBankCode();
                    startPay();
                }
            });
            return convertView;
        }
        class Holder {
            LinearLayout mLayout;
            ImageView mLogo ;
            TextView mBankName ;
            TextView mMoney ;
            TextView mInstallment;
        }
    }

    /**
     * The plan count of the row at position; a row without one keeps the count the screen was
     * opened with.
     */
    private int instalmentOf(int position) {
        // For example, a row with "6" gives 6, and a row with an empty value falls back to the
        // count from the intent. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        String instalmentValue = instalmentItemArrayList.get(position).getInstalment();
        return StringUtils.isEmpty(instalmentValue) ? instalment : Integer.parseInt(instalmentValue);
    }

    /**
     * Main plan list: one row per plan with its count, amount and a horizontal strip of images. A
     * tap on the row or on any image opens the bank overlay for that plan.
     */
    public class PayQuickOrderInstallmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return instalmentItemArrayList.size();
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

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_pay_installment_adapter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mInstallmentImg = (ImageView) convertView.findViewById(R.id.mInstallmentImg);
                viewHolder.mMoney = (TextView) convertView.findViewById(R.id.mMoney);
                viewHolder.mInstallment = (TextView) convertView.findViewById(R.id.mInstallment);
                viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.mRecyclerView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // setImageLevel picks the drawable for that level, for example level 6 for a plan of
            // 6; an empty count leaves the level unchanged.
            if(StringUtils.isEmpty(instalmentItemArrayList.get(position).getInstalment())){

            }else {
                viewHolder.mInstallmentImg.setImageLevel(Integer.parseInt(instalmentItemArrayList.get(position).getInstalment()));
            }
            viewHolder.mMoney.setText(instalmentItemArrayList.get(position).getMoney() + "");
            viewHolder.mInstallment.setText(instalmentItemArrayList.get(position).getInstalment() + "");

            // A new layout manager and image adapter are made on every bind, so a recycled row
            // always shows the images of its current plan.
            FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            PayOrderInstallmentImgAdapter payOrderInstallmentImgAdapter = new PayOrderInstallmentImgAdapter(activity, instalmentItemArrayList.get(position).getRecyclerViewList());
            viewHolder.mRecyclerView.setAdapter(payOrderInstallmentImgAdapter);

            // Image taps behave exactly like the row tap below: both record the plan's count and
            // open the overlay for this position.
            payOrderInstallmentImgAdapter.setOnItemClickListener(new PayOrderInstallmentImgAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int positionPics) {

                    select_instalment = instalmentOf(position);

                    mSelectLayout.setVisibility(View.VISIBLE);
                    // A fresh adapter per tap carries the tapped position, so the overlay always
                    // lists the banks of the plan tapped last.
                    PayOrderInstallmentSelectAdapter payOrderInstallmentSelectAdapter = new PayOrderInstallmentSelectAdapter(position);
                    mSelectList.setAdapter(payOrderInstallmentSelectAdapter);

                }
            });

            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recorded before the overlay opens, so the count sent by startPay matches the
                    // plan whose banks are listed.
                    select_instalment = instalmentOf(position);

                    mSelectLayout.setVisibility(View.VISIBLE);
                    PayOrderInstallmentSelectAdapter payOrderInstallmentSelectAdapter = new PayOrderInstallmentSelectAdapter(position);
                    mSelectList.setAdapter(payOrderInstallmentSelectAdapter);

                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout mLayout;
            ImageView mInstallmentImg ;
            TextView mMoney ;
            TextView mInstallment;
            RecyclerView mRecyclerView;
        }
    }

}
