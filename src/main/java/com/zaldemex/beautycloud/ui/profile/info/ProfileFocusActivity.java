/*
 * Fetches a paged list of followed entries, each either a business-type entry (type "1") or a
 * person, and shows them in a ListView with pull-to-refresh, load-more on scroll, an empty-state
 * view and per-row unfollow. Control starts in init, which builds the list and calls onRefresh;
 * onRefresh and loadMore set the page counter p and the isRefreshed flag and then call upLoadData,
 * whose onFinish updates the rows, the empty-state views and, through upDataFooter, the footer.
 * The page counter, totalPages, mNoMore and the inherited errorCode are shared between these
 * requests and the footer logic, and upDataFooter rolls p back after a failed request so the same
 * page is asked for again. The inner adapter reads rows straight from profileFocusItemList and
 * sends unfollow requests that remove the row on success.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileFocusItem;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyHomeActivity;
import com.zaldemex.beautycloud.ui.profile.TaHomeActivity_;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：个人主页，我的关注界面
 */
@EActivity(R.layout.ui_profile_focus)
public class ProfileFocusActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {
    @ViewById
    View mView;//状态栏高度view
    @ViewById
    ImageView mBackImg;//返回按钮
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mNoDataImg;//无数据情况
    @ViewById
    TextView mNoDataText;//无数据情况

    /**
     * Inflated from the default footer layout but added above the rows as a list header; ListView
     * counts it in getCount, which the scroll listener's last-position check sees.
     */
    protected View mHeadViewLayout;

