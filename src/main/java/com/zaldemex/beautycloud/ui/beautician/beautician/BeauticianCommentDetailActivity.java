/*
 * Shows a beautician's rating breakdown in three categories: skill, time and communication. Each
 * category gets an overall star rating and five bars of per-level comment counts. Each time the
 * screen resumes, onRefresh starts an HTTP GET through upLoadData, and onSuccess parses the JSON
 * into the fields below. onFinish then reads errorCode to choose among a failure dialog, an error
 * message, or filling the views through setScore. The response handlers and the UI code
 * communicate only through these fields and the errorCode, msg and jsonObject fields they write.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_beautician_comment_details)
public class BeauticianCommentDetailActivity extends RefreshBaseActivity {
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    RatingBar mSkillRatingBar;
    @ViewById
    ProgressBar mSkillProgressbar1, mSkillProgressbar2, mSkillProgressbar3, mSkillProgressbar4, mSkillProgressbar5;
    @ViewById
    TextView mSkillCommentNum1, mSkillCommentNum2, mSkillCommentNum3, mSkillCommentNum4, mSkillCommentNum5;

    @ViewById
    RatingBar mTimeRatingBar;
    @ViewById
    ProgressBar mTimeProgressbar1, mTimeProgressbar2, mTimeProgressbar3, mTimeProgressbar4, mTimeProgressbar5;
    @ViewById
    TextView mTimeCommentNum1, mTimeCommentNum2, mTimeCommentNum3, mTimeCommentNum4, mTimeCommentNum5;

    @ViewById
    RatingBar mCommunicationRatingBar;
    @ViewById
    ProgressBar mCommunicationProgressbar1, mCommunicationProgressbar2, mCommunicationProgressbar3, mCommunicationProgressbar4, mCommunicationProgressbar5;
    @ViewById
    TextView mCommunicationCommentNum1, mCommunicationCommentNum2, mCommunicationCommentNum3, mCommunicationCommentNum4, mCommunicationCommentNum5;

    @ViewById
    CircleImageView mBeauticianImg;
    @ViewById
    TextView mBeauticianName;
    @ViewById
    ScrollView mScrollView;

    /**
     * Taken from the launching intent's "beauticianUid" extra. If that extra is absent this is
     * null, and String.format's %s writes it as the text null.
     */
    protected String beauticianUid = "";
    /**
     * The total is the sum of the per-level counts, and setScore uses it as every skill bar's
     * maximum so that each bar shows its share of all skill comments.
     */
    protected int totalSkillCommentNum = 0;
    /**
     * Scores stay as strings from the JSON and are parsed only in setScore.
     */
    protected String skillScore = "0";
    /**
     * Stays empty until a successful load; setScore reads indexes 0 to 4, so it must run only
     * after the list has been filled.
     */
    protected List<Integer> commentSkillNum = new ArrayList<>();
    protected int totalTimeCommentNum = 0;
    protected String timeScore = "0";
    protected List<Integer> commentTimeNum = new ArrayList<>();
    protected int totalCommunicationCommentNum = 0;
    protected String communicationScore = "0";
    protected List<Integer> commentCommunicationNum = new ArrayList<>();

    /**
     * Name and image address for the header, filled on success and shown only when errorCode is 0.
     */
    protected String beauticianName = "";
    protected String beauticianFace = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views exist; init and the request depend on this value.
        beauticianUid = getIntent().getStringExtra("beauticianUid");
        setPadding();
    }

    @AfterViews
    protected void init() {
        // Runs after injection, so the @ViewById fields are non-null from here on.
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        initRefreshLayout();
        // The content stays hidden until the first successful load, so placeholder ratings never
        // show.
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the data on first display and again on every return to
        // this screen.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is turned on here and turned off in onFinish, which runs after
        // success and after failure alike.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {

        // The query text returned by getConstant is joined directly before "beauticianUid=", so it
        // is expected to end in a way that lets that parameter follow.
        String requestUrl = String.format("https://api.salon-app.example/v3/Beautician/userScore" + getConstant()
                + "beauticianUid=%s", beauticianUid);
        Logger.e("获取美疗师的用户评分请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        // The three callbacks share state: onSuccess or onFailure sets errorCode, and onFinish
        // runs afterwards and acts on it.
        client.get(requestUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取美疗师的用户评分返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // Zero means success; any other value from the server keeps the previous data
                    // and stores the server's msg instead.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        beauticianName = data.getString("beauticianName");
                        beauticianFace = data.getString("beauticianFace");
                        JSONObject skillObject = data.getJSONObject("skill");
                        skillScore = skillObject.getString("score");
                        // Each "num" string becomes a list of counts, one for each rating level,
                        // in the order setScore expects for bars 1 to 5.
                        commentSkillNum = StringUtils.getIntegerList(skillObject.getString("num"));
                        // The total is reset before summing so that a refresh does not add onto
                        // the previous load's total. For example, counts [3, 1, 0, 0, 6] give 10.
                        totalSkillCommentNum = 0;
                        for (int i = 0; i < commentSkillNum.size(); i++) {
                            totalSkillCommentNum += commentSkillNum.get(i);
                        }

                        JSONObject timeObject = data.getJSONObject("time");
                        timeScore = timeObject.getString("score");
                        commentTimeNum = StringUtils.getIntegerList(timeObject.getString("num"));
                        totalTimeCommentNum = 0;
                        for (int i = 0; i < commentTimeNum.size(); i++) {
                            totalTimeCommentNum += commentTimeNum.get(i);
                        }

                        JSONObject communicationObject = data.getJSONObject("communication");
                        communicationScore = communicationObject.getString("score");
                        commentCommunicationNum = StringUtils.getIntegerList(communicationObject.getString("num"));
                        totalCommunicationCommentNum = 0;
                        for (int i = 0; i < commentCommunicationNum.size(); i++) {
                            totalCommunicationCommentNum += commentCommunicationNum.get(i);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 sends malformed or incomplete JSON to the showErrorMsg branch of onFinish
                    // rather than to the connection-failure dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure, such as no response or an HTTP error status, and
                // leads to the connection-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                // Only errorCode 0 updates the views. Values 1 and -1 come from this handler, and
                // any other value comes from the server's "error" field.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    imageBeauticianIconfromNetwork(mBeauticianImg, beauticianFace);
                    mBeauticianName.setText(beauticianName);
                    setScore();

                    // The content is shown only after setScore has finished filling every bar.
                    mScrollView.setVisibility(View.VISIBLE);

                } else {
                    // Covers the -1 parse-failure case and server error codes, passing the parsed
                    // response when one was available.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * Fills the three categories in the same way: a rating bar from the score, then five bar and
     * label pairs. Each list needs at least five entries, or get throws IndexOutOfBoundsException.
     */
    private void setScore() {
        // parseFloat throws NumberFormatException on a score string that is not numeric. This runs
        // inside onFinish, outside the try block.
        mSkillRatingBar.setRating(Float.parseFloat(skillScore));
        // Every bar in the category shares one maximum, the category total. With counts [3, 1, 0,
        // 0, 6], bar 1 shows 3 of 10 and bar 5 shows 6 of 10. When the total is 0, each bar has
        // maximum 0 and progress 0.
        mSkillProgressbar1.setMax(totalSkillCommentNum);
        mSkillProgressbar1.setProgress(commentSkillNum.get(0));
        // The label shows the raw count followed by the comment_footer text, such as 3 plus that
        // suffix.
        mSkillCommentNum1.setText(String.valueOf(commentSkillNum.get(0)) + (getString(R.string.comment_footer)));

        mSkillProgressbar2.setMax(totalSkillCommentNum);
        mSkillProgressbar2.setProgress(commentSkillNum.get(1));
        mSkillCommentNum2.setText(String.valueOf(commentSkillNum.get(1)) + (getString(R.string.comment_footer)));

        mSkillProgressbar3.setMax(totalSkillCommentNum);
        mSkillProgressbar3.setProgress(commentSkillNum.get(2));
        mSkillCommentNum3.setText(String.valueOf(commentSkillNum.get(2)) + (getString(R.string.comment_footer)));

        mSkillProgressbar4.setMax(totalSkillCommentNum);
        mSkillProgressbar4.setProgress(commentSkillNum.get(3));
        mSkillCommentNum4.setText(String.valueOf(commentSkillNum.get(3)) + (getString(R.string.comment_footer)));

        mSkillProgressbar5.setMax(totalSkillCommentNum);
        mSkillProgressbar5.setProgress(commentSkillNum.get(4));
        mSkillCommentNum5.setText(String.valueOf(commentSkillNum.get(4)) + (getString(R.string.comment_footer)));


        // Follows the same pattern as the skill section above, using the time score and counts.
        mTimeRatingBar.setRating(Float.parseFloat(timeScore));
        mTimeProgressbar1.setMax(totalTimeCommentNum);
        mTimeProgressbar1.setProgress(commentTimeNum.get(0));
        mTimeCommentNum1.setText(String.valueOf(commentTimeNum.get(0)) + (getString(R.string.comment_footer)));

        mTimeProgressbar2.setMax(totalTimeCommentNum);
        mTimeProgressbar2.setProgress(commentTimeNum.get(1));
        mTimeCommentNum2.setText(String.valueOf(commentTimeNum.get(1)) + (getString(R.string.comment_footer)));

        mTimeProgressbar3.setMax(totalTimeCommentNum);
        mTimeProgressbar3.setProgress(commentTimeNum.get(2));
        mTimeCommentNum3.setText(String.valueOf(commentTimeNum.get(2)) + (getString(R.string.comment_footer)));

        mTimeProgressbar4.setMax(totalTimeCommentNum);
        mTimeProgressbar4.setProgress(commentTimeNum.get(3));
        mTimeCommentNum4.setText(String.valueOf(commentTimeNum.get(3)) + (getString(R.string.comment_footer)));

        mTimeProgressbar5.setMax(totalTimeCommentNum);
        mTimeProgressbar5.setProgress(commentTimeNum.get(4));
        mTimeCommentNum5.setText(String.valueOf(commentTimeNum.get(4)) + (getString(R.string.comment_footer)));


        // Follows the same pattern for communication, and again needs five counts in its list.
        mCommunicationRatingBar.setRating(Float.parseFloat(communicationScore));
        mCommunicationProgressbar1.setMax(totalCommunicationCommentNum);
        mCommunicationProgressbar1.setProgress(commentCommunicationNum.get(0));
        mCommunicationCommentNum1.setText(String.valueOf(commentCommunicationNum.get(0)) + (getString(R.string.comment_footer)));

        mCommunicationProgressbar2.setMax(totalCommunicationCommentNum);
        mCommunicationProgressbar2.setProgress(commentCommunicationNum.get(1));
        mCommunicationCommentNum2.setText(String.valueOf(commentCommunicationNum.get(1)) + (getString(R.string.comment_footer)));

        mCommunicationProgressbar3.setMax(totalCommunicationCommentNum);
        mCommunicationProgressbar3.setProgress(commentCommunicationNum.get(2));
        mCommunicationCommentNum3.setText(String.valueOf(commentCommunicationNum.get(2)) + (getString(R.string.comment_footer)));

        mCommunicationProgressbar4.setMax(totalCommunicationCommentNum);
        mCommunicationProgressbar4.setProgress(commentCommunicationNum.get(3));
        mCommunicationCommentNum4.setText(String.valueOf(commentCommunicationNum.get(3)) + (getString(R.string.comment_footer)));

        mCommunicationProgressbar5.setMax(totalCommunicationCommentNum);
        mCommunicationProgressbar5.setProgress(commentCommunicationNum.get(4));
        mCommunicationCommentNum5.setText(String.valueOf(commentCommunicationNum.get(4)) + (getString(R.string.comment_footer)));
    }
}
