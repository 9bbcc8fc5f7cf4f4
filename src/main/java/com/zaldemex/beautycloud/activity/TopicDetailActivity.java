/*
 * Shows one topic: its header, its pictures and a list of discussion items, fetched from the topic
 * detail API each time the screen resumes. onCreate binds the views, reads topicId from the
 * launching intent, attaches the discussion adapter to a shared list and puts the screen in a
 * loading state. getNetData then refills the shared lists and fields, and on success
 * setDetailsView fills the header and reveals the content. A "more" button opens a share sheet
 * whose items follow or unfollow the topic, open settings for the publisher, report the topic or
 * leave. isFollow and publishUid come from the fetch, decide what the sheet offers, and isFollow
 * flips after a successful follow request.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.adapter.TopicDisscussAdapter;
import com.zaldemex.beautycloud.model.TopicDiscussModel;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and for the share sheet's items; onClick tells
 * them apart by view id.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.srcollView)
    ScrollView srcollView;
    @InjectView(R.id.topicImage)
    ImageView topicImage;
    @InjectView(R.id.topicName)
    TextView topicName;
    @InjectView(R.id.topicUserName)
    TextView topicUserName;
    @InjectView(R.id.topicFlag)
    TextView topicFlag;
    @InjectView(R.id.topicRead)
    TextView topicRead;
    @InjectView(R.id.topicFance)
    TextView topicFance;
    @InjectView(R.id.topicContent)
    TextView topicContent;

    @InjectView(R.id.lookAllDisccuss)
    RelativeLayout lookAllDisccuss;
    @InjectView(R.id.listTitle)
    TextView listTitle;
    @InjectView(R.id.discussList)
    HomeListView discussList;
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @InjectView(R.id.topLayout)
    LinearLayout topLayout;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.moreImage)
    ImageView moreImage;
    @InjectView(R.id.publishDiscuss)
    Button publishDiscuss;

    /**
     * Rebuilt each time the sheet opens and set back to null when it closes. It is non-null only
     * while a sheet exists.
     */
    private PopupWindow sharePopwindow;
    private RelativeLayout sinaLayout;
    private RelativeLayout qqSpaceLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout qqFriendsLayout;
    private RelativeLayout collectingLayout;
    private RelativeLayout reportlayout;
    private RelativeLayout backLayout;
    /**
     * Label of the follow item in the most recently built sheet. startAttention reads its text for
     * the progress dialog.
     */
    private TextView attentionStation;
    private TextView cancelShare;
    private RelativeLayout attentionLayout;
    private TextView setting;

    private TopicDisscussAdapter topicDisscussAdapter;

    /**
     * Topic key taken from the launching intent. It is sent as topic_key and passed on to the
     * discussion, publish, settings and report screens.
     */
    private String topicId;

    /**
     * Set from topicDetail on each successful load. A value of "1" makes the sheet offer to
     * unfollow; any other value, including null before the first load, offers to follow.
     */
    private String isFollow;

    /**
     * Uid of the topic's publisher. It is copied onto every parsed discussion item and compared
     * with the stored uid to decide whether the settings item is shown.
     */
    private String publishUid;
    private String publishFace;
    private String subject;
    private String content;
    /**
     * tag and tag_id start as empty strings and are overwritten on each successful load. tag_id
     * falls back to empty when the response lacks it.
     */
    private String tag = "";
    private String tag_id = "";
    private String publishNickname;
    private String publishTime;
    private String readNum;
    private String fansNum;
    /**
     * Both lists are created once and only ever changed in place, through clear and add. initView
     * gives topicDiscussModels to the discussion adapter and setDetailsView gives topicPic to the
     * image adapter. Because they are these same instances, the ArrayList cast in the picture
     * click handler holds.
     */
    private List<String> topicPic = new ArrayList<>();
    private List<TopicDiscussModel> topicDiscussModels = new ArrayList<>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Assigned on every successful parse, before onFinish calls setDetailsView, which reads it
     * with equals. It stays null until then.
     */
    private String isHasRecommended;//是否有推荐；1：有推荐；2，无推荐

    @InjectView(R.id.imageLayout)
    LinearLayout imageLayout;
    @InjectView(R.id.OneImg)
    ImageView OneImg;
    @InjectView(R.id.vedioImg)
    ImageView vedioImg;
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;

    /**
     * Created by setDetailsView when the topic has pictures. On the first load it is still null
     * when notifyListAdapters runs, so only the discussion adapter is notified.
     */
    private NetImageViewAdapter netImageViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        // setContentView must run first so the injected lookups find the layout's views; otherwise
        // inject throws.
        ButterKnife.inject(this);

        // initData runs before initView because it assigns activity, which the discussion
        // adapter's constructor receives. It also assigns options, which setDetailsView later
        // uses.
        initData();
        initView();
        setListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from publishing a discussion or from settings
        // shows current data. Any exception while building or sending the request is swallowed, so
        // the analytics call below still runs.
        try {
            getNetData();
        } catch (Exception e) {
        }
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 统计时长
    }

    /**
     * Requests the topic detail with device fields, the stored login key and uid, and topicId. The
     * handler's onSuccess parses the body into the shared lists and fields. onFinish then uses
     * resultCode to choose between rendering the details and showing an alert.
     */
    private void getNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");

        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("topic_key", topicId);
        client.get("https://api.topics.example/Topic/getTopicDetail", params, new AsyncHttpResponseHandler() {
            // 100 means onSuccess never set a code, and onFinish then alerts with errorMsg still
            // at its initial value. 0 means a parsed success, -1 means an empty or unparsable
            // body, and any other value is a server error whose msg is shown.
            int resultCode = 100;
            String errorMsg = "";
            // Copies taken just before the lists are cleared, so that a parse failure part way
            // through can put the previous content back.
            List<TopicDiscussModel> oldModels;
            List<String> oldPics;

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.e("话题详情数据:" + result);
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The error code arrives as a string and is parsed to an int. A
                        // JSONException at this point happens before the copies are taken, so the
                        // catch finds oldModels null and restores nothing.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            oldModels = new ArrayList<>(topicDiscussModels);
                            oldPics = new ArrayList<>(topicPic);
                            topicDiscussModels.clear();
                            topicPic.clear();
                            JSONObject topicDetail = jsonObject.getJSONObject("topicDetail");
                            isFollow = topicDetail.getString("isFollow");

                            publishUid = topicDetail.getString("publishUid");
                            publishFace = topicDetail.getString("publishFace");
                            subject = topicDetail.getString("subject");
                            content = topicDetail.getString("content");
                            tag = topicDetail.getString("tag");
                            // tag_id is optional: a missing key leaves it empty instead of failing
                            // the whole parse. Every other getString here throws JSONException
                            // when its key is missing.
                            try {
                                tag_id = topicDetail.getString("tag_id");
                            } catch (Exception e) {
                                tag_id = "";
                            }

                            publishNickname = topicDetail.getString("publishNickname");
                            publishTime = topicDetail.getString("publishTime");
                            readNum = topicDetail.getString("readNum");
                            fansNum = topicDetail.getString("fansNum");
                            // topicPic is read as the string form of a JSON array and flattened by
                            // stripping brackets, escaped slashes and quotes. For example,
                            // ["a\/1.jpg","b\/2.jpg"] becomes a/1.jpg,b/2.jpg before it is handed
                            // to convertStrToArray.
                            String urls = topicDetail.getString("topicPic");
                            urls = urls.replace("[", "");
                            urls = urls.replace("]", "");
                            urls = urls.replace("\\/", "/");
                            urls = urls.replace("\"", "");
                            // An empty array strips down to an empty string, so topicPic stays
                            // empty and setDetailsView later hides the image area.
                            if (!StringUtils.isEmpty(urls)) {
                                String[] strArray = StringUtils.convertStrToArray(urls);
                                for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                                    topicPic.add(strArray[urlItem]);
                                }
                            }

                            // Recommendations take priority. When any exist, only they are listed
                            // and discussList is never read. Otherwise the discussions are parsed,
                            // and an empty discussList leaves the list empty with the "2" flag
                            // still set.
                            JSONArray recommendList = topicDetail.getJSONArray("recommendList");
                            if (recommendList.length() > 0) {
                                pasureData(recommendList);
                                isHasRecommended = "1";//表示有推荐
                            } else {
                                isHasRecommended = "2";//表示无推荐
                                JSONArray discussList = topicDetail.getJSONArray("discussList");
                                if (discussList.length() > 0) {
                                    pasureData(discussList);
                                }
                            }
                            // Refreshes the lists now; onFinish then runs setDetailsView, which
                            // notifies the discussion adapter again after filling the header.
                            notifyListAdapters();

                        } else {
                            errorMsg = jsonObject.getString("msg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // -1 makes onFinish show the network error. If the failure came after the
                        // copies were taken, the partly refilled lists are replaced with the
                        // previous content and the adapters are told. Fields such as subject or
                        // isFollow that were already assigned keep their new values.
                        resultCode = -1;
                        if (oldModels != null) {
                            topicDiscussModels.clear();
                            topicDiscussModels.addAll(oldModels);
                            topicPic.clear();
                            topicPic.addAll(oldPics);
                            notifyListAdapters();
                        }
                    }
                } else {
                    // An empty body is treated the same as an unparsable one.
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so rendering and alerts are
                // handled here. Only code 0 renders the details.
                if (resultCode == 0) {
                    setDetailsView();
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(errorMsg);
                }
            }
        });
    }

    /**
     * Appends one TopicDiscussModel per array element to topicDiscussModels without clearing it
     * first, so getNetData clears the list beforehand. Every key read with getString or
     * getJSONArray is required. A single missing key throws JSONException and stops the loop, with
     * the earlier items already appended.
     */
    private void pasureData(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            TopicDiscussModel topicDiscussModel = new TopicDiscussModel();
            topicDiscussModel.setKey(jsonObject.getString("key"));
            topicDiscussModel.setContent(jsonObject.getString("content"));
            topicDiscussModel.setVideo(jsonObject.getString("video"));
            topicDiscussModel.setThumb(jsonObject.getString("thumb"));
            topicDiscussModel.setUid(jsonObject.getString("uid"));
            topicDiscussModel.setFace(jsonObject.getString("face"));
            topicDiscussModel.setPraiseNum(jsonObject.getString("praiseNum"));
            topicDiscussModel.setIsPraise(jsonObject.getString("isPraise"));
            topicDiscussModel.setIsComment(jsonObject.getString("isComment"));
            topicDiscussModel.setIsShare(jsonObject.getString("isShare"));
            topicDiscussModel.setIsRecommend(jsonObject.getString("isRecommend"));
            topicDiscussModel.setTime(jsonObject.getString("time"));
            topicDiscussModel.setNickname(jsonObject.getString("nickname"));
            topicDiscussModel.setIsFollow(jsonObject.getString("isFollow"));
            topicDiscussModel.setHasPraise(jsonObject.getString("hasPraise"));
            // Every item gets the topic publisher's uid. getNetData therefore assigns publishUid
            // before it calls this method.
            topicDiscussModel.setPublisherUid(publishUid);
            // img is split only when it is non-empty; an empty string gives an empty image list
            // without calling convertStrToArray.
            String urls = jsonObject.getString("img");
            List<String> url = new ArrayList<>();
            if (urls.length() > 0) {
                String[] strArray = StringUtils.convertStrToArray(urls);
                for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                    url.add(strArray[urlItem]);
                }
            }
            topicDiscussModel.setImgs(url);
            // transmitContent must be present as an array, even an empty one, or the item fails to
            // parse.
            JSONArray transmitContentList = jsonObject.getJSONArray("transmitContent");
            List<TransmitContent> transmitContents = new ArrayList<>();
            for (int item = 0; item < transmitContentList.length(); item++) {
                JSONObject transmit = transmitContentList.getJSONObject(item);
                TransmitContent transmitContent = new TransmitContent();
                transmitContent.setUid(transmit.getString("uid"));
                transmitContent.setUsername(transmit.getString("username"));
                transmitContent.setContent(transmit.getString("content"));
                transmitContents.add(transmitContent);
            }
            topicDiscussModel.setTransmitContents(transmitContents);
            topicDiscussModel.setCommentNum(jsonObject.getString("commentNum"));
            topicDiscussModel.setTransmitNum(jsonObject.getString("transmitNum"));
            // original is read only for items with at least one transmit entry. Other items never
            // touch that key, and their org fields stay unset.
            if (topicDiscussModel.getTransmitContents().size() > 0) {
                JSONObject original = jsonObject.getJSONObject("original");
                topicDiscussModel.setOrg_nickname(original.getString("org_nickname"));
                topicDiscussModel.setOrg_face(original.getString("org_face"));
                topicDiscussModel.setOrg_content(original.getString("org_content"));
                topicDiscussModel.setOrg_key(original.getString("org_key"));
                String org_img = original.getString("org_img");
                List<String> org_imgs = new ArrayList<>();
                if (org_img.length() > 0) {
                    String[] orgImgArray = StringUtils.convertStrToArray(org_img);
                    for (int urlItem = 0; urlItem < orgImgArray.length; urlItem++) {
                        org_imgs.add(orgImgArray[urlItem]);
                    }
                }
                topicDiscussModel.setOrg_img(org_imgs);
            }

            topicDiscussModels.add(topicDiscussModel);
        }
    }

    /**
     * Notifies the discussion adapter and, once setDetailsView has created the image adapter,
     * reattaches that adapter to the grid.
     */
    private void notifyListAdapters() {
        topicDisscussAdapter.notifyDataSetChanged();
        if (netImageViewAdapter != null) {
            imageGridView.setAdapter(netImageViewAdapter);
        }
    }

    /**
     * Fills the header from the fields of the latest successful load and reveals the content that
     * initView hid. It is called only from onFinish with code 0.
     */
    private void setDetailsView() {
        // An empty face URL skips the load and leaves whatever the image view already shows.
        if (!StringUtils.isEmpty(publishFace)) {
            imageLoader.displayImage(publishFace, topicImage, options);
        }
        topicName.setText(subject);
        // content is turned into a Spannable by SmileUtils before it is set, rather than set as
        // plain text.
        Spannable span = SmileUtils.getSmiledText(activity, content);
        topicContent.setText(span);
        topicUserName.setText(publishNickname);
        // Empty counts are shown as zero. For example, readNum "" gives 阅读:(0) and "12" gives
        // 阅读:(12); fansNum is handled the same way.
        if (!StringUtils.isEmpty(readNum)) {
            topicRead.setText("阅读:(" + readNum + ")");
        } else {
            topicRead.setText("阅读:(0)");
        }
        if (!StringUtils.isEmpty(fansNum)) {
            topicFance.setText("粉丝:(" + fansNum + ")");
        } else {
            topicFance.setText("粉丝:(0)");
        }
        if (!StringUtils.isEmpty(tag) && tag != null) {
            topicFlag.setText(tag);
        } else {
            topicFlag.setText("");
        }
        topicDisscussAdapter.notifyDataSetChanged();
        // The title is shown only in the no-recommendation case, where the list holds the topic's
        // discussions.
        if (isHasRecommended.equals("2")) {
            listTitle.setText("全部讨论");
            listTitle.setVisibility(View.VISIBLE);
        } else {
            listTitle.setVisibility(View.GONE);
        }
        topLayout.setFocusableInTouchMode(true);

        // Each successful load with pictures builds a new image adapter over topicPic. With no
        // pictures, the whole image area is hidden instead.
        if (topicPic.size() > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            imageGridView.setVisibility(View.VISIBLE);

            netImageViewAdapter = new NetImageViewAdapter(activity, topicPic);
            imageGridView.setAdapter(netImageViewAdapter);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
        // The listener is set again on every render and opens the photo viewer on the full picture
        // list at position 0. The cast holds because topicPic is the ArrayList created at its
        // declaration and is never reassigned.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) topicPic);
                intent.putExtra("postion", 0);
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                activity.startActivity(intent);
            }
        });


        // Reverses the loading state set by initView, and only after the header has been filled.
        loadingProgressBar.setVisibility(View.GONE);
        srcollView.setVisibility(View.VISIBLE);
        publishDiscuss.setVisibility(View.VISIBLE);
    }

    /**
     * activity is assigned here and used by every later call that needs a Context. topicId is null
     * when the launching intent carries no "topicId" extra.
     */
    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        topicId = intent.getStringExtra("topicId");
    }

    /**
     * Binds the adapter to the shared discussion list once; later loads only change that list. The
     * screen starts in the loading state, with the progress bar shown and the content and publish
     * button hidden until setDetailsView runs.
     */
    private void initView() {
        topicDisscussAdapter = new TopicDisscussAdapter(activity, topicDiscussModels);
        discussList.setAdapter(topicDisscussAdapter);
        topLayout.setFocusableInTouchMode(true);

        loadingProgressBar.setVisibility(View.VISIBLE);
        srcollView.setVisibility(View.GONE);
        publishDiscuss.setVisibility(View.GONE);
    }

    /**
     * The four buttons on the screen share onClick. The sheet's items are wired each time the
     * sheet is built.
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        lookAllDisccuss.setOnClickListener(this);
        publishDiscuss.setOnClickListener(this);
    }

    /**
     * Every sheet item closes the sheet before acting, so the window's dimmed alpha is restored
     * first.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.lookAllDisccuss:
                // Passes publishUid, which is still null if no load has succeeded yet.
                intent = new Intent(activity, TopicDisccussActivity.class);
                intent.putExtra("topicId", topicId);
                intent.putExtra("publishUid", publishUid);
                startActivity(intent);
                break;
            case R.id.moreImage:
                showSharePopwindow();
                break;
            case R.id.publishDiscuss:
                // A logged-out user is sent to the login screen instead of the publish screen.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    intent = new Intent(activity, PublishDisscussActivity.class);
                    intent.putExtra("topicDisscussKey", topicId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

                break;

            // Closes the sheet first, then requires a login and a network connection before
            // sending the follow request.
            case R.id.attentionLayout:
                closePopWindow();
                if (SharedPreferencesUtil.isLogin(activity)) {
                    if (NetWorkUtils.isConnected(activity)) {
                        startAttention();
                    } else {
                        alert(getString(R.string.net_error));
                    }
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

                break;
            // The four share targets only close the sheet.
            case R.id.sinaLayout:
                closePopWindow();
                break;
            case R.id.qqSpaceLayout:
                closePopWindow();
                break;
            case R.id.weixinLayout:
                closePopWindow();
                break;
            case R.id.qqFriendsLayout:
                closePopWindow();
                break;
            // Reachable only when the sheet showed this item, which means the stored uid matched
            // publishUid. It passes the name as currently displayed together with the parsed tag
            // and tag_id.
            case R.id.collectingLayout://话题设置
                closePopWindow();
                intent = new Intent(activity, TopicSettingActivity.class);
                intent.putExtra("topicId", topicId);
                intent.putExtra("topicImage", publishFace);
                intent.putExtra("topicName", topicName.getText().toString());
                intent.putExtra("topicCate", tag);
                intent.putExtra("topicCateId", tag_id);
                startActivity(intent);
                break;
            case R.id.reportlayout:
                closePopWindow();
                Intent reportIntent = new Intent(activity, ToReportActivity.class);
                reportIntent.putExtra("key", topicId);
                reportIntent.putExtra("type","2");
                activity.startActivity(reportIntent);
                break;
            case R.id.backLayout:
                activity.finish();
                closePopWindow();
                break;
            case R.id.cancelShare:
                closePopWindow();
                break;

        }
    }

    /**
     * Posts to the follow endpoint for topicId with the same device and login fields as
     * getNetData. A progress dialog is shown on start and closed on finish. On code 0, isFollow is
     * flipped locally, so the next sheet shows the other label without a reload.
     */
    private void startAttention() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");

        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("topic_key", topicId);
        client.post("https://api.topics.example/Topic/follow", params, new AsyncHttpResponseHandler() {
            int resultCode = 100;
            String errorMsg = "";

            @Override
            public void onStart() {
                super.onStart();
                // attentionStation still refers to the label of the sheet that was just closed, so
                // the dialog text matches the item the user tapped.
                showRequestDialog("正在" + attentionStation.getText().toString() + "...");
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.e("TAG:" + result);
                try {
                    // Unlike getNetData, there is no empty-body check here; an empty or malformed
                    // body raises JSONException and becomes -1.
                    JSONObject jsonObject = new JSONObject(result);
                    resultCode = Integer.parseInt(jsonObject.getString("error"));
                    if (resultCode != 0) {
                        errorMsg = jsonObject.getString("msg");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    // Example: a value of "1" becomes "2", while "2", null or any other value
                    // becomes "1".
                    if ("1".equals(isFollow)) {
                        isFollow = "2";
                    } else {
                        isFollow = "1";
                    }
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(errorMsg);
                }
            }
        });
    }

    /**
     * Builds a new share sheet on every call. Before a completed load, isFollow and publishUid
     * are null, so the sheet offers to follow and hides the settings item.
     */
    private void showSharePopwindow() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popwindow_share, null);
        sinaLayout = (RelativeLayout) popView.findViewById(R.id.sinaLayout);
        qqSpaceLayout = (RelativeLayout) popView.findViewById(R.id.qqSpaceLayout);
        weixinLayout = (RelativeLayout) popView.findViewById(R.id.weixinLayout);
        qqFriendsLayout = (RelativeLayout) popView.findViewById(R.id.qqFriendsLayout);
        collectingLayout = (RelativeLayout) popView.findViewById(R.id.collectingLayout);
        reportlayout = (RelativeLayout) popView.findViewById(R.id.reportlayout);
        backLayout = (RelativeLayout) popView.findViewById(R.id.backLayout);
        attentionLayout = (RelativeLayout) popView.findViewById(R.id.attentionLayout);
        attentionStation = (TextView) popView.findViewById(R.id.attentionStation);
        cancelShare = (TextView) popView.findViewById(R.id.cancelShare);
        setting = (TextView) popView.findViewById(R.id.setting);


        sinaLayout.setOnClickListener(this);
        qqSpaceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        collectingLayout.setOnClickListener(this);
        reportlayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        cancelShare.setOnClickListener(this);

        // Only the publisher sees the settings item.
        String currentUid = String.valueOf(SharedPreferencesUtil.get(activity, "uid", ""));

        if (currentUid.equals(publishUid)) {
            collectingLayout.setVisibility(View.VISIBLE);
        } else {
            collectingLayout.setVisibility(View.GONE);
        }

        if ("1".equals(isFollow)) {
            attentionStation.setText(getString(R.string.share_cancel_attention));
        } else {
            attentionStation.setText(getString(R.string.attention));
        }

        setting.setText(getString(R.string.setting));

        // Dims the activity to 70% opacity while the sheet is up. closePopWindow and the dismiss
        // listener both restore full opacity.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        sharePopwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // A touch that reaches the sheet's root view closes the sheet. Returning false leaves the
        // event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        sharePopwindow.setFocusable(true);
        // Covers dismissals that do not go through closePopWindow: it clears the field and undoes
        // the dimming.
        sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sharePopwindow = null;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        sharePopwindow.update();
        // Shown at the bottom of the window, anchored to srcollView. Its content view and height
        // are then passed to AnimatorUtils.setY.
        sharePopwindow.showAtLocation(srcollView, Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000L);
    }


    /**
     * Safe to call repeatedly: it acts only while a sheet is showing. Clearing the field lets the
     * next open build a new sheet. Alpha is also restored by the sheet's dismiss listener when it
     * is closed by other means.
     */
    private void closePopWindow() {
        if (sharePopwindow != null && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }

    }

}
