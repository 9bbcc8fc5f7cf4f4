/*
 * Shows a paged grid of users who praised an item, fetched over HTTP into a list the adapter reads
 * directly. onCreateView binds views, reads the item key and source type from the arguments,
 * attaches the adapter and, if the network is up, requests the first page. Later pages come from
 * taps on the footer, and an edit callback from the hosting activity clears the list and starts
 * over. Each request sends lastTime as a cursor, which onFinish moves to the time of the last
 * loaded entry. Each request also takes a sequence number, so only the newest request changes the
 * list and footer.
 */
package com.zaldemex.beautycloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.adapter.PraiseAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.PraiseModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrijectItemPraiseFragment extends Fragment {

    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    MyGridView priseGridView;
    @InjectView(R.id.footerView)
    LinearLayout footerView;
    @InjectView(R.id.pull_to_load_footer_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.pull_to_load_footer_hint_textview)
    TextView mHintView;
    /**
     * Backing list shared with praiseAdapter. Pages are appended to it and it is cleared only by
     * the edit callback, so grid positions match the indices the item click listener uses.
     */
    private List<PraiseModel> praiseModels = new ArrayList<PraiseModel>();
    private PraiseAdapter praiseAdapter;
    private ProjectItemDetailsActivity activity;
    private String key;
    private String sourceType;
    /**
     * Page size, sent as the limit parameter of each request.
     */
    private int limit = 10;
    /**
     * Paging cursor sent as lastTime. It starts at "0", is set to the time of the last loaded
     * entry after each non-empty page, and is set to an empty string when the list is reset.
     */
    private String lastTime = "0";
    /**
     * True from the start of a request until the newest request's onFinish runs; the footer click
     * checks it so repeated taps do not stack requests.
     */
    private boolean isLoading = false;
    /**
     * Incremented for each request; a reply whose captured number no longer matches is ignored.
     */
    private int requestSeq = 0;
    private Application application = Application.getApplication();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_praise, container, false);
        // Views must be injected before the init steps, which all use the bound fields. initData
        // must also come before initView and setListener, because both use activity.
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();

        return view;
    }

    private void setListener() {
        // The hosting activity's edit callback resets paging whatever isEdit is: it clears the
        // list, refreshes the grid and requests the first page again. It skips the isLoading
        // check, so requestSeq makes any reply still in flight from an older request be dropped.
        activity.setEditClickListener(new ProjectItemDetailsActivity.OnEditClickListener() {
            @Override
            public void isEditState(Boolean isEdit) {
                lastTime = "";
                praiseModels.clear();
                praiseAdapter.notifyDataSetChanged();
                getNetData();
            }
        });

        priseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", praiseModels.get(i).getUid());
                activity.startActivity(intent);
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoading) {
                    getNetData();
                }
            }
        });
    }

    private void initData() {
        // The cast requires the host to be ProjectItemDetailsActivity. The arguments must be set
        // before the view is created, since bundle is used without a null check.
        activity = (ProjectItemDetailsActivity) getActivity();
        Bundle bundle = getArguments();
        key = bundle.getString("key", "");
        sourceType = bundle.getString("sourceType", "");
    }

    private void initView() {

        praiseAdapter = new PraiseAdapter(activity, praiseModels);
        priseGridView.setAdapter(praiseAdapter);
        // Without a connection only a toast is shown; a footer tap can still start a request
        // later.
        if (NetWorkUtils.isConnected(activity)) {
            getNetData();
        } else {
            Toast.makeText(activity, getString(R.string.net_error), Toast.LENGTH_LONG).show();
        }

    }

    private void getNetData() {
        // The handler's closure keeps this request's number for the staleness checks in onSuccess
        // and onFinish.
        final int seq = ++requestSeq;
        isLoading = true;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor",AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // Concatenating with an empty string turns the stored preference value into a String for
        // the request parameters.
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")+"");
        params.put("uid", SharedPreferencesUtil.get(activity,"uid","")+"");
        params.put("sourceId", key);
        params.put("sourceType", sourceType);
        params.put("limit", limit + "");
        params.put("lastTime", lastTime);
        asyncHttpClient.get("https://api.example/Dynamic/getPraiseList", params, new AsyncHttpResponseHandler() {
            // Outcome shared between onSuccess and onFinish of this handler. -1 means no usable
            // reply (empty body or bad JSON), 0 means rows were appended, 100 means the server
            // sent an empty page, and any other value is the server's own error code.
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
                // A newer request has started since this one, so its rows must not be appended to
                // the list that request is rebuilding.
                if (seq != requestSeq) {
                    return;
                }
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // The "error" field is read as a string and parsed, with 0 meaning
                        // success. For example, {"error":"0","data":[]} becomes 100, which
                        // onFinish shows as the no-more hint.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray array = jsonObject.getJSONArray("data");
                            if (array.length() > 0) {
                                setPraiseData(array);
                            } else {
                                resultCode = 100;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure adds no rows, because setPraiseData appends only after
                        // the whole array has been read.
                        resultCode = -1;
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A stale reply leaves isLoading alone, because the flag now belongs to the newer
                // request that is running.
                if (seq != requestSeq) {
                    return;
                }
                isLoading = false;
                if (resultCode == 0) {
                    setAfterPraiseData();
                    praiseAdapter.notifyDataSetChanged();
                    // The list is non-empty here, because code 0 survives only when a non-empty
                    // array was appended. For example, after pages of 10 and then 3 entries,
                    // lastTime is the time of the 13th entry.
                    lastTime = praiseModels.get(praiseModels.size() - 1).getTime();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                } else if (resultCode == 100) {
                    // Empty page: the cursor is kept and the end-of-list hint is shown, so a later
                    // tap sends the same lastTime again.
                    praiseAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.pushmsg_center_no_more_msg);
                } else {
                    // Failure or server error: the cursor is unchanged, so a footer tap asks for
                    // the same page again.
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(R.string.click_me_to_load_more);
                }
            }
        });
    }

    private void setAfterPraiseData() {
    }

    private void setPraiseData(JSONArray array) throws JSONException {

        // Rows are parsed into a separate list and added together at the end. A missing field in
        // any object throws before a single row of that page reaches praiseModels.
        List<PraiseModel> newModels = new ArrayList<PraiseModel>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            PraiseModel model = new PraiseModel();
            model.setUid(object.getString("uid"));
            model.setUserName(object.getString("username"));
            model.setUserImageUrl(object.getString("face"));
            model.setTime(object.getString("time"));
            newModels.add(model);
        }
        praiseModels.addAll(newModels);

    }
}
