/*
 * Lets the user pay an order in instalments: it takes the order details from the launching intent,
 * fetches plan rows for that amount, and once the user picks a plan and then a bank, posts the
 * order with that bank code and plan count. The outer list adapter draws one row per plan with a
 * horizontal strip of images; tapping a row or one of its images opens an overlay whose adapter
 * lists that plan's banks, and tapping a bank calls startPay. Both requests share the errorCode,
 * msg and jsonObject fields, which onSuccess or onFailure set and onFinish reads: 0 is success, 1
 * a failed connection, -1 unparseable JSON, and any other value a server error. A successful order
 * either opens the success page or opens the returned bank payment page in a web view.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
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
* 分期支付
*/

@EActivity(R.layout.ui_pay_installment)
public class PayOrderInstallmentActivity extends RefreshBaseActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mOrderPrice;
    @ViewById
    ListView mListView;
    @ViewById
    Button mCancelSelect;
    @ViewById
    AutoListView mSelectList;
    @ViewById
    LinearLayout mSelectLayout;

    protected PayOrderInstallmentAdapter payOrderInstallmentAdapter;
    /**
     * Filled from the intent in onCreate; itemId, num and beauticianUid are later overwritten from
     * the buildOrder response.
     */
    protected String itemTitle = "", beauticianUid = "", itemId = "", total = "", remain = "", mobile = "", couponsId = "", num = "";
    /**
     * need_pay_money is the amount used in the plan query and in the order; zero closes the screen
     * in init. Both amounts are sent as StringUtils.getPrice text.
     */
    protected float need_pay_money = 0, wallet_pay_money = 0;
    /**
     * Sent unchanged as the payType parameter of every order request.
     */
    protected int payType = 4;
    /**
     * instalment is the count the screen was opened with and goes into the plan-list query;
     * select_instalment is the count of the tapped row and goes into the order request.
     */
    protected int instalment = 0, select_instalment = 0;
    /**
     * Not assigned in this class, so startPay sends it as it stands.
     */
    protected String password = "";
    /**
     * Set by a tap in the bank list just before startPay reads it.
     */
    protected String bankCode = "";
    /**
     * Replaced as a whole by each successful plan-list response; both adapters index into it by
     * position.
     */
    protected List<InstalmentItem> instalmentItemArrayList = new ArrayList<InstalmentItem>();
    /**
     * Set on every create so other screens can reach this activity through the class. It holds the
     * most recent instance until another create replaces it or that instance is destroyed.
     */
    public static PayOrderInstallmentActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Missing string extras leave these fields null rather than empty, while the float and int
        // extras default to 0.
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        itemId = getIntent().getStringExtra("itemId");
        need_pay_money = getIntent().getFloatExtra("money", 0);
        wallet_pay_money = getIntent().getFloatExtra("wallet", 0);
        mobile = getIntent().getStringExtra("noticeMobile");
        couponsId = getIntent().getStringExtra("couponsId");
        num = getIntent().getStringExtra("num");
        instalment = getIntent().getIntExtra("instalment", 0);
        // The two counts start equal; a row tap later overwrites select_instalment with that row's
        // count.
        select_instalment = instalment;
        setPadding();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points here, so destroying an older
        // instance cannot erase a newer one.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @AfterViews
    protected void init() {
        // With a zero amount the screen closes before any view is wired or any plan is requested.
        if (need_pay_money == 0) {
            finish();
            return;
        }
        mBackImg.setOnClickListener(onClickBack);
        mOrderPrice.setText("￥" + StringUtils.getPrice(need_pay_money));
        initRefreshLayout();
        payOrderInstallmentAdapter = new PayOrderInstallmentAdapter();
        mListView.setAdapter(payOrderInstallmentAdapter);

        mCancelSelect.setOnClickListener(onClickCancel);
        mSelectLayout.setOnClickListener(onClickCancel);

        // The first load goes through onRefresh so it also switches the refresh indicator on.
        onRefresh();
    }

    /**
     * Shared by the Cancel button and the overlay itself, so a tap on either hides the bank list;
     * its adapter stays set until the next row tap replaces it.
     */
    protected View.OnClickListener onClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSelectLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onRefresh() {
        // The indicator is switched off in the request's onFinish, which runs after both success
        // and failure.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // getConstant() is appended before the query, and String.format then fills the two
        // placeholders: instalment 6 gives instalment=6, and money is whatever text
        // StringUtils.getPrice makes of need_pay_money.
        String requestUrl = "https://api.shop.example/v3/Bank/getInstallmentBank" + getConstant() + "instalment=%d&money=%s";
        requestUrl = String.format(requestUrl, instalment, StringUtils.getPrice(need_pay_money));
        Logger.e("获取分期支付列表请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                Logger.e("获取分期支付列表返回的数据：" + result);
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    // A body without an integer error field throws JSONException, which turns into
                    // errorCode -1 below.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        instalmentItemArrayList = InstalmentItem.InstalmentItem(jsonArray);
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 sends onFinish to its last branch, the same one used for server error
                    // codes.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 1 is the connection-failure code that onFinish checks first.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                openRefresh(false);

                // 1 shows the connection dialog, 0 redraws the list, and anything else, including
                // -1, goes to showErrorMsg with the last jsonObject.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // An empty plan list leaves nothing to choose, so the screen closes instead of
                    // showing an empty list.
                    if (instalmentItemArrayList.size() > 0) {
                        payOrderInstallmentAdapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * The plan count of the row at position; a row without one keeps the count the screen was
     * opened with.
     */
    private int instalmentOf(int position) {
        // Example: a row whose instalment is "12" gives 12, and an empty one gives the opened
        // count, say 3. A non-numeric value makes parseInt throw NumberFormatException.
        String instalmentValue = instalmentItemArrayList.get(position).getInstalment();
        return StringUtils.isEmpty(instalmentValue) ? instalment : Integer.parseInt(instalmentValue);
    }

    /**
     * One row per plan item, read straight from instalmentItemArrayList by position; getItem and
     * getItemId return fixed placeholders.
     */
    public class PayOrderInstallmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return instalmentItemArrayList.size();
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
        public View getView(final int position, View contentView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Child views are looked up only for a freshly inflated row; recycled rows reuse the
            // holder stored in the tag.
            if (contentView == null) {
                contentView = activity.getLayoutInflater().inflate(R.layout.ui_pay_installment_adapter, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) contentView.findViewById(R.id.mLayout);
                viewHolder.mInstallmentImg = (ImageView) contentView.findViewById(R.id.mInstallmentImg);
                viewHolder.mMoney = (TextView) contentView.findViewById(R.id.mMoney);
                viewHolder.mInstallment = (TextView) contentView.findViewById(R.id.mInstallment);
                viewHolder.mRecyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }

            // The image level is set only when the row has a plan count, since an empty count
            // would make parseInt throw.
            if (!StringUtils.isEmpty(instalmentItemArrayList.get(position).getInstalment()))
                viewHolder.mInstallmentImg.setImageLevel(Integer.parseInt(instalmentItemArrayList.get(position).getInstalment()));
            // Concatenating with an empty string turns any value getMoney returns into text, so
            // null shows as "null".
            viewHolder.mMoney.setText("" + instalmentItemArrayList.get(position).getMoney());
            viewHolder.mInstallment.setText("" + instalmentItemArrayList.get(position).getInstalment());

            // A new layout manager and image adapter are built on every bind because a recycled
            // row may still hold another plan's images.
            FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.mRecyclerView.setLayoutManager(linearLayoutManager);
            PayOrderInstallmentImgAdapter payOrderInstallmentImgAdapter = new PayOrderInstallmentImgAdapter(activity, instalmentItemArrayList.get(position).getRecyclerViewList());
            viewHolder.mRecyclerView.setAdapter(payOrderInstallmentImgAdapter);

            // An image tap opens the same bank overlay as a row tap; the image index i is ignored
            // and only the captured row position is used.
            payOrderInstallmentImgAdapter.setOnItemClickListener(new PayOrderInstallmentImgAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    select_instalment = instalmentOf(position);
                    mSelectLayout.setVisibility(View.VISIBLE);
                    PayOrderInstallmentSelectAdapter payOrderInstallmentSelectAdapter = new PayOrderInstallmentSelectAdapter(position);
                    mSelectList.setAdapter(payOrderInstallmentSelectAdapter);
                }
            });

            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the count before the overlay opens, so startPay sends the count of this
                    // row.
                    select_instalment = instalmentOf(position);
                    mSelectLayout.setVisibility(View.VISIBLE);
                    PayOrderInstallmentSelectAdapter payOrderInstallmentSelectAdapter = new PayOrderInstallmentSelectAdapter(position);
                    mSelectList.setAdapter(payOrderInstallmentSelectAdapter);
                }
            });

            return contentView;
        }

        class ViewHolder {
            LinearLayout mLayout;
            ImageView mInstallmentImg;
            TextView mMoney;
            TextView mInstallment;
            RecyclerView mRecyclerView;
        }
    }

    /**
     * Lists the banks of one plan row. The row index is fixed in the constructor, so each row tap
     * builds a new adapter.
     */
    public class PayOrderInstallmentSelectAdapter extends BaseAdapter {
        int select_position = 0;

        public PayOrderInstallmentSelectAdapter(int position) {
            select_position = position;
        }

        private void imagefromNetwork(ImageView imageView, String url) {
            imageLoadTool.loadImage(imageView, url);
        }

        @Override
        public int getCount() {
            // The row count is the size of that plan's bank list, so a plan with no banks shows an
            // empty overlay.
            return instalmentItemArrayList.get(select_position).getBlankItemArrayList().size();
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
        public View getView(final int position, View contentView, ViewGroup viewGroup) {
            Holder holder;
            if (contentView == null) {
                contentView = activity.getLayoutInflater().inflate(R.layout.ui_pay_installment_select_adapter, viewGroup, false);
                holder = new Holder();
                holder.mLayout = (LinearLayout) contentView.findViewById(R.id.mLayout);
                holder.mLogo = (ImageView) contentView.findViewById(R.id.mLogo);
                holder.mBankName = (TextView) contentView.findViewById(R.id.mBankName);
                holder.mMoney = (TextView) contentView.findViewById(R.id.mMoney);
                holder.mInstallment = (TextView) contentView.findViewById(R.id.mInstallment);
                contentView.setTag(holder);
            } else {
                holder = (Holder) contentView.getTag();
            }

            imagefromNetwork(holder.mLogo, instalmentItemArrayList.get(select_position).getBlankItemArrayList().get(position).getBankLogo());
            holder.mBankName.setText(instalmentItemArrayList.get(select_position).getBlankItemArrayList().get(position).getBankName());
            // Every bank row repeats the plan's money and count; only the logo and the name differ
            // from bank to bank.
            holder.mMoney.setText(instalmentItemArrayList.get(select_position).getMoney());
            holder.mInstallment.setText(instalmentItemArrayList.get(select_position).getInstalment());

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen code goes into the field that startPay reads; select_instalment
                    // was already set by the row tap that opened this list.
                    bankCode = instalmentItemArrayList.get(select_position).getBlankItemArrayList().get(position).getBankCode();
                    startPay();
                }
            });

            return contentView;
        }

        class Holder {
            LinearLayout mLayout;
            ImageView mLogo;
            TextView mBankName;
            TextView mMoney;
            TextView mInstallment;
        }
    }


    /**
     * Order details taken from the buildOrder response's detail object and handed to PayItemObject
     * or to the next screen.
     */
    protected String batchno = "", time = "", isPay = "", prepayId = "", beautyEdit = "", beautyName = "", alipayCallbackUrl = "", beautyUid = "", beauticianName = "", isBuyFromBeautician = "", bankPayUrl = "", bankSuccessUrl = "";
    protected List<String> itemPic = new ArrayList<String>();
    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
    protected String activityTxt = "";
    protected String activityUrl = "";

    /**
     * Posts the order using the common params from getBasalRequestParams plus this screen's
     * fields, including the chosen bankCode and select_instalment.
     */
    private void startPay() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("beauticianUid", beauticianUid);
        params.put("itemId", itemId);
        params.put("payType", "" + payType);
        // Amounts go out as StringUtils.getPrice text, the same form the plan query uses.
        params.put("money", StringUtils.getPrice(need_pay_money));
        params.put("wallet", StringUtils.getPrice(wallet_pay_money));
        params.put("noticeMobile", mobile);
        params.put("couponsId", couponsId);
        params.put("password", password);
        params.put("num", num);
        params.put("bankCode", bankCode);
        params.put("instalment", "" + select_instalment);
        client.post("https://api.shop.example/v3/Buy/buildOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish, which runs after both success and
                // failure.
                showRequestDialog(getString(R.string.submit_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String result = new String(bytes);
                Logger.e("支付返回的数据：" + result);
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Each getString throws JSONException on a missing key; the catch then
                        // sets -1, and any fields assigned before that key keep their new values.
                        JSONObject jsonObjectDetail = jsonObject.getJSONObject("detail");
                        // itemId, num and beauticianUid replace the values from the intent, so a
                        // second order attempt sends the server's values.
                        itemId = jsonObjectDetail.getString("itemId");
                        batchno = jsonObjectDetail.getString("batchno");
                        itemTitle = jsonObjectDetail.getString("itemTitle");
                        itemPic = StringUtils.getUrl(jsonObjectDetail.getString("itemPic"));
                        time = jsonObjectDetail.getString("time");
                        num = jsonObjectDetail.getString("num");
                        isPay = jsonObjectDetail.getString("isPay");
                        prepayId = jsonObjectDetail.getString("prepayId");
                        beautyName = jsonObjectDetail.getString("beautyName");
                        beautyUid = jsonObjectDetail.getString("beautyUid");
                        beautyEdit = jsonObjectDetail.getString("beautyEdit");
                        bankPayUrl = jsonObjectDetail.getString("bankPayUrl");
                        bankSuccessUrl = jsonObjectDetail.getString("bankSuccessUrl");
                        beauticianUid = jsonObjectDetail.getString("beauticianUid");
                        beauticianName = jsonObjectDetail.getString("beauticianName");
                        isBuyFromBeautician = jsonObjectDetail.getString("isBuyFromBeautician");
                        alipayCallbackUrl = jsonObjectDetail.getString("alipayCallbackUrl");
                        activityUrl = jsonObjectDetail.getString("activityUrl");
                        activityTxt = jsonObjectDetail.getString("activityTxt");
                        // The arguments are positional; the empty strings and "1" are passed as
                        // they stand, and bankCode carries the bank picked in the overlay.
                        payItemObjectArrayList = PayItemObject.parsePayItemObject(jsonObjectDetail.getJSONArray("orderInfo"), itemId, itemTitle, itemPic, time, beauticianUid, beautyEdit, beauticianName, isBuyFromBeautician, beautyName, "", "", "", "", "", beautyUid, batchno, "1", bankCode, activityUrl, activityTxt);
                        // Also stored in the static AppContext field so it can be read outside
                        // this activity.
                        AppContext.payItemObjectArrayList = payItemObjectArrayList;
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
                    // isPay "1" goes straight to the success page; any other value opens
                    // bankPayUrl in the web view so payment can finish there.
                    if (isPay.equals("1"))
                        toSuccessPage();
                    else {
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

    protected void toSuccessPage() {
        // Wraps the single order list in an outer list, the shape sent under the
        // payItemObjectArrayList extra; the raw ArrayList cast lets it pass through
        // putParcelableArrayListExtra.
        List<List<PayItemObject>> itemObjectArrayLists = new ArrayList<List<PayItemObject>>();
        itemObjectArrayLists.add(payItemObjectArrayList);

        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);

        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", (ArrayList) itemObjectArrayLists);
        startNewActivity(mIntent);

        // The success page is started first, then the two earlier checkout screens are closed
        // through their static instance fields, and finally this one.
        SubmitOrderActivity.instance.finish();
        PayOrderActivity.instance.finish();
        finish();
    }

}
