/*
 * Hosts a five-tab screen where a RadioGroup and a ViewPager keep each other in step, and offers
 * an in-app update. After the views are bound it asks the server for the latest version, and when
 * that is newer than the installed one it shows the update banner. Tapping update opens a progress
 * dialog and starts a background thread that streams the package into a temp file and renames it
 * when the stream ends. That thread reaches the UI only through mHandler messages, which move the
 * bar, install after a signature check, or report failure. onResume also loads the service phone
 * number from preferences and fetches it when it is empty.
 */
package com.zaldemex.beautycloud.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.activity.BaseMainActivity;
import com.zaldemex.beautycloud.ui.beautician.BeauticianFragment_;
import com.zaldemex.beautycloud.ui.find.FindFragment_;
import com.zaldemex.beautycloud.ui.home.HomeFragment_;
import com.zaldemex.beautycloud.ui.order.OrderFragment_;
import com.zaldemex.beautycloud.ui.profile.ProfileFragment_;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.SharedPreferencesUtil;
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

@EActivity(R.layout.ui_main)
public class MainActivity extends BaseMainActivity {
	/**
	 * instance is set in onCreate to the latest created activity; mViewPager is only assigned in
	 * init, after the views are bound, so it is null before then.
	 */
	public static MainActivity instance = null;
	public static ViewPager mViewPager;
	@ViewById
	RadioGroup mRadioGroup;
	@ViewById
	RadioButton mHome, mBeautician, mOrder, mFind, mProfile;
	@ViewById
	LinearLayout mLayout;
	@ViewById
	TextView mUpDateMessage, mCurrentUpDate, mCancelUpDate, mNewVersion;
	protected HomeFragment_ homeFragment_ = null;
	protected BeauticianFragment_ beauticianFragment_ = null;
	protected OrderFragment_ orderFragment_ = null;
	protected FindFragment_ findFragment_ = null;
	protected ProfileFragment_ profileFragment_ = null;
	/**
	 * Cached in preferences under "kefu_tel"; while it is empty, each onResume fetches it again.
	 */
	protected String kefu_tel = "";
	/**
	 * 取消按钮Click
	 */
	protected View.OnClickListener onClickCancelUpDate = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When upgrade is "1" the update is forced: cancel does nothing and the banner stays
			// up, both for the cancel text and for a tap on the banner background (see init).
			if (!upgrade.equals("1")) {
				mLayout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * 立即更新按钮Click
	 */
	protected View.OnClickListener onClickUpDate = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A forced update keeps the banner showing behind the dialog, while an optional one
			// hides it first; both paths start the download.
			if (upgrade.equals("1")) {
				showDownloadDialog();
			} else {
				mLayout.setVisibility(View.GONE);
				showDownloadDialog();
			}
		}
	};
	private String android_code = "";
	private String download_url = "";
	private String version_desc = "";
	/**
	 * "1" marks a forced update. It starts empty and is only replaced by getString results, so the
	 * equals calls in the listeners never get null.
	 */
	private String upgrade = "";
	/**
	 * Time of the last back press that showed the exit hint; onKeyDown compares against it.
	 */
	private long mExitTime;
	/**
	 * Both sizes are formatted as "x.xxMB" by the download thread and read by mHandler for the
	 * progress text.
	 */
	private String apkFileSize;
	private String tmpFileSize;
	// 0-100，进度
	private int progress;
	// 用来记录是否中止下载
	private boolean interceptFlag = false;

	private Dialog downloadDialog;

	private ProgressBar mProgress;

	private TextView mProgressText;

	/**
	 * DOWN_NOSDCARD is also sent for URL and I/O errors, so it stands for any download failure.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_NOSDCARD = 0;
	/*
	 *用来保存文件路径
	 */
	private String savePath = "";

	/**
	 * Set by the download thread only when external storage is mounted; installApk later opens the
	 * file named here.
	 */
	private String apkFilePath = "";
	private String tmpFilePath = "";

	private Thread downLoadThread; // 下载线程

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPadding();
		// The fragments are built once here and handed out by MyPagerAdapter; init runs after
		// onCreate, so they exist before the adapter asks for them.
		instance = this;
		homeFragment_ = new HomeFragment_();
		beauticianFragment_ = new BeauticianFragment_();
		orderFragment_ = new OrderFragment_();
		findFragment_ = new FindFragment_();
		profileFragment_ = new ProfileFragment_();
	}

	@AfterViews
	protected void init() {
		// 实例化ViewPager
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// 添加Tab改变的监听
		mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());
		// 设置适配器
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// 设置ViewPager页面改变的监听
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		// 设置界面缓存个数
		mViewPager.setOffscreenPageLimit(4);
		// 初始化百度地图
		initBaiDuMap();
		// The banner background shares the cancel listener, so a tap outside the buttons dismisses
		// an optional update too.
		mCurrentUpDate.setOnClickListener(onClickUpDate);
		mCancelUpDate.setOnClickListener(onClickCancelUpDate);
		mLayout.setOnClickListener(onClickCancelUpDate);
		// The version check runs only if a network is connected when the views are bound;
		// otherwise it does not run for this activity.
		if (NetWorkUtils.isNetworkConnected(activity)) {// 有网络的情况就请求数据
			startGetStation();
		}
	}

	/**
	 * 自定义ViewPager适配器
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0–4 map to home, beautician, order, find and profile; any other position
			// falls back to home, though getCount limits the pager to five.
			return position == 0 ? homeFragment_ : position == 1 ? beauticianFragment_
					: position == 2 ? orderFragment_ : position == 3 ? findFragment_
							: position == 4 ? profileFragment_ : homeFragment_;
		}

		@Override
		public int getCount() {
			return 5;
		}
	}

	/**
	 * 页面ViewPager改变的监听
	 * 
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int positon, float positonOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the checked tab in step with swipes. check() fires CheckedChangeListener,
			// which calls setCurrentItem for the page already shown.
			switch (position) {
			case 0:
				mRadioGroup.check(R.id.mHome);
				break;
			case 1:
				mRadioGroup.check(R.id.mBeautician);
				break;
			case 2:
				mRadioGroup.check(R.id.mOrder);
				break;
			case 3:
				mRadioGroup.check(R.id.mFind);
				break;
			case 4:
				mRadioGroup.check(R.id.mProfile);
				break;

			default:
				mRadioGroup.check(R.id.mHome);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 页面Tab改变的监听
	 * 
	 */
	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int resourceId) {
			// Maps each tab id to its page index, the inverse of onPageSelected; ids not listed
			// change nothing.
			switch (resourceId) {
			case R.id.mHome:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.mBeautician:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.mOrder:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.mFind:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.mProfile:
				mViewPager.setCurrentItem(4);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flags in AppContext ask for a jump to the order or home page and are cleared after use,
		// so each jump happens once; if both are set, home wins because it is applied last.
		if (AppContext.mIsToOrder) {
			mViewPager.setCurrentItem(2);
			AppContext.mIsToOrder = false;
		}
		Logger.e("mIstoHome---->" + AppContext.mIsToHome);
		if (AppContext.mIsToHome) {
			mViewPager.setCurrentItem(0);
			AppContext.mIsToHome = false;
		}
		// The stored value is turned into a String, with "" as the default when the key is
		// missing.
		kefu_tel = String.valueOf(SharedPreferencesUtil.get(activity,
				"kefu_tel", ""));
		if (StringUtils.isEmpty(kefu_tel)) {
			getKefuTel();
		}
	}

	/**
	 * 获取客服电话
	 */
	private void getKefuTel() {
		String requestUrl = String.format("https://api.salonapp.example/v3/Data/getServiceTel"
				+ getConstant());
		Logger.e("获取客服电话请求地址:" + requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
			// The error code stays local to this handler; kefu_tel changes only when the reply
			// parses and error is 0.
			private int kefuErrorCode;

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("获取客服电话返回的数据：" + new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					kefuErrorCode = jsonObject.getInt("error");
					if (kefuErrorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						kefu_tel = jsonObject.getString("serviceTel");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					kefuErrorCode = 1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				kefuErrorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// kefu_tel is written back whether or not the request worked; after a failure it
				// is still empty, so the next onResume tries again.
				SharedPreferencesUtil.put(activity, "kefu_tel", kefu_tel);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. A first press at t=10000 shows the hint and
			// records the time; a second at t=11500 gives 1500 ≤ 2000 and calls exitApp. Returning
			// true keeps the default back handling from also running.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				showBottomToast(getString(R.string.click_again_to_exit));
				mExitTime = System.currentTimeMillis();
			} else {
				appContext.exitApp();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 版本检测
	 */
	private void startGetStation() {
		String requestUrl = String
				.format("https://api.salonapp.example/v3/Version/getVersion" + getConstant());
		Logger.e("检测更新请求地址:" + requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The waiting dialog opens here and is closed in onFinish, whichever way the
				// request ends.
				showRequestDialog("正在检测新版本");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("检测更新返回的数据：" + new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					// errorCode is shared with the base class: 0 is success, 1 a transport
					// failure, -1 an unparsable reply, and any other value a server error.
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						android_code = jsonObject.getString("android_code");
						download_url = jsonObject.getString("download_url");
						version_desc = jsonObject.getString("version_desc");
						upgrade = jsonObject.getString("upgrade");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = -1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				// Only a parsed reply with error 0 and a non-empty version is compared; transport
				// failures, server errors and -1 end without any notice.
				if (errorCode != 1) {
					if (errorCode == 0 && !android_code.isEmpty()) {
						// Both version strings have their dots turned into commas before
						// convertStrToArray, and their first three entries are compared as major,
						// minor and patch; android_code keeps the commas until showUpDataToast
						// turns them back.
						String locationVersion = Global
								.getAppVersionName(activity).replace(".", ",");
						android_code = android_code.replace(".", ",");
						String[] locationArray = StringUtils
								.convertStrToArray(locationVersion);
						String[] netArray = StringUtils
								.convertStrToArray(android_code);
						// For remote 2.1.0 against local 2.0.9 the majors tie and minor 1 > 0, so
						// the banner shows. For remote 2.0.9 against local 2.1.0 the minor is
						// lower, so nothing shows. Equal versions show nothing, and parts after
						// the third are ignored.
						if (Integer.parseInt(netArray[0]) > Integer
								.parseInt(locationArray[0])) {
							showUpDataToast();
						} else if (Integer.parseInt(netArray[0]) == Integer
								.parseInt(locationArray[0])) {
							if (Integer.parseInt(netArray[1]) > Integer
									.parseInt(locationArray[1])) {
								showUpDataToast();
							} else if (Integer.parseInt(netArray[1]) == Integer
									.parseInt(locationArray[1])) {
								if (Integer.parseInt(netArray[2]) > Integer
										.parseInt(locationArray[2])) {
									showUpDataToast();
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 显示更新
	 */
	private void showUpDataToast() {
		// Restores the dots for display, so "2,1,0" is shown as "V2.1.0".
		android_code = android_code.replace(",", ".");
		mNewVersion.setText("V" + android_code);
		mUpDateMessage.setText(version_desc);
		// A forced update gives the update button layout weight 2, so it takes a larger share of
		// its parent.
		if (upgrade.equals("1")) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 2);
			mCurrentUpDate.setLayoutParams(param);
		}
		mLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示下载界面
	 */
	private void showDownloadDialog() {
		// The progress bar and text are kept in fields so that mHandler can update them from
		// download messages.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("正在下载最新版本");

		final LayoutInflater inflater = LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.app_update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgressText = (TextView) v.findViewById(R.id.update_progress_text);

		builder.setView(v);
		// The cancel button and a back press both dismiss the dialog and set interceptFlag, so the
		// thread stops after its current chunk.
		builder.setNegativeButton(activity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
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
		// A touch outside the dialog does not cancel it; only the button or back does.
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();

		downloadApk();
	}

	// 启动下载线程
	public void downloadApk() {
		// Cleared so that an earlier cancel does not stop the new download after its first chunk.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 下载线程耗时操作
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {

			URL url;
			try {
				Logger.e("下载地址:" + download_url);
				// Both names carry the remote version, and a getCurrentTime prefix is added to the
				// path below.
				String apkName = "beautycloud_" + android_code + ".apk";
				String tmpApk = "beautycloud_" + android_code + ".tmp";
				String storageState = Environment.getExternalStorageState();
				// Paths are only set when external storage is mounted; otherwise apkFilePath keeps
				// its earlier value, which is empty on a first download and leads to the failure
				// message.
				if (storageState.equals(Environment.MEDIA_MOUNTED)) {
					savePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/beautycloud/update/";
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}
					apkFilePath = savePath + StringUtils.getCurrentTime()
							+ apkName;
					tmpFilePath = savePath + StringUtils.getCurrentTime()
							+ tmpApk;
				}
				if (apkFilePath != null && apkFilePath != "") {
					File ApkFile = new File(apkFilePath);
					File tmpFile = new File(tmpFilePath);
					// Data goes to the .tmp file and is renamed to the .apk name only once the
					// stream ends, so apkFilePath names a file only after a whole download.
					FileOutputStream fos = new FileOutputStream(tmpFile);
					HttpURLConnection conn = null;
					InputStream is = null;
					try {
						url = new URL(download_url);

						conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						int length = conn.getContentLength();
						is = conn.getInputStream();
						DecimalFormat df = new DecimalFormat("0.00");
						// The content length is shown in megabytes, e.g. 5,242,880 bytes gives
						// "5.00MB".
						apkFileSize = df.format((float) length / 1024 / 1024) + "MB";

						int count = 0;
						byte buf[] = new byte[1024];
						for (;;) {
							int numread = is.read(buf);
							count += numread;
							tmpFileSize = df.format((float) count / 1024 / 1024)
									+ "MB";
							// Percentage of bytes read, e.g. 2,621,440 of 5,242,880 gives 50.
							progress = (int) (((float) count / length) * 100);
							// Every chunk posts DOWN_UPDATE; mHandler then reads progress and the
							// size strings on the main thread.
							mHandler.sendEmptyMessage(DOWN_UPDATE);
							// At the end of the stream the temp file is renamed, and DOWN_OVER is
							// only sent if the rename succeeds.
							if (numread <= 0) {
								if (tmpFile.renameTo(ApkFile)) { // 下载完成通知安装
									mHandler.sendEmptyMessage(DOWN_OVER);
								}
								break;
							}
							fos.write(buf, 0, numread);
							// Checked after each chunk is written; a cancel stops the loop without
							// sending a message, since the dialog is already dismissed.
							if (interceptFlag) { // 点击取消就停止下载.
								break;
							}
						}
					} finally {
						// The stream, the file and the connection are closed on every exit from
						// the loop, including exceptions.
						if (is != null) {
							is.close();
						}
						fos.close();
						if (conn != null) {
							conn.disconnect();
						}
					}

				} else {
					mHandler.sendEmptyMessage(DOWN_NOSDCARD);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// URL and I/O errors reuse DOWN_NOSDCARD, so the user sees the same failure toast.
				mHandler.sendEmptyMessage(DOWN_NOSDCARD);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWN_NOSDCARD);
			}

		}
	};

	/**
	 * 安装应用的isntallApk方法
	 */
	private void installApk() {
		File apkfile = new File(apkFilePath);
		if (apkfile.exists()) {
			// A package whose name or signatures differ from this app's is deleted and reported as
			// a failed download instead of being installed.
			if (!hasSameSignature(apkfile)) {
				apkfile.delete();
				showBottomToast("下载失败");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}

	/**
	 * 校验安装包与当前应用的包名及签名是否一致
	 */
	private boolean hasSameSignature(File apkfile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// The archive info is null when the file cannot be parsed; a different package name also
		// fails the check.
		if (archive == null || archive.signatures == null
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so their order and
			// count must match the installed app's.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views for the download thread.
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
				// The dialog is dismissed before installing, whether or not installApk then passes
				// its checks.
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

}
