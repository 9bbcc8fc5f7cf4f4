/*
 * Shows the user's collected items as a paged list fetched from the server, with a swipe menu on
 * each row that deletes the item on the server. Loading starts in init through onRefresh, and
 * scrolling to the bottom asks the footer helper, registered with this activity as its LoadMore
 * callback, to load more; both paths end in upDataFooter's caller, upLoadData. Its onFinish
 * redraws the adapter, toggles the empty-state views and then calls upDataFooter to decide what
 * the footer shows. The adapter renders homeItemObjectList directly, so every change to that list
 * is followed by notifyDataSetChanged. Request callbacks share the inherited fields errorCode, msg
 * and jsonObject: onSuccess or onFailure set them and onFinish reads them.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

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
 * 文件名：ProfileCollectionActivity 描    述：我的收藏列表
 */
@SuppressWarnings("ConstantConditions")
@EActivity(R.layout.ui_profile_collection)
public class ProfileCollectionActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

    @ViewById
    ImageView mBackImg;
    @ViewById
    SwipeMenuListView mListView;
    @ViewById
    View mView;
    @ViewById
    TextView mNoDataText;
    @ViewById
    ImageView mNoDataImg;

    /**
     * Single adapter instance created in initListView; it reads homeItemObjectList live instead of
     * holding its own rows.
     */
    protected ProfileCollectionAdapter profileCollectionAdapter;
    /**
     * Rows in display order: replaced on refresh, appended to on load-more, and shrunk by each
     * successful delete.
     */
    protected List<HomeItemObject> homeItemObjectList = new ArrayList<>();

    /**
     * Page number sent as the p query parameter; starts at 1, is reset to 1 by onRefresh, raised
     * by loadMore and lowered again by upDataFooter when a load fails, so a retry asks for the
     * same page.
     */
    protected int p = 1;
    /**
     * Page count from the last successful list response; upDataFooter stops paging once p reaches
     * it.
     */
    protected int totalPages = 1;
    protected View mHeadViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        // The list, adapter and footer must exist before the first load, because the load's
        // onFinish calls notifyDataSetChanged and the footer helper.
        initListView();
        onRefresh();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        mNoDataText.setText("暂无收藏");
        // Each row's menu holds just this one delete button, 90 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(244, 236, 252)));
                deleteItem.setWidth(Global.dpToPx(90));
                deleteItem.setIcon(R.mipmap.ui_order_appointment_profile_info_delete_pressed);
                deleteItem.setTitle(getString(R.string.delete));
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // Without a connection no request is sent and only the failure dialog appears.
                if (NetWorkUtils.isNetworkConnected(activity)) {
                    startDelete(position);
                } else {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }
                // Returning false lets the swipe list close the opened menu after the tap.
                return false;
            }
        });
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });
        mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {

            }

            @Override
            public void onMenuClose(int position) {

            }
        });

        //设置底部一条线
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        // The header takes a slot in the ListView, so the ListView's own count is larger than
        // homeItemObjectList.size(); the scroll listener compares against the ListView count.
        mListView.addHeaderView(mHeadViewLayout);
        profileCollectionAdapter = new ProfileCollectionAdapter();
        mListView.setAdapter(profileCollectionAdapter);
        mListView.setOnScrollListener(new LvScrollEvent());
        initRefreshLayout();
        // Passing this registers the activity as the LoadMore callback the footer helper uses.
        mFootUpdate.init(mListView, getLayoutInflater(), this);
    }

    /**
     * 启动删除网络请求
     */
    @SuppressWarnings("ConstantConditions")
    private void startDelete(final int position) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        // The item object, not the index, is captured so the delayed removal below still removes
        // the right row even if the list shifts meanwhile.
        final HomeItemObject deleteItem = homeItemObjectList.get(position);
        params.put("itemId", deleteItem.getItemId());
        asyncHttpClient.post("https://api.beautyapp.example/v3/Collect", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.delete_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("删除返回的数据：" + new String(responseBody));
                try {
                    // Kept in the inherited field so onFinish can pass it to showErrorMsg.
                    jsonObject = new JSONObject(new String(responseBody));
                    // error 0 means success; any other value comes with a server message read into
                    // msg.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparseable body, which onFinish routes to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 is the code onFinish maps to the connection-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog opened in onStart is closed first on every outcome.
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.delete_success));
                    // The row is removed only after the success dialog's display time, and the
                    // empty-state views are re-evaluated then, so deleting the last row shows the
                    // placeholder.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeItemObjectList.remove(deleteItem);
                            profileCollectionAdapter.notifyDataSetChanged();
                            if (homeItemObjectList.size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                                mNoDataText.setVisibility(View.GONE);
                                mNoDataImg.setVisibility(View.GONE);
                            } else {
                                mListView.setVisibility(View.GONE);
                                mNoDataText.setVisibility(View.VISIBLE);
                                mNoDataImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 刷新（下拉刷新，进入页面自动刷新）和加载更多（上拉加载更多）
     */
    @Override
    public void onRefresh() {
        // Shows the pull-to-refresh indicator and marks the coming response as a replacement of
        // the list instead of an append.
        openRefresh(true);
        isRefreshed = true;
        p = 1;
        upLoadData();
    }

    @Override
    public void loadMore() {
        // isRefreshed is true only when p is 0, which happens after a failed first-page load:
        // upDataFooter lowers p from 1 to 0, so this call requests page 1 again and replaces the
        // list instead of appending to it.
        isRefreshed = p == 0;
        p++;
        upLoadData();
    }

    /**
     * 获取数据
     */
    @SuppressWarnings("ConstantConditions")
    private void upLoadData() {
        // The page number is the last query parameter, after the string from getConstant; e.g. p =
        // 3 ends the URL with p=3.
        String requestUrl = String.format("https://api.beautyapp.example/v3/Collect/getList" + getConstant() + "p=%d", p);
        Logger.e("获取我的收藏列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // No request params are passed; everything travels in the URL.
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取我的收藏列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // Read before the data array so upDataFooter can compare it with p even
                        // when this page is empty.
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Clearing happens only once the response reports error 0 and carries a
                        // data array, so a refresh that fails on the network or with a server
                        // error keeps the rows already shown.
                        if (isRefreshed) {
                            homeItemObjectList.clear();
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                HomeItemObject homeItemObject = new HomeItemObject();
                                // Every field is read with getString, so a missing key throws
                                // JSONException and lands in the catch with errorCode -1; rows
                                // already added from this page stay in the list.
                                homeItemObject.setItemId(item.getString("itemId"));
                                homeItemObject.setItemTitle(item.getString("itemTitle"));
                                homeItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                homeItemObject.setItemIntro(item.getString("itemIntro"));
                                homeItemObject.setEvalScore(item.getString("evalScore"));
                                homeItemObject.setServeNum(item.getString("serveNum"));
                                homeItemObject.setIsNew(item.getString("isNew"));
                                homeItemObject.setNewTag(item.getString("newTag"));
                                homeItemObject.setIsSpecial(item.getString("isSpecial"));
                                homeItemObject.setPrice(item.getString("price"));
                                homeItemObject.setCateName(item.getString("cateName"));
                                homeItemObject.setServiceDuration(item.getString("serviceDuration"));
                                homeItemObject.setMinus(item.getString("minus"));
                                homeItemObject.setMarketPrice(item.getString("marketPrice"));

                                homeItemObjectList.add(homeItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                    // Marks paging as stopped so upDataFooter shows the fail footer and steps p
                    // back.
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
                // Setting mNoMore here makes upDataFooter show the fail footer and step p back.
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the refresh indicator on every outcome, load-more requests included.
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Cleared on success; upDataFooter sets it again when p has reached
                    // totalPages.
                    mNoMore = false;
                    profileCollectionAdapter.notifyDataSetChanged();
                    if (homeItemObjectList.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mNoDataText.setVisibility(View.GONE);
                        mNoDataImg.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mNoDataText.setVisibility(View.VISIBLE);
                        mNoDataImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNoMore = true;
                    showErrorMsg(errorCode, jsonObject);
                }
                // Runs after every outcome so the footer always matches the latest errorCode and
                // page.
                upDataFooter();
            }
        });
    }

    /**
     * 刷新设置
     */
    private void upDataFooter() {
        // Example: totalPages 3 and p 3 means the last page is loaded, so the footer is dismissed
        // instead of showing loading.
        if (totalPages <= p)
            mNoMore = true;                             //之前的到底

        if (!mNoMore)
            mFootUpdate.showLoading();
        else if (errorCode != 0) {   //加载失败
            p--;
            mFootUpdate.showFail();
        } else {
            mFootUpdate.dismiss();
        }
    }

    /**************************************************

     ListView

     *************************************************/

    public class ProfileCollectionAdapter extends BaseSwipListAdapter {
        @Override
        public int getCount() {
            // Counts only data rows; the header is added by the ListView on top of this.
            return homeItemObjectList.size();
        }

        @Override
        public HomeItemObject getItem(int position) {
            return homeItemObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change across refreshes and deletes.
            return position;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Every row can be swiped to reveal the delete action.
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a fresh view builds a ViewHolder; its constructor stores itself as the view's
            // tag, so the next line works for new and recycled views alike.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.ui_main_home_adapter, null);
                viewHolder = new ViewHolder(convertView);
            }

            viewHolder = (ViewHolder) convertView.getTag();

            // Only the first picture of the item is shown, so getItemPic must return a non-empty
            // list.
            loadHomeProjectImage(viewHolder.mProjectImg, homeItemObjectList.get(position).getItemPic().get(0));
            // Title and duration combine as, e.g., title X with duration 60 giving X【60分钟】.
            viewHolder.mProjectName.setText(homeItemObjectList.get(position).getItemTitle() + "【" + homeItemObjectList.get(position).getServiceDuration() + "分钟】");
            viewHolder.mProjectIntro.setText(homeItemObjectList.get(position).getItemIntro());
            viewHolder.mProjectFlag.setText(homeItemObjectList.get(position).getCateName());
            viewHolder.mScore.setText(homeItemObjectList.get(position).getEvalScore());
            // evalScore must be a numeric string, since parseFloat throws on anything else; the
            // same text feeds both the score label and the rating bar.
            viewHolder.mRatingBar.setRating(Float.parseFloat(homeItemObjectList.get(position).getEvalScore()));
            viewHolder.mUseNum.setText(homeItemObjectList.get(position).getServeNum());
            // isNew equal to "1" shows the newTag label; any other value hides it, which is set
            // explicitly because recycled views keep their old visibility.
            if (homeItemObjectList.get(position).getIsNew().equals("1")) {
                viewHolder.mActivityImage.setVisibility(View.VISIBLE);
                viewHolder.mActivityImage.setText(homeItemObjectList.get(position).getNewTag());
            } else {
                viewHolder.mActivityImage.setVisibility(View.GONE);
            }
            // A minus of "5" shows the label 下单立减5; "0" or a negative value hides it. minus must
            // parse as a number.
            if (Float.parseFloat(homeItemObjectList.get(position).getMinus()) > 0) {
                viewHolder.mKnockImage.setVisibility(View.VISIBLE);
                viewHolder.mKnockImage.setText("下单立减" + homeItemObjectList.get(position).getMinus());
            } else {
                viewHolder.mKnockImage.setVisibility(View.GONE);
            }
            if (homeItemObjectList.get(position).getIsSpecial().equals("1")) {
                viewHolder.mIsShow.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIsShow.setVisibility(View.GONE);
            }

            // The market price is always shown; setFlags replaces all paint flags, so
            // anti-aliasing is set alongside the strike-through.
            viewHolder.mProjectOldPrice.setVisibility(View.VISIBLE);
            viewHolder.mProjectPrice.setText(homeItemObjectList.get(position).getPrice());
            Global.setTextSize(viewHolder.mProjectPrice, activity, 22.67f, 12f);
            viewHolder.mProjectOldPrice.setText("￥" + homeItemObjectList.get(position).getMarketPrice());
            viewHolder.mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间划线

            //首页项目详情点击事件
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                    mIntent.putExtra("itemId", homeItemObjectList.get(position).getItemId());
                    mIntent.putExtra("beauticianUid", "");
                    mIntent.putExtra("itemTitle", homeItemObjectList.get(position).getItemTitle());
                    Global.startNewActivity(activity, mIntent);
                }
            });

            return convertView;
        }

        /**
         * One loader per adapter, shared by every row.
         */
        private ImageLoadTool imageLoadTool = new ImageLoadTool();

        private void loadHomeProjectImage(ImageView imageView, String uri) {
            imageLoadTool.loadHomeProjectImage(imageView, uri);
        }

        class ViewHolder {

            LinearLayout mLayout;
            ImageView mProjectImg;
            ImageView mIsShow;
            TextView mActivityImage;
            TextView mKnockImage;
            TextView mProjectName;
            TextView mProjectIntro;
            TextView mProjectPrice;
            TextView mProjectOldPrice;
            TextView mProjectFlag;
            TextView mScore;
            TextView mUseNum;
            RatingBar mRatingBar;

            public ViewHolder(View v) {
                mLayout = (LinearLayout) v.findViewById(R.id.mLayout);
                mProjectImg = (ImageView) v.findViewById(R.id.mProjectImg);
                mIsShow = (ImageView) v.findViewById(R.id.mIsShow);
                mActivityImage = (TextView) v.findViewById(R.id.mActivityImage);
                mKnockImage = (TextView) v.findViewById(R.id.mKnockImage);
                mProjectName = (TextView) v.findViewById(R.id.mProjectName);
                mProjectIntro = (TextView) v.findViewById(R.id.mProjectIntro);
                mProjectPrice = (TextView) v.findViewById(R.id.mProjectPrice);
                mProjectOldPrice = (TextView) v.findViewById(R.id.mProjectOldPrice);
                mProjectFlag = (TextView) v.findViewById(R.id.mProjectFlag);
                mScore = (TextView) v.findViewById(R.id.mScore);
                mUseNum = (TextView) v.findViewById(R.id.mUseNum);
                mRatingBar = (RatingBar) v.findViewById(R.id.mRatingBar);
                v.setTag(this);/*tag*/
            }
        }
    }

    //************************************滑动到底部，监听事件***************************************

    class LvScrollEvent implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // getCount here includes the header view, so this fires when the last ListView
                    // child is visible after scrolling stops, and only while more pages remain.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !mNoMore) {
                        // Delegates to the footer helper that was given this activity as its
                        // LoadMore callback in initListView.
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
