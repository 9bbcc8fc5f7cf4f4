/*
 * Shows one beauty salon's detail page, from which a caller can pick the salon and get its id and
 * name back as the activity result, or leave with empty values. A refresh first fetches the salon
 * detail; on success it fills the header views, builds the list adapters and then loads the first
 * page of comments. Later refreshes and load-more requests fetch only comment pages. The page
 * number p and totalPages, together with the inherited errorCode, mNoMore and isRefreshed flags,
 * are shared between the request callbacks and upDataFooter, which sets the list footer state. A
 * "more" button opens a popup with follow toggling, a jump to the main screen and ShareSDK sharing
 * to four platforms.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyInfoPhotoAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.util.SystemBarTintManager;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the salon's detail fields as strings parsed from JSON, and keeps the comments in
 * beautyCommentObjectList, which the comment adapter displays and the comment requests fill.
 */
@EActivity(R.layout.ui_order_appointment_beauty_detail)
public class AppointmentBeautyDetailActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    FrameLayout mLayout;
    @ViewById
    ListView mListView; /*评论列表*/
    protected View mHeadView; /*头部*/
    protected ImageView mBeautyImg; /*美容院封面*/
    protected TextView mBeautyName; /*美容院名称*/
    protected ImageView mFocusImg; /*关注图标*/
    protected TextView mBeautyIntroduce; /*美容院简介*/
    protected TextView mBeautyAddress; /*美容院地址*/
    protected TextView mBeautyScore; /*美容院评分*/
    protected TextView mCommentNum; /*美容院评价数量*/
    protected AutoGridView mGridView; /*美容院内部相册*/
    protected RatingBar mRatingBar; /*美容院评分星级*/
    protected View mHeadViewPhoto; /*相册头部*/
    @ViewById
    ImageView mMore; /*更多*/
    protected TextView mNum; /*美容院床位数量*/
    private List<BeautyCommentObject> beautyCommentObjectList = new ArrayList<>(); /*评论列表*/
    protected SystemBarTintManager tintManager = null; /*状态栏*/
    @ViewById
    Button mSelectBtn; /*选择*/
    protected Button mCancelBtn; /*取消*/
    protected TextView mBackHome; /*回到首页*/
    protected TextView mFocusLayout; /*关注*/
    protected TextView mWeChartCircleLayout; /*微信朋友圈*/
    protected TextView mWeChartFriendsLayout; /*微信好友*/
    protected TextView mQQFriendsLayout; /*QQ好友*/

    @ViewById
    TextView mTitle; /*title*/
    @ViewById
    RelativeLayout mToolBar; /*标题栏*/
    @ViewById
    ImageView mBackImg; /*返回按钮*/
    @ViewById
    View mView; /*状态栏*/
    protected TextView mSinaLayout; /*新浪微博*/
    protected PopupWindow mSharePop; /*分享弹框*/
    /**
     * True until the detail request first succeeds; onRefresh checks it to choose between fetching
     * the detail, which then chains to comments, and fetching comments only.
     */
    protected Boolean mIsFirstGetDetailData = true;
    /**
     * Filled by StringUtils.getUrl from the detail response; only the first entry is used, both as
     * the cover image and as the share image.
     */
    protected List<String> beautyBackPic = new ArrayList<>();   /*美容院封面*/
    protected String beautyIntro = "";  /*简要介绍*/
    protected String beautyLng = "";  /*经度*/
    protected String beautyLat = "";  /*纬度*/
    /**
     * Reassigned in the detail response before initListView runs, so the photo adapter is built
     * over the parsed list rather than over this initial empty one.
     */
    protected List<String> beautyPic = new ArrayList<>();   /*美容院内部图片*/
    protected String bedNum = "";   /*床位数量*/
    protected String beautyName = "";   /*美容院名称*/
    protected String beautyAddress = "";    /*美容院地址*/
    protected String beautyEvalScore = "";  /*评分分数*/
    protected String beautyEvalNum = "";    /*评价数量*/
    /**
     * Set from the detail response and flipped between "1" and "2" after each successful follow
     * request; any value other than "1" is shown as not followed.
     */
    protected String isFollow = ""; /*是否关注 1.关注2.没关注*/
    protected String beautyUid = "";    /*美容院id*/
    /**
     * Comment page to request. It is reset to 1 on refresh and raised by loadMore. upDataFooter
     * lowers it again when a request fails, so a retry asks for the same page.
     */
    protected int p = 1;    /*分页*/
    /**
     * Page count from the last successful comment response; once p reaches it, no further pages
     * are loaded.
     */
    protected int totalPages = 0;   /*总页数*/
    protected BeautyInfoPhotoAdapter beautyInfoPhotoAdapter;
    protected AppointmentBeautyDetailAdapter appointmentBeautyDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The salon id is the key for the detail, comment, follow and share requests, and the
        // select button returns it to the caller.
        beautyUid = getIntent().getStringExtra("beautyUid");
        // On KitKat and later the status bar is made translucent; init sizes the mView placeholder
        // to the status bar height on the same versions and hides it otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
        }
    }

    @AfterViews
    protected void init() {
        // Order matters here. initView adds the header views before any adapter is set.
        // setListener needs mFocusImg from the photo header. The footer is set up before onRefresh
        // can trigger a load.
        initView();
        setListener();
        initRefreshLayout();
        mFootUpdate.init(mListView, mInflater, this);
        onRefresh();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The placeholder gets the status bar height and the full screen width; scrolling and
            // the share popup later switch its background between transparent, dimmed and the
            // theme color.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mMore.setOnClickListener(onClicKMore);
        mFocusImg.setOnClickListener(onClickFocus);
        mSelectBtn.setOnClickListener(onClickSelect);
    }

    /**
     * 返回按钮
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent();
            // An empty id tells the caller that no salon was chosen; onBackPressed sends the same
            // result.
            mIntent.putExtra("beautyId", "");   //传空代表不选择
            mIntent.putExtra("beautyName", "");
            setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL, mIntent);
            finish();
        }
    };
    /**
     * 设置选择
     */
    protected View.OnClickListener onClickSelect = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent mIntent = new Intent();
            // The name comes from the detail response; if this is pressed before that response
            // arrives, beautyName is still empty.
            mIntent.putExtra("beautyId", beautyUid);    //传美容院id代表选择
            mIntent.putExtra("beautyName",beautyName);
            setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL,mIntent);
            finish();
        }
    };
    /**
     * 监听物理返回键
     */
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, since a result set
        // after finishing would not reach the caller.
        Intent mIntent = new Intent();
        mIntent.putExtra("beautyId", "");   //传空代表不选择
        mIntent.putExtra("beautyName", "");
        setResult(Constants.RESULT_REQUEST_BEAUTY_DETAIL, mIntent);
        super.onBackPressed();
        finish();
    }
    /**
     * 点击更多
     */
    protected View.OnClickListener onClicKMore = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showSharePop();
        }
    };

    /**
     * 关闭分享弹框
     */
    protected View.OnClickListener onClickLayout = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            closeSharePopWindow();
        }
    };

    /**
     * 设置关注
     */
    protected View.OnClickListener onClickFocus = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doFocusNetWork();
        }
    };

    private void initView() {
        // The photo header is added first, so it is list position 0; LvScrollEvent treats a first
        // visible position of 1 or more as this header having scrolled away.
        mHeadViewPhoto = getLayoutInflater().inflate(R.layout.ui_order_appointment_beauty_detail_head_photo, null);
        mBeautyImg = (ImageView) mHeadViewPhoto.findViewById(R.id.mBeautyImg);
        mBeautyName = (TextView) mHeadViewPhoto.findViewById(R.id.mBeautyName);
        mFocusImg = (ImageView) mHeadViewPhoto.findViewById(R.id.mFocusImg);
        mListView.addHeaderView(mHeadViewPhoto);

        mBeautyImg.setFocusableInTouchMode(true);
        mListView.setFocusableInTouchMode(false);

        mHeadView = getLayoutInflater().inflate(R.layout.ui_order_appointment_beauty_detail_head, null);
        mBeautyIntroduce = (TextView) mHeadView.findViewById(R.id.mBeautyIntroduce);
        mNum = (TextView) mHeadView.findViewById(R.id.mNum);
        mBeautyAddress = (TextView) mHeadView.findViewById(R.id.mBeautyAddress);
        mBeautyScore = (TextView) mHeadView.findViewById(R.id.mBeautyScore);
        mCommentNum = (TextView) mHeadView.findViewById(R.id.mCommentNum);
        mGridView = (AutoGridView) mHeadView.findViewById(R.id.mGridView);
        mRatingBar = (RatingBar) mHeadView.findViewById(R.id.mRatingBar);
        mListView.addHeaderView(mHeadView);
        // Tapping the address opens the map screen with the salon name, the address and the
        // coordinates, all passed as the strings received in the detail response.
        mBeautyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(activity, BaiDuMapActivity_.class);
                mIntent.putExtra("name",beautyName);
                mIntent.putExtra("address",beautyAddress);
                mIntent.putExtra("longitude",beautyLng);
                mIntent.putExtra("latitude",beautyLat);
                activity.startActivity(mIntent);
            }
        });

    }

    protected void initListView() {
        // Called only from the detail success path, after beautyPic has been reassigned. The
        // comment adapter shares beautyCommentObjectList, so the comment request only has to
        // change that list and notify.
        appointmentBeautyDetailAdapter = new AppointmentBeautyDetailAdapter(activity, beautyCommentObjectList,uid);
        mListView.setAdapter(appointmentBeautyDetailAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        beautyInfoPhotoAdapter = new BeautyInfoPhotoAdapter(activity,beautyPic);
        mGridView.setAdapter(beautyInfoPhotoAdapter);
    }

    /**
     * Drives two things from list scrolling: starting a load more when scrolling stops at the last
     * row, and switching the toolbar between transparent and the theme color.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // getCount also counts the header views, so this fires when the very last row
                    // is visible; mNoMore blocks it after the last page or after a failure.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!mNoMore) {
                            mFootUpdate.startLoadMore();
                        }
                    }
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the photo header. Once it is off screen, the toolbar and status
                // bar placeholder take the theme color and the title shows. Otherwise they stay
                // transparent, and the title is hidden but still takes space.
                if(firstVisibleItem>=1){
                    mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                    mToolBar.setBackgroundResource(R.color.app_theme_color);
                    mTitle.setVisibility(View.VISIBLE);
                }else{
                    mView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mToolBar.setBackgroundResource(R.color.transparent);
                    mTitle.setVisibility(View.INVISIBLE);
                }
        }
    }

    @Override
    public void loadMore() {
        // p rises before the request, so isRefreshed is normally false and the new page is
        // appended. It is true only when a failed first page left p at 0: p goes 1 to 0 in
        // upDataFooter, then back to 1 here, so the retried page 1 replaces the list.
        p++;
        isRefreshed = (p == 1);
        upLoadCommentData();
    }

    @Override
    public void onRefresh() {
        // p goes back to 1 and isRefreshed is set, so the comment response clears the old list
        // before adding page 1.
        openRefresh(true);
        p = 1;
        isRefreshed = true;
        if(mIsFirstGetDetailData){
            // Only refreshes before the first successful detail load fetch the detail; the detail
            // callback then chains to upLoadCommentData itself.
            upLoadDetailData();
        }else{
            upLoadCommentData();
        }
    }
    /**
     * 获取美容院详情
     */
    private void upLoadDetailData() {
        // The salon id is formatted into the query string after the common parameters from
        // getConstant.
        String requestUrl = String.format("https://api.beautysalon.example/v3/Beauty/detail" + getConstant() + "beautyUid=%s", beautyUid);
        Logger.e("获取详情数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取详情数据返回的数据：" + new String(bytes));
                try {
                    // Results go into the inherited jsonObject, errorCode and msg, which onFinish
                    // reads; the comment request writes to the same fields.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Every detail field is read with getString, so a missing key throws and
                        // ends in errorCode -1, while the fields read before it keep their new
                        // values.
                        JSONObject detailObject = jsonObject.getJSONObject("detail");
                        beautyIntro = detailObject.getString("beautyIntro");
                        beautyBackPic = StringUtils.getUrl(detailObject.getString("beautyBackPic"));
                        beautyPic = StringUtils.getUrl(detailObject.getString("beautyPic"));
                        bedNum = detailObject.getString("bedNum");
                        beautyAddress = detailObject.getString("beautyAddress");
                        beautyName = detailObject.getString("beautyName");
                        beautyLng = detailObject.getString("beautyLng");
                        beautyLat = detailObject.getString("beautyLat");
                        beautyEvalScore = detailObject.getString("beautyEvalScore");
                        beautyEvalNum = detailObject.getString("beautyEvalNum");
                        isFollow = detailObject.getString("isFollow");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a parse failure, so onFinish shows it through showErrorMsg rather
                    // than the connection failure dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // onFinish treats 1 as a connection failure and shows the connection dialog for
                // it.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Errors stop the refresh indicator here. On success it stays on until the chained
                // comment request finishes and turns it off.
                if (errorCode == 1) {
                    openRefresh(false);
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    /**第一次请求详情数据*/
                    mIsFirstGetDetailData = false;
                    // initListView must run before the photo adapter is notified and before the
                    // comment request, whose callback notifies the comment adapter.
                    initListView();
                    // With no cover addresses, an empty address is passed to the image loader.
                    if(beautyBackPic.size()>0){
                        imageDetailMidfromNetwork(mBeautyImg, beautyBackPic.get(0)); /*美容院封面*/
                    }else{
                        imageDetailMidfromNetwork(mBeautyImg, "");
                    }
                    mTitle.setText(beautyName);
                    mBeautyName.setText(beautyName);
                    unDataFocusIcon();/*关注图标状态*/
                    beautyInfoPhotoAdapter.notifyDataSetChanged();
                    mBeautyIntroduce.setText(beautyIntro);
                    mNum.setText(bedNum);
                    mBeautyAddress.setText(beautyAddress);
                    mBeautyScore.setText(beautyEvalScore);
                    mCommentNum.setText(beautyEvalNum + getString(R.string.eval_score_footer));
                    mRatingBar.setRating(Float.parseFloat(beautyEvalScore));
                    // Comments are requested only at this point, so the adapter their callback
                    // notifies already exists.
                    upLoadCommentData();
                } else {
                    openRefresh(false);
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
    /**
     * 修改关注图标
     */
    private void unDataFocusIcon(){
        // Only "1" shows the followed icon; "2", the empty string held before the detail arrives,
        // or any other value shows the unfollowed one.
        if(isFollow.equals("1")){
            mFocusImg.setImageResource(R.drawable.icon_beauty_focus_bg);
        }else{
            mFocusImg.setImageResource(R.drawable.icon_beauty_un_focus_bg);
        }
    }

    /**
     * 获取美容院评论列表
     */
    private void upLoadCommentData() {
        // Requests comment page p for this salon id.
        String requestUrl = String.format("https://api.beautysalon.example/v3/Evaluate/getList" + getConstant() + "sourceId=%s&type=%s&p=%d", beautyUid, "3", p);
        Logger.e("获取美容院评价列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美容院评价列表返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        // A server error marks the list as finished, so upDataFooter lowers p and
                        // shows the failed footer.
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        // Clearing waits for a zero error code, so a server error or a failed
                        // request leaves the previous comments on screen.
                        if (isRefreshed)
                            beautyCommentObjectList.clear();
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject object = data.getJSONObject(j);
                            BeautyCommentObject beautyCommentObject = new BeautyCommentObject();
                            beautyCommentObject.setEvalKey(object.getString("evalKey"));
                            beautyCommentObject.setEvalUid(object.getString("evalUid"));
                            beautyCommentObject.setEvalUserName(object.getString("evalUserName"));
                            beautyCommentObject.setEvalUserFace(object.getString("evalUserFace"));
                            beautyCommentObject.setEvalTime(object.getString("evalTime"));
                            beautyCommentObject.setEnvScore(object.getString("envScore"));
                            beautyCommentObject.setEvaluateContent(object.getString("evaluateContent"));
                            // Image addresses are split into a list by StringUtils.getUrl, the
                            // same way as the salon photos.
                            beautyCommentObject.setEvaluateImg(StringUtils.getUrl(object.getString("evaluateImg")));
                            beautyCommentObjectList.add(beautyCommentObject);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Unlike the detail request, this stops the refresh indicator on every outcome,
                // since it ends both refreshes and load mores.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Success clears mNoMore; upDataFooter may set it again if this was the last
                    // page.
                    mNoMore = false;
                    appointmentBeautyDetailAdapter.notifyDataSetChanged();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs after every outcome, so the footer and p match the result of this request.
                upDataFooter();
            }
        });
    }
    /**
     * 更新列表底部加载状态
     */
    private void upDataFooter() {
        // Example: with totalPages 3, loading page 3 sets mNoMore and dismisses the footer. A
        // first response with totalPages 0 or 1 ends paging at once. After a failure mNoMore is
        // already set, so p is stepped back and the next load asks for the same page again.
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore)
            mFootUpdate.showLoading();
        else {
            if (errorCode != 0) {
                p--;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }
    /**
     * 分享popWindow
     */
    private void showSharePop() {
        /*分享文字布局*/
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup view and its text views are inflated anew each time it opens, so the field
        // references point at the newest popup.
        View popView = layoutInflater.inflate(
                R.layout.app_popwindow_share_beauty_home, null);
        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn); /*取消按钮*/
        mBackHome = (TextView) popView.findViewById(R.id.mBackHome);/*回到首页*/
        mFocusLayout = (TextView) popView.findViewById(R.id.mFocusLayout);/*关注*/
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);/*微信朋友圈*/
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout); /*微信好友*/
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout); /*QQ好友*/
        mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout); /*新浪微博*/
        /*设置关注icon*/
        if(isFollow.equals("1")) {      //1.关注
            mFocusLayout.setText(getString(R.string.cancel_focus));
            mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_cancel_focus_bg), null, null);
        }else{                         //2.未关注
            mFocusLayout.setText(getString(R.string.add_focus));
            mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_focus_bg), null, null);
        }
        /*取消*/
        mCancelBtn.setOnClickListener(onClickLayout);
        /*关注*/
        mFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes first, then the follow request runs. That request toggles
                // isFollow only on success, and its onFinish updates the icon after every outcome.
                closeSharePopWindow();
                doFocusNetWork();
            }
        });
        /*回到首页*/
        mBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Intent mIntent = new Intent(activity, MainActivity_.class);
                // CLEAR_TOP removes the screens above an existing main screen instance in the task
                // instead of stacking another one.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startNewActivity(mIntent);
            }
        });
        /*微信朋友圈*/
        mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams WeChatCircle = new Platform.ShareParams();
                WeChatCircle.setTitle(beautyName);
                // WeChat shares are sent as web pages that point at the salon's reservation page
                // with its id, using the name as the title and the full intro as the text.
                WeChatCircle.setUrl("http://www.beautysalon.example/Wap/Beauty/reserveDetail?uid=" + beautyUid);
                WeChatCircle.setText(beautyIntro);
                if(beautyBackPic.size()>0) {
                    WeChatCircle.setImageUrl(beautyBackPic.get(0));
                }else{
                    WeChatCircle.setImageUrl("");
                }
                WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.share(WeChatCircle);
            }
        });
        /*微信好友*/
        mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams WeChatFriends = new Platform.ShareParams();
                WeChatFriends.setTitle(beautyName);
                WeChatFriends.setUrl("http://www.beautysalon.example/Wap/Beauty/reserveDetail?uid=" + beautyUid);
                WeChatFriends.setText(beautyIntro);
                if(beautyBackPic.size()>0) {
                    WeChatFriends.setImageUrl(beautyBackPic.get(0));
                }else{
                    WeChatFriends.setImageUrl("");
                }
                WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.share(WeChatFriends);
            }
        });
        /*QQ好友*/
        mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams QQFriends = new Platform.ShareParams();
                QQFriends.setTitle(beautyName);
                // QQ takes the page address as the title link. The intro is capped: over 40
                // characters it is cut to 37 plus three dots, so any intro of 41 or more
                // characters becomes exactly 40.
                QQFriends.setTitleUrl("http://www.beautysalon.example/Wap/Beauty/reserveDetail?uid=" + beautyUid);
                String intro;
                if(beautyIntro.length()>40){
                    intro = beautyIntro.substring(0,37)+"...";
                }else{
                    intro = beautyIntro;
                }
                QQFriends.setText(intro);
                if(beautyBackPic.size()>0) {
                    QQFriends.setImageUrl(beautyBackPic.get(0));
                }else{
                    QQFriends.setImageUrl("");
                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.share(QQFriends);
            }
        });
        /*新浪*/
        mSinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams sinaParams = new Platform.ShareParams();
                // The Sina share adds an extra query flag to the address and also writes the
                // address into the text itself.
                String shareUrl = "http://www.beautysalon.example/Wap/Beauty/reserveDetail?uid=" + beautyUid + "&is_sina=1";
                String intro =beautyIntro;
                // The intro is cut so that intro plus address fits the limit. With a 60-character
                // address, an intro over 79 characters is cut to 75 and gets three dots, giving 78
                // + 60 = 138 characters of text.
                if (intro.length() > (139 - shareUrl.length())) {
                    intro = intro.substring(0, 135 - shareUrl.length()) + "...";
                }
                sinaParams.setText(intro + shareUrl);
                sinaParams.setTitle(beautyName);
                sinaParams.setUrl(shareUrl);
                // Unlike the other platforms, no image address is set when there is no cover.
                if(beautyBackPic.size()>0) {
                    sinaParams.setImageUrl(beautyBackPic.get(0));
                }
                sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.share(sinaParams);
            }
        });

        // While the popup shows, the status bar placeholder gets a dimmed color chosen by the
        // toolbar's visibility; closeSharePopWindow and the dismiss listener restore it using the
        // same first-position rule as LvScrollEvent.
        if (mToolBar.getVisibility() == View.VISIBLE) {
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
        } else {
            mView.setBackgroundColor(getResources().getColor(R.color.app_black_color_transparent_0_7_5));
        }

        mSharePop = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // A touch that reaches the popup root closes it; returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });

        mSharePop.setFocusable(true);
        // Dismissal by any route, including ones that bypass closeSharePopWindow, restores the
        // placeholder color according to the list's scroll position.
        mSharePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListView.getFirstVisiblePosition() >= 1) {
                    mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                } else {
                    mView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });
        mSharePop.update();
        mSharePop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000L);
    }
    /**
     * 关注美容院 或 取消关注（isFollow 1.已关注 2.未关注）
     */
    private void doFocusNetWork() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Common parameters come from getBasalRequestParams. The same request is sent both to
        // follow and to unfollow, and only the local isFollow tells the two apart on screen.
        getBasalRequestParams(params);
        params.put("followUid", beautyUid); /*被关注人id*/
        params.put("userType", "1"); /*用户类型（1.代表美容院）*/
        asyncHttpClient.post("https://api.beautysalon.example/v3/Attention", params,
                new AsyncHttpResponseHandler() {

                    // These handler fields shadow the activity's jsonObject, errorCode and msg, so
                    // this request's result stays separate from the detail and comment callbacks.
                    // errorCode starts at 100, which onFinish routes to showErrorMsg if neither
                    // callback changes it.
                    JSONObject jsonObject;
                    int errorCode = 100;
                    String msg = "";

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress text is chosen from isFollow before the request: a salon
                        // that is already followed is being unfollowed.
                        if (isFollow.equals("1")) {
                            showRequestDialog(activity.getString(R.string.cancel_ing));
                        } else {
                            showRequestDialog(activity.getString(R.string.attention_ing));
                        }
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        Logger.e("关注返回的数据：" + new String(bytes));
                        try {
                            jsonObject = new JSONObject(new String(bytes));
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            errorCode = -1;
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        if (errorCode == 1) {
                            showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            // isFollow changes only on a zero error code; other outcomes leave it
                            // as it was, and the icon below is refreshed either way.
                            if (isFollow.equals("1")) {
                                showRequestSuccessDialog(activity.getString(R.string.cancel_success));
                                isFollow = "2";
                            } else {
                                showRequestSuccessDialog(activity.getString(R.string.attention_success));
                                isFollow = "1";
                            }
                        } else {
                            showErrorMsg(errorCode, jsonObject);
                        }
                        unDataFocusIcon();  /*修改关注图标*/
                    }
                });
    }
    /**
     * 关闭分享popWindow
     */
    private void closeSharePopWindow() {
        // Does nothing when no popup is showing; clearing mSharePop makes later calls do nothing
        // until showSharePop builds a new popup.
        if (null != mSharePop && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
            if (mListView.getFirstVisiblePosition() >= 1) {
                mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            } else {
                mView.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }
}
