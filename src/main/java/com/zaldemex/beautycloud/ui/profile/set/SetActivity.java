/*
 * Settings screen that shows and clears the picture cache, opens the account-safety screen, logs
 * out after confirmation, and reads and toggles the push-notification status. init sets up refresh
 * and layout, starts a background cache-size calculation, wires the listeners and calls onRefresh,
 * which fetches the current push status from the Setting endpoint. The push checkbox gets its
 * listener only after that fetch succeeds, so setting it from the server value does not trigger an
 * upload, and any failed toggle is flipped back without firing the listener. Requests share the
 * inherited errorCode, msg and jsonObject fields, which onSuccess or onFailure sets and onFinish
 * reads.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.FileUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_set)
public class SetActivity extends RefreshBaseActivity {

    @ViewById
    TextView mCatchSize;

    @ViewById
    ImageView mBackImg;

    @ViewById
    LinearLayout mClearCatchLayout;

    @ViewById
    LinearLayout mAccountSafe;

    @ViewById
    Button mLogOut;

    @ViewById
    CheckBox mReceiveBtn;

    @ViewById
    View mView;

    /**
     * Push status as text from the server; "1" means checked and any other value unchecked. It is
     * read only after a successful fetch has overwritten this default.
     */
    protected String pushStatus = "1";

    @AfterViews
    protected void init() {
        initRefreshLayout();
        setPadding();
        setStatusView(mView);
        setListener();
        // Fetches the push status on open, the same way a pull-to-refresh would.
        onRefresh();
    }

    private void setListener() {
        // The size is computed off the main thread; the label shows a placeholder until the result
        // arrives.
        new CalcCacheSize(mCatchSize).execute();
        mClearCatchLayout.setOnClickListener(onClickClean);
        mBackImg.setOnClickListener(onClickBack);
        mAccountSafe.setOnClickListener(onClickAccountSafe);
        mLogOut.setOnClickListener(onClickLogOut);
    }

    protected View.OnClickListener onClickClean = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens when external storage is not mounted.
            if (FileUtils.isExternalStorageMounted()) {
                new CleanCacheTask(mCatchSize).execute();
            }
        }
    };

    protected View.OnClickListener onClickAccountSafe = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(BaseActivity.activity, AccountSafeActivity_.class));
        }
    };

    protected View.OnClickListener onClickLogOut = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first button listener is empty, so cancelling just closes the dialog; the second
            // checks the network before logging out.
            showDialog("提示", "确定退出当前账号？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                        startLogOut();
                    } else {
                        showRequestFailDialog(getString(R.string.connect_service_fail));
                    }
                }
            }, getString(R.string.cancel), getString(R.string.sure));
        }
    };

    /**
     * Deletes the picture cache off the main thread behind a progress dialog, then recomputes the
     * displayed size.
     */
    private class CleanCacheTask extends AsyncTask<Void, Void, Void> {

        TextView catchSize;

        public CleanCacheTask(TextView catchSize) {
            this.catchSize = catchSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog(getString(R.string.clean_catch_ing));
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileUtils.deletePictureCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The follow-up runs only when BaseActivity.activity is non-null.
            if (BaseActivity.activity != null) {
                // The one-second delay keeps the progress dialog up before the size is
                // recalculated and the success dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeRequestDialog();
                        new CalcCacheSize(catchSize).execute();
                        showRequestSuccessDialog(getString(R.string.clean_catch_success));
                    }
                }, 1000);
            }
        }
    }

    /**
     * Reads the cache size string in the background and writes it into the label it was given.
     */
    private class CalcCacheSize extends AsyncTask<Void, Void, String> {

        TextView catchSize;

        public CalcCacheSize(TextView catchSize) {
            this.catchSize = catchSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            catchSize.setText(R.string.getting_cache_size);
        }

        @Override
        protected String doInBackground(Void... params) {
            return FileUtils.getPictureCacheSize();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar is hidden even when the label update is skipped.
            showProgressBar(false);
            if (BaseActivity.activity != null) {
                catchSize.setText(s);
            }
        }
    }

    private void startLogOut() {
        // No format arguments are passed, so the URL is simply the endpoint followed by the
        // getConstant() text.
        String requestUrl = String.format("https://api.salonapp.example/v3/Login/logout" + getConstant());
        Logger.e("退出登录请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.log_out_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("退出登录返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = 1;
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
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.log_out_success));
                    // Only after the success delay is the "USEROBJECT" cookie cleared and the
                    // screen closed, so local login state is dropped only once the server reports
                    // error 0.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appContext.cleanCookie("USEROBJECT");
                            finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

    /*
    * 获取设置首页信息
    * */
    @Override
    public void onRefresh() {
        // The refresh indicator stays on until the request's onFinish turns it off.
        openRefresh(true);
        upLoadReciveInfo();
    }

    private void upLoadReciveInfo() {
        String requestUrl = String.format("https://api.salonapp.example/v3/Setting" + getConstant());
        Logger.e("获取设置首页信息请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取设置首页信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        pushStatus = data.getString("pushStatus");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // Parse errors become -1 here, not 1, so they reach showErrorMsg rather than
                    // the connection-failure dialog.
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
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // pushStatus "0", or any value other than "1", leaves the box unchecked.
                    if (pushStatus.equals("1")) {
                        mReceiveBtn.setChecked(true);
                    } else {
                        mReceiveBtn.setChecked(false);
                    }
                    // After one successful load, swipe-to-refresh is turned off and the toggle
                    // becomes live; attaching the listener after setChecked keeps this initial
                    // state from being uploaded.
                    enableSwipeRefresh(false);
                    mReceiveBtn.setOnCheckedChangeListener(onCheckedChangeListener);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /*
  * 接收推送信息
  * */
    protected CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Offline, the new check state is undone and no request is made.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                upLoadStates();
            } else {
                revertPushState();
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * Flips the checkbox back while the listener is detached, so the revert does not call
     * upLoadStates again; a box just checked returns to unchecked silently.
     */
    private void revertPushState() {
        mReceiveBtn.setOnCheckedChangeListener(null);
        mReceiveBtn.setChecked(!mReceiveBtn.isChecked());
        mReceiveBtn.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private void upLoadStates() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Only the base parameters are posted; the checkbox state itself is not added.
        getBasalRequestParams(params);
        asyncHttpClient.post("https://api.salonapp.example/v3/Setting/setPushStatus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.modify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // As in the status fetch, parse errors use -1 and go through showErrorMsg.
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
                // Every outcome except 0 reverts the checkbox, so the box returns to its state
                // before the tap; only success keeps the user's change.
                if (errorCode == 1) {
                    revertPushState();
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.modify_success));
                } else {
                    revertPushState();
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

}
