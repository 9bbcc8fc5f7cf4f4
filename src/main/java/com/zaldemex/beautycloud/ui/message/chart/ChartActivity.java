/*
 * Shows a one-to-one message thread with another user, whose id arrives as the targetUid intent
 * extra, and sends text and single-image messages to that user. Pages of history are fetched over
 * HTTP and collected in chartDataArrayList. daoxu reverses them into tmpChartDataArrayList, which
 * is handed to chartDataList; the list adapter reads chartDataList, and it is cached under a key
 * built from both user ids. Each send adds a row marked as sending at once, and its POST callback
 * then marks that row sent or failed, re-caches the thread and refreshes the list. Older pages
 * load when the list is scrolled to the top, and p, totalPages and mNoMore decide whether more
 * pages remain. onCreate reads the cached thread, then init, run once the views are bound, wires
 * the views and requests page 1.
 */
package com.zaldemex.beautycloud.ui.message.chart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.message.ChartData;
import com.zaldemex.beautycloud.bean.message.ChartDataList;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.photopick.ImageInfo;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.photopick.PhotoOperate;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;
import com.zaldemex.beautycloud.ui.view.enter.EmojiFragment;
import com.zaldemex.beautycloud.ui.view.enter.EnterEmojiLayout;
import com.zaldemex.beautycloud.ui.view.enter.EnterLayout;
import com.zaldemex.beautycloud.ui.view.enter.EnterLayoutAnimSupportContainer;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.PictureUtil;
import com.zaldemex.beautycloud.util.SmileUtils;
import com.zaldemex.beautycloud.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天
 */
@EActivity(R.layout.ui_chart)
public class ChartActivity extends BaseStatusBarActivity implements EnterLayoutAnimSupportContainer.OnEnterLayoutBottomMarginChanagedCallBack, EmojiFragment.EnterEmojiLayout, FootUpdate.LoadMore {

    /**
     * Row count minus one, taken before a later page is merged and used after the merge to keep
     * the view near where it was. Zero means jump to the newest row. Zero also results when a
     * later page arrives while only one row was shown.
     */
    private int mLastPostion = 0;

    @ViewById
    ImageView mBackImg;

    @ViewById
    TextView mSet;

    /**
     * Created in init with the text send listener; its send view is then given onClickSendImage as
     * click listener, and onChanage reads its container's keyboard state.
     */
    protected EnterEmojiLayout mEnterLayout;

    /**
     * 输入框最小的bottom是200dp 所以加上特殊处理
     */
    protected int minBottom = Global.dpToPx(200);

    @ViewById
    ListView mListView;

    @ViewById
    TextView mBeauticianName;//对方昵称

    /**
     * Page number sent as the p query parameter. init sets it to 1, loadMore raises it by one (or
     * resets it to 1 while no row is shown), and a failed load lowers it again.
     */
    private int p = 1;// 默认是第一页

    /**
     * Page count from the last successful load; upLoadFooter ends paging once p reaches it.
     */
    private int totalPages = 1;// 默认是1页

    private String targetNickname = "";

    private String selfFace = "";// 用户头像

    //集合数据
    private ChartDataList chartDataList = new ChartDataList();
    //总的数据
    private List<ChartData> chartDataArrayList = new ArrayList<ChartData>();
    //临时数据
    private List<ChartData> tmpChartDataArrayList = new ArrayList<ChartData>();

    /**
     * Other user's id, read from the intent in onCreate. Rows whose senderUid equals it are drawn
     * on the left, and it is part of the cache key and of every request.
     */
    protected String targetUid = "";

