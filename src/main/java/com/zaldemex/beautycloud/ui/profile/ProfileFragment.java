/*
 * Profile tab of the main screen. After the generated subclass binds views and calls init, init
 * sizes the status-bar spacer. It also gives every entry view one shared click listener that
 * routes by view id. Whenever the page is both resumed and visible, initView switches between the
 * logged-in and login layouts. When logged in, it sends three independent GET requests, whose
 * replies fill their own parts of the screen through showData. The points value from the finance
 * reply is kept in integral and passed on when the points screen opens.
 */
package com.zaldemex.beautycloud.ui.profile;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.fragment.BaseFragment;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.profile.beautician.ProfileBeauticianActivity_;
import com.zaldemex.beautycloud.ui.profile.feedback.FeedBackActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileCollectionActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileFocusActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileHomeActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileIntegralActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfilePropertyActivity_;
import com.zaldemex.beautycloud.ui.profile.set.SetActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”fragment：已登录显示头像、昵称、等级和余额、优惠券、积分，未登录显示登录入口；各栏进入对应页面。
 * 视图由 ProfileFragment_ 绑定后调用 init()，所以这里不加 @EFragment
 */
public class ProfileFragment extends BaseFragment {
    TextView mUserType, mMessageToast, mUserName, mUserBalance, mAddUs, mLookDetails, mUserLevel,
            mLoginLayout, mUserIntegration, mUserCoupon;
    LinearLayout mUserBalanceLayout, mUserInfoLayout, mFeedBackLayout, mUserIntegrationLayout, mSetLayout,
            mLoggedLayout, mUserCouponLayout;
    RelativeLayout mUserCollectionLayout, mUserFocusLayout, mUserBeauticianLayout;
    ImageView mMessage;
    CircleImageView mUserImg;
    View mView;

    /**
     * Tags that tell the shared request callback which reply it handles; only INFO reports errors.
     */
    protected static final int INFO = 0, FINANCE = 1, NOTICE = 2;
    /**
     * Last points value from the finance reply. It is empty when logged out or not yet loaded.
     */
    protected String integral = "";

