/*
 * Runs the general settings screen. It shows the picture cache size and the number of shielded
 * items, lets the user clear the cache through a bottom popup, and opens ShieldingActivity.
 * onCreate binds the views, then initData starts CalcCacheSize, initView hides the right text,
 * setListener wires three views and getNetData fetches the shield total. The popup's clear button
 * starts CleanCacheTask, which deletes the cache on a background thread and then runs
 * CalcCacheSize again to refresh the shown size. The activity listens to clicks on both its own
 * views and the popup buttons, so onClick dispatches on the view id.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.clearCatchLayout)
    RelativeLayout clearCatchLayout;
    @InjectView(R.id.catchSize)
    TextView catchSize;
    @InjectView(R.id.shieldingLayout)
    RelativeLayout shieldingLayout;
    @InjectView(R.id.shieldingNumber)
    TextView shieldingNumber;
    @InjectView(R.id.mainLayout)
    LinearLayout mainLayout;

    /**
     * Non-null only while the popup is showing; both dismiss paths set it back to null, which lets
     * closePopWindow tell whether there is anything to close.
     */
    private PopupWindow clearCathPopWindow;
    private TextView clear;
    private TextView cancel;
    private String catchFileSize;
    /**
     * Set only when the shield request returns error 0; onFinish then copies it into
     * shieldingNumber.
     */
    private String shieldTotal;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);

        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
        // Runs on every creation of the activity, after the listeners are wired.
        getNetData();
    }

    private void getNetData() {
        // When offline, only an error notice is shown and the shield count keeps its layout text.
        if (NetWorkUtils.isConnected(activity)){
            startDownLoadNetData();
        }else{
            alert(getString(R.string.net_error));
        }
    }

    private void startDownLoadNetData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());//平台类型
        params.put("unique_id", AppUtils.getDriverId(activity));//设备号
        params.put("client", AppUtils.getDriverName());//设备型号
        params.put("rate", StringUtils.screenRate(activity) + "");//分辨率
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");//登陆密钥
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");//用户id

        client.get("https://api.topicapp.example/Shield/getShieldTotal", params, new AsyncHttpResponseHandler() {
            // 100 marks a parse failure and is also the start value, so a request that never
            // reaches onSuccess leaves it at 100. Only 0 updates the screen; -1, 100 and any
            // server error code change nothing that is visible.
            int resultCode = 100;

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:onSuccess:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jo = new JSONObject(content);
                        String error = jo.getString("error");
                        int errorInt = Integer.parseInt(error);

                        if (errorInt == 0) {
                            shieldTotal = jo.getString("shieldTotal");
                        }
                        resultCode = errorInt;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = 100; //解析异常
                    }
                } else {
                    // An empty body is recorded as -1, a network failure.
                    resultCode = -1; //网络异常
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    shieldingNumber.setText(shieldTotal);
                }
            }
        });
    }

    private void initData() {
        activity = GeneralActivity.this;
        // The cache size is read in the background while the rest of onCreate continues, so
        // catchSize first shows the loading text.
        new CalcCacheSize(catchSize).execute();
    }


    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.setting_general));
    }

    /**
     * Measures the picture cache on a background thread and writes the returned size string into
     * the TextView it was given, with a progress dialog shown meanwhile.
     */
    private class CalcCacheSize extends AsyncTask<Void, Void, String>{

        TextView catchSize;

        public CalcCacheSize(TextView catchSize){
            this.catchSize = catchSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog(getString(R.string.getting_cache_size));
            catchSize.setText(R.string.getting_cache_size);
        }

        @Override
        protected String doInBackground(Void... params) {
            return FileUtils.getPictureCacheSize();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            closeRequestDialog();
            // The view is updated only while the activity field is still set.
            if (activity != null){
                catchSize.setText(result);
            }
        }
    }

    private void setListener() {
        clearCatchLayout.setOnClickListener(this);
        shieldingLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backImage:
                finishPage();
                break;
            case R.id.clearCatchLayout:
                showClearCatchPopwindow();
                break;
            case R.id.shieldingLayout:
                startNewActivity(activity, new Intent(activity, ShieldingActivity.class));
                break;
            // The cancel and clear ids belong to the popup's buttons, which
            // showClearCatchPopwindow registers with this listener.
            case R.id.cancel:
                closePopWindow();
                break;
            case R.id.clear:
                closePopWindow();
                // The popup always closes first; cleaning starts only when external storage is
                // mounted, otherwise nothing else happens.
                if (FileUtils.isExternalStorageMounted()) {
                    (new CleanCacheTask(catchSize)).execute();
                }
                break;
        }
    }

    /**
     * Dims the window to alpha 0.7 while the popup shows, and dismissing the popup restores it to 1.
     * Each call inflates fresh views and replaces the clear and cancel fields.
     */
    private void showClearCatchPopwindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_clear_catch, null);
        clear = (TextView) popView.findViewById(R.id.clear);
        cancel = (TextView) popView.findViewById(R.id.cancel);

        clear.setOnClickListener(this);
        cancel.setOnClickListener(this);

        //此处处理弹出窗口后屏幕背景颜色变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);

        //显示popwindow
        clearCathPopWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Any touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        clearCathPopWindow.setFocusable(true);
        clearCathPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs whichever way the popup is dismissed, so the field is cleared and the
                // window returns to full brightness even when closePopWindow was not the caller.
                clearCathPopWindow = null;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        clearCathPopWindow.update();
        clearCathPopWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(clearCathPopWindow.getContentView(), clearCathPopWindow.getHeight(), 2800L);
    }

    private void closePopWindow() {
        // Does nothing when no popup is showing, so cancel, clear and the touch listener can all
        // call it. dismiss also triggers the dismiss listener, which repeats the reset done below.
        if (clearCathPopWindow != null && clearCathPopWindow.isShowing()) {
            clearCathPopWindow.dismiss();
            clearCathPopWindow = null;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Deletes the picture cache on a background thread, then recalculates the size so the row
     * shows the new value.
     */
    private class CleanCacheTask extends AsyncTask<Void, Void, Void> {

        TextView catchSize;

        public CleanCacheTask(TextView catchSize){
            this.catchSize = catchSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Tells the user cleaning has started; no progress dialog is shown while the files are
            // deleted.
            alert(getString(R.string.start_clean_cache));
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileUtils.deletePictureCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (activity != null){
                alert(getString(R.string.clean_cache_finish));
                // A new CalcCacheSize is created because an AsyncTask instance can execute only
                // once.
                new CalcCacheSize(catchSize).execute();
            }
        }

    }
}
