/*
 * Shows another user's track entries in a list that loads one page at a time from a remote
 * endpoint. onCreateView injects the list view, reads the userId argument, attaches an adapter and
 * a clickable footer, and requests the first page. getData sends device, login and paging
 * parameters; isLoading allows one request at a time. onSuccess turns the JSON page into TrackList
 * objects and appends them to trackLists, the list the adapter shows. onFinish then refreshes the
 * adapter, moves the lastTime cursor to the last entry's time, and sets the footer text or shows a
 * toast for the outcome.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.TaTrackListAdapter;
import com.zaldemex.beautycloud.model.TrackList;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaTrajectoryFragment extends Fragment {
    @InjectView(R.id.profileList)
    com.zaldemex.beautycloud.view.HomeListView profileList;

    private TaTrackListAdapter taTrackListAdapter;
    private Activity activity;

    /**
     * The adapter holds this same list instance. setTrajectoryData appends to it, but the adapter
     * is only told to redraw in onFinish. The time of its last element becomes the next paging
     * cursor.
     */
    private List<TrackList> trackLists = new ArrayList<>();
    private String userId = "";
    private String userFace = "";
    private String userName = "";

    /**
     * Page size, sent as limit with every request.
     */
    private int limit = 10;
    /**
     * Paging cursor. "0" asks for the first page, and after each successful page it becomes the
     * time of the last loaded entry.
     */
    private String lastTime = "0";
    /**
     * Set when a request is sent and cleared in onFinish, so footer taps during a request do not
     * send a duplicate page request.
     */
    private boolean isLoading = false;

    /**
     * Footer row under the list: a spinner plus hint text that show the loading state and also act
     * as the load-more button.
     */
    private LinearLayout footerView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session opened in onResume. The page name must match the one
        // passed to onPageStart.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_profile_dynamic, container, false);
        // Injection must come before initView, which uses profileList.
        ButterKnife.inject(this, mainView);
        // initData runs first because initView needs activity, and getData needs activity and
        // userId.
        initData();
        initView();
        // setListener needs footerView, which initView creates.
        setListener();
        // First page request, sent with lastTime "0".
        getData();
        return mainView;
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        // The two-argument getString gives an empty string when the key is absent. The value is
        // sent as otherUid.
        userId = bundle.getString("userId", "");
    }

    private void initView() {
        // The adapter is given trackLists itself, so appended entries appear once
        // notifyDataSetChanged is called.
        taTrackListAdapter = new TaTrackListAdapter(activity, trackLists);
        profileList.setAdapter(taTrackListAdapter);

        // Inflated without a parent; addFooterView places it below the rows.
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);

        profileList.addFooterView(footerView);
    }

    private void setListener() {
        // Each tap asks for the next page with the current lastTime. getData's isLoading check
        // ignores taps made while a request is still open.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (isLoading) {
            return;
        }
        // When offline nothing is sent and isLoading stays false, so a later tap can try again.
        if (NetWorkUtils.isConnected(activity)) {
            isLoading = true;
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            // Device and client details that go with every request.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");

            // Login values come from shared preferences with an empty-string default.
            // String.valueOf turns the stored object into the string the params need.
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            // The user whose track list is requested, followed by the paging pair limit and
            // lastTime.
            params.put("otherUid", userId);
            params.put("limit", limit + "");
            params.put("lastTime", lastTime);

            client.get("https://api.shop.example/Dynamic/getTrackList", params, new AsyncHttpResponseHandler() {
                // Stays -1 when the request fails, because onSuccess is then not called, or when
                // the body is empty. onFinish treats -1 as a network error.
                private int resultCode = -1;
                private String msg = "";
                // Set only when the server returns an empty data array, which marks the end of the
                // list.
                private boolean noMore = false;

                @Override
                public void onStart() {
                    super.onStart();
                    mProgressBar.setVisibility(View.VISIBLE);
                    mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    LogUtils.e("TAG:他人轨迹:" + response);
                    if (!StringUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The error field arrives as a string. 0 means success; any other
                            // value makes msg the server's message, which onFinish shows.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // userInfo is read before setTrajectoryData because every parsed
                                // entry copies userFace and userName.
                                JSONObject userInfo = jsonObject.getJSONObject("userInfo");
                                userFace = userInfo.getString("face");
                                userName = userInfo.getString("nickname");
                                if (data.length() > 0) {
                                    setTrajectoryData(data);
                                } else {
                                    // Empty page: resultCode 100 together with noMore makes
                                    // onFinish show the no-more hint without a toast.
                                    resultCode = 100;
                                    noMore = true;
                                }
                            } else {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing or mistyped field anywhere in the page ends up here.
                            // trackLists is left unchanged and onFinish shows this message as a
                            // toast.
                            resultCode = 100;
                            msg = activity.getString(R.string.data_parms_error);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after both success and failure, so clearing isLoading here
                    // always lets the next tap request again.
                    isLoading = false;
                    // The branch order decides the outcome: success first, then no response (-1),
                    // then end of list (noMore). Anything left, a server error code or a parse
                    // error, shows msg.
                    if (resultCode == 0) {
                        taTrackListAdapter.notifyDataSetChanged();
                        if (trackLists.size() > 0)
                            lastTime = trackLists.get(trackLists.size() - 1).getTime();
                        mProgressBar.setVisibility(View.GONE);
                        mHintView.setText(R.string.click_me_to_load_more);
                    } else if (resultCode == -1) {
                        mProgressBar.setVisibility(View.GONE);
                        // With no response at all, the footer shows the no-more text as well as
                        // the network-error toast.
                        mHintView.setText(R.string.pushmsg_center_no_more_msg);
                        Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    } else if (noMore) {
                        mProgressBar.setVisibility(View.GONE);
                        mHintView.setText(R.string.pushmsg_center_no_more_msg);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        mHintView.setText(R.string.click_me_to_load_more);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置动态数据
     */
    private void setTrajectoryData(JSONArray data) throws JSONException {
        // All entries are built in a local list and appended to trackLists only after the whole
        // array has parsed, so a JSONException leaves the displayed list untouched.
        LogUtils.e("轨迹数据条数:" + data.length());
        List<TrackList> parsed = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject temp = data.getJSONObject(i);
            // type arrives as a string. It selects which detail fields are read below and is
            // stored back as a string.
            int type = Integer.parseInt(temp.getString("type"));
            TrackList trackList = new TrackList();
            // Nickname and face come from the page's userInfo, so every entry shows the same user.
            trackList.setNickname(userName);
            trackList.setFace(userFace);
            trackList.setOperate(temp.getString("operate"));
            trackList.setTime(temp.getString("time"));
            trackList.setType(type + "");

            // Every entry must carry a detail object, even when its type reads nothing from it.
            JSONObject detail = temp.getJSONObject("detail");
            // 不同类型的动态读取不同的字段
            switch (type) {
                // Each field read in a case is required, because getString throws JSONException
                // when the key is missing and that rejects the whole page. Types not listed keep
                // only the common fields set above.
                case 30:
                case 39:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    // Only types 30, 39, 4, 7, 8, 15 and 23 also read the transmit array of
                    // forwarded content.
                    trackList.setTransmitContents(addTransmitContents(detail));
                    break;
                case 2:
                case 35:
                case 38:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    // These types read the media fields plus subject.
                    trackList.setSubject(detail.getString("subject"));
                    break;
                case 1:
                case 3:
                case 16:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    break;
                case 4:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    trackList.setTransmitContents(addTransmitContents(detail));
                    break;
                case 5:
                case 6:
                case 12:
                case 19:
                case 28:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    // These types read title instead of video and thumb.
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    break;
                case 7:
                case 8:
                case 15:
                case 23:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    trackList.setTransmitContents(addTransmitContents(detail));
                    break;
                case 9:
                case 11:
                case 24:
                case 26:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    break;
                case 10:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    // Type 10 adds cate on top of the title fields; types 17, 25 and 41 read the
                    // same set.
                    trackList.setCate(detail.getString("cate"));
                    break;
                case 13:
                case 14:
                case 20:
                case 27:
                case 45:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    break;
                case 17:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    trackList.setCate(detail.getString("cate"));
                    break;
                case 18:
                case 40:
                case 42:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setVideo(detail.getString("video"));
                    trackList.setThumb(detail.getString("thumb"));
                    trackList.setContent(detail.getString("content"));
                    break;
                case 21:
                case 29:
                case 31:
                case 32:
                case 43:
                case 44:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    break;
                case 22:
                    // Type 22 reads no key. It fills order fields (orderno, id, unitprice, num)
                    // instead.
                    trackList.setImg(addImage(detail));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    trackList.setOrderno(detail.getString("orderno"));
                    trackList.setId(detail.getString("id"));
                    trackList.setUnitprice(detail.getString("unitprice"));
                    trackList.setNum(detail.getString("num"));
                    break;
                case 25:
                case 41:
                    trackList.setKey(detail.getString("key"));
                    trackList.setImg(addImage(detail));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setContent(detail.getString("content"));
                    trackList.setCate(detail.getString("cate"));
                    break;
                case 33:
                case 36:
                    // Types 33 and 36 read no img. They describe another user through detail's
                    // uid, face, username and sign.
                    trackList.setDetailUid(detail.getString("uid"));
                    trackList.setDetailFace(detail.getString("face"));
                    trackList.setDetailUserName(detail.getString("username"));
                    trackList.setDetailSign(detail.getString("sign"));
                    break;
                case 34:
                case 37:
                    trackList.setDetailUid(detail.getString("uid"));
                    // Types 34 and 37 read uid, logo, title and desc, and no images.
                    trackList.setLogo(detail.getString("logo"));
                    trackList.setTitle(detail.getString("title"));
                    trackList.setDesc(detail.getString("desc"));
                    break;
            }
            parsed.add(trackList);
        }
        trackLists.addAll(parsed);
    }

    /**
     * 添加转发内容
     */
    private List<TransmitContent> addTransmitContents(JSONObject detail) throws JSONException {
        // detail must contain a transmit array, and each element must have uid, username and
        // content, or JSONException passes up to onSuccess. An empty array gives an empty list.
        List<TransmitContent> transmitContents = new ArrayList<>();
        JSONArray transmit = detail.getJSONArray("transmit");
        for (int i = 0; i < transmit.length(); i++) {
            JSONObject jsonObject = transmit.getJSONObject(i);
            TransmitContent transmitContent = new TransmitContent();
            transmitContent.setUid(jsonObject.getString("uid"));
            transmitContent.setUsername(jsonObject.getString("username"));
            transmitContent.setContent(jsonObject.getString("content"));
            transmitContents.add(transmitContent);
        }
        return transmitContents;
    }

    /**
     * 添加图片
     */
    private List<String> addImage(JSONObject detail) throws JSONException {
        // img is one string. StringUtils.convertStrToArray splits it, and the pieces are copied in
        // order into a new list.
        String imgs = detail.getString("img");
        String[] strings = StringUtils.convertStrToArray(imgs);
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            imgList.add(strings[i]);
        }
        return imgList;
    }

}
