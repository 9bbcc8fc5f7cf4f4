/*
 * Shows a paged list of customer comments under a header that shows the comment count and the
 * average score. onCreate binds the views, then initView sets up the pull-to-refresh list, header
 * and adapter and asks for a first refresh. A pull-down clears the shared list and requests the
 * first page with lastTime "0"; loading further down requests the next page, keyed by the
 * eval_time of the last loaded item. getNetData fetches a page and setCommentData appends the
 * parsed models to the list the adapter holds. onFinish then redraws the list and header and
 * decides whether more pages may be loaded.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentProjectCommentAdapter;
import com.zaldemex.beautycloud.model.AppointmentCommentModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容师网点页评论
 */
public class BeauticanCommentActivity extends BaseActivity {

    /**
     * Paging cursor sent as lastTime: "0" asks for the first page; otherwise it holds the
     * eval_time of the last comment already loaded.
     */
    private String lastTime = "0";
    /**
     * Page size, sent unchanged as limit on every request.
     */
    private String limit = "10";

    private boolean mIsStart = true;

    /**
     * Pattern month-day hour:minute, used only for the list's last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private AppointmentProjectCommentAdapter appointmentProjectCommentAdapter;
    /**
     * The adapter is built over this same list, so clearing or appending here and then calling
     * notifyDataSetChanged changes what the list shows.
     */
    private List<AppointmentCommentModel> appointmentCommentModels = new ArrayList<AppointmentCommentModel>();

    /**
     * Count and average score, as strings from the response's eval object; both start at "0" so
     * setHeadView can parse them before any response arrives.
     */
    private String num = "0";
    private String score = "0";

    private LinearLayout headerView;
    private TextView commentNumber;
    private ImageView ratingImage;
    private TextView commentKey;

    private String type;
    private String sourceId;

