/*
 * Shows the user's beauticians in a swipeable list grouped by letter. A GET request fills the raw
 * list. When the request finishes, filledData copies each entry into a new object tagged with an
 * upper-case first letter or "#", and the copy is sorted with PinyinBeauticianComparator and
 * becomes the adapter's data. The adapter reads that sorted list directly and shows a letter
 * header on the first row of each group, while the side SortView jumps the list to a letter's
 * first row. The request's outcome passes between callbacks in the shared errorCode.
 */
package com.zaldemex.beautycloud.ui.profile.beautician;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baoyz.swipemenulistview.BaseSwipListAdapter;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.MyBeauticianItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.view.SortView;
import com.zaldemex.beautycloud.util.CharacterParser;
import com.zaldemex.beautycloud.util.Logger;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_beautician)
public class ProfileBeauticianActivity extends RefreshBaseActivity {

    @ViewById
    View mView;
    @ViewById
    TextView mLetterTv;
    @ViewById
    SortView mSortView;
    @ViewById
    ImageView mBackImg, mNoDataImg;
    @ViewById
    TextView mNoDataText;
    @ViewById
    SwipeMenuListView mListView;//美疗师列表

    private ProfileBeauticianAdapter mAdapter;
    /**
     * Sorted, letter-tagged copy that the adapter reads; it is replaced wholesale on each
     * successful load and followed by notifyDataSetChanged.
     */
    private List<MyBeauticianItemObject> myBeauticianItemObjectArrayListResult = new ArrayList<MyBeauticianItemObject>();//数据源
    /**
     * Raw entries parsed from the response's "data" array; only filledData reads them.
     */
    private List<MyBeauticianItemObject> myBeauticianItemObjectArrayList = new ArrayList<MyBeauticianItemObject>();//接口返回数据源
    private CharacterParser characterParser;
    private PinyinBeauticianComparator pinyinBeauticianComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // With AndroidAnnotations the @AfterViews init runs after this onCreate, so the parser and
        // comparator exist before the first request.
        characterParser = CharacterParser.getInstance();
        pinyinBeauticianComparator = new PinyinBeauticianComparator();
    }

    /**
     * Builds a new list with one copy per raw entry, holding name, face and uid plus firstPY.
     * firstPY is the first character of the characterParser result for the name, upper-cased: a
     * result starting with "z" gives "Z", while a digit or any other non A-Z character gives "#".
     */
    private List<MyBeauticianItemObject> filledData() {
        List<MyBeauticianItemObject> mSortList = new ArrayList<MyBeauticianItemObject>();
        for (int i = 0; i < myBeauticianItemObjectArrayList.size(); i++) {
            MyBeauticianItemObject sortModel = new MyBeauticianItemObject();
            sortModel.setBeauticianName(myBeauticianItemObjectArrayList.get(i).getBeauticianName());
            sortModel.setBeauticianFace(myBeauticianItemObjectArrayList.get(i).getBeauticianFace());
            sortModel.setBeauticianUid(myBeauticianItemObjectArrayList.get(i).getBeauticianUid());
            String pinyin = characterParser.getSelling(myBeauticianItemObjectArrayList.get(i).getBeauticianName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
                sortModel.setFirstPY(sortString.toUpperCase());
            } else {
                sortModel.setFirstPY("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        initListView();
        initRefreshLayout();
        // Called last so the adapter and refresh layout exist before the request's onFinish
        // updates them.
        onRefresh();
    }

    private void initListView() {
        mNoDataText.setText("暂无美疗师");
        mAdapter = new ProfileBeauticianAdapter();
        mListView.setAdapter(mAdapter);
        mSortView.setTextView(mLetterTv);
        mSortView.setOnTouchingLetterChangedListener(onSortViewTouchListener);
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        String requestUrl = String.format("https://api.beautyapp.example/v3/Info/beautician" + getConstant());
        Logger.e("获取美疗师列表请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美疗师列表返回的数据：" + new String(bytes));
                try {
                    // jsonObject, errorCode and msg are shared fields so that onFinish, which runs
                    // after onSuccess or onFailure, can read the outcome.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        myBeauticianItemObjectArrayList.clear();
                        myBeauticianItemObjectArrayList = MyBeauticianItemObject.parseMyBeauticianItemObject(jsonObject.getJSONArray("data"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A malformed body gets -1, which onFinish sends to showErrorMsg rather than
                    // to the connection dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 1 marks a network or HTTP failure, for which onFinish shows the connection
                // failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Rebuilt from the raw list; Collections.sort is stable, so names sharing a
                    // letter keep the server's order.
                    myBeauticianItemObjectArrayListResult = filledData();
                    // 根据a-z进行排序源数据
                    Collections.sort(myBeauticianItemObjectArrayListResult, pinyinBeauticianComparator);
                    // 通知适配器视图更新
                    mAdapter.notifyDataSetChanged();
                    // After a successful load the pull-to-refresh gesture is turned off; an empty
                    // result shows the no-data image and text and disables the letter bar.
                    enableSwipeRefresh(false);
                    if (myBeauticianItemObjectArrayListResult.size() > 0) {
                        mNoDataText.setVisibility(View.INVISIBLE);
                        mNoDataImg.setVisibility(View.INVISIBLE);
                        mSortView.setEnabled(true);
                    } else {
                        mNoDataText.setVisibility(View.VISIBLE);
                        mNoDataImg.setVisibility(View.VISIBLE);
                        mSortView.setEnabled(false);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /****** Listener or Adapter *************************************/
    //onSortViewTouchListener 侧边栏监听
    protected SortView.OnTouchingLetterChangedListener onSortViewTouchListener = new SortView.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // The letter's char code is the section, and -1 means no row has that letter, so the
            // list stays where it is.
            int position = mAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mListView.setSelection(position);
            }
        }
    };

    //Adapter
    class ProfileBeauticianAdapter extends BaseSwipListAdapter implements SectionIndexer {
        @Override
        public int getCount() {
            return myBeauticianItemObjectArrayListResult.size();
        }

        @Override
        public MyBeauticianItemObject getItem(int i) {
            return myBeauticianItemObjectArrayListResult.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // The ViewHolder constructor stores itself as the view's tag, so getTag below
                // works for both new and recycled rows.
                view = View.inflate(getApplicationContext(), R.layout.ui_profile_beautician_item_adapter, null);
                new ViewHolder(view);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            final MyBeauticianItemObject item = getItem(position);
            holder.mBeauticianName.setText(item.getBeauticianName());
            imageBeauticianIconfromNetwork(holder.mBeauticianImg, item.getBeauticianFace());
            // A header shows only on the first row of its letter group: for sorted letters A, A,
            // B, # the rows 0, 2 and 3 show A, B and #.
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                holder.mGroup.setVisibility(View.VISIBLE);
                holder.mGroup.setText(myBeauticianItemObjectArrayListResult.get(position).getFirstPY());
            } else {
                holder.mGroup.setVisibility(View.GONE);
            }
            // Set on every bind so a recycled row opens the beautician it now shows, passing that
            // uid as the beauticianUid extra.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(BaseActivity.activity, BeauticianHomeActivity.class);
                    mIntent.putExtra("beauticianUid", item.getBeauticianUid());
                    Global.startNewActivity(BaseActivity.activity, mIntent);
                }
            });
            return view;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Every row allows the swipe menu.
            return true;
        }

        @Override
        public Object[] getSections() {
            // Sections here are plain char codes, so no section array is supplied.
            return null;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of firstPY, for example 66 for "B" or 35 for "#".
            return myBeauticianItemObjectArrayListResult.get(position).getFirstPY().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        @Override
        @SuppressLint("DefaultLocale")
        public int getPositionForSection(int section) {
            // Linear scan over the sorted list that returns the first index whose firstPY starts
            // with that char code, or -1 when none does, as with an empty list.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = myBeauticianItemObjectArrayListResult.get(i).getFirstPY();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        class ViewHolder {
            ImageView mBeauticianImg;
            TextView mBeauticianName, mGroup;
            RelativeLayout mLayout;

            public ViewHolder(View view) {
                mBeauticianImg = (ImageView) view.findViewById(R.id.mBeauticianImg);
                mBeauticianName = (TextView) view.findViewById(R.id.mBeauticianName);
                mGroup = (TextView) view.findViewById(R.id.mGroup);
                mLayout = (RelativeLayout) view.findViewById(R.id.mLayout);
                view.setTag(this);
            }
        }
    }
}
