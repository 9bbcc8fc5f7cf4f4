/*
 * One page of a shop's view pager. It shows the shop's details in a list header and its customer
 * reviews as a paged list below. A refresh first fetches the detail record; on success that
 * callback fills the header, builds the three adapters and then requests page 1 of reviews, while
 * later refreshes fetch only reviews. Both request callbacks share the inherited errorCode,
 * jsonObject, mNoMore and isRefreshed fields with the page counter p and totalPages. After each
 * review request, upDataFooter reads them to decide whether the footer shows loading, nothing or a
 * retry state.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianTimePlanObject;
import com.zaldemex.beautycloud.bean.beauty.BeautyCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianInfoTimeAdapter;
import com.zaldemex.beautycloud.ui.beautician.beautician.ConfigurationFragmentCallbacks;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentBeautyDetailAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describes:单体本店信息
 **/
public class BeautyInfoFragment extends BaseViewPagerFragment implements FootUpdate.LoadMore
{
    static final String TAG = "tag.BeautyInfoFragment";
    
    private ConfigurationFragmentCallbacks mCallbacks;
    
    private AutoGridView mGridView;// 图片
    private AutoGridView mTimeGridView;// 时间表
    private ListView mListView;// 评价列表
    private View mHeadView;
    private View mFooterViewLayout;
    
    private TextView mBeautyIntroduce, mNum, mBeautyAddress, mBeautyScore, mCommentNum;// 评分
    private RatingBar mRatingBar;// 评分
    
    private BeauticianInfoTimeAdapter beauticianInfoTimeAdapter;
    protected AppointmentBeautyDetailAdapter appointmentBeautyDetailAdapter;
    private BeautyInfoPhotoAdapter beautyInfoPhotoAdapter;// 图片的适配器
    
    /**
     * Backs the review adapter. A refresh clears it and each page appends to it, so the adapter
     * always sees one growing list.
     */
    protected List<BeautyCommentObject> beautyCommentObjectList = new ArrayList<BeautyCommentObject>();
    
    protected String beautyUid = "";
    
    /**
     * True until the first successful detail fetch. onRefresh uses it to choose between loading
     * details, which then chain to reviews, and reloading reviews only.
     */
    protected Boolean mIsFirstGetDetailData = true;
    // 本店信息
    protected String beautyName;
    
    protected String beautyIntro = "";
    /**
     * The coordinates are kept as the server's strings and handed unchanged to the map activity,
     * which parses them there.
     */
    protected String beautyLng = "";
    protected String beautyLat = "";
    /**
     * The detail response replaces this list with a new object rather than filling it, which is
     * why its adapter is only built after that response.
     */
    protected List<String> beautyPic = new ArrayList<String>();
    protected String bedNum = "";
    protected String beautyAddress = "";
    protected String beautyEvalScore = "";
    protected String beautyEvalNum = "";
    protected List<BeauticianTimePlanObject> beauticianTimePlanObjectArrayList = new ArrayList<BeauticianTimePlanObject>();
    
    /**
     * Review page number, starting at 1. loadMore increments it and upDataFooter steps it back
     * when a page fails.
     */
    protected int p = 1;
    /**
     * Page count from the review response; it stays 0 until the first review page arrives.
     */
    protected int totalPages = 0;
    
    public static BeautyInfoFragment newInstance(String beautyUid)
    {
        final Bundle bundle = new Bundle();
        // The uid travels in the arguments bundle and is read back in onCreate.
        bundle.putString("beautyUid", beautyUid);
        final BeautyInfoFragment fragment = new BeautyInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * 界面可见时显示底部按钮
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // The bottom button bar is a static view on the host activity; this page only ever
            // makes it visible and never hides it.
            BeautyHomeActivity.mBottomBtnLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        MobclickAgent.onPageStart("BeautyInfoFragment");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        MobclickAgent.onPageEnd("BeautyInfoFragment");
    }
    
