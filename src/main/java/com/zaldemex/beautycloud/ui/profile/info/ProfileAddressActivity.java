/*
 * Shows the signed-in user's delivery addresses in a swipe-menu list, where each row opens an edit
 * screen and a swipe reveals a delete action. On each resume or pull-to-refresh, onRefresh runs
 * upLoadData, which fetches the list, replaces addressItemObjectList and then switches between the
 * list and the empty layout. Delete goes from the swipe menu to startDelete, which posts the row's
 * addressId and removes that row after a delay. Both requests write the inherited errorCode,
 * jsonObject and msg fields in onSuccess or onFailure, and onFinish then reads them to choose the
 * success, network-failure or server-error branch.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldemex.beautycloud.bean.profile.AddressItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 *
 */
@EActivity(R.layout.ui_profile_address)
public class ProfileAddressActivity extends RefreshBaseActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    Button mAdd;
    @ViewById
    SwipeMenuListView mListView;
    @ViewById
    LinearLayout mNullDataLayout;
    @ViewById
    View mView;
    //收货列表
    protected List<AddressItemObject> addressItemObjectList = new ArrayList<AddressItemObject>();
    //ListView的Adapter
    protected ProfileAddressAdapter profileAddressAdapter;
    //添加按钮
    protected Button mAddBtn;
    protected View mHeadViewLayout;
    /**
     * Inflated footer that holds a second add button; it stays invisible until a load returns at
     * least one address.
     */
    protected View mFooterViewLayout;

    //添加点击事件
    protected View.OnClickListener onClickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(BaseActivity.activity, ProfileAddAddressActivity_.class));
        }
    };

    @AfterViews
    protected void init() {
        // The padding and status view are set first, before any listener is attached.
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mAdd.setOnClickListener(onClickAdd);
        //设置ListView滑动菜单
        initListView();
    }

    /**
     * 设置ListView和滑动菜单
     */
    private void initListView() {
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The library calls this to build each row's menu; here every menu has exactly one
            // delete item.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(244, 236,
                        252)));
                // The 90 dp width is converted to pixels so the item keeps the same physical size
                // on every screen density.
                deleteItem
                        .setWidth(Global.dpToPx(90));
                deleteItem
                        .setIcon(R.mipmap.ui_order_appointment_profile_info_delete_pressed);
                deleteItem.setTitle(getString(R.string.delete));
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                           int index) {
                //删除
                if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                    /********** 请求服务器删除该选项 *************/
                    startDelete(position);
                } else {
                    // When offline, no request is sent and the row stays in place.
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }
                return false;
            }
        });
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });
        mListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // 当滑动的View全部显示出来时的回调
            }

            @Override
            public void onMenuClose(int position) {
                // 当滑动的View全部关闭时的回调
            }
        });

        // Each header and footer view is added before setAdapter.
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.ui_profile_address_footer, null);
        mAddBtn = (Button) mFooterViewLayout.findViewById(R.id.mAddBtn);
        mAddBtn.setOnClickListener(onClickAdd);
        mListView.addFooterView(mFooterViewLayout);
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        mListView.addHeaderView(mHeadViewLayout);

        // Hidden at first so the add button doesn't float under an empty list before the first
        // load finishes.
        mFooterViewLayout.setVisibility(View.INVISIBLE);

        profileAddressAdapter = new ProfileAddressAdapter();
        mListView.setAdapter(profileAddressAdapter);
        //设置下拉刷新
        initRefreshLayout();

    }

    private void startDelete(final int p) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Base request fields go in first, and the addressId is added after them.
        getBasalRequestParams(params);
        // The item is captured by reference rather than by index, so the delayed removal deletes
        // this object even if positions shift before it runs.
        final AddressItemObject deleteItem = addressItemObjectList.get(p);
        params.put("addressId", deleteItem.getAddressId());
        asyncHttpClient.post("https://api.salon.example/v3/Address/del", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.delete_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("删除地址返回的数据：" + new String(bytes));
                try {
                    // A body that is not valid JSON, or that has no integer "error" key, falls
                    // into the catch and becomes -1.
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A value of -1 is neither 0 nor 1, so onFinish sends it to showErrorMsg
                    // rather than to the network-failure dialog.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any transport failure is marked 1, and onFinish turns that into the connect-fail
                // dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // A server reply whose error value is 1 takes this same branch as a transport
                // failure.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.delete_success));
                    // The row stays visible while the success dialog shows, and it is removed only
                    // after RequestSuccessDialogHandlerTime has passed.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            addressItemObjectList.remove(deleteItem);
                            profileAddressAdapter.notifyDataSetChanged();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so additions or edits made on the add and edit
        // screens appear when the user returns.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is opened here and closed in upLoadData's onFinish, whatever the
        // outcome.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // The endpoint gets getConstant() appended and no params object is sent, so the request
        // data travels only in that suffix.
        String requestUrl = String.format("https://api.salon.example/v3/Address" + getConstant());
        Logger.e("获取收货地址请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取美疗师列表返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // The list field is replaced by a new list rather than filled in place;
                        // this works because the adapter reads the field on every call.
                        addressItemObjectList = AddressItemObject.parseAddressItemObject(jsonObject.getJSONArray("data"));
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
                // The indicator is closed before branching, so it stops even when an error dialog
                // follows.
                openRefresh(false);
                //判断请求是否成功
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Only when errorCode is 0 do the visibility changes happen; on errors the
                    // previous list and layouts stay as they were.
                    if (addressItemObjectList.size() > 0) {
                        profileAddressAdapter.notifyDataSetChanged();
                        mListView.setVisibility(View.VISIBLE);
                        mFooterViewLayout.setVisibility(View.VISIBLE);
                        mNullDataLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // With zero addresses, the list and its footer are hidden and the
                        // empty-data layout is shown in their place.
                        mListView.setVisibility(View.INVISIBLE);
                        mNullDataLayout.setVisibility(View.VISIBLE);
                        mFooterViewLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    //ListView的Adapter
    public class ProfileAddressAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            // Reads the field at call time, so after upLoadData swaps in a new list,
            // notifyDataSetChanged reflects the new size.
            return addressItemObjectList.size();
        }

        @Override
        public AddressItemObject getItem(int position) {
            return addressItemObjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads or deletes.
            return position;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            // Every row can be swiped, so every address can be deleted.
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.ui_profile_address_adapter, null);
                // The ViewHolder constructor stores itself as the view's tag, so the getTag call
                // below works for fresh views and recycled ones alike.
                holder = new ViewHolder(convertView);
            }
            // For a recycled convertView, this tag read is the only source of the holder.
            holder = (ViewHolder) convertView.getTag();

            final AddressItemObject item = getItem(position);
            holder.mUserName.setText(item.getReceiver());
            // A zone of "A" and an address of "B" are shown together as "A-B".
            holder.mUserAddress.setText(item.getZone() + "-" + item.getAddress());
            // Only the exact string "1" shows the checked icon; any other value shows the
            // unchecked one.
            if (item.getIsDefault().equals("1")) {
                holder.mSetImg.setImageResource(R.mipmap.ui_order_appointment_profile_info_select_checked);
            } else {
                holder.mSetImg.setImageResource(R.mipmap.ui_order_appointment_profile_info_select_unchecked);
            }

            //item整个布局的点击的点击
            holder.mAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent=new Intent(BaseActivity.activity,ProfileEditAddressActivity_.class);
                    // The edit screen receives only the addressId, not the whole item.
                    mIntent.putExtra("addressId",item.getAddressId());
                    startNewActivity(mIntent);
                }
            });
            return convertView;
        }

        /**
         * Looks up the four row views once per inflated layout so that later binds can skip
         * findViewById.
         */
        class ViewHolder {
            LinearLayout mAddressLayout;
            TextView mUserName;
            TextView mUserAddress;
            ImageView mSetImg;

            public ViewHolder(View view) {
                mAddressLayout=(LinearLayout)view.findViewById(R.id.mAddressLayout);
                mUserName = (TextView) view.findViewById(R.id.mUserName);
                mUserAddress = (TextView) view.findViewById(R.id.mUserAddress);
                mSetImg = (ImageView) view.findViewById(R.id.mSetImg);
                view.setTag(this);
            }
        }
    }
}
