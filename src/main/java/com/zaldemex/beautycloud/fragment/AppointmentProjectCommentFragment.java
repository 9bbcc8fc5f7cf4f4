/*
 * Shows a paged list of evaluations for one source, with a header and a footer. The header holds
 * the review count, the average score and a star image, and the footer works as a load-more
 * button. onCreateView reads the arguments, builds the header, footer and adapter, wires the
 * footer click, then fires the first request. Each request appends parsed comments to a list the
 * adapter shares, and the finish callback refreshes the header and rows and sets the footer text.
 * The click handler and the request callbacks share the isLoading flag and the lastTime cursor.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentProjectCommentFragment extends Fragment {

    /**
     * Both come from the fragment arguments and are sent with every request; type is also copied
     * into each parsed comment.
     */
    private String sourceId;
    private String type;

    @InjectView(R.id.mListView)
    HomeListView mListView;

    private LinearLayout headerView;
    private TextView commentNumber;
    private ImageView ratingImage;
    private TextView commentKey;

    private LinearLayout footerView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    private AppointmentProjectCommentAdapter appointmentProjectCommentAdapter;
    /**
     * This same list instance is handed to the adapter, so new rows appear by appending here and
     * then calling notifyDataSetChanged; it is only ever grown, never replaced.
     */
    private List<AppointmentCommentModel> appointmentCommentModels = new ArrayList<AppointmentCommentModel>();

    /**
     * Paging cursor sent as lastTime: "0" for the first page, and after that the eval_time of the
     * last loaded comment.
     */
    private String lastTime = "0";
    private String limit = "10";
    /**
     * num and score hold the header's review count and average score as strings; both start at "0"
     * so the header can be drawn before any response arrives.
     */
    private String num = "0";
    private String score = "0";
    /**
     * True from request start until onFinish; the footer click ignores taps while it is set, so
     * only one request runs at a time.
     */
    private boolean isLoading = false;

    private Activity activity;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_project_comment, container, false);
        ButterKnife.inject(this, view);

        // Order matters: initData sets activity and the arguments the request needs, initView
        // creates the footer views and adapter that the callbacks touch, and setListener needs
        // footerView, so getNetData runs last.
        initData();
        initView();
        setListener();
        getNetData();

        return view;
    }

    private void getNetData() {
        isLoading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        // Common fields come from AppUtils and StringUtils, plus the login key and uid stored in
        // shared preferences, which default to empty strings.
        RequestParams baseParams = new RequestParams();
        baseParams.put("visitor", AppUtils.getClientType());
        baseParams.put("unique_id", AppUtils.getDriverId(activity));
        baseParams.put("client", AppUtils.getDriverName());
        baseParams.put("rate", StringUtils.screenRate(activity) + "");
        baseParams.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        baseParams.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));

        baseParams.put("type", type);
        baseParams.put("sourceId", sourceId + "");
        baseParams.put("lastTime", lastTime + "");
        baseParams.put("limit", limit);
        client.get("https://api.salonapp.example/ReserveOrder/getEvaluateList", baseParams, new AsyncHttpResponseHandler() {
            // Carries the result from onSuccess to onFinish. Each request gets a new handler, so
            // this starts at -1 every time, and an empty body, a JSON error or a failed request
            // all end in the last branch of onFinish.
            int resultCode = -1;

            @Override
            public void onStart() {
                super.onStart();
                mProgressBar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:评论:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field must be a numeric string. 0 means success; any other
                        // value is kept and leads to the load-more prompt, unless it is 100.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));

                        if (resultCode == 0) {
                            JSONObject eval = jsonObject.getJSONObject("eval");
                            score = eval.getString("score");
                            num = eval.getString("num");
                            JSONArray commentData = jsonObject.getJSONArray("data");
                            if (commentData.length() > 0) {
                                setCommentData(commentData);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        // If parsing fails partway through the array, the items already appended
                        // stay in the list, and the last branch of onFinish refreshes the adapter
                        // so they show, with the footer offered as a retry.
                        resultCode = -1;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                if (resultCode == 0) {
                    setCommentView();
                } else if (resultCode == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                } else {
                    appointmentProjectCommentAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });
    }

    /**
     * Turns each array entry into a model and appends it. Every key is read with getString, so a
     * missing key throws JSONException and stops the loop at that entry.
     */
    private void setCommentData(JSONArray commentData) throws JSONException {
        for (int i = 0; i < commentData.length(); i++) {
            JSONObject jsonObject = commentData.getJSONObject(i);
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
            appointmentCommentModel.setType(type);

            // Image fields arrive as one string. An empty value gives an empty list rather than
            // null; otherwise each element returned by StringUtils.convertStrToArray becomes one
            // list entry.
            String urls = jsonObject.getString("evaluateImg");
            List<String> imags = new ArrayList<String>();
            if (!StringUtils.isEmpty(urls)) {
                String[] strArray = StringUtils.convertStrToArray(urls);
                for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                    imags.add(strArray[urlItem]);
                }
            }
            appointmentCommentModel.setEvaluateImg(imags);

            String urls0 = jsonObject.getString("itemImg");
            List<String> imags0 = new ArrayList<String>();
            if (!StringUtils.isEmpty(urls0)) {
                String[] strArray0 = StringUtils.convertStrToArray(urls0);
                for (int urlItem = 0; urlItem < strArray0.length; urlItem++) {
                    imags0.add(strArray0[urlItem]);
                }
            }
            appointmentCommentModel.setItemImg(imags0);

            appointmentCommentModels.add(appointmentCommentModel);
        }
    }

    /**
     * Runs after a successful, non-empty page: it redraws the header, refreshes the rows and
     * resets the footer to its load-more prompt.
     */
    private void setCommentView() {
        setHeadView();
        appointmentProjectCommentAdapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.GONE);
        mHintView.setText(R.string.click_me_to_load_more);
    }

    /**
     * Picks the star image by truncating the score toward zero, so "4.7" gives rating_4 and "0"
     * gives rating_0. A score that truncates outside 0 to 5 leaves the image unchanged, and a
     * non-numeric score throws NumberFormatException.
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

    /**
     * Expects the fragment to have arguments; a missing sourceId or type becomes an empty string.
     */
    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        sourceId = bundle.getString("sourceId", "");
        type = bundle.getString("type", "");
    }

    private void initView() {
        // Header and footer are inflated without a parent and attached to the list, so they scroll
        // with the rows.
        headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.appointment_project_comment_head, null);
        commentNumber = (TextView) headerView.findViewById(R.id.commentNumber);
        ratingImage = (ImageView) headerView.findViewById(R.id.ratingImage);
        commentKey = (TextView) headerView.findViewById(R.id.commentKey);

        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);

        mListView.addHeaderView(headerView);
        mListView.addFooterView(footerView);

        // Draws the header with the starting num and score of "0" until the first response
        // arrives.
        setHeadView();

        appointmentProjectCommentAdapter = new AppointmentProjectCommentAdapter(activity, appointmentCommentModels);
        mListView.setAdapter(appointmentProjectCommentAdapter);
    }

    private void setListener() {
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoading) {
                    return;
                }
                // Takes the cursor from the last loaded comment's eval_time, or resets it to "0"
                // when nothing has loaded, so a retry after an empty first page asks for the first
                // page again.
                if (appointmentCommentModels.size() > 0) {
                    lastTime = appointmentCommentModels.get(appointmentCommentModels.size() - 1).getEval_time();
                } else {
                    lastTime = "0";
                }
                getNetData();
            }
        });
    }
}
