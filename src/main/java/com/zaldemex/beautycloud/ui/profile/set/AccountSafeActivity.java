/*
 * Shows the account-security screen: it loads the user's number, bound mobile, and bound QQ and
 * Sina Weibo accounts from the server, and lets the user bind or unbind those third-party
 * accounts, open mobile binding, or change the password. upLoadData fills the four string fields,
 * and its onFinish sets the texts and visibilities that the click listeners later read to choose
 * between bind and unbind. Binding goes through ShareSDK authorization: authorize asks the
 * platform for user info, the listener callbacks post a message to the handler, and
 * handleLoginMessage sends the third-party name and ID to the bind endpoint. Every bind or unbind
 * request ends with onRefresh, so the screen is reloaded after each change.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全
 */
@EActivity(R.layout.ui_profile_set_account_safe)
public class AccountSafeActivity extends RefreshBaseActivity implements
		PlatformActionListener {

	@ViewById
	ImageView mBackImg;//返回按钮
	@ViewById
	TextView mBeautyNum;//美丽号
	@ViewById
	TextView mMobileNum;//绑手机号
	@ViewById
	LinearLayout mMobileLayout;//绑手机号整个布局
	@ViewById
	TextView mQqNum;//绑qq号码
	@ViewById
	LinearLayout mQqLayout;//绑定qq布局
	@ViewById
	TextView mSinaNum;//绑新浪号码
	@ViewById
	LinearLayout mSinaLayout;//绑定新浪布局
	@ViewById
	LinearLayout mModifyPassWordLayout;//修改密码布局
	@ViewById
	View mModifyPassWordLayoutLine;//修改密码横线
    @ViewById
    View mView;
    @ViewById
    TextView mMobileNumToast;
    @ViewById
    TextView mQqNumToast;
    @ViewById
    TextView mSinaNumToast;


	/**
	 * These start empty, so before the first load finishes the listeners' mobile checks treat the
	 * account as having no bound mobile; upLoadData overwrites all four from the response's data
	 * object.
	 */
	protected String beautyNo="";
	protected String mobile="";
	protected String bindQQ="";
	protected String bindSina="";

	/**
	 * Bound state is read from mSinaNum's visibility, which upLoadData sets to VISIBLE only when
	 * bindSina is non-empty; a visible number leads to a confirm dialog and unbind, otherwise to
	 * ShareSDK authorization.
	 */
	protected View.OnClickListener onClickSinaLayout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mSinaNum.getVisibility() == View.VISIBLE) {
				// The first listener belongs to the cancel button and does nothing; the second,
				// for the confirm button, clears the local Weibo authorization and asks the server
				// to unbind type "1".
				showDialog("提示", "确定解除绑定新浪号吗？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                Platform weibo =ShareSDK.getPlatform(activity, SinaWeibo.NAME);
                                remove(weibo,"1");
							}
						}, getString(R.string.cancel), getString(R.string.sure));
				
			} else {
                Platform weibo =ShareSDK.getPlatform(SinaWeibo.NAME);
                // The type must be set before authorize, because startThirdBind reads this field
                // only later, after the asynchronous authorization callback; "1" is Sina Weibo,
                // the same code the unbind path sends.
                bindType="1";
                authorize(weibo);
			}
		}
	};

	/**
	 * Same flow as the Sina listener, keyed on mQqNum's visibility and using type "2" for both
	 * bind and unbind.
	 */
	protected View.OnClickListener onClickQQLayout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mQqNum.getVisibility() == View.VISIBLE) {
				showDialog("提示", "确定解除绑定QQ？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
                                Platform qq = ShareSDK.getPlatform(activity, QQ.NAME);
                                remove(qq,"2");
							}
						}, getString(R.string.cancel), getString(R.string.sure));
			} else {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                bindType="2";
                authorize(qq);
			}
		}
	};

	/**
	 * The row is hidden when no mobile is bound, but this check still covers a tap before data has
	 * loaded; the bound number is passed on as the "mobile" extra.
	 */
	protected View.OnClickListener onClickModifyPassWord = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (StringUtils.isEmpty(mobile)) {
				showRequestFailDialog("请先绑定手机号");
			} else {
				Intent mIntent = new Intent(activity, ModifyPassWordActivity_.class);
				mIntent.putExtra("mobile", mobile);
				startNewActivity(mIntent);
			}
		}
	};

	/**
	 * With no bound mobile the user goes to the introduction screen for binding one; otherwise to
	 * the details screen with the current number.
	 */
	protected View.OnClickListener onClickMobile = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (StringUtils.isEmpty(mobile)) {
				startNewActivity(new Intent(activity, BundlingMobileIntroduceActivity_.class));
			} else {
				Intent mIntent = new Intent(activity, BundlingMobileDetailsActivity_.class);
				mIntent.putExtra("mobile", mobile);
				startNewActivity(mIntent);
			}
		}
	};
	
	/**
	 * Runs after the views are injected, which is after onCreate has built the handler; it ends
	 * with onRefresh, so the first load starts at once.
	 */
	@AfterViews
	protected void init() {
		setListener();
        setStatusView(mView);
        initRefreshLayout();

        onRefresh();
	}

	private void setListener() {
		mBackImg.setOnClickListener(onClickBack);
		mQqLayout.setOnClickListener(onClickQQLayout);
		mSinaLayout.setOnClickListener(onClickSinaLayout);
		mModifyPassWordLayout.setOnClickListener(onClickModifyPassWord);
		mMobileLayout.setOnClickListener(onClickMobile);
	}

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        // Does nothing for a null platform. Clearing a valid existing authorization first means
        // showUser goes through a fresh login, so the user returned is the one chosen now.
        if (plat == null) {
            return;
        }
        //判断指定平台是否已经完成授权
        if(plat.isValid()) {
            plat.removeAccount(true);
        }
        // Registers this activity so the result arrives in onComplete, onError or onCancel;
        // showUser(null) requests the logged-in user's own profile, reported with
        // ACTION_USER_INFOR.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is forwarded. The platform name is sent rather than the
        // object, and handleLoginMessage looks the platform up again by that name to read its
        // stored user name and ID.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] {platform.getName(), hashMap};
            // Posting to the handler moves the remaining work onto the looper of the thread that
            // created it in onCreate, where dialogs and views are touched.
            handler.sendMessage(msg);
        }
    }
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        //失败
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The trace is printed for every action, not only for user info.
        throwable.printStackTrace();
    }
    @Override
    public void onCancel(Platform platform, int action) {
        //取消
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * These are the message what codes for the handler; they only need to differ from each other.
     */
    private static final int MSG_AUTH_ERROR=3;
    private static final int MSG_AUTH_CANCEL=2;
    private static final int MSG_AUTH_COMPLETE=4;
    private Handler handler;
    /**
     * This is the platform type of the bind in progress, "1" for Sina or "2" for QQ, written by
     * the click listeners before authorize and read by startThirdBind.
     */
    private String bindType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised here, before any listener can call getPlatform.
        ShareSDK.initSDK(activity);
        setPadding();
        // The handler is built in onCreate, which runs before the views are injected and the
        // listeners attached, so it exists before any authorization can report back.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleLoginMessage(msg);
            }
        };
    }

    /**
     * The return value is always false, and the handler ignores it. On completion, msg.obj holds
     * the array built in onComplete: index 0 is the platform name and index 1 is the user-info
     * map, which is not used here.
     */
    public boolean handleLoginMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                showRequestFailDialog(getString(R.string.auth_cancel));
                break;
            case MSG_AUTH_ERROR:
                showRequestFailDialog(getString(R.string.auth_error));
                break;
            case MSG_AUTH_COMPLETE:
                showRequestSuccessDialog(getString(R.string.auth_complete));
                Object[] objs = (Object[]) msg.obj;
                String platName = (String) objs[0];
                Platform platform = ShareSDK.getPlatform(platName);
                // The nickname and ID come from the platform's local database, which was filled
                // during the authorization just completed.
                String account=platform.getDb().getUserName();//第三方昵称
                String thirdId=platform.getDb().getUserId();//第三方ID
                startThirdBind(account,thirdId);
                break;
        }
        return false;
    }

    /**
     * Posts the shared base parameters plus type, nickname, third-party ID and a fixed secret to
     * the bind endpoint. onSuccess and onFailure only set errorCode, msg and jsonObject, fields
     * shared with the other requests; onFinish reads them to pick the message.
     */
    private void startThirdBind(String account, String thirdId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("type", bindType);
        params.put("account", account);
        params.put("thirdId", thirdId);
        params.put("thirdSecret", "THIRD_SECRET_PLACEHOLDER");
        String url = "https://api.service.example/v3/Setting/bind";
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.bing_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("绑定返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));

                    // 0 means success, and any other value comes with a server msg. A body that is
                    // not valid JSON or lacks "error" becomes -1, and a failed request (onFailure)
                    // becomes 1, which onFinish reports as a connection failure.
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Reloads the account data whatever the outcome, so the bound numbers, and with
                // them the bind-or-unbind choice in the listeners, match the server.
                onRefresh();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.bing_success));
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * Clears the local authorization for the platform so a later bind must log in again, then asks
     * the server to unbind; a null platform stops both steps.
     */
    private void remove(Platform plat,String type) {
        if (plat == null) {
            return;
        }
        //判断指定平台是否已经完成授权
        if(plat.isValid()) {
            plat.removeAccount(true);
        }
        unBindAccount(type);
    }

    /**
     * Uses the same request and result handling as startThirdBind, sent to the unbind endpoint
     * with only the base parameters and the platform type.
     */
    private void unBindAccount(String type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("type", type);
        String url = "https://api.service.example/v3/Setting/unbind";
        client.post(url,  params,new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.unbing_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("解除绑定返回的数据：" + new String(responseBody));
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                onRefresh();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.unbing_success));
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }


    /**
     * Turns the refresh indicator on and reloads; upLoadData's onFinish turns it off again.
     */
    @Override
    public void onRefresh() {
        openRefresh( true);
        upLoadData();
    }

    private void upLoadData() {
        // The address is the fixed endpoint followed by whatever getConstant returns; no other
        // parameters are sent with the GET.
        String requestUrl = String.format("https://api.service.example/v3/Setting/safe" + getConstant());
        Logger.e("获取账号安全请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.e("获取账号安全返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject data=jsonObject.getJSONObject("data");
                        // getString throws on a missing key, so a data object lacking any of the
                        // four fields sends the response to the -1 path, while fields read before
                        // the missing one keep their new values.
                        beautyNo=data.getString("beautyNo");
                        mobile=data.getString("mobile");
                        bindQQ=data.getString("bindQQ");
                        bindSina=data.getString("bindSina");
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
                // The indicator is closed in every outcome, before any dialog is shown.
                openRefresh(false);

                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    mBeautyNum.setText(beautyNo);
                    mMobileNum.setText(mobile);
                    // With no mobile, the password row and its line become INVISIBLE, which keeps
                    // their space, and a prompt is shown in place of a number.
                    if (StringUtils.isEmpty(mobile)) {
                        //隐藏修改密码布局
                        mModifyPassWordLayoutLine.setVisibility(View.INVISIBLE);
                        mModifyPassWordLayout.setVisibility(View.INVISIBLE);
                        mMobileNumToast.setVisibility(View.VISIBLE);
                    }else {
                        mMobileNumToast.setVisibility(View.GONE);
                        mModifyPassWordLayoutLine.setVisibility(View.VISIBLE);
                        mModifyPassWordLayout.setVisibility(View.VISIBLE);
                        // Masks the middle digits, replacing the full number set just above:
                        // "12345678901" becomes "123" + "****" + "8901", that is "123****8901".
                        String submobile=mobile.substring(0, 3)+"****"+mobile.substring(7,mobile.length());
                        mMobileNum.setText(submobile);
                    }
                    // The QQ and Sina rows work alike: an empty value shows the prompt and hides
                    // the number, and that number's visibility is what the click listeners read to
                    // decide between bind and unbind.
                    if (StringUtils.isEmpty(bindQQ)) {

                        mQqNumToast.setVisibility(View.VISIBLE);
                        mQqNum.setVisibility(View.GONE);
                    }else {
                        mQqNumToast.setVisibility(View.GONE);
                        mQqNum.setVisibility(View.VISIBLE);
                        mQqNum.setText(bindQQ);
                    }
                    if (StringUtils.isEmpty(bindSina)) {
                        mSinaNumToast.setVisibility(View.VISIBLE);
                        mSinaNum.setVisibility(View.GONE);
                    }else {
                        mSinaNumToast.setVisibility(View.GONE);
                        mSinaNum.setVisibility(View.VISIBLE);
                        mSinaNum.setText(bindSina);
                    }

                } else {
                    // Server errors and parse failures (-1) are handed to showErrorMsg together
                    // with the parsed response object.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });

    }
}
