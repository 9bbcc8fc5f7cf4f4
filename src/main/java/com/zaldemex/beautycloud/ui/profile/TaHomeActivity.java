/*
 * Shows another user's home page, lets the viewer follow or unfollow that user, and offers a popup
 * for sharing the page, reporting the user or going home. onCreate takes the target uid from the
 * launching URI or an extra, and init then either sends the viewer to their own profile or starts
 * the first load. upLoadData fills face, nickname, sex, city, sign and isFollow and then sets the
 * views from them. The share handlers, the avatar viewer and the follow toggle all read these same
 * fields. isFollow is shared by upDataFocusIcon, startFocus and showSharePop, and startFocus flips
 * it only after the server reports success.
 */
package com.zaldemex.beautycloud.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.message.chart.ReportActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileHomeActivity_;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页
 */
@EActivity(R.layout.ui_profile_ta_home)
public class TaHomeActivity extends RefreshBaseActivity {
    @ViewById
    ScrollView mScrollView;
    @ViewById
    RelativeLayout mFocusBtn;
    @ViewById
    ImageView mBackImg, mMore;
    @ViewById
    View mView;
    @ViewById
    FrameLayout mLayout;

    @ViewById
    TextView header, mUserNickName, mSex, mUserSign, mArea, mAttentionUser;

    /**
     * Entries of the share popup; they are assigned again each time showSharePop runs and stay
     * null until it first runs.
     */
    protected TextView mSinaLayout, mQQFriendsLayout, mWeChartFriendsLayout, mWeChartCircleLayout, mFocusLayout, mBackHome, mReportLayout;

    @ViewById
    CircleImageView mBeauticianImg;

    /**
     * The open share popup, or null once closeSharePopWindow has dismissed it.
     */
    protected PopupWindow mSharePop;

    protected Button mCancelBtn;