    @Override
    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        // Expects the bundle that newInstance sets.
        beautyUid = getArguments().getString("beautyUid");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ui_find_beauty_home_info, container, false);
        mListView = (ListView) rootView.findViewById(R.id.mListView);
        // Headers and footers are added here, before initListView sets the adapter; ListView
        // before API 19 rejects them once an adapter is set.
        initView();// 初始化view
        return rootView;
    }
    
    private void initView()
    {
        // Inflated with no parent because the list itself becomes its parent through
        // addHeaderView.
        mHeadView = activity.getLayoutInflater().inflate(R.layout.ui_find_beauty_home_info_head, null);
        mBeautyIntroduce = (TextView) mHeadView.findViewById(R.id.mBeautyIntroduce);
        mNum = (TextView) mHeadView.findViewById(R.id.mNum);
        mBeautyAddress = (TextView) mHeadView.findViewById(R.id.mBeautyAddress);
        mGridView = (AutoGridView) mHeadView.findViewById(R.id.mGridView);
        mTimeGridView = (AutoGridView) mHeadView.findViewById(R.id.mTimeGridView);
        mBeautyScore = (TextView) mHeadView.findViewById(R.id.mBeautyScore);
        mCommentNum = (TextView) mHeadView.findViewById(R.id.mCommentNum);
        mRatingBar = (RatingBar) mHeadView.findViewById(R.id.mRatingBar);
        mListView.addHeaderView(mHeadView);
        // ---------------------------------------
        // footview
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_scrollable_footer, null);
        View mFooterPaddingView = mFooterViewLayout.findViewById(R.id.mFooterPaddingView);
        if (Build.VERSION.SDK_INT >= 19)
        {
            // The footer's bottom padding is 83dp on API 19 and above and 63dp below.
            mFooterPaddingView.setMinimumHeight(dpTpPx(83));
        }
        else
        {
            mFooterPaddingView.setMinimumHeight(dpTpPx(63));
        }
        mListView.addFooterView(mFooterViewLayout);
        //---------------------------------------
        // 跳转到百度地图
        mBeautyAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                    // The fields are read at click time, so the map shows whatever the latest
                    // detail response set; the coordinates go as strings.
                    Intent mIntent = new Intent(activity, BaiDuMapActivity_.class);
                    mIntent.putExtra("name", beautyName);
                    mIntent.putExtra("address", beautyAddress);
                    mIntent.putExtra("longitude", beautyLng);
                    mIntent.putExtra("latitude", beautyLat);
                    activity.startActivity(mIntent);
            }
        });
    }
    
    /**
     * 时间表、评论列表和图片的Adapter
     */
    protected void initListView()
    {
        // Called only after a successful detail response. beautyPic and the time plan list are
        // reassigned there, and each adapter must be built over the new list objects.
        beauticianInfoTimeAdapter = new BeauticianInfoTimeAdapter(activity, beauticianTimePlanObjectArrayList);
        mTimeGridView.setAdapter(beauticianInfoTimeAdapter);
        
        appointmentBeautyDetailAdapter = new AppointmentBeautyDetailAdapter(activity, beautyCommentObjectList, uid);
        mListView.setAdapter(appointmentBeautyDetailAdapter);
        // The scroll listener starts the next page once the list comes to rest at its end.
        mListView.setOnScrollListener(new LvScrollEvent());
        
        beautyInfoPhotoAdapter = new BeautyInfoPhotoAdapter(activity, beautyPic);
        mGridView.setAdapter(beautyInfoPhotoAdapter);
    }
    
    @Override
    public void onViewCreated(View view, Bundle sis)
    {
        super.onViewCreated(view, sis);
        initRefreshLayout();
        // Registers this fragment, as a FootUpdate.LoadMore, with the footer helper before the
        // first load.
        mFootUpdate.init(mListView, mInflater, this);
        // 主动调用一次刷新
        onRefresh();
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        
        // Activity必须实现ConfigurationFragmentCallbacks接口,这是从Fragment到Activity的回调方式
        if (!(activity instanceof ConfigurationFragmentCallbacks))
        {
            // Fails fast when the fragment is attached to a host that does not implement the
            // callback interface.
            throw new IllegalStateException("Holding activity must implement ConfigurationFragmentCallbacks");
        }
        
        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }
    
    @Override
    public CharSequence getTitle(Resources r)
    {
        // 本店信息
        return "本店信息";
    }
    
    @Override
    public String getSelfTag()
    {
        return TAG;
    }
    
    @Override
    public boolean canScrollVertically(int direction)
    {
        // Returns false before the view exists, so the page reports that it cannot scroll.
        return mListView != null && mListView.canScrollVertically(direction);
    }
    
    @Override
    public void onFlingOver(int y, long duration)
    {
        if (mListView != null)
        {
            // Passes the remaining fling distance y to the list as a smooth scroll.
            mListView.smoothScrollBy(0, y);
        }
    }
    
    @Override
    public void onRefresh()
    {
        openRefresh(true);
        // Resets to page 1 and marks the next review response as a refresh, so it replaces the
        // list instead of appending to it.
        p = 1;
        isRefreshed = true;
        // Until the details load once, a refresh reloads them too; after that only the reviews are
        // reloaded.
        if (mIsFirstGetDetailData)
        {
            upLoadDetailData();
        }
        else
        {
            upLoadCommentData();
        }
    }
    
    @Override
    public void loadMore()
    {
        p++;
        // After the increment p is normally at least 2, so isRefreshed is false and the page is
        // appended. Only a p pushed back to 0 by a failed refresh comes back to 1 here and makes
        // this a refresh.
        isRefreshed = (p == 1);
        upLoadCommentData();
    }
    
    /**
     * 获取美容院详情数据
     */
    private void upLoadDetailData()
    {
        // The uid is the last query parameter, placed after whatever getConstant contributes.
        String requestUrl = String.format("https://api.salon.example/v3/Beauty/detail" + getConstant() + "beautyUid=%s", beautyUid);
        Logger.e("获取详情数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        Logger.e("获取详情数据返回的数据：" + new String(responseBody));
                        try
                        {
                            // jsonObject and errorCode are inherited fields; onFinish reads them,
                            // and showErrorMsg also gets jsonObject.
                            jsonObject = new JSONObject(new String(responseBody));
                            // An error value of 0 means success; any other value keeps the
                            // server's msg, and onFinish then routes that value to its failure
                            // branches.
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0)
                            {
                                msg = jsonObject.getString("msg");
                            }
                            else
                            {
                                JSONObject detailObject = jsonObject.getJSONObject("detail");
                                beautyIntro = detailObject.getString("beautyIntro");
                                appContext.tmp_beauty_info = beautyIntro;
                                // The pictures arrive as one string, which StringUtils.getUrl
                                // turns into a list.
                                beautyPic = StringUtils.getUrl(detailObject.getString("beautyPic"));
                                bedNum = detailObject.getString("bedNum");
                                beautyAddress = detailObject.getString("beautyAddress");
                                beautyName = detailObject.getString("beautyName");
                                beautyLng = detailObject.getString("beautyLng");
                                beautyLat = detailObject.getString("beautyLat");
                                beautyEvalScore = detailObject.getString("beautyEvalScore");
                                beautyEvalNum = detailObject.getString("beautyEvalNum");
                                // The time plan is built from both the day array and the timePlan
                                // array.
                                beauticianTimePlanObjectArrayList = BeauticianTimePlanObject.parseBeauticianTimePlanObject(
                                        detailObject.getJSONArray("day"), detailObject.getJSONArray("timePlan"));
                            }
                        }
                        catch (JSONException e)
                        {
                            Global.errorLog(e);
                            // -1 marks a parse failure, which sends onFinish to the generic error
                            // branch, apart from 1 for a transport failure.
                            errorCode = -1;
                        }
                    }
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                    {
                        // 1 marks a transport failure, for which onFinish shows the
                        // connection-failure dialog.
                        errorCode = 1;
                    }
                    
                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        // The response can arrive after the fragment has left its activity, and
                        // getString and the views need it attached.
                        if (!isAdded()) return;
                        if (errorCode == 1)
                        {
                            openRefresh(false);
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        }
                        else if (errorCode == 0)
                        {
                            // The flag is cleared only on success, so a failed detail fetch is
                            // tried again on the next refresh. On success the review request is
                            // chained from the end of this branch.
                            mIsFirstGetDetailData = false;
                            initListView();
                            // Each successful detail load builds new adapters in initListView and
                            // notifies them straight away.
                            beautyInfoPhotoAdapter.notifyDataSetChanged();
                            beauticianInfoTimeAdapter.notifyDataSetChanged();
                            mBeautyIntroduce.setText(beautyIntro);
                            mNum.setText(bedNum);
                            mBeautyAddress.setText(beautyAddress);
                            mBeautyScore.setText(beautyEvalScore);
                            mCommentNum.setText(beautyEvalNum + getString(R.string.eval_score_footer));
                            // The score must be numeric text; for example "4.5" gives 4.5 stars,
                            // and any other text makes parseFloat throw inside this callback.
                            mRatingBar.setRating(Float.parseFloat(beautyEvalScore));
                            // 获取评论数据
                            upLoadCommentData();
                        }
                        else
                        {
                            // On failure the refresh indicator stops here. On success it stays on
                            // until the chained review request finishes.
                            openRefresh(false);
                            showErrorMsg(errorCode, jsonObject);
                        }
                    }
                }
                                  );
    }
    
    /**
     * 获取评论数据
     */
    private void upLoadCommentData()
    {
        // type is fixed at "3" and p picks the page, so p=2 asks for the second page.
        String requestUrl = String.format("https://api.salon.example/v3/Evaluate/getList" + getConstant() + "sourceId=%s&type=%s&p=%d", beautyUid, "3", p);
        Logger.e("获取美容院评价列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler()
                {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        Logger.e("获取美容院评价列表返回的数据：" + new String(responseBody));
                        try
                        {
                            jsonObject = new JSONObject(new String(responseBody));
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0)
                            {
                                // A server error also ends paging until a later success resets
                                // mNoMore.
                                mNoMore = true;
                                msg = jsonObject.getString("msg");
                            }
                            else
                            {
                                if (isRefreshed)
                                {
                                    // The old reviews are dropped only when a good response
                                    // arrives, so a failed refresh keeps the current list on
                                    // screen.
                                    beautyCommentObjectList.clear();
                                }
                                totalPages = jsonObject.getInt("totalPages");
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++)
                                {
                                    JSONObject object = data.getJSONObject(i);
                                    BeautyCommentObject beautyCommentObject = new BeautyCommentObject();
                                    beautyCommentObject.setEvalKey(object.getString("evalKey"));
                                    beautyCommentObject.setEvalUid(object.getString("evalUid"));
                                    beautyCommentObject.setEvalUserName(object.getString("evalUserName"));
                                    beautyCommentObject.setEvalUserFace(object.getString("evalUserFace"));
                                    beautyCommentObject.setEvalTime(object.getString("evalTime"));
                                    beautyCommentObject.setEnvScore(object.getString("envScore"));
                                    beautyCommentObject.setEvaluateContent(object.getString("evaluateContent"));
                                    // The review images come as one string and are turned into a
                                    // list the same way as the shop pictures.
                                    beautyCommentObject.setEvaluateImg(StringUtils.getUrl(object.getString("evaluateImg")));
                                    beautyCommentObjectList.add(beautyCommentObject);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            Global.errorLog(e);
                            errorCode = -1;
                            // A parse failure ends paging too, and upDataFooter then shows the
                            // retry state.
                            mNoMore = true;
                        }
                    }
                    
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                    {
                        errorCode = 1;
                        mNoMore = true;
                    }
                    
                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        if (!isAdded()) return;
                        // Unlike the detail request, this one stops the refresh indicator on every
                        // outcome.
                        openRefresh(false);
                        if (errorCode == 1)
                        {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        }
                        else if (errorCode == 0)
                        {
                            // mNoMore is reset on success; upDataFooter sets it again if this was
                            // the last page.
                            mNoMore = false;
                            appointmentBeautyDetailAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            showErrorMsg(errorCode, jsonObject);
                        }
                        // Runs after every outcome, so the footer always reflects the latest page
                        // state.
                        upDataFooter();
                    }
                }
                                  );
    }
    
    /**
     * 刷新footer
     */
    private void upDataFooter()
    {
        // Example with totalPages 3: after page 2, 3 <= 2 is false and paging goes on; after page
        // 3, 3 <= 3 ends it. When totalPages is still 0, paging ends at once.
        if (totalPages <= p)// p从1开始
        {
            mNoMore = true;
        }
        
        if (!mNoMore)
        {
            // Pages remain, so the footer stays in its loading state.
            mFootUpdate.showLoading();
        }
        else
        {
            if (errorCode == 0)
            {
                // The last page loaded cleanly, so the footer is hidden.
                mFootUpdate.dismiss();
            }
            else
            {
                // On failure p steps back so that a retry asks for the same page again. A failed
                // page 3 leaves p at 2, and the next loadMore requests 3. A failed refresh drops p
                // to 0, and the retry's increment brings it back to 1 as a refresh.
                p--;
                mFootUpdate.showFail();
            }
        }
    }
    
    /**
     * listview滑动状态
     */
    class LvScrollEvent implements AbsListView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            switch (scrollState)
            {
            /* 如果停止滚动 */
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // getCount includes the header and footer, so this fires when scrolling stops
                    // with the footer in view and paging has not ended.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mNoMore)
                    {
                        mFootUpdate.startLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {}
        
    }
}
