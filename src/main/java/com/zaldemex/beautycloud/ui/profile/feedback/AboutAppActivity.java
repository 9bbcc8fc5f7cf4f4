/*
 * Shows the installed version name and lets the user check a server endpoint for a newer release,
 * then download, verify and hand off the update package to the system installer. A tap on the
 * check link runs startGetStation, whose response fields (android_code, download_url,
 * version_desc) are compared against the local version; a newer version opens the mLayout prompt.
 * Confirming it calls showDownloadDialog, which shows a progress dialog and starts
 * mdownApkRunnable on a background thread. That thread posts codes to mHandler, which updates the
 * dialog on the main thread and finally calls installApk, which checks package name and signature
 * before launching the install intent.
 */
package com.zaldemex.beautycloud.ui.profile.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
@EActivity(R.layout.ui_profile_about_app)
public class AboutAppActivity extends BaseActivity {

    @ViewById
    ImageView mBackImg;

    @ViewById
    TextView mVersionCode;

    @ViewById
    TextView mCheckVersion;// 检测更新

    @ViewById
    View mView;// 状态栏

    /**
     * Prompt panel with the new version and its notes; shown by showUpDataToast and hidden by the
     * cancel button, the confirm button or a tap on the panel itself.
     */
    @ViewById
    LinearLayout mLayout;// 更新提示弹窗

    @ViewById
    TextView mCurrentUpDate;// 立即更新

    @ViewById
    TextView mCancelUpDate;// 取消更新

    @ViewById
    TextView mNewVersion;// 最新版本号

    @ViewById
    TextView mUpDateMessage;// 更新内容