    /**
     * Starts empty, but can become null in onCreate when neither the URI nor the "targetUid" extra
     * supplies a value.
     */
    protected String targetUid = "";//targetUid
    protected String face = "";//头像url
    protected String nickname = "";//名字
    protected String sex = "";//性别
    protected String city = "";//城市
    protected String sign = "";//签名
    /**
     * Only "1" is treated as followed; "2", the initial empty string and any other value all
     * produce the not-followed label and icon.
     */
    protected String isFollow = "";//关注标识"1":已关注，"2":未关注

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid comes from the "uid" query parameter of the launching URI. When the intent has
        // no data URI the call throws, and the "targetUid" extra is used instead; the extra is
        // also used when the URI has no "uid" parameter.
        try {
            targetUid = getIntent().getData().getQueryParameter("uid");
            if (targetUid == null) {
                targetUid = getIntent().getStringExtra("targetUid");
            }
        } catch (Exception e) {
            targetUid = getIntent().getStringExtra("targetUid");
        }
        setPadding();
    }

    @AfterViews
    protected void init() {
        // When the logged-in viewer opens their own uid, the own-profile screen opens instead and
        // this activity finishes. The return stops it from wiring listeners or starting a request.
        // The null check covers a missing uid.
        if (mIsLogin && targetUid != null && targetUid.equals(uid)) {
            startNewActivity(new Intent(activity, ProfileHomeActivity_.class));
            finish();
            return;
        }
        mBackImg.setOnClickListener(onClickBack);
        mFocusBtn.setOnClickListener(onClickFocus);
        mMore.setOnClickListener(onClickMore);
        mBeauticianImg.setOnClickListener(onClickOneImage);

        // The refresh layout is set up before onRefresh, which starts the first load.
        initRefreshLayout();

        onRefresh();

    }

    @Override
    public void onRefresh() {
        // The refresh indicator opened here is closed in onFinish whether the request succeeds or
        // fails.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        //封装数据
        String requestUrl = String.format("https://api.salonapp.example/v3/Info/user" + getConstant()) + "targetUid=" + targetUid;

        Logger.e("获取别人看自己请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取别人看自己返回的数据：" + new String(responseBody));

                try {
                    // Unlike startFocus, this handler writes the activity's own jsonObject,
                    // errorCode and msg, which onFinish then reads. The codes are 0 for success, 1
                    // when onFailure ran, -1 when parsing failed, and any other value is the
                    // server's error code.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject info = jsonObject.getJSONObject("info");
                        // getString throws JSONException when a key is missing, which sets
                        // errorCode to -1. Fields read before the missing key keep their new
                        // values.
                        face = info.getString("face");
                        nickname = info.getString("nickname");
                        sex = info.getString("sex");
                        city = info.getString("city");
                        sign = info.getString("sign");
                        isFollow = info.getString("isFollow");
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
                openRefresh(false);
                // A failed request shows the connection error. Code 0 fills the views, and any
                // other code goes to showErrorMsg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else {
                    if (errorCode == 0) {

                        imageBeauticianIconfromNetwork(mBeauticianImg, face);

                        header.setText(nickname);
                        mUserNickName.setText(nickname);
                        mSex.setText(sex);
                        mUserSign.setText(sign);
                        mArea.setText(city);
                        // The follow button label is set only after isFollow has been loaded.
                        upDataFocusIcon();
                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });

    }

    private void upDataFocusIcon() {
        //关注标识"1":已关注，"2":未关注
        if (isFollow.equals("1")) {
            mAttentionUser.setText("取消关注");
            mAttentionUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_profile_ta_home_cancel_focus_bg), null, null, null);
        } else {
            mAttentionUser.setText("关注此人");
            mAttentionUser.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_profile_ta_home_add_focus_bg), null, null, null);
        }
    }

    /**
     * Sends the same request whether following or unfollowing, with no flag for which one. The
     * local isFollow is flipped only when the server answers with error 0.
     */
    private void startFocus() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("followUid", targetUid);
        params.put("userType", "2");
        asyncHttpClient.post("https://api.salonapp.example/v3/Attention", params, new AsyncHttpResponseHandler() {
            JSONObject jsonObject;
            // These shadow the activity fields, so this request does not change the profile load's
            // state. errorCode starts at 100, which is neither success (0) nor network failure
            // (1).
            int errorCode = 100;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                // The progress text is chosen from isFollow as it was before the request.
                if (isFollow.equals("1")) {
                    showRequestDialog(activity.getString(R.string.cancel_ing));
                } else {
                    showRequestDialog(activity.getString(R.string.attention_ing));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("关注返回的数据：" + new String(responseBody));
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
                if (errorCode == 1) {
                    showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                } else {
                    //关注标识"1":已关注，"2":未关注
                    if (errorCode == 0) {
                        // The flip is based on the state before the request. For example, "1"
                        // shows the cancel-success message and becomes "2", and the button is then
                        // redrawn.
                        if (isFollow.equals("1")) {
                            showRequestSuccessDialog(activity.getString(R.string.cancel_success));
                            isFollow = "2";
                        } else {
                            showRequestSuccessDialog(activity.getString(R.string.attention_success));
                            isFollow = "1";
                        }
                        upDataFocusIcon();
                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });
    }

    //分享的弹出框
    private void showSharePop() {
        // Each call inflates a new popup view and rebinds every entry field and mSharePop to it.
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mInflater.inflate(R.layout.app_popwindow_share_ta_home, null);
        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
        mBackHome = (TextView) popView.findViewById(R.id.mBackHome);
        mFocusLayout = (TextView) popView.findViewById(R.id.mFocusLayout);
        mReportLayout = (TextView) popView.findViewById(R.id.mReportLayout);
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
        mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout);

        //关注标识"1":已关注，"2":未关注
        if (isFollow.equals("1")) {
            mFocusLayout.setText(getString(R.string.cancel_focus));
            mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_cancel_focus_bg), null, null);
        } else {
            mFocusLayout.setText(getString(R.string.add_focus));
            mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_focus_bg), null, null);
        }

        mCancelBtn.setOnClickListener(onClickLayout);
        // The popup is closed before the request starts. Unlike onClickFocus, no connectivity
        // check is made here.
        mFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                startFocus();
            }
        });
        mBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                Intent mIntent = new Intent(activity, MainActivity_.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, a main activity already in the task is brought
                // forward and the activities above it are removed.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startNewActivity(mIntent);
            }
        });


        // Shares the web page link to WeChat Moments, with the nickname in the title, the
        // signature as the text and the avatar URL as the image, or an empty string when there is
        // none.
        mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams WeChatCircle = new Platform.ShareParams();
                WeChatCircle.setTitle("分享用户" + nickname + "的个人主页");
                WeChatCircle.setUrl("http://www.salonapp.example/Wap/User/detail?uid=" + targetUid);
                WeChatCircle.setText(sign);
                if (!StringUtils.isEmpty(face)) {
                    WeChatCircle.setImageUrl(face);
                } else {
                    WeChatCircle.setImageUrl("");
                }
                WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.share(WeChatCircle);
            }
        });
        // Same content as the Moments share, sent to the WeChat friends platform.
        mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams WeChatFriends = new Platform.ShareParams();
                WeChatFriends.setTitle("分享用户" + nickname + "的个人主页");
                WeChatFriends.setUrl("http://www.salonapp.example/Wap/User/detail?uid=" + targetUid);
                WeChatFriends.setText(sign);
                if (!StringUtils.isEmpty(face)) {
                    WeChatFriends.setImageUrl(face);
                } else {
                    WeChatFriends.setImageUrl("");
                }
                WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.share(WeChatFriends);
            }
        });
        mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams QQFriends = new Platform.ShareParams();
                QQFriends.setTitle("分享用户" + nickname + "的个人主页");
                // QQ takes its link through setTitleUrl and sets no share type, unlike the WeChat
                // entries.
                QQFriends.setTitleUrl("http://www.salonapp.example/Wap/User/detail?uid=" + targetUid);
                String intro;//分享内容介绍
                // A signature longer than 40 characters is cut to 37 characters plus "...", so the
                // text is at most 40 characters. A 50-character signature gives 37 + 3 = 40.
                if (sign.length() > 40) {
                    intro = sign.substring(0, 37) + "...";
                } else {
                    intro = sign;
                }
                QQFriends.setText(intro);
                if (!StringUtils.isEmpty(face)) {
                    QQFriends.setImageUrl(face);
                } else {
                    QQFriends.setImageUrl("");
                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.share(QQFriends);
            }
        });
        mSinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();

                Platform.ShareParams sinaParams = new Platform.ShareParams();

                // The signature and the link together must fit in 139 characters. With a
                // 60-character link, 79 characters are left, so a 100-character signature is cut
                // to 139 - 4 - 60 = 75 characters plus "...", giving 78 + 60 = 138.
                int weiboMaxSize = 139;
                String shareUrl = "http://www.salonapp.example/Wap/User/detail?uid=" + targetUid + "&is_sina=1";
                int unUseSize = shareUrl.length();
                //设置微博的内容
                String content = sign;
                if (content.length() > weiboMaxSize - unUseSize) {
                    content = content.substring(0, weiboMaxSize - 4 - unUseSize) + "...";
                }
                // The link is added after the signature, so it is never cut off.
                content += shareUrl;
                sinaParams.setText(content);

                sinaParams.setTitle(nickname);
                sinaParams.setUrl(shareUrl);
                // No image is set when there is no avatar, unlike the other platforms, which pass
                // an empty string.
                if (!StringUtils.isEmpty(face)) {
                    sinaParams.setImageUrl(face);
                }
                sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.share(sinaParams);
            }
        });

        // Opens the report screen for this user with type "3". The popup is not closed first.
        mReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(activity, ReportActivity_.class);
                mIntent.putExtra("targetObject", targetUid);
                mIntent.putExtra("type", "3");
                startNewActivity(mIntent);
            }
        });

        // The popup spans the full width and takes its height from the content. It is focusable
        // and is shown at the bottom of the window that holds mLayout.
        mSharePop = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Touches that reach the root view, and are not taken by a clickable entry, close the
        // popup. Returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        mSharePop.setFocusable(true);
        mSharePop.update();
        mSharePop.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000L);
    }

    //点击图片查看
    protected View.OnClickListener onClickOneImage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing until an avatar URL has loaded. Otherwise it opens the image pager on a
            // one-item list at position 0 with deletion disabled. The cast holds because the list
            // is created as an ArrayList.
            if (!StringUtils.isEmpty(face)) {
                List<String> imgs = new ArrayList<>();
                imgs.add(face);
                Intent intent = new Intent(activity, ImagePagerActivity_.class);
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) imgs);
                intent.putExtra("position", 0);
                intent.putExtra("isDelete", false);
                Global.startNewActivity(activity, intent);
            }
        }
    };

    //关注按钮
    protected View.OnClickListener onClickFocus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection, the same dialog as a failed request is shown and no request is
            // sent.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startFocus();
            } else {
                showRequestFailDialog(activity.getString(R.string.connect_service_fail));
            }
        }
    };

    //取消分享框
    protected View.OnClickListener onClickLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSharePopWindow();
        }

    };

    //更多按钮，打开分享框
    protected View.OnClickListener onClickMore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSharePop();
        }
    };

    private void closeSharePopWindow() {
        // The null and showing checks make a repeated close a no-op. Clearing the field lets the
        // next showSharePop build a fresh popup.
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
        }
    }
}