    /**
     * AndroidAnnotations 4 的 HasViews 要求的查找方法，ProfileFragment_ 由此实现该接口
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // getView() is null before the view is created and after it is destroyed, so lookups only
        // work while the view exists.
        return (T) getView().findViewById(id);
    }

    protected void init() {
        // From API 19 the spacer takes the status bar's height and the full screen width; on older
        // levels it is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            // The cast requires mView's parent to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
        mLoginLayout.setOnClickListener(onClickLogin);
        // All ten entries share onClickEntry. A new entry needs adding here and, unless it should
        // open feedback, a case in the switch.
        View[] entries = {mUserInfoLayout, mUserBalanceLayout, mUserCouponLayout, mUserIntegrationLayout,
                mUserCollectionLayout, mUserFocusLayout, mUserBeauticianLayout, mMessage, mFeedBackLayout, mSetLayout};
        for (View entry : entries) {
            entry.setOnClickListener(onClickEntry);
        }
    }

    /**
     * 除帮助与反馈外，未登录时先去登录
     */
    protected View.OnClickListener onClickEntry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // mIsLogin comes from the base fragment. The feedback entry is the only one allowed
            // through while logged out.
            if (!mIsLogin && v.getId() != R.id.mFeedBackLayout) {
                toLoginActivity();
                return;
            }
            Class<?> target;
            switch (v.getId()) {
                case R.id.mUserInfoLayout:
                    target = ProfileHomeActivity_.class;
                    break;
                case R.id.mUserBalanceLayout:
                    target = ProfilePropertyActivity_.class;
                    break;
                case R.id.mUserCouponLayout:
                    target = ProfileCouponActivity_.class;
                    break;
                case R.id.mUserIntegrationLayout:
                    target = ProfileIntegralActivity_.class;
                    break;
                case R.id.mUserCollectionLayout:
                    target = ProfileCollectionActivity_.class;
                    break;
                case R.id.mUserFocusLayout:
                    target = ProfileFocusActivity_.class;
                    break;
                case R.id.mUserBeauticianLayout:
                    target = ProfileBeauticianActivity_.class;
                    break;
                case R.id.mMessage:
                    target = MessageListActivity_.class;
                    break;
                case R.id.mSetLayout:
                    target = SetActivity_.class;
                    break;
                // Serves the feedback entry; any view id without its own case also lands here.
                default:
                    target = FeedBackActivity_.class;
                    break;
            }
            Intent mIntent = new Intent(activity, target);
            // Only the points screen gets the cached integral, which is still empty if the finance
            // reply has not arrived.
            if (target == ProfileIntegralActivity_.class) {
                mIntent.putExtra("integral", integral);
            }
            startNewActivity(mIntent);
        }
    };

    /**
     * 页面可见时刷新：ViewPager 预先创建了各页，不可见的页不请求
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps a hint change that comes before resume from loading. onResume covers a
        // page that is already visible when it resumes, so returning from a child screen refreshes
        // it.
        if (isVisibleToUser && isResumed()) {
            initView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProfileFragment");
        if (getUserVisibleHint()) {
            initView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfileFragment");
    }

    private void initView() {
        mLoggedLayout.setVisibility(mIsLogin ? View.VISIBLE : View.GONE);
        mLoginLayout.setVisibility(mIsLogin ? View.GONE : View.VISIBLE);
        if (mIsLogin) {
            upLoadData("https://api.cloudsalon.example/v3/Info/me", INFO);
            upLoadData("https://api.shop.example/v3/Finance", FINANCE);
            upLoadData("https://api.salon.example/v3/Index/getUnReadNoticeNum", NOTICE);
        } else {
            // Clears the values taken from the finance and notice replies, including integral, so
            // the points screen never receives a stale value.
            integral = "";
            mUserBalance.setText("");
            mUserCoupon.setText("");
            mUserIntegration.setText("");
            mMessageToast.setVisibility(View.GONE);
        }
    }

    /**
     * 三个请求同时发出，只有个人信息的失败会提示（登录过期也只跳一次登录页）
     */
    private void upLoadData(String url, final int which) {
        // The base class's getConstant() text is appended as is to every url.
        String requestUrl = url + getConstant();
        Logger.e("获取个人中心数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            // Each request gets its own handler, so code and json belong to that request. Values:
            // 0 success, 1 network failure, -1 unreadable reply, otherwise the server's code. 100
            // remains only when the detach check returns early.
            int code = 100;
            JSONObject json = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A reply that arrives after the fragment is detached is dropped, since views and
                // getString need an attached fragment.
                if (!isAdded()) return;
                Logger.e("获取个人中心数据返回的数据：" + new String(responseBody));
                try {
                    json = new JSONObject(new String(responseBody));
                    code = json.getInt("error");
                    if (code == 0) {
                        showData(which, json);
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A JSONException from showData also lands here, leaving a parsed json with
                    // code -1. A body that was not JSON leaves json null.
                    code = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                code = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) return;
                // For INFO: code 0 returns quietly, and a network failure shows the connection
                // dialog. A body that is not JSON does the same. A parsed error, for example code
                // 2 or -1, goes to showErrorMsg. A server error field of 1 takes the
                // network-failure branch too.
                if (which != INFO || code == 0) {
                    return;
                }
                if (code == 1 || json == null) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else {
                    showErrorMsg(code, json);
                }
            }
        });
    }

    private void showData(int which, JSONObject json) throws JSONException {
        if (which == INFO) {
            // Any missing key in info throws, which turns the outcome into code -1.
            JSONObject info = json.getJSONObject("info");
            iconUserphotofromNetwork(mUserImg, info.getString("face"));
            mUserName.setText(info.getString("nickname"));
            mUserLevel.setText(info.getString("level"));
            // Text is tagName, the jingyanzhi string, currentExp, a slash, nextExp and a closing
            // parenthesis.
            mUserType.setText(info.getString("tagName") + getString(R.string.jingyanzhi)
                    + info.getString("currentExp") + "/" + info.getString("nextExp") + ")");
        } else if (which == FINANCE) {
            JSONObject data = json.getJSONObject("data");
            // Stored before display, so the points screen receives the same value shown here.
            integral = data.getString("integral");
            mUserBalance.setText("¥" + data.getString("remain"));
            mUserCoupon.setText(data.getString("couponsNum"));
            mUserIntegration.setText(integral);
        } else {
            int num = json.getInt("num");
            mMessageToast.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
            // Counts above 9 show as 9+: 12 shows 9+ and 3 shows 3. Zero hides the badge, though
            // its text is still set to 0.
            mMessageToast.setText(num > 9 ? "9+" : "" + num);
        }
    }
}
