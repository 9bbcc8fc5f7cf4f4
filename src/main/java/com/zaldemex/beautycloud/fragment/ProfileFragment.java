/*
 * Shows the logged-in user's profile page inside MainActivity. It fetches user info from a remote
 * endpoint, keeps a copy in SharedPreferences, and falls back to that copy when the network or the
 * request fails. onCreateView binds views, takes the host activity, checks network and login, and
 * may start getUserData. The async handler fills the string fields in onSuccess and picks a path
 * in onFinish: save then display, or reload from the cache then display. Those string fields are
 * the state shared by the handler, saveUserData, getCatchData and setUserData. Taps on the rows go
 * through onClick, which opens the matching activity.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentManagerActivity;
import com.zaldemex.beautycloud.activity.BeauticanCommentActivity;
import com.zaldemex.beautycloud.activity.BeauticanCustomerActivity;
import com.zaldemex.beautycloud.activity.BeauticanSalesPromotionManagerActivity;
import com.zaldemex.beautycloud.activity.BeauticanServiceProjectActivity;
import com.zaldemex.beautycloud.activity.BeauticanServiceTimeSetActivity;
import com.zaldemex.beautycloud.activity.IntefralStoreActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.OrderManagerActivity;
import com.zaldemex.beautycloud.activity.ProfileActivitisActivity;
import com.zaldemex.beautycloud.activity.ProfileAttentionActivity;
import com.zaldemex.beautycloud.activity.ProfileDynamicActivity;
import com.zaldemex.beautycloud.activity.ProfileFanceActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.activity.ProfileLevelActivity;
import com.zaldemex.beautycloud.activity.ProfileWalletInfoActivity;
import com.zaldemex.beautycloud.activity.RegisterBeauticanActivity;
import com.zaldemex.beautycloud.activity.RegisterBeauticanStepTwo;
import com.zaldemex.beautycloud.activity.SettingActivity;
import com.zaldemex.beautycloud.activity.SystemMessageActivity;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that setListener can pass this for most rows; onClick then
 * tells the rows apart by view id.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in initData. The cast throws ClassCastException if the fragment is hosted by any
     * activity other than MainActivity, and every later use depends on this field.
     */
    private MainActivity activity;
    private String TAG = this.getClass().getSimpleName();
    /**
     * These hold raw strings from the userInfo object or from SharedPreferences. The counts stay
     * as text and are compared with "0" rather than parsed, except level.
     */
    private String userFace;
    private String userNickName;
    private String publishNum;
    private String attentionNum;
    private String fansNum;
    private String orderWaitNum;
    private String unRaderNoticeNum;
    private String partNum;
    private String waitDeliveryNum;
    private String userSign;
    private String userNum;
    /**
     * getCatchData does not reload this field. On the fallback path it keeps whatever the last
     * successful response in this instance set, or null if no response has succeeded.
     */
    private String beautician_status;
    /**
     * Parsed with Integer.parseInt in setUserData. The cache default in getCatchData is "0", which
     * parses to level 0.
     */
    private String level;
    /**
     * A single toast is reused, so repeated alerts replace the visible text instead of queueing
     * more toasts.
     */
    private Toast mToast = null;
    /**
     * Only one request dialog exists at a time: showRequestDialog dismisses any current dialog
     * before creating a new one.
     */
    private Dialog mDialog = null;
    @InjectView(R.id.setting)
    ImageView setting;
    @InjectView(R.id.userImageView)
    RoundImageView userImageView;
    @InjectView(R.id.index)
    ImageView index;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.userSignature)
    TextView userSignature;
    @InjectView(R.id.profileLayout)
    RelativeLayout profileLayout;
    @InjectView(R.id.publishLayout)
    RelativeLayout publishLayout;
    @InjectView(R.id.publishNumber)
    TextView publishNumber;
    @InjectView(R.id.focusLayout)
    RelativeLayout focusLayout;
    @InjectView(R.id.focusNumber)
    TextView focusNumber;
    @InjectView(R.id.fanceLayout)
    RelativeLayout fanceLayout;
    @InjectView(R.id.fanceNumber)
    TextView fanceNumber;
    @InjectView(R.id.orderManagerLayout)
    RelativeLayout orderManagerLayout;
    @InjectView(R.id.orderToast)
    TextView orderToast;
    @InjectView(R.id.integralLayout)
    RelativeLayout integralLayout;
    @InjectView(R.id.integralToast)
    TextView integralToast;
    @InjectView(R.id.systemMessageLayout)
    RelativeLayout systemMessageLayout;
    @InjectView(R.id.systemMessageToast)
    TextView systemMessageToast;
    @InjectView(R.id.myActivityLayout)
    RelativeLayout myActivityLayout;
    @InjectView(R.id.myActivityToast)
    TextView myActivityToast;
    @InjectView(R.id.levelImage)
    ImageView levelImage;
    @InjectView(R.id.myWalletInfo)
    RelativeLayout myWalletInfo;
    @InjectView(R.id.noRegisterView)
    LinearLayout noRegisterView;
    @InjectView(R.id.haveRegisterView)
    LinearLayout haveRegisterView;
    @InjectView(R.id.serviceTimeLayout)
    RelativeLayout serviceTimeLayout;
    @InjectView(R.id.serviceTimeSetTv)
    TextView serviceTimeSetTv;
    @InjectView(R.id.serviceProjectLayout)
    RelativeLayout serviceProjectLayout;
    @InjectView(R.id.serviceProjectNumberTv)
    TextView serviceProjectNumberTv;
    @InjectView(R.id.salesPromotionManagerLayout)
    RelativeLayout salesPromotionManagerLayout;
    @InjectView(R.id.appointmentInfoLayout)
    RelativeLayout appointmentInfoLayout;
    @InjectView(R.id.appointmentInfoNumberTv)
    TextView appointmentInfoNumberTv;
    @InjectView(R.id.myCustomerLayout)
    RelativeLayout myCustomerLayout;
    @InjectView(R.id.myCustomerNumberTv)
    TextView myCustomerNumberTv;
    @InjectView(R.id.customerCommentLayout)
    RelativeLayout customerCommentLayout;
    @InjectView(R.id.customerCommentNumberTv)
    TextView customerCommentNumberTv;
    @InjectView(R.id.beautyAccount)
    TextView beautyAccount;
    @InjectView(R.id.registerStationTv)
    TextView registerStationTv;
    /**
     * Set in initData and passed to imageLoader when the avatar URL is not empty.
     */
    DisplayImageOptions options;
    /**
     * ImageLoader.getInstance returns the library's shared singleton, so every instance of this
     * fragment uses the same loader.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Formats as a two-digit month and day, then a 24-hour hour and minute, with no year.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Ends the "MainScreen" page that onResume starts in MobclickAgent, keeping the start and end
     * calls paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * The order matters. inject must run first because the three calls after it touch view fields.
     * initData must precede initView because initView passes activity to NetWorkUtils and
     * SharedPreferencesUtil.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container,
                false);
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();

        return view;
    }

    private void initData() {
        activity = (MainActivity) getActivity();
        // Display options for the avatar, used later in setUserData.
        options = Options.getListOptions413();

    }

    /**
     * There are three outcomes. Online and logged in starts the request. Online but logged out
     * shows an alert and opens LoginActivity. Offline shows the network error and renders the
     * cached profile.
     */
    private void initView() {
        if (NetWorkUtils.isConnected(activity)) {
            if (SharedPreferencesUtil.isLogin(activity)) {
                getUserData();
            } else {
                alert("您还未登录,请先登录");
                startActivity(new Intent(activity, LoginActivity.class));
            }
        } else {
            alert(getString(R.string.net_error));
            setLoadUserDataFailView();
        }

    }

    /**
     * Runs after onCreateView on the first display as well, so a logged-in user triggers
     * getUserData twice when the fragment first appears. On each later resume the profile is
     * fetched again.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        if (NetWorkUtils.isConnected(activity)) {
            if (SharedPreferencesUtil.isLogin(activity)) {
                getUserData();
            } else {
                // When logged out, LoginActivity opens only if the stored "page" value equals
                // "102"; for any other value, including the "" default, nothing happens here.
                String page = String.valueOf(SharedPreferencesUtil.get(activity, "page", ""));
                LogUtils.e("fragment:onResume:" + page);
                if (page.equals("102")) {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        } else {
            // Unlike initView, the offline branch here only shows the alert and does not reload
            // the cached view.
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 获取UserData;
     */
    private void getUserData() {
        // A new client is made for each call and nothing is cancelled. Overlapping requests, such
        // as the pair from onCreateView and onResume, each write the same shared fields.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // The + "" turns the screen rate into a String for RequestParams.
        params.put("rate", StringUtils.screenRate(activity) + "");
        // uid and key come from SharedPreferences, and each is sent as an empty string when no
        // value has been stored.
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        client.get("https://api.profileservice.example/UserCenter/getUserInfo", params,
                new AsyncHttpResponseHandler() {
                    // Starts at 100 so that, if onSuccess never runs (for example on a failed
                    // request), onFinish sees a nonzero code and takes the cache path.
                    int resultCode = 100;
                    String msg = "";

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("TAG:Profile-->fragment:" + content);
                        // An empty body is treated like a parse failure, so resultCode is -1.
                        if (!StringUtils.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                // For a body like {"error":"0","userInfo":{...}}, every listed key
                                // is read. If one key is missing, getString throws JSONException,
                                // the fields read before it keep their new values, and resultCode
                                // becomes -1.
                                if (resultCode == 0) {
                                    JSONObject userData = jsonObject.getJSONObject("userInfo");
                                    userFace = userData.getString("userFace");
                                    userNickName = userData.getString("userName");
                                    publishNum = userData.getString("publishNum");
                                    attentionNum = userData.getString("attentionNum");
                                    fansNum = userData.getString("fansNum");
                                    orderWaitNum = userData.getString("orderWaitNum");
                                    unRaderNoticeNum = userData.getString("unReaderNoticeNum");
                                    partNum = userData.getString("partNum");
                                    waitDeliveryNum = userData.getString("waitDeliveryNum");
                                    userSign = userData.getString("userSign");
                                    userNum = userData.getString("userNum");
                                    beautician_status = userData.getString("beautician_status");
                                    level = userData.getString("level");
                                } else {
                                    // Keeps the server message when error is nonzero; resultCode
                                    // keeps that nonzero value, so onFinish falls back to the
                                    // cache.
                                    msg = jsonObject.getString("msg");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Forces the cache path even if error was 0, so a partially read
                                // userInfo is never saved.
                                resultCode = -1;
                            }
                        } else {
                            resultCode = -1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode == 0) {
                            setUserView();
                        } else {
                            setLoadUserDataFailView();
                        }
                    }

                });
    }

    /**
     * The data is saved before it is displayed, so the cache holds the latest server values even
     * if setUserData throws while parsing level.
     */
    private void setUserView() {

        saveUserData();
        setUserData();
    }

    /**
     * Renders the shared fields into the views. It assumes the count strings and level are
     * non-null, because equals and parseInt are called on them directly.
     */
    private void setUserData() {
        LogUtils.e("TAG:" + userNickName);
        // An empty avatar URL shows the bundled default image instead of calling imageLoader.
        if (StringUtils.isEmpty(userFace)) {
            userImageView.setImageResource(R.drawable.icon_app_default_user_image);
        } else {
            imageLoader.displayImage(userFace, userImageView,
                    options);
        }
        userName.setText(userNickName);
        publishNumber.setText(publishNum);
        focusNumber.setText(attentionNum);
        fanceNumber.setText(fansNum);
        beautyAccount.setText(getString(R.string.beauty_account) + ":" + userNum);

        // For an orderWaitNum of "3", the text is "(3)" followed by the not-commented label. A
        // value of "0" or an empty value clears the text.
        if (!orderWaitNum.equals("0") && !StringUtils.isEmpty(orderWaitNum)) {
            orderToast.setText("(" + orderWaitNum + ")" + activity.getString(R.string.profile_fragment_not_comment));
        } else {
            orderToast.setText("");
        }
        // The unread-notice count and the activity count below use the same rule: a bracketed
        // count, or an empty string for "0" or empty.
        if (!unRaderNoticeNum.equals("0") && !StringUtils.isEmpty(unRaderNoticeNum)) {
            systemMessageToast.setText("(" + unRaderNoticeNum + ")");
        } else {
            systemMessageToast.setText("");
        }
        if (!partNum.equals("0") && !StringUtils.isEmpty(partNum)) {
            myActivityToast.setText("(" + partNum + ")");
        } else {
            myActivityToast.setText("");
        }
        if (!waitDeliveryNum.equals("0") && !StringUtils.isEmpty(waitDeliveryNum)) {
            integralToast.setText("(" + waitDeliveryNum + ")" + activity.getString(R.string.profile_fragment_not_fahuo));
        } else {
            integralToast.setText("");
        }
        if (StringUtils.isEmpty(userSign)) {
            userSignature.setText(activity.getString(R.string.my_signature));
        } else {
            userSignature.setText(userSign);
        }
        LogUtils.e("TAG:" + level);

        // Values above 12 are clamped to drawable level 13. For example, "15" gives 13 and "7"
        // gives 7, and setLevel picks the drawable's appearance from that level.
        if (Integer.parseInt(level) > 12) {
            levelImage.getDrawable().setLevel(13);
        } else {
            levelImage.getDrawable().setLevel(Integer.parseInt(level));
        }
        // There are four cases. "1" shows the unregistered view with no station text. "2" shows
        // the same view with the under-review label. Any other non-empty value shows the
        // registered view. An empty value hides both views.
        if (!StringUtils.isEmpty(beautician_status)) {
            if (beautician_status.equals("1")) {
                noRegisterView.setVisibility(View.VISIBLE);
                haveRegisterView.setVisibility(View.GONE);
                registerStationTv.setText("");
            } else if (beautician_status.equals("2")) {
                noRegisterView.setVisibility(View.VISIBLE);
                haveRegisterView.setVisibility(View.GONE);
                registerStationTv.setText("审核中");
            } else {
                //已经证
                noRegisterView.setVisibility(View.GONE);
                haveRegisterView.setVisibility(View.VISIBLE);
                registerStationTv.setText("");
            }
        } else {
            noRegisterView.setVisibility(View.GONE);
            haveRegisterView.setVisibility(View.GONE);
        }

    }

    /**
     * Each key written here must match the key that getCatchData reads. For example, userNickName
     * is stored as "userName" and userNum as "profile_userBeautyAccount". beautician_status is
     * written as "profile_userBeautican" but is not read back in this class.
     */
    private void saveUserData() {
        SharedPreferencesUtil.put(activity, "userFace", userFace);
        SharedPreferencesUtil.put(activity, "userName", userNickName);
        SharedPreferencesUtil.put(activity, "publishNum", publishNum);
        SharedPreferencesUtil.put(activity, "attentionNum", attentionNum);
        SharedPreferencesUtil.put(activity, "fansNum", fansNum);
        SharedPreferencesUtil.put(activity, "orderWaitNum", orderWaitNum);
        SharedPreferencesUtil
                .put(activity, "unRaderNoticeNum", unRaderNoticeNum);
        SharedPreferencesUtil.put(activity, "partNum", partNum);
        SharedPreferencesUtil.put(activity, "waitDeliveryNum", waitDeliveryNum);
        SharedPreferencesUtil.put(activity, "userSign", userSign);
        SharedPreferencesUtil.put(activity, "profile_userBeautyAccount", userNum);
        SharedPreferencesUtil.put(activity, "profile_userBeautican", beautician_status);
        SharedPreferencesUtil.put(activity, "level", level);

    }

    /**
     * The fallback path. It overwrites the shared fields from the cache and then renders them,
     * which also replaces any values a partial parse had left.
     */
    private void setLoadUserDataFailView() {
        getCatchData();
        setUserData();
    }

    private void setDownLoadView() {


    }

    /**
     * Runs the same two steps as setLoadUserDataFailView: reload from the cache, then render.
     */
    private void setNetErrorView() {
        getCatchData();
        setUserData();

    }

    /**
     * Every value defaults to "" except level, which defaults to "0" so that setUserData can parse
     * it on a fresh install.
     */
    private void getCatchData() {
        userFace = String.valueOf(SharedPreferencesUtil.get(activity, "userFace", ""));
        userNickName = String.valueOf(SharedPreferencesUtil.get(activity, "userName", ""));
        publishNum = String.valueOf(SharedPreferencesUtil.get(activity, "publishNum", ""));
        attentionNum = String.valueOf(SharedPreferencesUtil.get(activity, "attentionNum", ""));
        fansNum = String.valueOf(SharedPreferencesUtil.get(activity, "fansNum", ""));
        orderWaitNum = String.valueOf(SharedPreferencesUtil.get(activity, "orderWaitNum", ""));
        unRaderNoticeNum = String.valueOf(SharedPreferencesUtil.get(activity, "unRaderNoticeNum", ""));
        partNum = String.valueOf(SharedPreferencesUtil.get(activity, "partNum", ""));
        waitDeliveryNum = String.valueOf(SharedPreferencesUtil.get(activity, "waitDeliveryNum", ""));
        userSign = String.valueOf(SharedPreferencesUtil.get(activity, "userSign", ""));
        userNum = String.valueOf(SharedPreferencesUtil.get(activity, "profile_userBeautyAccount", ""));
        level = String.valueOf(SharedPreferencesUtil.get(activity, "level", "0"));
    }

    /**
     * beautyAccount, registerStationTv, haveRegisterView and the count TextViews get no listener.
     * userImageView, index, userName and userSignature do get this, but onClick has no case for
     * their ids, so their taps reach the default branch.
     */
    private void setListener() {
        setting.setOnClickListener(this);
        userImageView.setOnClickListener(this);
        index.setOnClickListener(this);
        userName.setOnClickListener(this);
        userSignature.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        fanceLayout.setOnClickListener(this);
        orderManagerLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        systemMessageLayout.setOnClickListener(this);
        myActivityLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        myWalletInfo.setOnClickListener(this);
        noRegisterView.setOnClickListener(this);
        serviceTimeLayout.setOnClickListener(this);
        serviceProjectLayout.setOnClickListener(this);
        salesPromotionManagerLayout.setOnClickListener(this);
        appointmentInfoLayout.setOnClickListener(this);
        myCustomerLayout.setOnClickListener(this);
        customerCommentLayout.setOnClickListener(this);

        // levelImage uses its own listener instead of this, which is why onClick has no case for
        // its id.
        levelImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, ProfileLevelActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.profileLayout:
                // Passes the current status string to ProfileHomeActivity; the value is null if no
                // response has set it yet.
                Intent intent = new Intent(activity, ProfileHomeActivity.class);
                intent.putExtra("beautician_status", beautician_status);
                startActivity(intent);
                break;
            case R.id.publishLayout:
                startActivity(new Intent(activity, ProfileDynamicActivity.class));
                break;
            case R.id.focusLayout:
                startActivity(new Intent(activity, ProfileAttentionActivity.class));
                break;
            case R.id.fanceLayout:
                startActivity(new Intent(activity, ProfileFanceActivity.class));
                break;
            case R.id.orderManagerLayout:
                startActivity(new Intent(activity, OrderManagerActivity.class));
                break;
            case R.id.integralLayout:
                startActivity(new Intent(activity, IntefralStoreActivity.class));
                break;
            case R.id.systemMessageLayout:
                startActivity(new Intent(activity, SystemMessageActivity.class));
                break;
            case R.id.myActivityLayout:
                startActivity(new Intent(activity, ProfileActivitisActivity.class));
                break;
            case R.id.myWalletInfo:
                activity.startActivity(new Intent(activity, ProfileWalletInfoActivity.class));
                break;
            case R.id.noRegisterView:
                // noRegisterView is made visible only for status "1" or "2". So the else branch
                // covers "2", under review, and opens the second registration step.
                if (beautician_status.equals("1")) {
                    startActivity(new Intent(activity, RegisterBeauticanActivity.class));
                } else {
                    //审核中
                    startActivity(new Intent(activity, RegisterBeauticanStepTwo.class));
                }
                break;
            case R.id.serviceTimeLayout:
                startActivity(new Intent(activity, BeauticanServiceTimeSetActivity.class));
                break;
            case R.id.serviceProjectLayout:
                startActivity(new Intent(activity, BeauticanServiceProjectActivity.class));
                break;
            case R.id.salesPromotionManagerLayout:
                startActivity(new Intent(activity, BeauticanSalesPromotionManagerActivity.class));
                break;
            case R.id.appointmentInfoLayout:
                startActivity(new Intent(activity, AppointmentManagerActivity.class));
                break;
            case R.id.myCustomerLayout:
                activity.startActivity(new Intent(activity, BeauticanCustomerActivity.class));
                break;
            case R.id.customerCommentLayout:
                activity.startActivity(new Intent(activity, BeauticanCommentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Gravity is set only when the toast is first created. Later calls change only the text and
     * duration of the same toast, then show it again.
     */
    public void alert(String msg) {
        if (null == mToast) {
            mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Dismisses any current dialog before creating a new one, so repeated calls never stack
     * dialogs. Touches outside the dialog do not cancel it.
     */
    public void showRequestDialog(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, msg);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.show();
    }

    /**
     * Safe to call repeatedly: after the first dismissal mDialog is null, so later calls do
     * nothing.
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