    /**
     * Reads rows straight from chartDataList, so each change to that list is followed by
     * notifyDataSetChanged in the load and send callbacks.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {

            return chartDataList.getChartDataList().size();
        }

        @Override
        public Object getItem(int position) {

            return chartDataList.getChartDataList().get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // Rows are recycled: a view is inflated and its children cached in a ViewHolder only
            // when no old view is passed in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ui_chart_message_list_item, parent, false);

                holder = new ViewHolder();

                holder.icon = (CircleImageView) convertView.findViewById(R.id.icon);// 右侧头像

                holder.time = (TextView) convertView.findViewById(R.id.time);// 时间

                // 左侧的头像和消息内容
                holder.mLeftIcon = (CircleImageView) convertView.findViewById(R.id.mLeftIcon);
                holder.mLeftLinearLayout = (LinearLayout) convertView.findViewById(R.id.mLeftLinearLayout);
                holder.mLeftImg = (ImageView) convertView.findViewById(R.id.mLeftImg);
                holder.mLeftMessage = (TextView) convertView.findViewById(R.id.mLeftMessage);

                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);// 右侧内容：图片

                holder.mMessage = (TextView) convertView.findViewById(R.id.mMessage);// 右侧内容：文本消息

                // 发送失败和正在发送的状态
                holder.resend = (ImageView) convertView.findViewById(R.id.resend);
                holder.sending = (ProgressBar) convertView.findViewById(R.id.sending);

                // 左右头像的两个容器
                holder.mLeftImgLayout = (RelativeLayout) convertView.findViewById(R.id.mLeftImgLayout);
                holder.mRightImgLayout = (RelativeLayout) convertView.findViewById(R.id.mRightImgLayout);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Side is chosen by sender id alone. For example, a row with senderUid equal to
            // targetUid goes left, and one added here with this device's uid goes right.
            boolean isLeft;//判断消息是否属于美容师

            // 根据发送者ID来判断
            if (chartDataList.getChartDataList().get(position).getSenderUid().equals(targetUid)) {
                isLeft = true;
            } else {
                isLeft = false;
            }

            // For downloaded rows this is the server's sendTime. For an own message it is the
            // local time until a successful send replaces it.
            holder.time.setText(chartDataList.getChartDataList().get(position).getSendTime());//时间

            // Both branches set the visibility of every left and right child, because a recycled
            // view may still show the other side's layout.
            if (isLeft) {//属于美容师

                holder.mLeftImgLayout.setVisibility(View.VISIBLE);

                // 左侧头像
                imageBeauticianIconfromNetwork(holder.mLeftIcon, chartDataList.getChartDataList().get(position).getSenderFace());

                holder.mLeftLinearLayout.setVisibility(View.VISIBLE);

                // 左侧消息类型：1-纯文本消息，2-纯图片消息
                if (chartDataList.getChartDataList().get(position).getType().equals("1")) {

                    holder.mLeftMessage.setVisibility(View.VISIBLE);
                    holder.mLeftImg.setVisibility(View.GONE);
                    // 左侧文字消息
                    holder.mLeftMessage.setText(SmileUtils.getSmiledText(activity, chartDataList.getChartDataList().get(position).getContent()));
                } else {

                    holder.mLeftMessage.setVisibility(View.GONE);
                    holder.mLeftImg.setVisibility(View.VISIBLE);

                    // 左侧图片消息
                    imageLoadTool.loadImage(holder.mLeftImg, chartDataList.getChartDataList().get(position).getContent());
                }

                holder.mRightImgLayout.setVisibility(View.GONE);

                // 不显示右侧头像,文字,图片
                holder.linearLayout.setVisibility(View.GONE);
                holder.mImg.setVisibility(View.GONE);
                holder.mMessage.setVisibility(View.GONE);

                // 左侧消息不显示发送状态
                holder.resend.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);

            } else {// 右侧（用户头像和消息内容）

                // 显示右侧头像和消息内容
                holder.mRightImgLayout.setVisibility(View.VISIBLE);

                // All three are made visible here and then narrowed below by message type.
                holder.linearLayout.setVisibility(View.VISIBLE);
                holder.mImg.setVisibility(View.VISIBLE);
                holder.mMessage.setVisibility(View.VISIBLE);

                // 先隐藏发送状态
                holder.resend.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);

                // 右侧头像
                imageBeauticianIconfromNetwork(holder.icon, chartDataList.getChartDataList().get(position).getSenderFace());

                // 右侧消息类型 ：1-纯文本消息，2-纯图片消息

                if (chartDataList.getChartDataList().get(position).getType().equals("1")) {// 纯文本

                    // 显示 文本消息 ，隐藏 图片消息
                    holder.mMessage.setVisibility(View.VISIBLE);
                    holder.mImg.setVisibility(View.GONE);

                    // 右侧文字消息
                    holder.mMessage.setText(SmileUtils.getSmiledText(activity, chartDataList.getChartDataList().get(position).getContent()));

                } else {// 纯图片

                    // 显示 图片消息 ，隐藏 文本消息
                    holder.mMessage.setVisibility(View.GONE);
                    holder.mImg.setVisibility(View.VISIBLE);

                    if (chartDataList.getChartDataList().get(position).getContent().startsWith("file://")) {

                        ImageLoader.getInstance().loadImage(chartDataList.getChartDataList().get(position).getContent(), mSize, new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                holder.mImg.setImageBitmap(loadedImage);// 右侧图片
                            }
                        });

                    } else {
                        // 右侧图片
                        imageLoadTool.loadImage(holder.mImg, chartDataList.getChartDataList().get(position).getContent());

                    }
                }

                // 右侧的发送消息失败和正在上传的状态显示

                if (chartDataList.getChartDataList().get(position).getIsSending()) {
                    holder.sending.setVisibility(View.VISIBLE);// 正在发送
                } else {
                    holder.sending.setVisibility(View.GONE);// 不在发送
                }

                // Both flags come from the send callbacks: isSending stays true from the
                // optimistic add until the response, and isSendFail turns true on a network or API
                // error.
                if (chartDataList.getChartDataList().get(position).getIsSendFail()) {
                    holder.resend.setVisibility(View.VISIBLE);// 发送失败
                } else {
                    holder.resend.setVisibility(View.GONE);// 发送成功
                }

                holder.mLeftImgLayout.setVisibility(View.GONE);

                // 不显示左侧头像和消息内容
                holder.mLeftLinearLayout.setVisibility(View.GONE);
                holder.mLeftMessage.setVisibility(View.GONE);
                holder.mLeftImg.setVisibility(View.GONE);

            }

            // 左侧图片
            holder.mLeftImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the pager on a one-element list holding this row's content, starting
                    // at index 0 with deletion off. The listener is rebound on every getView, so
                    // the captured position matches the current row.
                    ArrayList<String> imageUrls = new ArrayList<String>();

                    imageUrls.add(chartDataList.getChartDataList().get(position).getContent());

                    Intent intent = new Intent(activity, ImagePagerActivity_.class);
                    intent.putStringArrayListExtra("imageUrls", imageUrls);
                    intent.putExtra("position", 0);
                    intent.putExtra("isDelete", false);
                    Global.startNewActivity(activity, intent);
                }
            });

            // 右侧图片
            holder.mImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<String> imageUrls = new ArrayList<String>();

                    imageUrls.add(chartDataList.getChartDataList().get(position).getContent());

                    Intent intent = new Intent(activity, ImagePagerActivity_.class);
                    intent.putStringArrayListExtra("imageUrls", imageUrls);
                    intent.putExtra("position", 0);
                    intent.putExtra("isDelete", false);
                    Global.startNewActivity(activity, intent);
                }
            });

            return convertView;
        }

        // Child views of one row, found once at inflation and reused through the view tag.
        class ViewHolder {
            CircleImageView icon;
            CircleImageView mLeftIcon;
            LinearLayout linearLayout;
            LinearLayout mLeftLinearLayout;
            TextView time;
            TextView mLeftMessage;
            TextView mMessage;
            ImageView mLeftImg;
            ProgressBar sending;
            ImageView mImg, resend;
            RelativeLayout mLeftImgLayout, mRightImgLayout;
        }
    };

    // 发送消息
    View.OnClickListener mOnClickSendText = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The text is converted with SmileUtils before the empty check, so the converted form
            // is both shown and sent.
            String message = SmileUtils.transmitToSmile(mEnterLayout.getContent());
            Logger.e("发送的消息===>" + message);

            if (!message.isEmpty()) {

                // 设置集合内容
                final ChartData mChartData = new ChartData();

                // Optimistic row with own uid, selfFace, local time and text type, marked as
                // sending; a successful send replaces its time with the server's.
                mChartData.setContent(message);
                mChartData.setSenderFace(selfFace);
                mChartData.setSendTime(StringUtils.getThisTime());
                mChartData.setSenderUid(uid);
                mChartData.setSenderRole("1");
                mChartData.setType("1");
                mChartData.setWidth("");
                mChartData.setHeight("");
                mChartData.setIsSending(true);
                mChartData.setIsSendFail(false);

                // Appended at the bottom of the display list, the same place daoxu gives index 0
                // of chartDataArrayList.
                tmpChartDataArrayList.add(mChartData);
                chartDataList.setChartDataList(tmpChartDataArrayList);

                // 保存本地数据
                appContext.saveObject(chartDataList, Constants.getBeauticianCharList(uid, targetUid));

                adapter.notifyDataSetChanged();

                // 清空输入框
                mEnterLayout.clearContent();

                // 定位到最后一条记录（刚开始消息数据少）
                mListView.setSelection(chartDataList.getChartDataList().size());

                // A new client per send. The callbacks run after onClick returns, so mChartData is
                // captured final and the same row object is updated later.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();

                // 添加基础的请求
                getBasalRequestParams(params);

                // 文字消息、type=1、name=content
                params.put("type", "1");
                params.put("content", message);

                // 美容师ID
                params.put("targetUid", targetUid);

                client.post("https://api.chat.example/v3/Notice/send", params, new AsyncHttpResponseHandler() {

                    // These handler fields shadow the activity's. In particular uid here holds the
                    // server's value, which is why onFinish writes ChartActivity.this.uid into the
                    // cache key.
                    String content = "";
                    String nickname = "";
                    String face = "";
                    String time = "";// 消息发送时间
                    String role = "";
                    String uid = "";
                    String type = "";// 1-文字，2-图片

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("发送消息的数据：" + new String(responseBody));

                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            // errorCode is not declared in the handler, so this write goes to the
                            // enclosing activity's value, which onFinish then reads.
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0) {

                                msg = jsonObject.getString("msg");
                            } else {

                                // 解析data对象
                                JSONObject data = jsonObject.getJSONObject("data");

                                // Only time is used later; the other parsed values stay in the
                                // handler fields.
                                content = data.getString("content");
                                nickname = data.getString("nickname");
                                face = data.getString("face");
                                time = data.getString("time");
                                role = data.getString("role");
                                uid = data.getString("uid");
                                type = data.getString("type");
                            }

                        } catch (JSONException e) {
                            Global.errorLog(e);
                            // A malformed body becomes -1, which onFinish handles in its last
                            // branch through showErrorMsg.
                            errorCode = -1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        // Any transport failure maps to 1, the network-error branch.
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        showProgressBar(false);

                        // A page load that finished meanwhile rebuilt the list without this row
                        // (daoxu); it is put back as the newest one.
                        if (!tmpChartDataArrayList.contains(mChartData)) {
                            tmpChartDataArrayList.add(mChartData);
                        }

                        // The branches differ in flags and feedback: 1 shows a toast, 0 takes the
                        // server time, and any other code goes to showErrorMsg. All three re-cache
                        // and refresh.
                        if (errorCode == 1) {// 网络错误

                            showBottomToast(getString(R.string.connect_service_fail));

                            // 发送失败
                            mChartData.setIsSendFail(true);

                            // 发送完毕改为false
                            mChartData.setIsSending(false);

                            chartDataList.setChartDataList(tmpChartDataArrayList);// 在刷新集合
                            // 保存本地数据
                            appContext.saveObject(chartDataList, Constants.getBeauticianCharList(ChartActivity.this.uid, targetUid));
                            adapter.notifyDataSetChanged();

                        } else if (errorCode == 0) {// 服务器数据

                            // 发送完毕改为发送时间
                            mChartData.setSendTime(time);
                            // Index 0 of chartDataArrayList ends up as the last row once daoxu
                            // reverses it, the same bottom position the row has now.
                            mChartData.setIsSendFail(false);// 成功
                            mChartData.setIsSending(false);
                            // Kept in the downloaded list too, so that loading older pages keeps it
                            chartDataArrayList.add(0, mChartData);
                            chartDataList.setChartDataList(tmpChartDataArrayList);// 在刷新集合
                            // 保存本地数据
                            appContext.saveObject(chartDataList, Constants.getBeauticianCharList(ChartActivity.this.uid, targetUid));

                            adapter.notifyDataSetChanged();

                        } else {// 接口错误

                            showErrorMsg(errorCode, jsonObject);

                            // 发送失败
                            mChartData.setIsSendFail(true);

                            // 发送完毕改为false
                            mChartData.setIsSending(false);

                            chartDataList.setChartDataList(tmpChartDataArrayList);// 在刷新集合
                            // 保存本地数据
                            appContext.saveObject(chartDataList, Constants.getBeauticianCharList(ChartActivity.this.uid, targetUid));

                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };

    // 美容师设置
    protected View.OnClickListener onClickSet = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the settings screen for the other user, passing only targetUid.
            Intent mIntent = new Intent(activity, ChartSetActivity_.class);

            mIntent.putExtra("targetUid", targetUid);
            startNewActivity(mIntent);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // targetUid must be set before the cache key is built just below.
        targetUid = getIntent().getStringExtra("targetUid");

        // Shows the cached thread from an earlier visit, if any, until the page 1 answer replaces
        // it.
        if (appContext.isReadDataCache(Constants.getBeauticianCharList(uid, targetUid))) {

            chartDataList = (ChartDataList) appContext.readObject(Constants.getBeauticianCharList(uid, targetUid));
        }
    }

    @AfterViews
    protected void init() {

        // 返回键
        mBackImg.setOnClickListener(onClickBack);

        mSet.setOnClickListener(onClickSet);// 美容师设置

        // 顶部自动加载更多
        mFootUpdate.initToHead(mListView, mInflater, this);

        // 输入框

        mEnterLayout = new EnterEmojiLayout(this, mOnClickSendText);

        mEnterLayout.send.setOnClickListener(onClickSendImage);// 发送图片

        mListView.setAdapter(adapter);

        // 定位到最后一条记录（刚开始消息数据少）
        mListView.setSelection(chartDataList.getChartDataList().size());

        // 滑到最顶端自动加载更多
        mListView.setOnScrollListener(new LvScrollEvent());

        // Catches the list shrinking, for example from a height of 1200 to 700, and jumps to the
        // last row. last starts at 0, so the first layout never triggers it.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            int last;

            @Override
            public void onGlobalLayout() {
                int current = mListView.getHeight();
                if (last > current) {

                    mListView.setSelection(chartDataList.getChartDataList().size());
                }
                last = current;
            }

        });
        // Each init starts from page 1; cached rows stay on screen until that answer is merged.
        p = 1;
        upLoadMessage();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 下载最新消息
    private void upLoadMessage() {

        // The query string is built by hand: getConstant's text, then targetUid and the current
        // page.
        String url = "https://api.chat.example/v3/Notice/dialog" + getConstant() + "targetUid=" + targetUid + "&p=" + p;

        Logger.e("获取消息请求地址:" + url);

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(url, null, new AsyncHttpResponseHandler() {

            // This handler's own jsonObject, so showErrorMsg below reads this response.
            JSONObject jsonObject = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Logger.e("获取消息数据：" + new String(responseBody));

                try {

                    jsonObject = new JSONObject(new String(responseBody));
                    // 获取错误码
                    errorCode = Integer.parseInt(jsonObject.getString("error"));
                    // Only a zero error code changes state; other codes leave the lists, page
                    // count and names as they were.
                    if (errorCode == 0) {// 数据正常

                        totalPages = jsonObject.getInt("totalPages");
                        // targetNickname and selfFace are refreshed from each good page; selfFace
                        // is the avatar put on rows this device sends.
                        targetNickname = jsonObject.getString("targetNickname");
                        selfFace = jsonObject.getString("selfFace");

                        // 解析data数组
                        JSONArray pmList = jsonObject.getJSONArray("data");
                        // Page 1 starts the collection afresh; later pages are appended after the
                        // rows already held.
                        if (p == 1) {

                            chartDataArrayList.clear();// 清空总集合

                            mLastPostion = 0;// 第一页数据时最后一条的位置为0

                        } else {

                            // Example: with 20 rows shown before page 2 arrives, mLastPostion is
                            // 19.
                            mLastPostion = chartDataList.getChartDataList().size() - 1;
                        }

                        if (pmList.length() > 0) {
                            mNoMore = false;

                            // Rows are appended in the order the server lists them, and daoxu
                            // reverses the whole list afterwards.
                            for (int i = 0; i < pmList.length(); i++) {

                                JSONObject pm = pmList.getJSONObject(i);

                                // 设置集合内容
                                ChartData mChartData = new ChartData();

                                mChartData.setContent(pm.getString("content"));
                                mChartData.setSenderFace(pm.getString("senderFace"));
                                mChartData.setSendTime(pm.getString("sendTime"));
                                mChartData.setSenderUid(pm.getString("senderUid"));
                                mChartData.setSenderRole(pm.getString("senderRole"));
                                mChartData.setType(pm.getString("type"));
                                mChartData.setWidth(pm.getString("width"));
                                mChartData.setHeight(pm.getString("height"));
                                // Downloaded rows are never marked sending or failed.
                                mChartData.setIsSending(false);
                                mChartData.setIsSendFail(false);

                                // 放到总的集合中
                                chartDataArrayList.add(mChartData);

                            }
                        } else {

                            // An empty page ends paging even when totalPages says more remain.
                            mNoMore = true;
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The list is rebuilt and cached only after a successful parse; on errors the rows
                // on screen stay.
                if (errorCode == 0) {// 数据正常

                    daoxu();// 集合：数据倒序排列

                    chartDataList.setChartDataList(tmpChartDataArrayList);// 放到集合中

                    appContext.saveObject(chartDataList, Constants.getBeauticianCharList(uid, targetUid));
                    adapter.notifyDataSetChanged();

                    mBeauticianName.setText(targetNickname);

                    // Continuing the example, page 2 brings 20 more rows. daoxu puts them above
                    // the old ones, which become rows 20 to 39, so the size is 40 and the
                    // selection goes to 40 - 19 = 21.
                    if (mLastPostion == 0) {

                        // 定位到最后一条记录(一般是p=1的时候)
                        mListView.setSelection(chartDataList.getChartDataList().size());

                    } else {

                        mListView.setSelection(chartDataList.getChartDataList().size() - mLastPostion);
                    }

                } else if (errorCode == 1) {// 网络错误

                    showBottomToast(getString(R.string.connect_service_fail));

                } else if (errorCode == -1) {// 解析错误

                    showRequestFailDialog(getString(R.string.params_fail));

                } else {// 接口错误

                    showErrorMsg(errorCode, jsonObject);
                }

                // Runs on every outcome and before p is lowered, so after a failure it still
                // compares totalPages with the failed page number.
                upLoadFooter();

                // A page that failed is asked for again by the next loadMore instead of skipped.
                if (errorCode != 0) {
                    // Example: loading page 3 fails, p drops back to 2, and the next loadMore asks
                    // for 3 again.
                    p--;
                }
            }
        });

    }

    // 集合倒序排列
    private void daoxu() {

        // Rebuilds the display list as the whole accumulated download list in reverse order. Each
        // later page therefore ends up above the earlier ones, and the last element of
        // chartDataArrayList becomes row 0. Fresh copies are made with both send flags false, and
        // the clear discards anything appended to tmpChartDataArrayList since the previous load; a
        // send still under way puts its row back when its answer arrives.
        tmpChartDataArrayList.clear();// 清空临时集合中的数据

        // Example: chartDataArrayList [a, b, c] becomes rows c, b, a.
        for (int i = chartDataArrayList.size() - 1; i >= 0; i--) {

            // 设置集合内容
            ChartData mChartData = new ChartData();

            mChartData.setContent(chartDataArrayList.get(i).getContent());
            mChartData.setSenderFace(chartDataArrayList.get(i).getSenderFace());
            mChartData.setSendTime(chartDataArrayList.get(i).getSendTime());

            mChartData.setSenderUid(chartDataArrayList.get(i).getSenderUid());
            mChartData.setSenderRole(chartDataArrayList.get(i).getSenderRole());
            mChartData.setType(chartDataArrayList.get(i).getType());
            mChartData.setWidth(chartDataArrayList.get(i).getWidth());
            mChartData.setHeight(chartDataArrayList.get(i).getHeight());
            mChartData.setIsSending(false);
            mChartData.setIsSendFail(false);

            tmpChartDataArrayList.add(mChartData);// 放到临时集合中

        }

    }

    // 底部加载
    private void upLoadFooter() {
        // Example: totalPages 3 with p 3 ends paging, while p 2 keeps it open unless the page was
        // empty.
        if (totalPages <= p) {// 页面等于总页数则加载完毕

            mNoMore = true;
        }

        if (!mNoMore) {

            mFootUpdate.showLoading();

        } else {

            // With paging over, errors 1 and -1 show a failed footer; other codes and a normal end
            // hide it.
            if (errorCode == 1 || errorCode == -1) {// 网络错误和解析错误

                mFootUpdate.showFail();

            } else {// 其它错误+加载完毕

                mFootUpdate.dismiss();
            }

        }
    }

    @Override
    public EnterLayout getEnterLayout() {
        return mEnterLayout;
    }

    @Override
    public void loadMore() {

        // With no rows shown, p restarts at 1 instead of moving on.
        if (chartDataList.getChartDataList().size() > 0) {
            p++;
        } else {

            p = 1;
        }

        upLoadMessage();
    }

    /**
     * 让ListView 一直保持最后一个item可见
     */
    @Override
    public void onChanage(final int lastBottomMargin, int newBottomMargin) {

        // Keyboard state decides only the scroll step; the margin check below runs either way.
        final EnterLayoutAnimSupportContainer.SoftKeyBordState mSoftKeyBordState = mEnterLayout.getEnterLayoutAnimSupportContainer().getSoftKeyBordState();

        if (mSoftKeyBordState == EnterLayoutAnimSupportContainer.SoftKeyBordState.Hide) {

            // Example: the margin grows from 0 to 300, so smoothScrollBy gets -300 with a duration
            // of 0, moving the list by the margin change.
            mListView.smoothScrollBy(-(newBottomMargin - lastBottomMargin), 0);
        }

        // A margin of exactly minBottom or 0 selects the last row again; margins in between do
        // not.
        if (newBottomMargin == minBottom || newBottomMargin == 0) {

            mListView.setSelection(chartDataList.getChartDataList().size());
        }
    }

    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // 当不滚动时
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 判断滚动到顶部
                    Logger.e("当前位置：" + view.getFirstVisiblePosition());
                    // Loads the next older page only when scrolling stops with row 0 first and
                    // mNoMore false; a fling that merely passes the top does nothing.
                    if (view.getFirstVisiblePosition() == 0 && !mNoMore) {
                        loadMore();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    // 图片选择操作

    public final static int PHOTO_MAX_COUNT = 1;// 照片最多选择数量

    /**
     * Request codes matched in onActivityResult.
     */
    public final static int RESULT_REQUEST_PICK_PHOTO = 1003;// 照片选择取相册资源辨识码

    public final static int RESULT_REQUEST_PHOTO = 1005;// 照片裁剪后返回

    public static ImageSize mSize;

    private Uri fileUri;

    /**
     * Holds a PhotoData with its Uri kept as a string, since android.net.Uri is not Serializable.
     * The PhotoData constructor that takes this class parses the string back.
     */
    public static class PhotoDataSerializable implements Serializable {
        String uriString = "";
        String serviceUri = "";
        ImageInfo mImageInfo;

        public PhotoDataSerializable(PhotoData mPhotoData) {
            this.uriString = mPhotoData.uri.toString();
            this.serviceUri = mPhotoData.serviceUri;
            this.mImageInfo = mPhotoData.mImageinfo;
        }
    }

    public static class PhotoData {
        Uri uri = Uri.parse("");//本地图片的uri
        String serviceUri = "";
        ImageInfo mImageinfo;

        public PhotoData(PhotoDataSerializable photoDataSerializable) {
            uri = Uri.parse(photoDataSerializable.uriString);
            serviceUri = photoDataSerializable.serviceUri;
            mImageinfo = photoDataSerializable.mImageInfo;
        }

        /**
         * The uri points at the scaled file, while the ImageInfo keeps the picked original, whose
         * path setUserImg uploads.
         */
        public PhotoData(File mFile, ImageInfo mImageinfo) {
            uri = Uri.fromFile(mFile);
            this.mImageinfo = mImageinfo;
        }
    }

    /**
     * Pictures from the current pick. onActivityResult fills it, and setUserImg reads it and
     * clears it, so after a send it is empty when the picker opens next.
     */
    private ArrayList<PhotoData> mData = new ArrayList<PhotoData>();
    private PhotoOperate photoOperate = new PhotoOperate(this);
    private String photoUrl = "";

    // 发送图片
    protected View.OnClickListener onClickSendImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Allows one picture (PHOTO_MAX_COUNT) and passes the ImageInfo of any pictures still
            // in mData as EXTRA_PICKED.
            Intent intent = new Intent(activity, PhotoPickActivity.class);
            intent.putExtra("EXTRA_MAX", PHOTO_MAX_COUNT);// 最大数量
            ArrayList<ImageInfo> pickImages = new ArrayList<ImageInfo>();
            for (PhotoData item : mData) {
                pickImages.add(item.mImageinfo);
            }
            intent.putExtra("EXTRA_PICKED", pickImages);
            ChartActivity.this.startActivityForResult(intent, RESULT_REQUEST_PICK_PHOTO);// 打开相册
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picked path is scaled through photoOperate and wrapped with its ImageInfo.
        // setUserImg comes last in the try, so a failure anywhere shows a toast and sends nothing.
        if (requestCode == RESULT_REQUEST_PICK_PHOTO) {// 图片从相册上传
            if (resultCode == RESULT_OK) {
                try {
                    mData.clear();
                    ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data.getSerializableExtra("data");
                    for (ImageInfo item : pickPhots) {
                        Uri uri = Uri.parse(item.path);
                        File file = photoOperate.scal(uri);
                        mData.add(new PhotoData(file, item));
                    }
                    setUserImg();
                } catch (Exception e) {
                    showMiddleToast("缩放图片失败");
                    Global.errorLog(e);
                }

            }
        } else if (requestCode == RESULT_REQUEST_PHOTO) {// 裁切后的数据
            if (resultCode == RESULT_OK) {
                try {
                    mData.clear();
                    // fileUri serves as both the ImageInfo path and the file to scale.
                    ImageInfo imageinfo = new ImageInfo(fileUri.getPath());
                    File file = photoOperate.scal(fileUri);
                    mData.add(new PhotoData(file, imageinfo));
                    setUserImg();

                } catch (Exception e) {
                    showMiddleToast("缩放图片失败");
                    Global.errorLog(e);
                }
            }
        } else {
            // Other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 发送图片消息
    private void setUserImg() {

        // Precondition: mData holds at least one picture. Only the first is sent, matching the
        // picker limit of one.
        PhotoData photoData = mData.get(0);

        String uri = photoData.uri.toString();
        photoUrl = photoData.mImageinfo.path;
        Logger.e("photoUrl=====>" + photoUrl);
        Logger.e("uri==========>" + uri);

        // 先显示基本的图片形式
        // 设置集合内容
        final ChartData mChartData = new ChartData();

        // Type "2" row marked as sending; the adapter draws it from the local file until the
        // server answers.
        mChartData.setContent(uri);
        mChartData.setSenderFace(selfFace);
        mChartData.setSendTime(StringUtils.getThisTime());
        mChartData.setSenderUid(uid);
        mChartData.setSenderRole("1");
        mChartData.setType("2");
        mChartData.setWidth("");
        mChartData.setHeight("");
        mChartData.setIsSending(true);
        mChartData.setIsSendFail(false);

        tmpChartDataArrayList.add(mChartData);
        chartDataList.setChartDataList(tmpChartDataArrayList);

        // 保存本地数据
        appContext.saveObject(chartDataList, Constants.getBeauticianCharList(uid, targetUid));

        adapter.notifyDataSetChanged();

        // 清空输入框
        mEnterLayout.clearContent();

        // Converted before mData is cleared; the result is used only as the content parameter.
        String s = PictureUtil.bitmapToString(photoUrl);

        // 定位到最后一条记录（刚开始消息数据少）
        mListView.setSelection(chartDataList.getChartDataList().size());

        mData.clear();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // 添加基础的请求
        getBasalRequestParams(params);

        // 图片消息、type=2、name=content
        params.put("type", "2");
        params.put("content", s);

        // 美容师ID
        params.put("targetUid", targetUid);

        client.post("https://api.chat.example/v3/Notice/send", params, new AsyncHttpResponseHandler() {

            // As in the text send, these fields shadow the activity's, so the cache key uses
            // ChartActivity.this.uid.
            String content = "";
            String nickname = "";
            String face = "";
            String time = "";// 消息发送时间
            String role = "";
            String uid = "";
            String type = "";// 1-文字，2-图片

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("发送图片消息的数据：" + new String(responseBody));

                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {

                        msg = jsonObject.getString("msg");
                    } else {
                        // 解析data对象
                        JSONObject data = jsonObject.getJSONObject("data");

                        // content is the server's value for the image; onFinish puts it in the row
                        // in place of the local uri, so the adapter then loads it through
                        // imageLoadTool.
                        content = data.getString("content");
                        nickname = data.getString("nickname");
                        face = data.getString("face");
                        time = data.getString("time");
                        role = data.getString("role");
                        uid = data.getString("uid");
                        type = data.getString("type");

                    }

                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressBar(false);

                // A page load that finished meanwhile rebuilt the list without this row (daoxu); it
                // is put back as the newest one.
                if (!tmpChartDataArrayList.contains(mChartData)) {
                    tmpChartDataArrayList.add(mChartData);
                }

                if (errorCode == 1) {// 网络错误

                    showBottomToast(getString(R.string.connect_service_fail));

                    // 发送失败
                    mChartData.setIsSendFail(true);

                    // 发送完毕改为false
                    mChartData.setIsSending(false);

                    chartDataList.setChartDataList(tmpChartDataArrayList);// 在刷新集合
                    // 保存本地数据
                    appContext.saveObject(chartDataList, Constants.getBeauticianCharList(ChartActivity.this.uid, targetUid));
                    adapter.notifyDataSetChanged();

                } else if (errorCode == 0) {// 服务器数据

                    // 发送完毕改为发送时间
                    mChartData.setSendTime(time);

                    // 设置content
                    mChartData.setContent(content);

                    // As with text, index 0 of chartDataArrayList keeps this row last after the
                    // next daoxu.
                    mChartData.setIsSendFail(false);// 成功
                    mChartData.setIsSending(false);
                    // Kept in the downloaded list too, so that loading older pages keeps it
                    chartDataArrayList.add(0, mChartData);

                    chartDataList.setChartDataList(tmpChartDataArrayList);// 在刷新集合
                    // 保存本地数据
                    appContext.saveObject(chartDataList, Constants.getBeauticianCharList(ChartActivity.this.uid, targetUid));

                    adapter.notifyDataSetChanged();

                    adapter.notifyDataSetChanged();
                } else {

                    // Parse failures (-1) and server error codes both land here.
                    showErrorMsg(errorCode, jsonObject);

                    // 发送失败
                    mChartData.setIsSendFail(true);

                    // 发送完毕改为false
                    mChartData.setIsSending(false);

                    chartDataList.setChartDataList(tmpChartDataArrayList);// 在刷新集合
                    // 保存本地数据
                    appContext.saveObject(chartDataList, Constants.getBeauticianCharList(ChartActivity.this.uid, targetUid));

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
