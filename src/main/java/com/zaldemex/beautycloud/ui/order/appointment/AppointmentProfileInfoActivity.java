/*
 * Shows the saved name-and-phone entries fetched from the server and lets the user either pick one
 * to hand back to the calling screen or switch into a delete mode and remove entries. Every resume
 * runs onRefresh, which fetches page one, replaces userInfoItemObjectArrayList and resets the
 * screen to select mode. The adapter reads that list and the station flag on each getView, so
 * changing either and calling notifyDataSetChanged redraws every row. The edit and cancel title
 * buttons flip station between delete and select mode, and the footer add button is disabled while
 * deleting. Leaving by the back key, the back image or a row pick always sets
 * RESULT_REQUEST_PROFILE_INFO, with empty name and phone unless a row was picked.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserInfoItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_appointment_profile_info)
public class AppointmentProfileInfoActivity extends RefreshBaseActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mEdit;
    @ViewById
    TextView mCancel;
    @ViewById
    ListView mListView;
    @ViewById
    View mView;
    /**
     * Lives in the list footer, not the activity layout, so it stays null until initListView
     * inflates the footer; setListener attaches its click handler and so must run after
     * initListView.
     */
    protected Button mAddBtn;

    protected View mFooterViewLayout;

    /**
     * The single adapter for mListView; every handler that changes the list or station calls
     * notifyDataSetChanged on it so the rows are rebuilt.
     */
    protected AppointmentProfileInfoAdapter appointmentProfileInfoAdapter;

    /**
     * 数据
     */
    protected List<UserInfoItemObject> userInfoItemObjectArrayList = new ArrayList<>();

    /**
     * 模式 0删除模式 1选择模式
     */
    protected int station = 1;

    // **************************修改title******************************************
    protected View.OnClickListener onClickEdit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Entering delete mode: rows redraw with delete areas in place of select marks, and
            // adding stays blocked until cancel or a successful refresh puts the screen back in
            // select mode.
            station = 0;
            appointmentProfileInfoAdapter.notifyDataSetChanged();
            // 设置title状态 编辑和删除切换
            mEdit.setVisibility(View.INVISIBLE);
            mCancel.setVisibility(View.VISIBLE);
            mAddBtn.setEnabled(false);
        }
    };

    protected View.OnClickListener onClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaving delete mode restores select marks on the rows, the edit title and the add
            // button.
            station = 1;
            appointmentProfileInfoAdapter.notifyDataSetChanged();
            // 设置title状态 编辑和删除切换
            mEdit.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.INVISIBLE);
            mAddBtn.setEnabled(true);
        }
    };

    protected View.OnClickListener onClickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The new entry is not inserted here; the list picks it up because onResume refetches
            // when the add screen closes.
            startNewActivity(new Intent(activity, AppointmentProfileInfoAddActivity_.class));
        }
    };

    // 返回时回传空的选择结果
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty name and phone extras go out under the same result code a row pick uses, so a
            // back exit differs from a pick only by the empty values.
            Intent mIntent = new Intent();
            mIntent.putExtra("mUserName", "");
            mIntent.putExtra("mUserTel", "");
            setResult(Constants.RESULT_REQUEST_PROFILE_INFO, mIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
    }

    @AfterViews
    protected void init() {
        // initListView has to come before setListener, because mAddBtn is created from the footer
        // inside initListView.
        setStatusView(mView);
        initListView();
        setListener();
        initRefreshLayout();
    }

    // **************************设置监听******************************************
    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
        mEdit.setOnClickListener(onClickEdit);
        mCancel.setOnClickListener(onClickCancel);
        mAddBtn.setOnClickListener(onClickAdd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not only on creation, brings in entries added or changed in
        // the add and modify screens started from here.
        onRefresh();
    }

    private void initListView() {
        // The footer is inflated without a parent and added with addFooterView, so it scrolls
        // below the last row and is not counted by the adapter's getCount.
        mFooterViewLayout = activity.getLayoutInflater().inflate(
                R.layout.ui_order_appointment_profile_info_footer, null);
        mAddBtn = (Button) mFooterViewLayout.findViewById(R.id.mAddBtn);
        mListView.addFooterView(mFooterViewLayout);
        appointmentProfileInfoAdapter = new AppointmentProfileInfoAdapter();
        mListView.setAdapter(appointmentProfileInfoAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("mUserName", "");
        mIntent.putExtra("mUserTel", "");
        setResult(Constants.RESULT_REQUEST_PROFILE_INFO, mIntent);
        super.onBackPressed();
        finish();
    }

    // **************************下拉刷新******************************************
    @Override
    public void onRefresh() {
        // The refresh indicator is turned on before the request; the request's onFinish turns it
        // off whatever the outcome.
        openRefresh(true);
        upLoadData(); // 网络请求数据
    }

    // **************************网络请求******************************************
    /**
     * 获取个人信息列表
     */
    private void upLoadData() {
        // The address is the base path followed by whatever getConstant() returns and then "p=1",
        // so only the first page is requested.
        String requestUrl = String.format("https://api.salon.example/v3/History" + getConstant() + "p=1");
        Logger.e("获取个人信息列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取个人信息列表返回的数据："
                        + new String(responseBody));
                try {
                    // errorCode, jsonObject and msg are not declared in this class and are also
                    // written by the delete request; onFinish branches on whatever this callback
                    // left in them.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The parsed list replaces the field wholesale; the adapter is only told
                        // about it later in onFinish.
                        userInfoItemObjectArrayList = UserInfoItemObject
                                .parseUserInfoItemObject(data);
                    } else {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks a body that could not be parsed, which onFinish hands to
                    // showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                // onFinish runs after onSuccess or onFailure, so the code set there picks the
                // branch: 1 for a failed connection, 0 for success, and any other value, including
                // -1 from a parse error, goes to showErrorMsg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // After a good fetch the screen is forced back into select mode, whatever mode
                    // it was in, so title buttons and the add button match the redrawn rows.
                    station = 1;
                    appointmentProfileInfoAdapter.notifyDataSetChanged();
                    // 设置title状态 编辑和删除切换
                    mEdit.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.INVISIBLE);
                    mAddBtn.setEnabled(true);
                    setListener();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 删除个人信息
     */
    private void deleteInfo(int position) {
        // Connectivity is checked first, so an offline tap shows the same failure dialog as a
        // failed request without sending anything.
        if (NetWorkUtils.isNetworkConnected(activity)) {
            startDelete(position);
        } else {
            showRequestFailDialog(getString(R.string.connect_service_fail));
        }
    }

    private void startDelete(final int position) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        // The row position is resolved to a historyId when the request is built, and the same
        // position is used again in onFinish to drop the entry locally.
        params.put("historyId", userInfoItemObjectArrayList.get(position).getHistoryId());
        asyncHttpClient.post("https://api.salon.example/v3/History/del", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.delete_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("删除个人信息的数据："
                        + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.delete_success));
                    // The entry is removed locally instead of refetching; for example, with three
                    // entries and position 1 deleted, the list shrinks to two and getCount returns
                    // 2 on the redraw.
                    userInfoItemObjectArrayList.remove(position);
                    appointmentProfileInfoAdapter.notifyDataSetChanged();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    // **************************适配器******************************************
    public class AppointmentProfileInfoAdapter extends BaseAdapter {
        /**
         * -1 means no row is marked; getView compares each row position against this value to
         * choose the checked or unchecked icon.
         */
        int mLastSelectPosition = -1; // 用于记录上一次选择位置

        class ViewHolder {
            LinearLayout mLayout;
            TextView mUserName;
            TextView mUserTel;
            RelativeLayout mDeleteLayout;
            RelativeLayout mSelectLayout;
            ImageView mSelectImg;
        }

        @Override
        public int getCount() {
            // Counts only the data rows; the footer added in initListView is not part of this
            // number.
            return userInfoItemObjectArrayList.size();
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
            ViewHolder viewHolder;
            // A new row view is inflated only when no recycled one is passed in; its child views
            // are looked up once and kept in the tag so later binds skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.ui_order_appointment_profile_info_adapter, parent, false);
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mUserName = (TextView) convertView.findViewById(R.id.mUserName);
                viewHolder.mUserTel = (TextView) convertView.findViewById(R.id.mUserTel);
                viewHolder.mDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.mDeleteLayout);
                viewHolder.mSelectLayout = (RelativeLayout) convertView.findViewById(R.id.mSelectLayout);
                viewHolder.mSelectImg = (ImageView) convertView.findViewById(R.id.mSelectImg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // station decides which action area a row shows; the other is set to GONE so it takes
            // no space.
            if (station == 0) {
                viewHolder.mSelectLayout.setVisibility(View.GONE);
                viewHolder.mDeleteLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mDeleteLayout.setVisibility(View.GONE);
                viewHolder.mSelectLayout.setVisibility(View.VISIBLE);
                // Both icons are set explicitly because recycled row views keep whatever image
                // they showed last.
                if (position == mLastSelectPosition) {
                    viewHolder.mSelectImg
                            .setImageResource(R.mipmap.ui_order_appointment_profile_info_select_checked);
                } else {
                    viewHolder.mSelectImg
                            .setImageResource(R.mipmap.ui_order_appointment_profile_info_select_unchecked);
                }
            }
            viewHolder.mUserName.setText(userInfoItemObjectArrayList.get(position).getTruename());
            viewHolder.mUserTel.setText(userInfoItemObjectArrayList.get(position).getMobile());
            // New listeners are created on every bind, so after recycling each area carries the
            // position of the row it now shows rather than the one it was built for.
            viewHolder.mDeleteLayout.setOnClickListener(new mClickListener(viewHolder, position) {
                @Override
                void click(ViewHolder holder, View v, int position) {
                    deleteInfo(position);
                }
            });
            viewHolder.mSelectLayout.setOnClickListener(new mClickListener(viewHolder, position) {
                @Override
                void click(ViewHolder holder, View v, int position) {
                    // Marks the picked row, redraws the list so other rows show unchecked, then
                    // returns the picked name and phone under RESULT_REQUEST_PROFILE_INFO and
                    // closes the screen.
                    mLastSelectPosition = position;
                    holder.mSelectImg
                            .setImageResource(R.mipmap.ui_order_appointment_profile_info_select_checked);
                    notifyDataSetChanged();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mUserName",
                            userInfoItemObjectArrayList.get(position).getTruename());
                    mIntent.putExtra("mUserTel",
                            userInfoItemObjectArrayList.get(position).getMobile());
                    setResult(Constants.RESULT_REQUEST_PROFILE_INFO, mIntent);
                    finish();
                }
            });
            // Tapping the row body opens the modify screen with the entry's historyId, name and
            // phone; the edited data reaches this list through the refresh in onResume.
            viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, AppointmentProfileInfoModifyActivity_.class);
                    mIntent.putExtra("historyId",
                            userInfoItemObjectArrayList.get(position).getHistoryId());
                    mIntent.putExtra("mUserName",
                            userInfoItemObjectArrayList.get(position).getTruename());
                    mIntent.putExtra("mUserTel",
                            userInfoItemObjectArrayList.get(position).getMobile());
                    startNewActivity(mIntent);
                }
            });
            return convertView;
        }

        /**
         * Captures the holder and position when it is constructed and passes them to click, so
         * subclasses act on the row they were bound to without looking it up from the clicked
         * view.
         */
        abstract class mClickListener implements android.view.View.OnClickListener {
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

            abstract void click(ViewHolder holder, View v, int position);
        }
    }
}
