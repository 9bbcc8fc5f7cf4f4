/*
 * Shows a salon's rating breakdown: it reads the salon id and summary from the launching Intent,
 * requests per-category score counts from a server, turns each category into five rows and fills
 * an expandable list under a summary header. onCreate runs initData, initView, setlistener and
 * getNetData in that order, so the id and the activity field exist before the request is built.
 * The response handler parses JSON in onSuccess and builds the UI in onFinish, with the three
 * model lists and the summary strings as the state one writes and the other reads.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeautySalonCommentDetilsAdapter;
import com.zaldemex.beautycloud.model.BeautySalonCommentDetailsModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautySalonCommentDetailsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;

    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.commentDetailsList)
    ExpandableListView commentDetailsList;
    private DisplayImageOptions options;
    private String beautyId;
    private String beautyName;
    //综合评价
    private String allScore;
    //共评价人数
    private String commentTotal;
    private TextView beautySalonName;
    private RatingBar commentTotalStar;
    private ImageView commentIndex;
    private TextView totalNumber;//共多少分数
    private TextView totalCommentMenber;//共多少人评价
    /**
     * Filled by setScoreLsit from scoreList entries 0, 1 and 2 onward; starting empty means the
     * adapter gets empty lists for categories the response lacks.
     */
    private List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelEnvironments = new ArrayList<>();
    private List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelServices = new ArrayList<>();
    private List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelRoles = new ArrayList<>();
    private BeautySalonCommentDetilsAdapter beautySalonCommentDetilsAdapter;
    private LinearLayout headView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can track each period the
        // screen is visible.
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
        setContentView(R.layout.activity_beauty_salon_comment_details);
        ButterKnife.inject(this);
        // initData must come first because it sets activity and beautyId, which getNetData sends.
        initData();
        initView();
        setlistener();
        getNetData();
    }
    /**
     * 获取美容院评价的详情
     */
    private void getNetData() {
        // 创建client实例
        AsyncHttpClient client = new AsyncHttpClient();
        // 创建params实例
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // Login key and uid fall back to empty text when nothing is stored.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("beautyId", beautyId);
        client.get("https://api.salon-app.example/Comment/beautyCommentDetail", params, new AsyncHttpResponseHandler() {
            // resultCode starts at 100, so unless a response parses with error 0, onFinish (called
            // after success or failure) shows msg, which stays empty for network or parse
            // failures, instead of building the list.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:美容院的评论:" + content);

                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field arrives as text and is parsed to an int; only 0 counts
                        // as success.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            //共多少分数
                            allScore = jsonObject.getString("allScore");
                            //共多少人评价
                            commentTotal = jsonObject.getString("commentTotal");
                            JSONArray scoreList = jsonObject.getJSONArray("scoreList");
                            // On success allScore and commentTotal replace the Intent values
                            // before onFinish uses them in the header.
                            setScoreLsit(scoreList);
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (resultCode != 0) {//没有获取到数据
                    alert(msg);
                } else {//获取到数据
                    // The header is added before setAdapter, which older Android versions require
                    // for ListView headers.
                    initHeadView();
                    beautySalonCommentDetilsAdapter = new BeautySalonCommentDetilsAdapter(activity, beautySalonCommentDetailsModelEnvironments, beautySalonCommentDetailsModelServices, beautySalonCommentDetailsModelRoles);
                    commentDetailsList.setAdapter(beautySalonCommentDetilsAdapter);
                    commentDetailsList.setGroupIndicator(null); // 去掉默认带的箭头
                    // Expands groups 0, 1 and 2, one for each list handed to the adapter.
                    for (int i = 0; i < 3; i++) {
                        commentDetailsList.expandGroup(i);// 初始化时，将ExpandableListView以展开的方式显示
                    }
                    commentDetailsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes the click, so a group cannot be collapsed.
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Index 0 goes to environments, 1 to services and every later index to roles, so with more
     * than three entries the last one wins; an empty array leaves all three lists empty.
     */
    private void setScoreLsit(JSONArray scoreList) throws JSONException {
        for (int i = 0; i < scoreList.length(); i++) {
            JSONObject jsonObject = scoreList.getJSONObject(i);
            if (i == 0) {
                beautySalonCommentDetailsModelEnvironments = getData(jsonObject);
            } else if (i == 1) {
                beautySalonCommentDetailsModelServices = getData(jsonObject);
            } else {
                beautySalonCommentDetailsModelRoles = getData(jsonObject);
            }
        }
    }

    /**
     * allScore and commentTotal from the Intent serve only as defaults until a successful response
     * overwrites them.
     */
    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        beautyName = intent.getStringExtra("beautyName");
        allScore = intent.getStringExtra("allScore");
        commentTotal = intent.getStringExtra("commentTotal");
    }

    /**
     * @param scoreList 含有"score"字段的评分对象
     * @return 1到5分各自的评价人数
     * @throws JSONException
     */
    private List<BeautySalonCommentDetailsModel> getData(JSONObject scoreList) throws JSONException {
        //第几分有多少人评价
        List<String> tempScore = new ArrayList<>();
        // The replaces strip brackets, escaped slashes and quotes from the score text; entry j of
        // tempScore is then taken as how many people gave j+1 points.
        String score = scoreList.getString("score");
        score = score.replace("[", "");
        score = score.replace("]", "");
        //"1\/2\/3\/4\/5"
        score = score.replace("\\/", "/");
        //"1/2/3/4/5"
        score = score.replace("\"", "");
        //1/2/3/4/5
        String[] strArray = StringUtils.convertStrToArray(score);
        for (int i = 0; i < strArray.length; i++) {
            tempScore.add(strArray[i]);
        }
        List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelList = new ArrayList<>();
        // Exactly five rows are built and tempScore.get(i) needs at least five counts; the total
        // and weighted sum are recomputed identically each pass, so every row shares one average
        // and total and differs only in its own count.
        for (int i = 0; i < 5; i++) {
            BeautySalonCommentDetailsModel beautySalonCommentDetailsModel = new BeautySalonCommentDetailsModel();
            //总评价人数
            int total = 0;
            for (int j = 0; j < tempScore.size(); j++) {
                // Every count must be an integer string for parseInt.
                total = total + Integer.parseInt(tempScore.get(j));
            }
            //tempScore:[1,2,3,4,5]   一个人打1分，两个人打2分，三个人打3分，一共是1+4+9+16+25=55
            float totalKey = 0;
            for (int j = 0; j < tempScore.size(); j++) {
                totalKey = totalKey + (j + 1) * (Integer.parseInt(tempScore.get(j)));
            }
            // Example: counts 1,2,3,4,5 give total 15 and totalKey 55; 55/15 = 3.67 rounds to 3.7,
            // which is not a half step, so it becomes "4.0". With total 0 the division gives NaN,
            // Math.round turns it into 0 and the row shows "0.0".
            beautySalonCommentDetailsModel.setThisTypeKey(roundScore(totalKey / total) + "");
            beautySalonCommentDetailsModel.setTotalCommentNumber(total + "");
            beautySalonCommentDetailsModel.setEvaryCommentNumber(tempScore.get(i));
            beautySalonCommentDetailsModelList.add(beautySalonCommentDetailsModel);
        }
        return beautySalonCommentDetailsModelList;
    }

    // 保留一位小数；不是整数或半分时取整
    public static double roundScore(double value) {
        int intTemp = (int) Math.round(value * 10);
        double temp = intTemp / 10.0;
        if ((temp * 10) % 5 != 0) {
            temp = (int) Math.round(temp);
        }
        value = temp;
        return value;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.comment_info));
    }

    private void initHeadView() {
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_beauty_salon_comment_header, null);
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_beauty_salon_comment_header, null);
        commentIndex = (ImageView) headView.findViewById(R.id.commentIndex);
        totalNumber = (TextView) headView.findViewById(R.id.totalNumber);
        totalCommentMenber = (TextView) headView.findViewById(R.id.totalCommentMenber);
        commentTotalStar = (RatingBar) headView.findViewById(R.id.commentTotalStar);
        commentDetailsList.addHeaderView(headView);
        commentIndex.setVisibility(View.GONE);
        totalCommentMenber.setText("共" + commentTotal + "人评价");
        totalNumber.setText(allScore + "分");
        try {
            // A null or non-numeric allScore throws here and the star bar falls back to 0.
            commentTotalStar.setRating(Float.parseFloat(allScore));
        } catch (Exception e) {
            commentTotalStar.setRating(0);
        }
    }

    private void setlistener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is registered with this listener, so this is the one case.
            case R.id.backImage:
                finishPage();
                break;
        }
    }
}
