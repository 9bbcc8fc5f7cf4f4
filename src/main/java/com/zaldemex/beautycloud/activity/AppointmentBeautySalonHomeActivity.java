/*
 * Shows one beauty salon's detail header above a paged list of its customer comments, and can hand
 * the salon back to the caller as an activity result. onCreate injects the views, reads the salon
 * id and the isBack flag from the intent, builds the header and asks the list for a pull-down
 * refresh. The pull-down handler clears both lists and requests the salon detail; a successful
 * detail load fills the header and then requests the first comment page. Scroll loading requests
 * further pages, using lastTime as a cursor. Both requests parse JSON in onSuccess and touch views
 * only in onFinish, branching on a per-request resultCode where 0 means success.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AppointmentCommentModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentBeautySalonHomeActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.addressImage)
    ImageView addressImage;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    @InjectView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @InjectView(R.id.selectbtn)
    Button selectbtn;

    /**
     * Display options for the salon logo, set in initData and used when onFinish loads beautyLogo.
     */
    DisplayImageOptions options;
    private Application application;
    private AppointmentProjectCommentAdapter appointmentProjectCommentAdapter;
    private NetImageViewAdapter netImageViewAdapter;
    /**
     * The grid adapter is built on this list and notified after it changes, so the list is cleared
     * and refilled in place and never reassigned.
     */
    private List<String> imageList = new ArrayList<String>();
    private List<AppointmentCommentModel> appointmentCommentModels = new ArrayList<AppointmentCommentModel>();
    /**
     * Set true by a pull-down refresh and false by a scroll page load.
     */
    private boolean mIsStart = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    //上个请求的最后一条
    private String lastTime = "0";
    /**
     * Page size sent as limit with each comment request.
     */
    private String limit = "10";
    private LinearLayout headView;
    private RoundImageView beautySalonLogo;
    private TextView beautySalonName, beautySalonAddress, beautySalonDesc, commentNumber, commentKey;
    private ImageView ratingImage;
    /**
     * Filled from the intent's isBack extra; when true, the bottom select bar is shown and the
     * caller's salon name and area code are kept so they can be returned.
     */
    private Boolean isBack = false;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MyGridView imageGridView;
    private String beautyId;
    private String beautyLogo, beautyTitle, beautyDesc, beautyScore, beautyAddress;
    /**
     * Name and area code received from the caller when isBack is set; the select button returns
     * these values, not beautyTitle from the detail response.
     */
    private String BEAUTY_SALON_NAME;
    private String BEAUTY_SALON_AREA_CODE;
    private String evalNum;
    /**
     * num and score are overwritten from the eval object of each successful comment response.
     */
    private String num = "0";
    private String score = "0";
    private String latitude;
    private String longitude;


    /**
     * The MobclickAgent analytics session calls in onResume and onPause are paired, so each screen
     * visit is counted between them.
     */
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

    /**
     * setContentView must run before ButterKnife.inject, because the injector searches this
     * layout. initData must run before initView, which reads activity and isBack.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_beautysalon_home);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * Clears the salon id, name and area code on the shared Application. Only the select button
     * writes them back, so leaving through back or address leaves them empty.
     */
    private void initData() {
        // activity is assigned here because initView and the request parameters use it as the
        // Context.
        activity = this;
        application = Application.getApplication();
        application.BEAUTY_SALON_ID = "";
        application.BEAUTY_SALON_NAME = "";
        application.BEAUTY_SALON_AREA_CODE = "";
        options = Options.getListOptions413();
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        isBack = intent.getBooleanExtra("isBack", false);
        // Name and area code are read only in the select flow; otherwise they stay null.
        if (isBack) {
            BEAUTY_SALON_NAME = intent.getStringExtra("BEAUTY_SALON_NAME");
            BEAUTY_SALON_AREA_CODE = intent.getStringExtra("BEAUTY_SALON_AREA_CODE");
        }
    }

    /**
     * The header is inflated without a parent and added as a list header, so it scrolls with the
     * comments and is filled only when the detail request succeeds.
     */
    private void initView() {
        if (isBack) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_appointment_beauty_salon_home_head, null);
        beautySalonLogo = (RoundImageView) headView.findViewById(R.id.beautySalonLogo);
        beautySalonName = (TextView) headView.findViewById(R.id.beautySalonName);
        beautySalonAddress = (TextView) headView.findViewById(R.id.beautySalonAddress);
        beautySalonDesc = (TextView) headView.findViewById(R.id.beautySalonDesc);
        commentNumber = (TextView) headView.findViewById(R.id.commentNumber);
        commentKey = (TextView) headView.findViewById(R.id.commentKey);
        imageGridView = (MyGridView) headView.findViewById(R.id.imageGridView);
        ratingImage = (ImageView) headView.findViewById(R.id.ratingImage);
        netImageViewAdapter = new NetImageViewAdapter(activity, imageList);
        imageGridView.setAdapter(netImageViewAdapter);
        // Manual pull-up is off and scroll loading is on, so onPullUpToRefresh below is the path
        // that loads further comment pages.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        // Triggers the first load: the pull-down handler installed in setListener clears the lists
        // and fetches the salon detail.
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        appointmentProjectCommentAdapter = new AppointmentProjectCommentAdapter(activity, appointmentCommentModels);
        mListView.getRefreshableView().setAdapter(appointmentProjectCommentAdapter);
        mListView.getRefreshableView().addHeaderView(headView);
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    /**
     * Returns an empty string for 0; any other time is formatted as "MM-dd HH:mm".
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * Back and address clicks go to onClick; the refresh listener drives both data requests; the
     * select button returns the result.
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        addressImage.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts paging: lastTime goes back to "0", as on the first comment
                // page, and both lists are emptied so a refresh does not append duplicates. The
                // adapter is reattached before the detail request starts.
                mIsStart = true;
                lastTime = "0";
                appointmentCommentModels.clear();
                imageList.clear();
                mListView.getRefreshableView().setAdapter(appointmentProjectCommentAdapter);
                getBeautySalonData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next comment page after the one whose eval_time is now in lastTime.
                mIsStart = false;
                getNetData();
            }
        });
        selectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("BEAUTY_SALON_ID", beautyId);
                mIntent.putExtra("BEAUTY_SALON_NAME", BEAUTY_SALON_NAME);
                mIntent.putExtra("BEAUTY_SALON_AREA_CODE", BEAUTY_SALON_AREA_CODE);
                application.BEAUTY_SALON_ID = beautyId;
                application.BEAUTY_SALON_NAME = BEAUTY_SALON_NAME;
                application.BEAUTY_SALON_AREA_CODE = BEAUTY_SALON_AREA_CODE;
                LogUtils.e("BEAUTY_SALON_AREA_CODE:" + application.BEAUTY_SALON_AREA_CODE);
                LogUtils.e("BEAUTY_SALON_NAME:" + application.BEAUTY_SALON_NAME);
                activity.setResult(Constants.APPOINTMENT_BEAUTY_SALON, mIntent);
                finish();
            }
        });
    }

    /**
     * Sends the client and login parameters, with the stored loginKey and uid or "" when absent,
     * plus the salon id as beautyUid. resultCode starts at 100 and stays 100 for an empty body or
     * a JSON error.
     */
    private void getBeautySalonData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("visitor", AppUtils.getClientType());
        param.put("unique_id", AppUtils.getDriverId(activity));
        param.put("client", AppUtils.getDriverName());
        param.put("rate", StringUtils.screenRate(activity) + "");
        param.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        param.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        param.put("beautyUid", beautyId);
        client.get("https://api.salon.example/Reserve/getBeautyDetail", param, new AsyncHttpResponseHandler() {
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:美容院的详情:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // The server's error field arrives as a string; only 0 leads to parsing
                        // the beautyDetail object.
                        resultCode = Integer.parseInt(json.getString("error"));
                        if (resultCode == 0) {
                            JSONObject data = json.getJSONObject("beautyDetail");
                            beautyLogo = data.getString("beautyLogo");
                            beautyTitle = data.getString("beautyTitle");
                            beautyDesc = data.getString("beautyDesc");
                            beautyScore = data.getString("beautyScore");
                            beautyAddress = data.getString("beautyAddress");
                            evalNum = data.getString("evalNum");

                            latitude = data.getString("latitude");
                            longitude = data.getString("longitude");

                            // beautyPic holds an array-like string; removing brackets, quotes and
                            // escaped slashes turns ["a\/1.jpg","b\/2.jpg"] into a/1.jpg,b/2.jpg
                            // before StringUtils.convertStrToArray splits it into entries.
                            String str = data.getString("beautyPic");
                            str = str.replace("[", "");
                            str = str.replace("]", "");
                            str = str.replace("\\/", "/");
                            str = str.replace("\"", "");
                            String[] array = StringUtils.convertStrToArray(str);
                            for (int i = 0; i < array.length; i++) {
                                imageList.add(array[i]);
                            }
                        }
                    } catch (JSONException e) {
                        // Reset to 100 so onFinish takes the failure path even if error had
                        // already been parsed as 0.
                        resultCode = 100;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish updates the views here in each case, so the header and rating are set
                // only from a fully parsed detail.
                if (resultCode == 0) {
                    //成功
                    netImageViewAdapter.notifyDataSetChanged();
                    imageLoader.displayImage(beautyLogo, beautySalonLogo, options);
                    beautySalonName.setText(beautyTitle);
                    beautySalonAddress.setText(beautyAddress);
                    beautySalonDesc.setText(beautyDesc);
                    commentNumber.setText(evalNum + "人评价");
                    commentKey.setText(beautyScore);
                    // The score is truncated to an int to pick a drawable: "3.7" becomes 3 and
                    // selects rating_3. A value outside 0 to 5 matches no branch and leaves the
                    // image unchanged.
                    if ((int) Float.parseFloat(beautyScore) == 0) {
                        ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_0);
                    }
                    if ((int) Float.parseFloat(beautyScore) == 1) {
                        ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_1);
                    }
                    if ((int) Float.parseFloat(beautyScore) == 2) {
                        ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_2);
                    }
                    if ((int) Float.parseFloat(beautyScore) == 3) {
                        ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_3);
                    }
                    if ((int) Float.parseFloat(beautyScore) == 4) {
                        ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_4);
                    }
                    if ((int) Float.parseFloat(beautyScore) == 5) {
                        ratingImage.setImageResource(R.drawable.activity_beauty_salon_rating_5);
                    }
                    headView.setVisibility(View.VISIBLE);
                    // After a successful detail load, pull-down refresh is switched off and the
                    // first comment page is requested with lastTime still "0".
                    mListView.setPullRefreshEnabled(false);
                    getNetData();
                } else if (resultCode == 100) {
                    mListView.onPullDownRefreshComplete();
                    mListView.setHasMoreData(false);
                } else {
                    //网络接口取消有问题
                    mListView.onPullDownRefreshComplete();
                    mListView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Requests one page of comments: type "3" with sourceId selects this salon's comments,
     * lastTime is the cursor and limit the page size.
     */
    private void getNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("visitor", AppUtils.getClientType());
        param.put("unique_id", AppUtils.getDriverId(activity));
        param.put("client", AppUtils.getDriverName());
        param.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        param.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        param.put("type", "3");
        param.put("sourceId", beautyId + "");
        param.put("lastTime", lastTime + "");
        param.put("limit", limit);
        client.get("https://api.salon.example/ReserveOrder/getEvaluateList", param, new AsyncHttpResponseHandler() {
            // Stays 0 only when the page has at least one comment; an empty data array turns it
            // into 100 so onFinish reports no more data.
            int resultCode = 100;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:评论:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        resultCode = Integer.parseInt(json.getString("error"));
                        if (resultCode == 0) {
                            JSONObject eval = json.getJSONObject("eval");
                            // score and num are kept in fields.
                            score = eval.getString("score");
                            num = eval.getString("num");
                            JSONArray data = json.getJSONArray("data");
                            if (data.length() > 0) {
                                // Models are appended to the list the adapter shows; if a later
                                // item lacks a key, the catch below keeps the items already added
                                // and resultCode stays 0.
                                setCommentData(data);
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
                super.onFinish();
                // Both refresh states are completed because this request follows a pull-down
                // (after the detail) as well as a scroll load.
                appointmentProjectCommentAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                // More data is reported whenever a page is non-empty, even if it is shorter than
                // limit. With 10 comments in total, the first page returns 10 and sets true; the
                // next request returns none and sets false.
                if (resultCode == 0) {
                    //成功
                    mListView.setHasMoreData(true);
                } else {
                    mListView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Maps each comment object onto a new model and appends it. A missing key throws a
     * JSONException to the caller's catch.
     */
    private void setCommentData(JSONArray data) throws JSONException {

        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.getJSONObject(i);
            AppointmentCommentModel appointmentCommentModel = new AppointmentCommentModel();
            appointmentCommentModel.setKey(json.getString("key"));
            appointmentCommentModel.setItem_id(json.getString("item_id"));
            appointmentCommentModel.setUid(json.getString("uid"));
            appointmentCommentModel.setCustomerName(json.getString("customerName"));
            appointmentCommentModel.setCustomerFace(json.getString("customerFace"));
            appointmentCommentModel.setEval_time(json.getString("eval_time"));
            // Each item overwrites lastTime, so after the loop it holds the last item's eval_time,
            // which is sent as the cursor for the next page.
            lastTime = json.getString("eval_time");
            appointmentCommentModel.setE_score(json.getString("e_score"));
            appointmentCommentModel.setS_score(json.getString("s_score"));
            appointmentCommentModel.setX_score(json.getString("x_score"));
            appointmentCommentModel.setEvaluateContent(json.getString("evaluateContent"));
            appointmentCommentModel.setItemTitle(json.getString("itemTitle"));
            appointmentCommentModel.setItemIntro(json.getString("itemIntro"));
            // Fixed to "3", the same type sent in the comment request.
            appointmentCommentModel.setType("3");
            // evaluateImg and itemImg are split into lists the same way; an empty string gives an
            // empty list.
            String str = json.getString("evaluateImg");
            List<String> imgs = new ArrayList<String>();
            if (!StringUtils.isEmpty(str)) {
                String[] array = StringUtils.convertStrToArray(str);
                for (int j = 0; j < array.length; j++) {
                    imgs.add(array[j]);
                }
            }
            appointmentCommentModel.setEvaluateImg(imgs);

            String str1 = json.getString("itemImg");
            List<String> imgs1 = new ArrayList<String>();
            if (!StringUtils.isEmpty(str1)) {
                String[] array1 = StringUtils.convertStrToArray(str1);
                for (int j = 0; j < array1.length; j++) {
                    imgs1.add(array1[j]);
                }
            }
            appointmentCommentModel.setItemImg(imgs1);
            appointmentCommentModels.add(appointmentCommentModel);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes without setting a result. Address opens the location screen with the name,
        // address and coordinates from the detail response; these are null until that response
        // succeeds.
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.addressImage:
                Intent intent = new Intent();
                intent.setClass(activity, BeautySalonLocationActivity.class);
                intent.putExtra("name", beautyTitle);
                // The extra key is "addrees", and the location screen has to read that exact key.
                intent.putExtra("addrees", beautyAddress);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                activity.startActivity(intent);
                break;
        }
    }
}
