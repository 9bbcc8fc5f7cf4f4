/*
 * Base fragment that gives subclasses the cached login state, common request parameters, toasts, a
 * progress dialog and three request dialogs (loading, success, failure). onCreate builds the
 * helpers and the HTTP client and reads the login cache, onResume reads it again, and
 * onDestroyView tears down the dialogs, pending handler posts and client requests. The uid and key
 * loaded by initUserData feed getConstant and getBasalRequestParams, so each request a subclass
 * builds carries the current login. Error results go through showErrorMsg, which either sends the
 * user to the login screen or shows the failure dialog.
 */
package com.zaldemex.beautycloud.ui.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.view.DialogFactory;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;

import org.json.JSONObject;

public class BaseFragment extends UmengFragment{

    /**
     * Fetched once in the static block when the class loads, and shared by every instance and
     * subclass.
     */
    public static AppContext appContext;
	protected Activity activity;
	protected LayoutInflater mInflater;
	protected Handler handler;
    protected FootUpdate mFootUpdate = new FootUpdate();
    private ProgressDialog mProgressDialog;
	private SingleToast mSingleToast;
    private ImageLoadTool imageLoadTool = new ImageLoadTool();
	/**
	 * mNoMore, errorCode, jsonObject and msg are scratch state for subclass request callbacks;
	 * nothing in this class writes them after they are initialised.
	 */
	protected boolean mNoMore = false;
	protected int errorCode = 100;
	protected JSONObject jsonObject = null;
	protected String msg = "";
    protected UserObject userObject;
    /**
     * True only when the cache holds a user whose uid and key are both non-empty; see
     * initUserData.
     */
    protected Boolean mIsLogin = false;
    protected String uid = "";
    protected String key = "";
    protected String isBeautician = "";
	protected AsyncHttpClient asyncHttpClient = null;
    static {
        appContext = AppContext.getInstance();
    }

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		mInflater = LayoutInflater.from(getActivity());
		// The progress dialog is built here and again lazily in showProgressBar, because
		// onDestroyView sets it to null while the fragment instance can live on.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mSingleToast = new SingleToast(getActivity());
		getImageLoad();
		activity = getActivity();
        initUserData();
        asyncHttpClient = new AsyncHttpClient();
		// Bound to the main looper, so the delayed auto-close of the success and fail dialogs runs
		// on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onResume() {
		super.onResume();
        // Reading the cache again on each resume picks up a login or logout done on another
        // screen, so uid and key are current before the fragment sends requests.
        initUserData();
	}

	@Override
	public void onDestroyView() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		// Dropping pending posts stops the delayed close runnables from touching dialogs after the
		// view is gone; the dialogs are then dismissed directly.
		handler.removeCallbacksAndMessages(null);
		closeRequestDialog();
		closeRequestSuccessDialog();
		closeRequestFailDialog();
		// After the base teardown, the requests this client sent with the activity as context are
		// cancelled, and true lets running ones be interrupted.
		super.onDestroyView();
		//Fragment 在 onDestroyView 销毁了视图层次但在 onDestroy 时保留了实例。
		asyncHttpClient.cancelRequests(activity,true);
	}

    /**
     * Loads the user cached under "USEROBJECT". appContext.uid gets whatever uid was read, even if
     * that uid is blanked just after. The fragment counts as logged in only when both uid and key
     * are non-empty: a cached user with a uid but an empty key ends with uid, key and isBeautician
     * all "" and mIsLogin false.
     */
    protected void initUserData() {
        if(appContext.isReadDataCache("USEROBJECT"))
        {
            userObject=(UserObject) appContext.readObject("USEROBJECT");
            uid = userObject.getUid();
            key = userObject.getKey();
            isBeautician = userObject.getIsBeautician();
            appContext.uid = uid;
            if(StringUtils.isEmpty(uid) || StringUtils.isEmpty(key))
            {
                uid = "";
                key = "";
                isBeautician = "";
                mIsLogin = false;
            }
            else
            {
                mIsLogin = true;
            }
        }
        else
        {
            uid = "";
            key = "";
            isBeautician = "";
            mIsLogin = false;
        }
    }
	
	public ImageLoadTool getImageLoad() {
		return imageLoadTool;
	}

	/**
	 * Recreates the dialog if onDestroyView cleared it. Hiding keeps the instance for the next
	 * show instead of dismissing it.
	 */
	protected void showProgressBar(boolean show, String message) {
		if (show) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(getActivity());
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCancelable(true);
			}
			mProgressDialog.setMessage("" + message);
			mProgressDialog.show();
		} else if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
	}

	protected void showProgressBar(boolean show) {
		showProgressBar(show, "");
	}

    /**
	 * 展示底部Toast
	 */
	public void showBottomToast(String msg) {
		// Empty messages are dropped silently; the null check covers calls made before onCreate
		// has built the toast helper.
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		if (mSingleToast != null) {
			mSingleToast.showButtomToast(msg);
		}
	}

	public void showMiddleToast(String msg) {
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		if (mSingleToast != null) {
			mSingleToast.showMiddleToast(msg);
		}
	}

	protected void startNewActivity(Intent intent) {
		Global.startNewActivity(activity, intent);
	}

    /**
     * Code 1062 shows an expired-login toast and opens the login screen. Code -1 shows a
     * parameter-error dialog. Any other code shows the server's message from Global.getErrorMsg,
     * or the raw JSON text if extracting that message throws.
     */
    protected void showErrorMsg(int code, JSONObject object) {
        if (code == 1062) {
            showBottomToast(getString(R.string.login_out_of_date));
            toLoginActivity();
        } else if (code == -1) {
            showRequestFailDialog(activity.getString(R.string.data_parms_error));
        } else {
            try {
				showRequestFailDialog(Global.getErrorMsg(object));
            } catch (Exception e) {
				showRequestFailDialog(object.toString());
            }
        }
    }

    protected void toLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity_.class);//跳转到登陆界面
        startNewActivity(intent);
    }

    /**
     * These three loaders each pass the url through Global.makeLargeUrl and then load it with a
     * different ImageLoadTool style.
     */
    protected void iconMidfromNetwork(ImageView v, String url) {
        imageLoadTool.loadMidImage(v, Global.makeLargeUrl(url));
    }

    protected void loadDetailMidImage(ImageView v, String url) {
        imageLoadTool.loadDetailMidImage(v, Global.makeLargeUrl(url));
    }

    protected void iconUserphotofromNetwork(ImageView v, String url) {
        imageLoadTool.loadBeauticianImage(v, Global.makeLargeUrl(url));
    }

    /**
     * Does nothing when the fragment is not attached. Any earlier loading dialog is dismissed
     * first, so at most one is tracked. Touches outside do not close it, so it stays until
     * closeRequestDialog.
     */
    protected void showRequestDialog(String message) {
        if(isAdded()) {
            if (mDialogRequest != null) {
                mDialogRequest.dismiss();
                mDialogRequest = null;
            }
            mDialogRequest = DialogFactory.createLoadingRequestDialog(activity, message);
            mDialogRequest.setCanceledOnTouchOutside(false);
            mDialogRequest.show();
        }
    }
    protected Dialog mDialogRequest = null;

    protected void closeRequestDialog() {
        if (mDialogRequest != null) {
            mDialogRequest.dismiss();
            mDialogRequest = null;
        }
    }

    /**
     * Follows the same one-at-a-time rule as the loading dialog, but the user can tap it away, and
     * it also closes itself after Constants.RequestSuccessDialogHandlerTime through the main
     * handler. Closing it twice is harmless because the close method checks for null.
     */
    protected void showRequestSuccessDialog(String message) {
        if(isAdded()) {
            if (mDialogRequestSuccess != null) {
                mDialogRequestSuccess.dismiss();
                mDialogRequestSuccess = null;
            }
            mDialogRequestSuccess = DialogFactory.createLoadingSuccessDialog(activity, message);
            mDialogRequestSuccess.setCanceledOnTouchOutside(true);
            mDialogRequestSuccess.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeRequestSuccessDialog();
                }
            }, Constants.RequestSuccessDialogHandlerTime);
        }
    }
    protected Dialog mDialogRequestSuccess = null;

    protected void closeRequestSuccessDialog() {
        if (mDialogRequestSuccess != null) {
            mDialogRequestSuccess.dismiss();
            mDialogRequestSuccess = null;
        }
    }

    /**
     * Failure counterpart of showRequestSuccessDialog; it closes itself after
     * Constants.RequestFailDialogHandlerTime.
     */
    protected void showRequestFailDialog(String message) {
        if(isAdded()) {
            if (mDialogRequestFail != null) {
                mDialogRequestFail.dismiss();
                mDialogRequestFail = null;
            }
            mDialogRequestFail = DialogFactory.createLoadingFailDialog(activity, message);
            mDialogRequestFail.setCanceledOnTouchOutside(true);
            mDialogRequestFail.show();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeRequestFailDialog();
                }
            }, Constants.RequestFailDialogHandlerTime);
        }
    }
    protected Dialog mDialogRequestFail = null;

    protected void closeRequestFailDialog() {
        if (mDialogRequestFail != null) {
            mDialogRequestFail.dismiss();
            mDialogRequestFail = null;
        }
    }

    // 注册事件  监听登陆
    protected View.OnClickListener onClickLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toLoginActivity();
        }
    };

    /**
     * dp转化为像素
     */
    protected int dpTpPx(float dp){
        // applyDimension multiplies dp by the display density, and adding 0.5 before the int cast
        // rounds to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5 px
        // instead of 4.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, dm) + 0.5);
    }

    /**
     * 获取公共请求参数串
     */
    protected String getConstant(){
        // The string starts with "?" and ends with "&", so a caller can append its own parameters
        // right after it; the rate here is read from appContext.
        String mString = "?visitor=%s&unique_id=%s&client=%s&rate=%s&key=%s&uid=%s&";
        mString = String.format(mString,
                Global.getClientType(),
                Global.getDriverId(activity),
                Global.getDriverName(),
                "" + Global.screenRate(appContext),
                key,
                uid
        );
        return mString;
    }

    /**
     * 公共请求参数
     */
    protected void getBasalRequestParams(RequestParams params){
        // Adds the same six common parameters as getConstant, but to a RequestParams object
        // instead of a query string; here the screen rate is read from the activity.
        params.put("visitor",Global.getClientType());
        params.put("unique_id",Global.getDriverId(activity));
        params.put("client",Global.getDriverName());
        params.put("rate",""+Global.screenRate(activity));
        params.put("key",key);
        params.put("uid",uid);
    }

}
