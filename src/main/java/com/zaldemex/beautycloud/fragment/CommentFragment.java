/*
 * Lists the comments on one source, pages through them from the server on demand, and reloads when
 * a shared application flag asks for it. onCreateView reads the source key and type from the
 * arguments, attaches the adapter, adds a footer row and fetches the first page if the device is
 * online; clicking the footer fetches the next page. getNetData sends the request with lastTime as
 * the cursor, onSuccess parses the reply through setCommentData, and onFinish refreshes the list,
 * advances the cursor and sets the footer hint. On resume, a set isCommentFragmentUpdate flag
 * empties the list and starts over from the beginning.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.CommentAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.CommentModel;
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

/**
 * 评论
 */
public class CommentFragment extends Fragment {
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    HomeListView commentListView;
    private String key;
    private String sourceType;
    private Activity activity;
    private CommentAdapter commentAdapter;
    private List<CommentModel> commentModels = new ArrayList<CommentModel>();
    private int limit = 10;
    /**
     * Paging cursor: "0" at first, then the time of the last comment shown. onResume sets it to ""
     * when it reloads from the beginning.
     */
    private String lastTime = "0";
    /**
     * The footer and its two children are looked up by hand in initView, because they come from a
     * separate layout added below the list rather than from the fragment's own layout.
     */
    private LinearLayout footerView;
    private ProgressBar mProgressBar  ;
    private TextView mHintView ;
    private Application application;
    /**
     * Set at the start of getNetData and cleared in onFinish. Only the footer click checks it, so
     * the calls from initView and onResume start a request regardless.
     */
    private boolean isLoading = false;


    /**
     * onCreateView runs before onResume in the fragment lifecycle, so application and
     * commentAdapter are already set here. When the flag is set, the old rows are cleared and
     * shown as cleared before the refetch starts.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        if(application.isCommentFragmentUpdate){
            commentModels.clear();
            commentAdapter.notifyDataSetChanged();
            lastTime = "";
            getNetData();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    private void initData() {
        activity = getActivity();
        Bundle bundle = getArguments();
        key = bundle.getString("key", "");
        sourceType = bundle.getString("sourceType", "");
        application = Application.getApplication();
        application.isForwardingFragmentUpdate = false;
        LogUtils.e("评论的key值:"+key);
    }

    private void initView() {
        commentAdapter = new CommentAdapter(activity,commentModels);
        commentListView.setAdapter(commentAdapter);
        // With no parent given, the layout attributes on the footer's root are not applied, and
        // addFooterView then places the footer below the rows.
        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer,null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        mHintView = (TextView)footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        commentListView.addFooterView(footerView);
        if (NetWorkUtils.isConnected(activity)){
            getNetData();
        }else {
            // When offline, nothing is fetched, and a later footer click still tries to load.
            setNetErrorView();
        }

    }

    private void setNetErrorView() {

    }



    private void setListener() {
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    return;
                }
                getNetData();
            }
        });
    }

    private void getNetData() {
        // No isLoading check here: the footer listener does that check itself, and the other
        // callers always start a request.
        isLoading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        // sourceId and sourceType together choose which item's comments are returned.
        params.put("sourceId", key);
        params.put("sourceType", sourceType);
        params.put("limit", ""+limit);
        params.put("lastTime",lastTime);
        client.get("https://api.salonapp.example/Dynamic/getCommentList", params, new AsyncHttpResponseHandler() {
            // Per-request result, set in onSuccess and read in onFinish: 0 means comments were
            // appended, 100 means an empty page, and -1 means an empty body, a parse failure or no
            // success callback.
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
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if(resultCode == 0){
                            JSONArray commentData = jsonObject.getJSONArray("data");
                            if (commentData.length() > 0) {
                                setCommentData(commentData);
                            }else {
                                // An empty page is reported as 100, which shows the "no more" hint
                                // rather than the retry hint.
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        resultCode = -1;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                if(resultCode == 0){
                    commentAdapter.notifyDataSetChanged();
                    if(commentModels.size()>0){
                        // If the last comment on the page has time "1400", the next request sends
                        // lastTime=1400 and continues after it.
                        lastTime = commentModels.get(commentModels.size()-1).getTime();
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                    // Only a page that loads successfully clears the shared flag. After an empty
                    // page or a failure the flag stays set, so the next resume reloads again.
                    application.isCommentFragmentUpdate = false;
                }else if(resultCode == 100){
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                }else {
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });
    }

    /**
     * Collects the page into a separate list and appends it with one addAll only after every
     * element has parsed, so a JSONException on any element leaves commentModels unchanged.
     */
    private void setCommentData(JSONArray commentData) throws JSONException {
        List<CommentModel> newModels = new ArrayList<CommentModel>();
        for (int i = 0; i < commentData.length(); i++) {
            JSONObject comment = commentData.getJSONObject(i);
            CommentModel commentModel = new CommentModel();
            commentModel.setKey(comment.getString("key"));
            commentModel.setTime(comment.getString("time"));
            commentModel.setSourceId(comment.getString("sourceId"));
            commentModel.setSourceType(comment.getString("sourceType"));
            commentModel.setIs_reply(comment.getString("is_reply"));
            commentModel.setUid(comment.getString("uid"));
            commentModel.setReplyUid(comment.getString("replyUid"));
            commentModel.setContent(comment.getString("content"));
            commentModel.setFace(comment.getString("face"));
            commentModel.setUsername(comment.getString("username"));
            String urls = comment.getString("image");
            List<String> iamges = new ArrayList<String>();
            LogUtils.e("TAG:urls:" + urls);
            // An empty image string gives an empty list, without calling convertStrToArray.
            if (!StringUtils.isEmpty(urls)) {
                String[] imageArray = StringUtils.convertStrToArray(urls);
                for (int k = 0; k < imageArray.length; k++) {
                    iamges.add(imageArray[k]);
                }
            }
            commentModel.setImage(iamges);
            // The three score fields are read only for source type "6"; for other types they are
            // not set. sourceType is at least "", so equals cannot hit null.
            if(sourceType.equals("6")){
                commentModel.setE_scores(comment.getString("e_scores"));
                commentModel.setS_scores(comment.getString("s_scores"));
                commentModel.setX_scores(comment.getString("x_scores"));
            }
            newModels.add(commentModel);
        }
        commentModels.addAll(newModels);
    }

}