    // 下载文件大小
    private String apkFileSize;
    // 已经下载的大小
    private String tmpFileSize;
    // 取消更新
    protected View.OnClickListener onClickCancelUpDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLayout.setVisibility(View.GONE);
        }
    };
    // 立即更新
    protected View.OnClickListener onClickUpDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The prompt is hidden before the download dialog opens so only the progress dialog
            // stays in front.
            mLayout.setVisibility(View.GONE);
            showDownloadDialog();// 启动下载
        }
    };
    // 检测更新
    protected View.OnClickListener onClickCheckVersion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The server request is only sent when a connection exists; otherwise the
            // connection-failure dialog is shown at once.
            if (NetWorkUtils.isNetworkConnected(activity))
                startGetStation();
            else
                showRequestFailDialog(getString(R.string.connect_service_fail));
        }
    };

    /**
     * Filled by the update check response; download_url and android_code are later read by the
     * download thread to build the request and the file names.
     */
    private String android_code = "";
    private String download_url = "";
    private String version_desc = "";
    private String upgrade = "";
    /**
     * Message codes posted from the download thread to mHandler; DOWN_NOSDCARD doubles as the
     * generic failure code.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_NOSDCARD = 0;
    private int progress;
    /**
     * Read by the download loop after each chunk; set to true when the progress dialog is
     * dismissed by its cancel button or cancelled, and reset to false by downloadApk before each
     * new thread starts.
     */
    private boolean interceptFlag = false;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private String savePath = "";
    private String apkFilePath = "";
    private String tmpFilePath = "";
    private Dialog downloadDialog;
    private Thread downLoadThread;
    // 线程启动执行
    private Runnable mdownApkRunnable = new Runnable() {
        // Runs on downLoadThread, so it touches no views directly; it writes progress into fields
        // and posts only message codes to mHandler.
        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                Logger.e("下载地址:" + download_url);
                String apkName = "beautycloud_" + android_code + ".apk";
                String tmpApk = "beautycloud_" + android_code + ".tmp";
                // 判断是否挂载了SD卡
                String storageState = Environment.getExternalStorageState();
                // The update folder and file paths are only set when external storage reports
                // MEDIA_MOUNTED.
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    savePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/beautycloud/Update/";
                    File file = new File(savePath);
                    if (!file.exists()) {// 如果文件夹不存在则创建
                        file.mkdirs();
                    }
                    // The getCurrentTime prefix makes each download get its own file names, and
                    // the .tmp twin is written first so a partly downloaded file never carries the
                    // .apk name.
                    apkFilePath = savePath + StringUtils.getCurrentTime()
                            + apkName;
                    tmpFilePath = savePath + StringUtils.getCurrentTime()
                            + tmpApk;
                }

                // 没有挂载SD卡，无法下载文件
                if (apkFilePath == null || apkFilePath == "") {
                    // The same code as for I/O errors, so the user sees the one failure toast in
                    // both cases.
                    mHandler.sendEmptyMessage(DOWN_NOSDCARD);
                    return;
                }

                File ApkFile = new File(apkFilePath);
                File tmpFile = new File(tmpFilePath);
                fos = new FileOutputStream(tmpFile);

                URL url = new URL(download_url);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // Content length in bytes from the response header; it is the denominator for both
                // the size label and the percentage.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                DecimalFormat df = new DecimalFormat("0.00");
                // Converts bytes to megabytes with two decimals, e.g. 3145728 bytes gives 3.00MB.
                apkFileSize = df.format(length / 1024f / 1024f) + "MB";
                int count = 0;
                byte buf[] = new byte[1024];

                // Each pass reads up to 1024 bytes, refreshes the progress fields, posts
                // DOWN_UPDATE, then writes the chunk; the loop ends when a read returns no bytes
                // or the cancel flag is set.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    tmpFileSize = df.format(count / 1024f / 1024f) + "MB";
                    // Percentage of bytes so far over the total, e.g. 524288 of 2097152 bytes
                    // gives 25.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // End of stream: the .tmp file is renamed to the .apk path, and DOWN_OVER
                    // (which triggers installation) is posted only if that rename succeeds.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        if (tmpFile.renameTo(ApkFile))
                            mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);// 点击取消就停止下载
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Network and file errors post the failure code so the handler closes the progress
                // dialog and tells the user.
                mHandler.sendEmptyMessage(DOWN_NOSDCARD);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_NOSDCARD);
            } finally {
                // Stream, file and connection are each closed independently so a failure on one
                // still lets the others be released.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread and can safely update the progress views and dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    mProgressText.setText(tmpFileSize + "/" + apkFileSize);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_NOSDCARD:
                    downloadDialog.dismiss();
                    showBottomToast("下载失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();

    }

    /**
     * Runs after the layout views are injected, so all ViewById fields are usable here and the
     * listeners can be attached.
     */
    @AfterViews
    protected void init() {

        mBackImg.setOnClickListener(onClickBack);

        mVersionCode.setText("版本号：V" + Global.getAppVersionName(activity));

        mCheckVersion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCheckVersion.getPaint().setAntiAlias(true);// 抗锯齿
        mCheckVersion.setOnClickListener(onClickCheckVersion);

        mCurrentUpDate.setOnClickListener(onClickUpDate);
        mCancelUpDate.setOnClickListener(onClickCancelUpDate);
        mLayout.setOnClickListener(onClickCancelUpDate);

        // On KITKAT and later the placeholder view is sized to the status bar height and screen
        // width; on older releases it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView
                    .getLayoutParams(); // 取控件mView当前的布局参数
            linearParams.height = Global.getStatusHeight(activity);// 控件的高设成状态栏高度
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件mView
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 检测更新
     */
    private void startGetStation() {
        // The endpoint is completed with the query suffix from getConstant.
        String requestUrl = String
                .format("https://api.vendor.example/v3/Version/getVersion" + getConstant());

        Logger.e("检测更新请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showRequestDialog("正在检测");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        Logger.e("检测更新返回的数据："
                                + new String(responseBody));

                        try {
                            // The parsed object is kept in the shared jsonObject field because
                            // onFinish passes it to showErrorMsg for nonzero error codes.
                            jsonObject = new JSONObject(new String(
                                    responseBody));
                            errorCode = jsonObject.getInt("error");

                            // A nonzero server error leaves the version fields unchanged and
                            // stores the server message; onFinish then reports the error.
                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                                return;
                            }

                            android_code = jsonObject.getString("android_code");
                            download_url = jsonObject
                                    .getString("download_url");
                            version_desc = jsonObject
                                    .getString("version_desc");
                            upgrade = jsonObject.getString("upgrade");
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            errorCode = -1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        // Network failure is marked with 1 so onFinish shows the
                        // connection-failure dialog rather than the version result.
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        // onFinish runs after onSuccess or onFailure and picks the outcome from
                        // errorCode: 1 means connection failure, 0 means a valid response, any
                        // other value goes to showErrorMsg.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {

                            // An empty android_code from the server is treated as no update
                            // available.
                            if (android_code.isEmpty()) {// 不需要升级
                                showRequestSuccessDialog("当前版本已是最新版本!");

                            } else {
                                String locationVersion = Global
                                        .getAppVersionName(activity)
                                        .replace(".", ",");

                                // Dots are turned into commas on both strings before
                                // convertStrToArray, and parts 0, 1 and 2 are then compared
                                // numerically in order; e.g. server {1,3,0} against local {1,2,9}
                                // has an equal first part and a larger second part, so the update
                                // prompt opens.
                                android_code = android_code.replace(".", ",");
                                String locationArray[] = StringUtils
                                        .convertStrToArray(locationVersion);
                                String netArray[] = StringUtils
                                        .convertStrToArray(android_code);
                                // 网络：大.中.小 本地：大.中.小
                                // 网络大版本号大于本地大版本号
                                if (Integer.parseInt(netArray[0]) > Integer
                                        .parseInt(locationArray[0])) {
                                    showUpDataToast();
                                } else if (Integer.parseInt(netArray[0]) == Integer
                                        .parseInt(locationArray[0])) {// 网络大版本号等于本地大版本号
                                    if (Integer.parseInt(netArray[1]) > Integer
                                            .parseInt(locationArray[1])) {// 网络中版本号大于本地中版本号
                                        showUpDataToast();
                                    } else if (Integer.parseInt(netArray[1]) == Integer
                                            .parseInt(locationArray[1])) {// 网络中版本号等于本地中版本号
                                        if (Integer.parseInt(netArray[2]) > Integer
                                                .parseInt(locationArray[2])) {// 网络小版本号大于本版小版本号
                                            showUpDataToast();
                                        } else { // 网络小版本号不大于本地小版本号
                                            showRequestSuccessDialog("当前版本已是最新版本!");
                                        }
                                    } else {// 网络中版本号小于本地中版本号
                                        showRequestSuccessDialog("当前版本已是最新版本!");
                                    }
                                } else {
                                    showRequestSuccessDialog("当前版本已是最新版本!");
                                }

                            }
                        } else {
                            showErrorMsg(errorCode, jsonObject);
                        }
                    }
                });
    }

    /**
     * 显示更新的提示框
     */
    private void showUpDataToast() {
        // 显示弹框之前初始化显示的内容
        android_code = android_code.replace(",", ".");
        // android_code had its dots replaced by commas for the comparison, so they are restored
        // just above before the version is displayed.
        mNewVersion.setText("V" + android_code);
        mUpDateMessage.setText(version_desc);

        mLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下载进度提示框
     */
    private void showDownloadDialog() {
        // The progress views are taken from the inflated layout and stored in fields because
        // mHandler updates them while the thread runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("正在下载最新版本");
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.app_update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mProgressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setView(v);
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sets the flag the download loop checks, so closing the dialog stops the
                        // transfer after the current chunk.
                        interceptFlag = true;
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                interceptFlag = true;
            }
        });

        downloadDialog = builder.create();
        // Outside taps are ignored so the dialog cannot vanish without setting the cancel flag;
        // the back key still goes through the cancel listener.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        downloadApk();
    }

    /**
     * 下载apk
     */
    public void downloadApk() {
        // Clears a previous cancel so a new download after an earlier cancellation runs its loop.
        interceptFlag = false;
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 安装
     */
    private void installApk() {
        // apkFilePath is the name the download thread renamed the finished file to; if it does not
        // exist nothing is launched.
        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        // A package that fails the package name and signature check is deleted and reported as a
        // failed download rather than installed.
        if (!hasSameSignature(apkfile)) {
            apkfile.delete();
            showBottomToast("下载失败");
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // The installer is opened through a file URI on the saved path with the Android package
        // MIME type.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSignature(File apkfile) {
        PackageManager pm = activity.getPackageManager();
        // Reads the archive's package name and signatures without installing it; any missing info
        // or a different package name counts as a mismatch.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(
                apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !activity.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so the
            // update must be signed exactly like the running app.
            return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
