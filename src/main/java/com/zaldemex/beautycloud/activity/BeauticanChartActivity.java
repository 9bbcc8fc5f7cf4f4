/*
 * Runs a one-to-one message screen between the user stored in SharedPreferences and the person
 * whose uid arrives as receiveUid. The screen has a pull-to-refresh history list, a text box, an
 * emoji panel and picture sending. onCreate reads the intent extras, builds the emoji pages and
 * the list, and sets the listeners. Each pull-down advances the page counter p, and getNetData
 * fetches that page into tmpBeauticanChartModels, then rebuilds beauticanChartModels (the
 * adapter's list) in reverse order. sendMessage adds a pending entry to that same list, posts it,
 * and updates or removes the entry when the reply finishes. Pictures listed in the static Bimp.drr
 * are sent from onRestart, and clearData then resets that shared state.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeauticanChartAdapter;
import com.zaldemex.beautycloud.adapter.ExpressionAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.BeauticanChartModel;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ExpressionPagerAdapter;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, settings, add, emoji and photo controls, and dispatches
 * on the view id in onClick.
 */
public class BeauticanChartActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.setting)
    ImageView setting;
    @InjectView(R.id.beauticanName)
    TextView beauticanNameTv;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    @InjectView(R.id.addImageView)
    ImageView addImageView;
    @InjectView(R.id.faceImageView)
    ImageView faceImageView;
    @InjectView(R.id.chartEdit)
    EditText chartEdit;
    @InjectView(R.id.more)
    LinearLayout more;
    @InjectView(R.id.faceLayout)
    LinearLayout faceLayout;
    @InjectView(R.id.mViewPager)
    ViewPager expressionViewpager;
    @InjectView(R.id.toolLayout)
    LinearLayout toolLayout;
    @InjectView(R.id.photoLayout)
    RelativeLayout photoLayout;
    @InjectView(R.id.takePhotoLayout)
    RelativeLayout takePhotoLayout;
    @InjectView(R.id.phoneLayout)
    RelativeLayout phoneLayout;
    private String beauticanName;
    /**
     * Comes from the intent extra, default false, and decides the role string and the flag copied
     * onto every fetched message.
     */
    private Boolean isBeautican;
    /**
     * Set from the "face" field of each successful list response. It is empty until the first page
     * loads, so messages sent before that carry an empty face.
     */
    private String myFace="";
    /**
     * True while the emoji panel is open. Emoji grid taps do nothing while it is false.
     */
    private Boolean biaoqingstate = false;
    private String listId;
    /**
     * Holds the 60 emoji names from getExpressionRes, which getGridChildView slices into four
     * pages.
     */
    private List<String> reslist;
    private String receiveUid;
    /**
     * "2" for a beautican, "1" otherwise. It is sent as "type" when fetching the history and as
     * "role" when sending a message.
     */
    private String role;
    /**
     * The adapter holds this exact list object, so it must always be changed in place (clear, add,
     * remove) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<BeauticanChartModel> beauticanChartModels = new ArrayList<>();
    /**
     * Keeps every fetched item in the order it arrived, across all pages. beauticanChartModels is
     * rebuilt from it after each page.
     */
    private List<BeauticanChartModel> tmpBeauticanChartModels = new ArrayList<>();
    /**
     * Its isDeleteChartData flag is shared state. When the flag is set, onResume wipes the history
     * and loads it again.
     */
    private Application application = Application.getApplication();
    private BeauticanChartAdapter beauticanChartAdapter;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // When the flag is set, both lists are emptied and p goes back to 0. The next pull-down
        // increments p before fetching, so the history restarts at page 1.
        if(application.isDeleteChartData){
            beauticanChartModels.clear();
            tmpBeauticanChartModels.clear();
            p = 0;
            mListView.doPullRefreshing(true, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautican_letter);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // activity is the Context passed to every request helper and adapter below, so it must be
        // set before initView and setListener run.
        activity = this;
        // Clears the flag at creation so that the onResume right after onCreate does not start a
        // second reload on top of the one in initView.
        application.isDeleteChartData=false;
        //获取数据
        Intent intent = getIntent();
        listId = intent.getStringExtra("listId");
        beauticanName = intent.getStringExtra("beauticanName");
        isBeautican = intent.getBooleanExtra("isBeautican", false);
        receiveUid = intent.getStringExtra("receiveUid");
        if (isBeautican) {
            role = "2";
        } else {
            role = "1";
        }
    }

    /**
     * Formats as month-day hour:minute with no year, for the list's last-updated label.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label instead of the epoch date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    private void initView() {
        initFace();
        beauticanNameTv.setText(beauticanName);
        // Pull-up and scroll loading are turned off, so older pages load only through pull-down,
        // which runs getNetData.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(false);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        //创建适配器
        beauticanChartAdapter = new BeauticanChartAdapter(activity, beauticanChartModels);
        mListView.getRefreshableView().setAdapter(beauticanChartAdapter);
        mListView.getRefreshableView().setDividerHeight(0);
    }

    /**
     * 请求网络获取数据
     */
    private boolean mIsStart = true;
    /**
     * Number of the page last loaded, 0 before any load. It is incremented before each fetch and
     * decremented in onFinish when no page comes back, so it always names the last page that did
     * arrive.
     */
    private int p = 0;
    /**
     * Page size sent to the server. onFinish also uses it to work out which row to scroll to after
     * loading an older page.
     */
    private int limit = 10;

    private void getNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // These first six parameters identify the client and the login. sendMessage builds the
        // same set.
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        requestParams.put("rate", StringUtils.screenRate(activity) + "");
        requestParams.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        requestParams.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        requestParams.put("target_uid", receiveUid);
        requestParams.put("type", role);
        requestParams.put("p", p + "");
        requestParams.put("limit", limit + "");
        LogUtils.e("p:" + p);
        LogUtils.e("limit:" + limit);
        client.get("https://api.example/Letter/getLetterList", requestParams, new AsyncHttpResponseHandler() {
            // Starts at 100 ("no page"). If onSuccess never runs, onFinish steps p back and shows
            // no alert.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // An "error" value of 0 means success. Any other number leads to the
                        // server's msg being shown in onFinish, apart from 100 and -1.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONArray pmList = jsonObject.getJSONArray("pmList");
                            myFace=jsonObject.getString("face");
                            // Each new page is appended to the end of tmpBeauticanChartModels,
                            // after the items from earlier pages.
                            if (pmList.length() > 0) {
                                for (int i = 0; i < pmList.length(); i++) {
                                    JSONObject object = pmList.getJSONObject(i);
                                    BeauticanChartModel beauticanChartModel = new BeauticanChartModel();
                                    beauticanChartModel.setRole(object.getString("role"));
                                    beauticanChartModel.setContent(object.getString("content"));
                                    beauticanChartModel.setNickname(object.getString("nickname"));
                                    beauticanChartModel.setFace(object.getString("face"));
                                    beauticanChartModel.setTime(object.getString("time"));
                                    beauticanChartModel.setUid(object.getString("uid"));
                                    beauticanChartModel.setType(object.getString("type"));
                                    beauticanChartModel.setIsSending(false);
                                    beauticanChartModel.setIsBeautican(isBeautican);
                                    beauticanChartModel.setWidth(object.getString("width"));
                                    beauticanChartModel.setHeight(object.getString("height"));
                                    tmpBeauticanChartModels.add(beauticanChartModel);
                                }
                                // The display list is rebuilt as a reversed copy of tmp. If page 1
                                // gives A,B, then tmp is [A,B] and the display is [B,A]. If page 2
                                // then gives C,D, tmp is [A,B,C,D] and the display is [D,C,B,A],
                                // so each later page ends up above the earlier ones.
                                beauticanChartModels.clear();
                                for (int i = tmpBeauticanChartModels.size() - 1; i >= 0; i--) {
                                    BeauticanChartModel beauticanChartModelDatum = new BeauticanChartModel();
                                    beauticanChartModelDatum.setRole(tmpBeauticanChartModels.get(i).getRole());
                                    beauticanChartModelDatum.setContent(tmpBeauticanChartModels.get(i).getContent());
                                    beauticanChartModelDatum.setNickname(tmpBeauticanChartModels.get(i).getNickname());
                                    beauticanChartModelDatum.setFace(tmpBeauticanChartModels.get(i).getFace());
                                    beauticanChartModelDatum.setTime(tmpBeauticanChartModels.get(i).getTime());
                                    beauticanChartModelDatum.setUid(tmpBeauticanChartModels.get(i).getUid());
                                    beauticanChartModelDatum.setType(tmpBeauticanChartModels.get(i).getType());
                                    beauticanChartModelDatum.setIsBeautican(tmpBeauticanChartModels.get(i).isBeautican());
                                    beauticanChartModelDatum.setIsSending(tmpBeauticanChartModels.get(i).isSending());
                                    beauticanChartModelDatum.setWidth(tmpBeauticanChartModels.get(i).getWidth());
                                    beauticanChartModelDatum.setHeight(tmpBeauticanChartModels.get(i).getHeight());
                                    beauticanChartModels.add(beauticanChartModelDatum);
                                }
                            } else {
                                // An empty page gets code 100, so p is stepped back and no alert
                                // appears.
                                resultCode = 100;
                            }
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bad JSON and an empty body both get -1, which onFinish reports as a
                        // network error.
                        resultCode = -1;
                    }

                } else {
                    resultCode = -1;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the reload flag whether the fetch succeeded or not, so a later onResume
                // does not repeat it.
                application.isDeleteChartData=false;
                beauticanChartAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                // Rolls back the increment made in onPullDownToRefresh. If a pull from page 2 asks
                // for page 3 and gets nothing, p returns to 2 and the next pull asks for page 3
                // again.
                if (resultCode != 0) {
                    p -= 1;
                }
                if (resultCode == 0) {
                    // On page 1 the list jumps to its last row, the newest end. On later pages, if
                    // the list holds more than limit rows, it selects row limit. After a full page
                    // of 10, rows 0–9 are the new entries and row 10 is the one that was on top
                    // before.
                    if(beauticanChartModels.size()>0&&p==1){
                        mListView.getRefreshableView().setSelection(beauticanChartModels.size()-1);
                    }else if(beauticanChartModels.size()>limit){
                        mListView.getRefreshableView().setSelection(limit);
                    }
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else if (resultCode != 100) {
                    alert(msg);
                }
            }
        });
    }


    private void initFace() {
        // Asks for 59, which yields 60 names, because getExpressionRes counts from 0 up to and
        // including the sum.
        reslist = getExpressionRes(59);
        List<View> views = new ArrayList<>();
        // Four pages cover the 60 names as 15+15+15+15.
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        View gv3 = getGridChildView(3);
        View gv4 = getGridChildView(4);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
    }

    /**
     * 得到所有的表情的id
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<>();
        // The bound is inclusive, so getSum 59 gives names from f_static_00 to f_static_059, 60
        // entries in all.
        for (int x = 0; x <= getSum; x++) {
            String filename = "f_static_0" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        // Each page takes 15 names, and page 4 takes whatever is left after index 45. An i outside
        // 1–4 gets a page that holds only the delete key.
        if (i == 1) {
            list.addAll(reslist.subList(0, 15));
        } else if (i == 2) {
            list.addAll(reslist.subList(15, 30));
        } else if (i == 3) {
            list.addAll(reslist.subList(30, 45));
        } else if (i == 4) {
            list.addAll(reslist.subList(45, reslist.size()));
        }
        // The delete key is always the last cell, so a full page shows 16 items.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // Taps count only while the panel is open, that is while biaoqingstate is
                    // true.
                    if (biaoqingstate) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class smileUtilsClass = Class.forName("com.zaldemex.beautycloud.utils.SmileUtils");
                            // Reads the public static field of SmileUtils named by the tapped
                            // item, turns its string into smiley text with getSmiledText and
                            // appends it to the box. Any exception thrown here is caught below,
                            // and the box stays as it was.
                            Field field = smileUtilsClass.getField(filename);
                            chartEdit.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(chartEdit.getText())) {
                                // Deletes back from the cursor. With text "hello[tag]" and the
                                // cursor at 10, the last "[" is at 5. If SmileUtils knows "[tag]",
                                // characters 5–10 are removed as one emoji; otherwise only the
                                // character at 9 goes. With no "[" before the cursor, one
                                // character is removed, and with the cursor at 0 nothing is
                                // removed.
                                int selectionStart = chartEdit.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = chartEdit.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            chartEdit.getEditableText().delete(i, selectionStart);
                                        else
                                            chartEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        chartEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        setting.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        faceImageView.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        chartEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each editor action sends the current text as type "1", once per key press.
                // Returning false leaves the event unconsumed.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Text messages are sent as type "1" with pos 0. sendMessage's success path
                // compares pos with the last index of Bimp.drr.
                sendMessage(chartEdit.getText().toString(),"1",0);
                return false;
            }
        });

        // Pull-down is the only path that loads history: initView, onResume and this listener all
        // go through getNetData.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                // The page is advanced only when a request goes out; onFinish steps it back if
                // the fetch does not return a page.
                if (NetWorkUtils.isConnected(activity)) {
                    p += 1;
                    getNetData();
                } else {
                    alert(getString(R.string.net_error));
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only records the direction. Pull-up loading is turned off in initView, and no
                // request is sent here.
                mIsStart = false;

            }
        });
    }

    private void sendMessage(final String content, final String type, final int pos){
        // The message is shown with isSending true before the request goes out. The response
        // handler then fills in or removes that same entry.
        final BeauticanChartModel beauticanChartModel = new BeauticanChartModel();
        // The pending entry starts with local values: the stored user name and uid, myFace and the
        // current time. isSending is true until the reply arrives.
        beauticanChartModel.setRole(role);
        beauticanChartModel.setContent(content);
        beauticanChartModel.setNickname(String.valueOf(SharedPreferencesUtil.get(activity, "userName", "")));
        beauticanChartModel.setFace(myFace);
        beauticanChartModel.setIsSending(true);
        beauticanChartModel.setTime(StringUtils.getCurrentTime());
        beauticanChartModel.setUid(String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        beauticanChartModel.setType(type);
        beauticanChartModels.add(beauticanChartModel);
        beauticanChartAdapter.notifyDataSetChanged();
        // Scrolls to the new last row so the pending message is visible at once.
        mListView.getRefreshableView().setSelection(beauticanChartModels.size()-1);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        requestParams.put("rate", StringUtils.screenRate(activity) + "");
        requestParams.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        requestParams.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        // Unlike the list request, this one sends the role as "role" and the peer as "receiveUid".
        requestParams.put("role", role);
        requestParams.put("content", content);
        requestParams.put("type", type);
        requestParams.put("receiveUid", receiveUid);
        LogUtils.e("role"+role);
        LogUtils.e("content"+content);
        LogUtils.e("type"+type);
        LogUtils.e("receiveUid"+receiveUid);

        client.post("https://api.example/Letter/sendPm", requestParams, new AsyncHttpResponseHandler() {
            // Starts at -1, so a request that never reaches onSuccess falls into the failure
            // branch, and the pending entry is removed.
            int resultCode = -1;
            String msg = "";
            String tmpContent = "";
            String tmpNickName = "";
            // Defaults to the face known when the send began, in case the reply leaves it unset.
            String tmpFace = myFace;
            String tmpTime = "";
            String tmpRole = "";
            String tmpUid = "";
            String tmpType = "";

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.e("TAG:result:" + result);
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            tmpContent = data.getString("content");
                            tmpNickName = data.getString("nickname");
                            tmpFace = data.getString("face");
                            tmpTime = data.getString("time");
                            tmpRole = data.getString("role");
                            tmpUid = data.getString("uid");
                            tmpType = data.getString("type");
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }

                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    alert(getString(R.string.send_success));
                    // The text box is cleared only after a confirmed send, so on failure the typed
                    // text stays in place.
                    chartEdit.setText("");
                    // The server's copy of the message replaces the optimistic fields in the
                    // pending entry.
                    beauticanChartModel.setIsSending(false);
                    beauticanChartModel.setContent(tmpContent);
                    beauticanChartModel.setNickname(tmpNickName);
                    beauticanChartModel.setFace(tmpFace);
                    beauticanChartModel.setTime(tmpTime);
                    beauticanChartModel.setRole(tmpRole);
                    beauticanChartModel.setUid(tmpUid);
                    beauticanChartModel.setType(tmpType);
                    beauticanChartAdapter.notifyDataSetChanged();
                    mListView.getRefreshableView().setSelection(beauticanChartModels.size()-1);
                    // pos is the index of the sent picture in Bimp.drr. clearData runs here only
                    // when pos equals the last index of drr at the moment this reply finishes.
                    if(Bimp.drr.size()-1==pos){
                        clearData();
                    }
                } else if (resultCode == -1) {
                    alert(getString(R.string.send_fail));
                    // The entry is matched by identity, since the handler holds the same object
                    // that was added. A failed send therefore removes exactly its own row.
                    beauticanChartModels.remove(beauticanChartModel);
                    beauticanChartAdapter.notifyDataSetChanged();
                    if(beauticanChartModels.size()>0){
                        mListView.getRefreshableView().setSelection(beauticanChartModels.size()-1);
                    }
                } else {
                    // For any other server code the message is shown, and the entry stays in the
                    // list with isSending still true.
                    alert(msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearData();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                clearData();
                finish();
                break;
            case R.id.addImageView:
                // Closes the emoji panel before opening the picture picker, so the flag and the
                // panel agree when the user comes back.
                if (biaoqingstate) {
                    faceLayout.setVisibility(View.GONE);
                    biaoqingstate = false;
                }
                startActivity(new Intent(activity, ShowImageActivity.class));
                break;
            case R.id.setting:
                Intent intent = new Intent(activity,ChartNoticeActivity.class);
                intent.putExtra("target_uid",receiveUid);
                intent.putExtra("role",role);
                startActivity(intent);
                break;
            case R.id.faceImageView:
                // Toggles between the keyboard and the emoji panel. Opening the panel hides the
                // keyboard and shows both more and faceLayout. Closing it toggles the keyboard and
                // hides both.
                if (biaoqingstate) {
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    more.setVisibility(View.GONE);
                    faceLayout.setVisibility(View.GONE);
                    biaoqingstate = false;
                } else {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    more.setVisibility(View.VISIBLE);
                    faceLayout.setVisibility(View.VISIBLE);
                    biaoqingstate = true;
                }

                break;
            case R.id.chartEdit:
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                more.setVisibility(View.GONE);
                faceLayout.setVisibility(View.GONE);
                biaoqingstate = true;

                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends each picture listed in Bimp.drr as type "2". The picture is read from its path and
        // turned into a string by PictureUtil, and its index is passed as pos. The loop reads drr
        // before clearData empties it, and the sends finish later, after the clear.
        if (Bimp.drr.size() > 0) {
            for (int i = 0; i < Bimp.drr.size(); i++) {
                String parentPath = Bimp.drr.get(i).getUrl();
                final String imgContent = PictureUtil.bitmapToString(parentPath);
                sendMessage(imgContent,"2",i);
            }
            clearData();
        }
    }

    /**
     * Resets the static Bimp picture state and deletes the FileUtils directory. It runs on back,
     * after picked images are sent, and after the last image send succeeds.
     */
    private void clearData() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        // Bimp's fields are static, so these resets are seen by every class that reads Bimp, not
        // just this screen.
        Bimp.max = 0;
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }
}
