/*
 * Shows a beautician's profile tab by fetching a detail JSON for the beautician id from its
 * arguments. The fetch runs on first resume, on first becoming visible, and on pull-to-refresh. It
 * copies the intro, three scores, photo URLs, grant image URLs, certificates and time plan into
 * fields, and onFinish then rebuilds every adapter and reveals the scroll view. The HTTP callbacks
 * share state through errorCode and jsonObject: onSuccess or onFailure sets them, and onFinish
 * picks either a dialog or the UI update. mIsFirstLoad gates the automatic loads until one
 * succeeds. Item taps open an image pager or a certificate detail screen using the field values
 * current at tap time.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianCertObject;
import com.zaldemex.beautycloud.bean.beautician.BeauticianTimePlanObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.FullyLinearLayoutManager;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeauticianInfoFragment extends BaseViewPagerFragment {

    final static String TAG = "tag.BeauticianInfoFragment";

    /**
     * Read from the arguments in onCreate, then sent both in the request URL and in the comment
     * detail intent.
     */
    protected String beauticianUid = "";//美疗师ID
    protected String beauticianIntro = "";//字符串，美疗师简介
    /**
     * Replaced, not filled in place, by each successful response, so adapters built on the old
     * list must be rebuilt, which initRecyclerView does.
     */
    protected List<String> beauticianPhoto = new ArrayList<>();//字符串，宫格照片
    protected String skillScore = "";//手艺评分
    protected String timeScore = "";//守时评分
    protected String communicationScore = "";//沟通评分

    /**
     * Same replacement rule as beauticianPhoto; the self-certification strip and its image pager
     * both read this list.
     */
    protected List<String> grant = new ArrayList<>();//资格证图片URL
    protected List<BeauticianTimePlanObject> beauticianTimePlanObjectArrayList = new ArrayList<>();
    protected List<BeauticianCertObject> beauticianCertObjectArrayList = new ArrayList<>();

    private LinearLayout mFocusView;
    private BeauticianInfoCertificationAdapter beauticianInfoCertificationAdapter;
    private BeauticianSelfCertificationAdapter beauticianSelfCertificationAdapter;
    private BeauticianInfoPhotoAdapter beauticianInfoPhotoAdapter;
    private BeauticianInfoTimeAdapter beauticianInfoTimeAdapter;
    private ConfigurationFragmentCallbacks mCallbacks;

    private ScrollView mScrollView;
    private TextView mBeauticianIntro;
    private TextView mSkillScore;
    private TextView mPunctualityScore;
    private TextView mCommunicationScore;

    private LinearLayout mCommentLayout;
    private LinearLayout mCertLayout;

    private RecyclerView mRecyclerViewPhoto;
    private RecyclerView mRecyclerViewCertification;
    private RecyclerView mRecyclerViewBeauticianCertification;

    private AutoGridView mGridView;

    /**
     * Stays true until a response with error 0 arrives, so a failed or unparsable load is retried
     * on the next onResume or visibility change.
     */
    protected Boolean mIsFirstLoad = true;

    /**
     * The id travels in the arguments bundle, which the system restores when it recreates the
     * fragment; onCreate reads it back under the same key.
     */
    public static BeauticianInfoFragment newInstance(String beauticianUid) {
        Bundle bundle = new Bundle();
        bundle.putString("beauticianUid", beauticianUid);
        BeauticianInfoFragment beauticianInfoFragment = new BeauticianInfoFragment();
        beauticianInfoFragment.setArguments(bundle);
        return beauticianInfoFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BeauticianInfoFragment");
        // Only the automatic load is gated: after one success, coming back to the screen shows the
        // old data without a new request.
        if (mIsFirstLoad)
            upLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeauticianInfoFragment");
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Requires the fragment to be built through newInstance, since this reads the arguments
        // without a null check.
        beauticianUid = getArguments().getString("beauticianUid");
        // Clears the intro shared through AppContext, so it holds nothing for this beautician
        // until a load succeeds and sets it again.
        AppContext.tmp_beautician_info = "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a clear message instead of a ClassCastException on the cast
        // below.
        if (!(activity instanceof ConfigurationFragmentCallbacks)) {
            throw new IllegalStateException("Holding activity must implement ConfigurationFragmentCallbacks");
        }
        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_beautician_home_info, container, false);
        mFocusView = (LinearLayout) view.findViewById(R.id.mFocusView);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mBeauticianIntro = (TextView) view.findViewById(R.id.mBeauticianIntro);
        mSkillScore = (TextView) view.findViewById(R.id.mSkillScore);
        mPunctualityScore = (TextView) view.findViewById(R.id.mPunctualityScore);
        mCommunicationScore = (TextView) view.findViewById(R.id.mCommunicationScore);

        mCommentLayout = (LinearLayout) view.findViewById(R.id.mCommentLayout);
        mCertLayout = (LinearLayout) view.findViewById(R.id.mCertLayout);

        mRecyclerViewPhoto = (RecyclerView) view.findViewById(R.id.mRecyclerViewPhoto);
        mRecyclerViewCertification = (RecyclerView) view.findViewById(R.id.mRecyclerViewCertification);

        mGridView = (AutoGridView) view.findViewById(R.id.mGridView);

        // Hidden until onFinish sees a successful response, so empty texts and lists are never
        // shown to the user.
        mScrollView.setVisibility(View.INVISIBLE);

        mRecyclerViewBeauticianCertification = (RecyclerView) view.findViewById(R.id.mRecyclerViewBeauticianCertification);

        mCommentLayout.setOnClickListener(onClickCommentDetail);

        mFocusView.setFocusableInTouchMode(true);
        mGridView.setFocusableInTouchMode(false);

        return view;
    }

    /**
     * Opens the comment list for the same beautician when the score area is tapped.
     */
    protected View.OnClickListener onClickCommentDetail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, BeauticianCommentDetailActivity_.class);
            mIntent.putExtra("beauticianUid", beauticianUid);
            startNewActivity(mIntent);
        }
    };

    protected BeauticianSelfCertificationAdapter.OnItemClickListener onSelfCertificationItemClick = new BeauticianSelfCertificationAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the grant images in a read-only pager starting at the tapped index; the cast
            // needs grant to be an ArrayList at tap time.
            Intent intent = new Intent(activity, ImagePagerActivity_.class);
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) grant);
            intent.putExtra("position", position);
            intent.putExtra("isDelete", false);
            Global.startNewActivity(activity, intent);
        }
    };

    protected BeauticianInfoCertificationAdapter.OnItemClickListener onCertificationItemClick = new BeauticianInfoCertificationAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(activity, BeauticianCertDetailActivity_.class);
            // position indexes beauticianCertObjectArrayList, the same list object the certificate
            // adapter was built with in initRecyclerView, so it matches the tapped card.
            intent.putExtra("certId", beauticianCertObjectArrayList.get(position).getCertId());
            startNewActivity(intent);
        }
    };

    protected BeauticianInfoPhotoAdapter.OnItemClickListener onGalleryItemClick = new BeauticianInfoPhotoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(activity, ImagePagerActivity_.class);
            // Reads beauticianPhoto at tap time, which is the list the photo adapter shows, since
            // initRecyclerView built that adapter from it after the last successful load.
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) beauticianPhoto);
            intent.putExtra("position", position);
            intent.putExtra("isDelete", false);
            Global.startNewActivity(activity, intent);
        }
    };

    /**
     * Called only from onFinish after a success, because upLoadData swaps in new list objects each
     * time; building fresh adapters here is what makes the rows show the new data.
     */
    private void initRecyclerView() {

        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);

        mRecyclerViewPhoto.setLayoutManager(linearLayoutManager);
        beauticianInfoPhotoAdapter = new BeauticianInfoPhotoAdapter(activity, beauticianPhoto);
        mRecyclerViewPhoto.setAdapter(beauticianInfoPhotoAdapter);
        beauticianInfoPhotoAdapter.setOnItemClickListener(onGalleryItemClick);
        if (beauticianPhoto.size() == 0) {
            mRecyclerViewPhoto.setVisibility(View.GONE);
        } else {
            mRecyclerViewPhoto.setVisibility(View.VISIBLE);
        }

        FullyLinearLayoutManager linearLayoutManagerCertification = new FullyLinearLayoutManager(activity);
        linearLayoutManagerCertification.setOrientation(LinearLayout.HORIZONTAL);

        mRecyclerViewCertification.setLayoutManager(linearLayoutManagerCertification);
        beauticianInfoCertificationAdapter = new BeauticianInfoCertificationAdapter(activity, beauticianCertObjectArrayList);
        mRecyclerViewCertification.setAdapter(beauticianInfoCertificationAdapter);
        beauticianInfoCertificationAdapter.setOnItemClickListener(onCertificationItemClick);

        FullyLinearLayoutManager linearLayoutManagerSelfCertification = new FullyLinearLayoutManager(activity);
        linearLayoutManagerSelfCertification.setOrientation(LinearLayout.HORIZONTAL);
        mRecyclerViewBeauticianCertification.setLayoutManager(linearLayoutManagerSelfCertification);
        beauticianSelfCertificationAdapter = new BeauticianSelfCertificationAdapter(activity, grant);
        mRecyclerViewBeauticianCertification.setAdapter(beauticianSelfCertificationAdapter);
        beauticianSelfCertificationAdapter.setOnItemClickListener(onSelfCertificationItemClick);

        // The whole certificate section hides only when both lists are empty. For example, 0
        // certificates and 2 grant images leave the section visible, with only the grant strip
        // shown by the two checks below.
        if (beauticianCertObjectArrayList.size() == 0 && grant.size() == 0) {
            mCertLayout.setVisibility(View.GONE);
        } else {
            mCertLayout.setVisibility(View.VISIBLE);
        }

        if (beauticianCertObjectArrayList.size() == 0) {
            mRecyclerViewCertification.setVisibility(View.GONE);
        } else {
            mRecyclerViewCertification.setVisibility(View.VISIBLE);
        }

        if (grant.size() == 0) {
            mRecyclerViewBeauticianCertification.setVisibility(View.GONE);
        } else {
            mRecyclerViewBeauticianCertification.setVisibility(View.VISIBLE);
        }

        // The grid gets a new adapter too, because the time plan list was replaced as well.
        beauticianInfoTimeAdapter = new BeauticianInfoTimeAdapter(activity, beauticianTimePlanObjectArrayList);
        mGridView.setAdapter(beauticianInfoTimeAdapter);
        beauticianInfoTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout();
    }

    @Override
    public CharSequence getTitle(Resources res) {
        return "资料";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before onCreateView has set mScrollView, instead of failing on a null
        // view.
        return mScrollView != null && mScrollView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mScrollView != null) {
            // Continues a fling handed in from outside by scrolling y pixels with animation; the
            // call is ignored until the view exists.
            mScrollView.smoothScrollBy(0, y);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive at any time, so the request starts here only while
        // swipeRefreshLayout is non-null; otherwise it is left to onResume.
        if (isVisibleToUser && mIsFirstLoad && this.swipeRefreshLayout != null) {
            upLoadData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh bypasses mIsFirstLoad and always requests again.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // getConstant() is joined into the format string before formatting, then %s takes the id.
        // For id 42, the URL ends with the constant followed by beauticianUid=42.
        String requestUrl = String.format("https://api.salon-service.example/v3/Beautician/detail" + getConstant() + "beauticianUid=%s", beauticianUid);
        Logger.e("获取美疗师详情——资料请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美疗师详情——资料返回的数据：" + new String(bytes));

                try {
                    // jsonObject and errorCode are shared fields, so onFinish can read the outcome
                    // after this callback has returned.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    // A non-zero error keeps the previous data and leaves mIsFirstLoad true; msg
                    // takes the server's text.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        mIsFirstLoad = false;   //使后面再加载时不再加载
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        beauticianIntro = detail.getString("beauticianIntro");
                        skillScore = detail.getString("skillScore");
                        timeScore = detail.getString("timeScore");
                        communicationScore = detail.getString("communicationScore");
                        // Both URL lists are built by StringUtils.getUrl from string fields of the
                        // detail object; the new lists reach the screen only when initRecyclerView
                        // runs.
                        beauticianPhoto = StringUtils.getUrl(detail.getString("beauticianPhoto"));
                        grant = StringUtils.getUrl(detail.getString("grant"));
                        beauticianCertObjectArrayList = BeauticianCertObject.parseBeauticianCertObject(detail.getJSONArray("cert"));
                        // The time plan is built from the "day" and "timePlan" arrays together;
                        // BeauticianInfoTimeAdapter draws its first four entries as header cells.
                        beauticianTimePlanObjectArrayList = BeauticianTimePlanObject.parseBeauticianTimePlanObject(detail.getJSONArray("day"), detail.getJSONArray("timePlan"));

                        // Published for other screens only after every field above has parsed.
                        AppContext.tmp_beautician_info = beauticianIntro;
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 sends onFinish to showErrorMsg instead of the connection dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 1 marks a transport failure. onFinish shows the connection dialog for it, and a
                // server reply whose error is 1 takes the same branch.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The request can finish after the fragment is detached; without this check,
                // getString and the view updates would run on a fragment with no activity.
                if (!isAdded()) return;
                openRefresh(false);

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Adapters first, then texts, then reveal, so the scroll view appears already
                    // filled.
                    initRecyclerView();
                    mBeauticianIntro.setText(beauticianIntro);
                    mSkillScore.setText(skillScore);
                    mPunctualityScore.setText(timeScore);
                    mCommunicationScore.setText(communicationScore);
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    // Covers non-zero server error codes and the -1 set by a parse failure.
                    showErrorMsg(errorCode, jsonObject);
                }
            }


        });
    }

}