    /**
     * These four fields are filled by ButterKnife.inject in onCreate and are null before it runs.
     */
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before inject so the views exist; initData must come before
        // initView because initView uses activity as its context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
    }

    private void initData() {
        // activity is the inherited field that later methods use as Context and to finish the
        // screen.
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.profile_register_beautican_costomer_comment));
        mListView.setPullLoadEnabled(false);
        // Pull-up loading is off and scroll loading is on, so onPullUpToRefresh is what fetches
        // the following pages.
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500L);
        setDateTime();

        // Inflated with no parent, then added before setAdapter, because ListView requires header
        // views to be added before an adapter on older Android releases.
        headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.appointment_project_comment_head, null);
        commentNumber = (TextView) headerView.findViewById(R.id.commentNumber);
        ratingImage = (ImageView) headerView.findViewById(R.id.ratingImage);
        commentKey = (TextView) headerView.findViewById(R.id.commentKey);
        mListView.getRefreshableView().addHeaderView(headerView);
        // Fills the header with the initial "0" count and score until the first successful
        // response.
        setHeadView();

        appointmentProjectCommentAdapter = new AppointmentProjectCommentAdapter(activity, appointmentCommentModels);
        mListView.getRefreshableView().setAdapter(appointmentProjectCommentAdapter);
    }

    /**
     * Shows num with the "人评价" suffix and the raw score text. The score is truncated to pick one
     * of six rating images: for example "3.7" parses to 3.7f, casts to 3, and selects rating_3. A
     * value outside 0 to 5 leaves the image unchanged.
     */
    private void setHeadView() {
        commentNumber.setText(num + "人评价");
        commentKey.setText(score);

        if ((int) Float.parseFloat(score) == 0) {
            ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_0);
        } else if ((int) Float.parseFloat(score) == 1) {
            ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_1);
        } else if ((int) Float.parseFloat(score) == 2) {
            ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_2);
        } else if ((int) Float.parseFloat(score) == 3) {
            ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_3);
        } else if ((int) Float.parseFloat(score) == 4) {
            ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_4);
        } else if ((int) Float.parseFloat(score) == 5) {
            ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_5);
        }
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // 设置下拉刷新和上拉加载监听事件
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                mIsStart = true;
                // Resetting the cursor and emptying the list makes the next response replace the
                // shown comments instead of adding to them.
                lastTime = "0";
                appointmentCommentModels.clear();

                mListView.getRefreshableView().setAdapter(appointmentProjectCommentAdapter);
                getNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                mIsStart = false;

                // Uses the last loaded item's eval_time as the cursor; with nothing loaded it
                // falls back to "0", which requests the first page again.
                if (appointmentCommentModels.size() > 0) {
                    lastTime = appointmentCommentModels.get(appointmentCommentModels.size() - 1).getEval_time();
                } else {
                    lastTime = "0";
                }

                getNetData();
            }
        });
    }

    private void setDateTime() {
        // 设置最后更新时间
        String label = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(label);
    }

    private String formatDateTime(long timeStamp) {
        // A zero timestamp yields an empty label instead of a formatted time.
        if (0 == timeStamp) {
            return "";
        }

        return mDateFormat.format(new Date(timeStamp));
    }

    private void getNetData() {
        // Sends the client identity, the stored login key and uid, type "2", the cursor and the
        // page size; the same stored uid also goes as sourceId. The logged URL shows "***" in
        // place of the key. The response is handled asynchronously by the handler below.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("type", "2");
        params.put("sourceId", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("lastTime", lastTime + "");
        params.put("limit", limit);
        LogUtils.e("地址:"
                + "https://api.service.example/ReserveOrder/getEvaluateList?"
                + "visitor=" + AppUtils.getClientType() + "&"
                + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
                + "client" + "=" + AppUtils.getDriverName() + "&"
                + "rate" + "=" + StringUtils.screenRate(activity) + "&"
                + "uid" + "=" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
                + "key" + "=" + "***" + "&"
                + "type" + "=" + "2" + "&"
                + "sourceId" + "=" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
                + "lastTime" + "=" + lastTime + "&"
                + "limit" + "=" + limit);

        client.get("https://api.service.example/ReserveOrder/getEvaluateList", params, new AsyncHttpResponseHandler() {
            // Starts at 100, so a path that never sets it to 0 (no success callback, empty body,
            // JSON error) makes onFinish stop further loading.
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:评论:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        // An error value of "0" means success; score and num are stored before the
                        // data array is read.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONObject evalObject = jsonObject.getJSONObject("eval");
                            score = evalObject.getString("score");
                            num = evalObject.getString("num");

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty page sets resultCode back to 100, so onFinish ends paging
                            // and skips the header redraw even though the request succeeded.
                            if (jsonArray.length() > 0) {
                                setCommentData(jsonArray);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure; both refresh states are completed because either
                // a pull-down or a page load may be in progress.
                super.onFinish();
                appointmentProjectCommentAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();

                // Any non-empty page keeps paging open, even one smaller than limit. For example,
                // with 10 items loaded and 3 returned, one more fetch runs, returns an empty page,
                // and ends paging.
                if (0 == resultCode) {
                    setHeadView();
                    mListView.setHasMoreData(true);
                } else {
                    mListView.setHasMoreData(false);
                }
            }
        });

    }

    /**
     * Appends one model per array element. Every listed field must be present, since getString
     * throws JSONException when a key is missing. Each model's type is set to "2".
     */
    private void setCommentData(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            AppointmentCommentModel appointmentCommentModel = new AppointmentCommentModel();
            appointmentCommentModel.setKey(jsonObject.getString("key"));
            appointmentCommentModel.setItem_id(jsonObject.getString("item_id"));
            appointmentCommentModel.setUid(jsonObject.getString("uid"));
            appointmentCommentModel.setCustomerName(jsonObject.getString("customerName"));
            appointmentCommentModel.setCustomerFace(jsonObject.getString("customerFace"));
            appointmentCommentModel.setEval_time(jsonObject.getString("eval_time"));
            appointmentCommentModel.setE_score(jsonObject.getString("e_score"));
            appointmentCommentModel.setS_score(jsonObject.getString("s_score"));
            appointmentCommentModel.setX_score(jsonObject.getString("x_score"));
            appointmentCommentModel.setEvaluateContent(jsonObject.getString("evaluateContent"));
            appointmentCommentModel.setItemTitle(jsonObject.getString("itemTitle"));
            appointmentCommentModel.setItemIntro(jsonObject.getString("itemIntro"));

            appointmentCommentModel.setType("2");

            String evaluateImg = jsonObject.getString("evaluateImg");
            List<String> evaluateImgStrings = new ArrayList<String>();
            // An empty image string gives an empty list; otherwise StringUtils.convertStrToArray
            // splits it into one entry per image.
            if (!StringUtils.isEmpty(evaluateImg)) {
                String[] evaluateImgs = StringUtils.convertStrToArray(evaluateImg);
                for (int j = 0; j < evaluateImgs.length; j++) {
                    evaluateImgStrings.add(evaluateImgs[j]);
                }
            }
            appointmentCommentModel.setEvaluateImg(evaluateImgStrings);

            String itemImg = jsonObject.getString("itemImg");
            List<String> itemImgStrings = new ArrayList<String>();
            if (!StringUtils.isEmpty(itemImg)) {
                String[] itemImgs = StringUtils.convertStrToArray(itemImg);
                for (int j = 0; j < itemImgs.length; j++) {
                    itemImgStrings.add(itemImgs[j]);
                }
            }
            appointmentCommentModel.setItemImg(itemImgStrings);

            appointmentCommentModels.add(appointmentCommentModel);

        }
    }
}