    /**
     * p is the 1-based page last requested and totalPages the count reported by the server; p can
     * drop to 0 after a failed first-page request, see upDataFooter.
     */
    protected int p = 1, totalPages = 1;
    protected ProfileFocusAdapter profileFocusAdapter;
    /**
     * Backing data for the adapter: refresh responses clear it, load-more responses append to it,
     * and successful unfollows remove from it.
     */
    protected List<ProfileFocusItem> profileFocusItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        initListView();
        onRefresh();
    }

    private void initListView() {
        mNoDataText.setText("暂时没有任何关注");
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        mListView.addHeaderView(mHeadViewLayout);
        profileFocusAdapter = new ProfileFocusAdapter();
        mListView.setAdapter(profileFocusAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        // Passing this registers this activity's loadMore as the callback mFootUpdate is given for
        // fetching a further page.
        mFootUpdate.init(mListView, getLayoutInflater(), this);
    }

    @Override
    public void loadMore() {
        // p is 0 only after a failed first-page request was rolled back; then the next page is
        // page 1 again and its response must replace the rows, not append. Example: a refresh
        // fails, p goes 1 to 0; loadMore sets isRefreshed true and p to 1.
        isRefreshed = p == 0;
        ++p;
        upLoadData();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        isRefreshed = true;
        // Restarting at page 1 with isRefreshed set makes the response clear the old rows before
        // adding new ones.
        p = 1;
        upLoadData();
    }

    private void upLoadData() {
        // The page number is appended as the p query parameter after the shared query string
        // returned by getConstant.
        final String requestUrl = String.format("https://api.example/v3/Attention/getList" + getConstant() + "p=%d", p);
        // Copied into a final local so the handler uses the flag as it was when this request was
        // sent, even if a later refresh or load-more changes isRefreshed before the response
        // arrives.
        final boolean refreshRequest = isRefreshed;
        Logger.e("获取我的关注列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取我的收藏列表返回的数据：" + new String(responseBody));
                try {
                    // jsonObject, errorCode and msg are activity fields that onFinish reads after
                    // this callback; error 0 means success, any other server code keeps msg for
                    // display.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (0 != errorCode) {
                        msg = jsonObject.getString("msg");
                    } else {
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Rows are cleared only once a valid response has arrived, so a refresh
                        // that fails keeps the previous rows on screen.
                        if (refreshRequest) {
                            profileFocusItemList.clear();
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                ProfileFocusItem profileFocusItem = new ProfileFocusItem();
                                String type = item.getString("type");
                                profileFocusItem.setType(type);
                                // Any type other than "1" is read as a person entry and must carry
                                // the user keys; a missing key throws JSONException into the catch
                                // below, leaving rows already added from this page in the list.
                                if (type.equals("1")) {
                                    //1表示美业关注类型
                                    profileFocusItem.setBeautyUid(item.getString("beautyUid"));
                                    profileFocusItem.setBeautyName(item.getString("beautyName"));
                                    // The converted logo is stored as a list; the adapter shows
                                    // its first element, or loads an empty URL when it is empty.
                                    profileFocusItem.setBeautyLogo(StringUtils.getUrl(item.getString("beautyLogo")));
                                    profileFocusItem.setBeautyDesc(item.getString("beautyDesc"));
                                    profileFocusItem.setBeautyEvalScore(item.getString("beautyEvalScore"));
                                    profileFocusItem.setBeautyEvalNum(item.getString("beautyEvalNum"));
                                } else {
                                    //2表示美业用户
                                    profileFocusItem.setUserUid(item.getString("userUid"));
                                    profileFocusItem.setIsBeautician(item.getString("isBeautician"));
                                    profileFocusItem.setUserFace(item.getString("userFace"));
                                    profileFocusItem.setUserName(item.getString("userName"));
                                    profileFocusItem.setUserSign(item.getString("userSign"));
                                    profileFocusItem.setFansNum(item.getString("fansNum"));
                                }
                                profileFocusItemList.add(profileFocusItem);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparseable body; onFinish passes it to showErrorMsg, and
                    // mNoMore stops further automatic loading.
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 is kept for transport failures and selects the connection-failure dialog in
                // onFinish.
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both onSuccess and onFailure, so the refresh indicator is
                // stopped here for every outcome.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Clearing mNoMore re-enables loading; upDataFooter sets it again when the
                    // last page has been reached.
                    mNoMore = false;
                    profileFocusAdapter.notifyDataSetChanged();
                    if (profileFocusItemList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.GONE);
                        mNoDataImg.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.VISIBLE);
                        mNoDataImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any code other than 0 or 1 stops load-more and leaves the existing rows and
                    // list visibility as they were.
                    mNoMore = true;
                    showErrorMsg(errorCode, jsonObject);
                }
                // The footer is updated after every outcome, including failures, where
                // upDataFooter also rolls p back.
                upDataFooter();
            }
        });
    }

    /**
     * Example with totalPages 3: after page 2 succeeds, 3 > 2 so the footer shows loading; after
     * page 3, 3 <= 3 sets mNoMore and the footer is dismissed. If page 2 fails instead, p returns
     * to 1 and the footer shows failure, so the next loadMore asks for page 2 again.
     */
    private void upDataFooter() {
        if (totalPages <= p) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                --p;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    public class ProfileFocusAdapter extends BaseAdapter {

        /**
         * One loader per adapter, used for both the person avatar and the business logo.
         */
        private ImageLoadTool imageLoadTool = new ImageLoadTool();

        private void loadUserImage(ImageView view, String url) {
            imageLoadTool.loadBeauticianImage(view, url);
        }

        @Override
        public int getCount() {
            // Counts only data rows, not the header added in initListView; getView positions index
            // profileFocusItemList directly.
            return profileFocusItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag only when convertView is null, so every branch below must set each view it
            // shows, or stale values from another row remain.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.ui_profile_focus_adapter, parent, false);
                holder = new ViewHolder();
                holder.mUserLayout = (LinearLayout) convertView.findViewById(R.id.mUserLayout);
                holder.mUserImg = (CircleImageView) convertView.findViewById(R.id.mUserImg);
                holder.mUserName = (TextView) convertView.findViewById(R.id.mUserName);
                holder.mUserSign = (TextView) convertView.findViewById(R.id.mUserSign);
                holder.mFansNum = (TextView) convertView.findViewById(R.id.mFansNum);
                holder.mFocusLayout = (LinearLayout) convertView.findViewById(R.id.mFocusLayout);
                holder.mBeautyLayout = (LinearLayout) convertView.findViewById(R.id.mBeautyLayout);
                holder.mBeautyImg = (CircleImageView) convertView.findViewById(R.id.mBeautyImg);
                holder.mBeautyName = (TextView) convertView.findViewById(R.id.mBeautyName);
                holder.mBeautyIntro = (TextView) convertView.findViewById(R.id.mBeautyIntro);
                holder.mCommentNum = (TextView) convertView.findViewById(R.id.mCommentNum);
                holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
                holder.mBeautyFocusLayout = (LinearLayout) convertView.findViewById(R.id.mBeautyFocusLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row layout holds both variants; type "1" shows the business section and hides
            // the person section, any other type the reverse.
            if (profileFocusItemList.get(position).getType().equals("1")) {
                holder.mUserLayout.setVisibility(View.GONE);
                holder.mBeautyLayout.setVisibility(View.VISIBLE);
                if (profileFocusItemList.get(position).getBeautyLogo().size() > 0) {
                    loadUserImage(holder.mBeautyImg, profileFocusItemList.get(position).getBeautyLogo().get(0));
                } else {
                    loadUserImage(holder.mBeautyImg, "");
                }
                holder.mBeautyName.setText(profileFocusItemList.get(position).getBeautyName());
                holder.mBeautyIntro.setText(profileFocusItemList.get(position).getBeautyDesc());
                // The rating falls back to 0 for an empty or non-numeric score; for example "4.5"
                // shows 4.5 stars, while "abc" throws NumberFormatException and shows 0.
                if (StringUtils.isEmpty(profileFocusItemList.get(position).getBeautyEvalScore())) {
                    holder.mRatingBar.setRating(0);
                } else {
                    try {
                        holder.mRatingBar.setRating(Float.parseFloat(profileFocusItemList.get(position).getBeautyEvalScore()));
                    } catch (Exception e) {
                        holder.mRatingBar.setRating(0);
                    }
                }
                holder.mCommentNum.setText(profileFocusItemList.get(position).getBeautyEvalNum());
            } else {
                holder.mUserLayout.setVisibility(View.VISIBLE);
                holder.mBeautyLayout.setVisibility(View.GONE);
                loadUserImage(holder.mUserImg, profileFocusItemList.get(position).getUserFace());
                holder.mUserName.setText(profileFocusItemList.get(position).getUserName());
                holder.mUserSign.setText(profileFocusItemList.get(position).getUserSign());
                holder.mFansNum.setText(profileFocusItemList.get(position).getFansNum());
            }

            // Listeners are replaced on every bind because a recycled row may now show a different
            // position; each listener captures the holder and position of this bind.
            holder.mFocusLayout.setOnClickListener(new mClickListener(holder, position) {
                @Override
                void click(ViewHolder holder, View v, int position) {
                    startDelete(holder, position, "2");//1表示美业，2表示美业用户
                }
            });

            holder.mBeautyFocusLayout.setOnClickListener(new mClickListener(holder, position) {
                @Override
                void click(ViewHolder holder, View v, int position) {
                    startDelete(holder, position, "1");//1表示美业，2表示美业用户
                }
            });

            holder.mBeautyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, BeautyHomeActivity.class);
                    mIntent.putExtra("beautyUid", profileFocusItemList.get(position).getBeautyUid());
                    mIntent.putExtra("beautyName", profileFocusItemList.get(position).getBeautyName());
                    Global.startNewActivity(activity, mIntent);
                }
            });

            holder.mUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBeautician "1" opens the beautician home page, any other value the general
                    // user home page; both pass the user id, under different extra keys.
                    if (profileFocusItemList.get(position).getIsBeautician().equals("1")) {
                        //美业人员
                        Intent mIntent = new Intent(activity, BeauticianHomeActivity.class);
                        mIntent.putExtra("beauticianUid", profileFocusItemList.get(position).getUserUid());
                        Global.startNewActivity(activity, mIntent);
                    } else {
                        //美业用户
                        Intent mIntent = new Intent(activity, TaHomeActivity_.class);
                        mIntent.putExtra("targetUid", profileFocusItemList.get(position).getUserUid());
                        Global.startNewActivity(activity, mIntent);
                    }
                }
            });
            return convertView;
        }

        //删除关注
        private void startDelete(final ViewHolder holder, final int position, final String userType) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // The item object is captured before the request and later removed as an object, not
            // by index, so a position shifted by a refresh or an earlier removal meanwhile is not
            // used on success.
            final ProfileFocusItem deleteItem = profileFocusItemList.get(position);
            RequestParams params = new RequestParams();
            getBasalRequestParams(params);
            // userType "1" sends the business id as followUid, any other value the user id; the
            // same code is also sent as userType.
            if (userType.equals("1")) {
                params.put("followUid", profileFocusItemList.get(position).getBeautyUid());
            } else {
                params.put("followUid", profileFocusItemList.get(position).getUserUid());
            }
            params.put("userType", userType);
            asyncHttpClient.post("https://api.example/v3/Attention", params, new AsyncHttpResponseHandler() {
                // These fields shadow the activity's jsonObject, errorCode and msg, so an unfollow
                // response does not overwrite a list request's state; errorCode starts at 100,
                // which onFinish sends to showErrorMsg if no callback changed it.
                JSONObject jsonObject;
                int errorCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog opened here is closed first thing in onFinish, which
                    // runs after success and failure alike.
                    showRequestDialog(activity.getString(R.string.cancel_ing));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Logger.e("关注返回的数据：" + new String(responseBody));
                    try {
                        jsonObject = new JSONObject(new String(responseBody));
                        errorCode = jsonObject.getInt("error");
                        if (0 != errorCode) {
                            msg = jsonObject.getString("msg");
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
                    closeRequestDialog();
                    if (errorCode == 1) {
                        showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                    } else if (errorCode == 0) {
                        showRequestSuccessDialog(activity.getString(R.string.cancel_success));
                        // After removal the empty-state views follow the same rule as a page load:
                        // no rows left hides the list and shows the no-data text and image.
                        profileFocusItemList.remove(deleteItem);
                        profileFocusAdapter.notifyDataSetChanged();
                        if (profileFocusItemList.size() > 0) {
                            mListView.setVisibility(View.VISIBLE);
                            mNoDataText.setVisibility(View.GONE);
                            mNoDataImg.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.GONE);
                            mNoDataText.setVisibility(View.VISIBLE);
                            mNoDataImg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            });
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById; one row holds both a
         * person section (mUserLayout and its views) and a business section (mBeautyLayout and its
         * views).
         */
        class ViewHolder {
            LinearLayout mUserLayout;
            CircleImageView mUserImg;//用户头像
            TextView mUserName;//用户姓名
            TextView mUserSign;//用户签名
            TextView mFansNum;//粉丝量
            LinearLayout mFocusLayout;//角标关注布局
            LinearLayout mBeautyLayout;
            CircleImageView mBeautyImg;//机构图像
            TextView mBeautyName;//机构名称
            TextView mBeautyIntro;//机构简介
            TextView mCommentNum;//评论数量
            RatingBar mRatingBar;//评论条
            LinearLayout mBeautyFocusLayout;//美业关注布局
        }

        /**
         * Carries the holder and position captured at bind time into click, so the handler acts on
         * the row as it was bound rather than looking up a position when clicked.
         */
        abstract class mClickListener implements View.OnClickListener {
            int position;
            ViewHolder holder;

            public mClickListener(ViewHolder holder, int position) {
                this.position = position;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                click(holder, v, position);
            }

            abstract void click(ViewHolder holder, View view, int position);
        }
    }

    /**
     * Starts load-more when scrolling stops with the last ListView entry visible; getCount here is
     * the ListView's and includes the header view, and mNoMore blocks the request after the last
     * page or a failure.
     */
    class LvScrollEvent implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mNoMore) {
                        mFootUpdate.startLoadMore();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
