/*
 * Shows one beautician's profile page: a collapsing header with avatar, name, work years and
 * service count above three swipeable tabs, plus chat, booking, follow, report and social share
 * actions. onCreate reads the beautician id, builds the tab pager and wires a ScrollableLayout
 * whose scroll offset drives the header, info and tab translations, then loads the profile over
 * HTTP into the protected string fields. The share popup and the follow request read those fields
 * (name, face URL, isFollow) as shared state, so each action reflects whatever the last successful
 * load or follow toggle left there. When opened in select mode, the page instead returns the
 * chosen beautician to its caller through setResult.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.message.chart.ChartActivity_;
import com.zaldemex.beautycloud.ui.message.chart.ReportActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_beautician.BeauticianAppointmentActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.view.AutoWidthTabBeautician;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class BeauticianHomeActivity extends BaseActivity
		implements
			ConfigurationFragmentCallbacks {
	/**
	 * Bundle key under which onSaveInstanceState stores the scroll offset that onCreate restores
	 * after recreation.
	 */
	private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

	RelativeLayout mLayout;
	ViewPagerAdapter adapter;
	ScrollableLayout mScrollableLayout;
	ViewPager viewPager;
	LinearLayout mBasicInfo;
	TextView header;
	AutoWidthTabBeautician tabs;
	protected String beauticianUid = "";
	/**
	 * These start empty and are filled only by a successful getBasicData response, so a share or
	 * follow started before the load completes uses empty values.
	 */
	protected String beauticianName = "";
	protected String beauticianFace = "";
	protected String workYears = "";
	protected String serveNum = "";
	/**
	 * Follow state kept as a string: "1" means followed and any other value, including the empty
	 * default, means not followed; doFocusNetWork flips it between "1" and "2" after a successful
	 * request.
	 */
	protected String isFollow = "";
	/**
	 * True only when the launching intent had no usable data URI and carried mIsSelect as an
	 * extra; it switches the bottom bar to the select button and makes leaving the page return a
	 * result.
	 */
	protected Boolean mIsSelect = false;

	CircleImageView mBeauticianImg;
	TextView mServiceNum;
	TextView mWork;
	ImageView mBack, mMore;
	RelativeLayout mMessageBtn, mAppointmentBtn;
	protected TextView mSinaLayout, mWeChartCircleLayout, mWeChartFriendsLayout,
			mQQFriendsLayout, mBackHome, mFocusLayout, mReportLayout;
	protected Button mCancelBtn;
	protected PopupWindow mSharePop;

	Button mSelectBtn;
	LinearLayout mNormalLayout;
	RelativeLayout mSelectLayout;
	View mView;

	/**
	 * Opens the avatar in the image pager as a one-image list starting at index 0 with deletion
	 * off; does nothing while the face URL is still empty.
	 */
	protected View.OnClickListener onClickOneImage = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (!StringUtils.isEmpty(beauticianFace)) {
				List<String> imgs = new ArrayList<String>();
				imgs.add(beauticianFace);
				Intent intent = new Intent(activity,
						ImagePagerActivity_.class);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) imgs);
				intent.putExtra("position", 0);
				intent.putExtra("isDelete", false);
				Global.startNewActivity(activity, intent);
			}
		}
	};

	/**
	 * Hands the chosen beautician's id and name back to the caller under
	 * RESULT_REQUEST_BEAUTICIAN_DETAIL and closes the page.
	 */
	protected View.OnClickListener onClickSelect = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent mIntent = new Intent();
			mIntent.putExtra("beauticianId", beauticianUid);
			mIntent.putExtra("beauticianName", beauticianName);
			setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
			finish();
		}
	};

	/**
	 * In select mode the caller still receives a result, but with an empty id and name, so it can
	 * tell the user left without choosing.
	 */
	protected View.OnClickListener onClickBack = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (mIsSelect) {
				Intent mIntent = new Intent();
				mIntent.putExtra("beauticianId", "");
				mIntent.putExtra("beauticianName", "");
				setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
				finish();
			} else {
				finish();
			}
		}
	};

	/**
	 * Starts a chat keyed only by the uid read in onCreate, so it works before the profile has
	 * loaded.
	 */
	protected View.OnClickListener onClickChart = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent mIntent = new Intent(activity, ChartActivity_.class);
			mIntent.putExtra("targetUid", beauticianUid);
			startNewActivity(mIntent);
		}
	};

	/**
	 * Opens booking for this beautician; only the uid is passed, so it does not depend on the
	 * profile request.
	 */
	protected View.OnClickListener onClickAppointment = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			Intent mIntent = new Intent(activity,
					BeauticianAppointmentActivity_.class);
			mIntent.putExtra("beauticianUid", beauticianUid);
			startNewActivity(mIntent);
		}
	};

	/**
	 * Tapping the root layout or the popup's cancel button only dismisses the share popup.
	 */
	protected View.OnClickListener onClickLayout = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			closeSharePopWindow();
		}
	};

	protected View.OnClickListener onClickMore = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			showSharePop();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application-wide share text so it does not outlive this page.
		initTmp();
	}

	/**
	 * Resets appContext.tmp_beautician_info, the text that every share handler below uses as the
	 * beautician description.
	 */
	private void initTmp() {
		appContext.tmp_beautician_info = "";
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_beautician_home);
		// Cleared before any page fragment is created, so a fresh page starts with empty share
		// text until something sets it.
		initTmp();

		// Deep links carry the id as the uid query parameter. A plain launch has no data URI, so
		// the call throws and the catch reads the id and select flag from the extras. A data URI
		// without uid yields null here and never reaches the fallback.
		try {
			beauticianUid = this.getIntent().getData()
					.getQueryParameter("uid");
		} catch (Exception e) {
			beauticianUid = getIntent().getStringExtra("beauticianUid");
			mIsSelect = getIntent().getBooleanExtra("mIsSelect", false);
		}

		mSelectBtn = (Button) findViewById(R.id.mSelectBtn);
		mNormalLayout = (LinearLayout) findViewById(R.id.mNormalLayout);
		mSelectLayout = (RelativeLayout) findViewById(R.id.mSelectLayout);
		mView = findViewById(R.id.mView);
		// Select mode shows only the select button; normal mode shows the chat and booking
		// buttons.
		if (mIsSelect) {
			mSelectLayout.setVisibility(View.VISIBLE);
			mNormalLayout.setVisibility(View.GONE);
		} else {
			mSelectLayout.setVisibility(View.GONE);
			mNormalLayout.setVisibility(View.VISIBLE);
		}

		mMessageBtn = (RelativeLayout) findViewById(R.id.mMessageBtn);
		mAppointmentBtn = (RelativeLayout) findViewById(R.id.mAppointmentBtn);
		mLayout = (RelativeLayout) findViewById(R.id.mLayout);
		mBack = (ImageView) findViewById(R.id.mBack);
		mMore = (ImageView) findViewById(R.id.mMore);
		mScrollableLayout = (ScrollableLayout) findViewById(R.id.mScrollableLayout);
		mServiceNum = (TextView) findViewById(R.id.mServiceNum);
		mWork = (TextView) findViewById(R.id.mWork);
		mBeauticianImg = (CircleImageView) findViewById(R.id.mBeauticianImg);
		header = (TextView) findViewById(R.id.header);
		tabs = (AutoWidthTabBeautician) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mBasicInfo = (LinearLayout) findViewById(R.id.mBasicInfo);

		// Pages are info, comments and projects at indices 0 to 2; an offscreen limit of 2 keeps
		// all three alive, so switching tabs never recreates them.
		adapter = new ViewPagerAdapter(getSupportFragmentManager(),
				getResources(), getFragments());
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(2);
		tabs.setViewPager(viewPager);

		// The layout asks the current page whether its content can still scroll in the given
		// direction, so the header collapses first and the page's own content scrolls after.
		mScrollableLayout
				.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
					@Override
					public boolean canScrollVertically(final int direction) {
						return adapter.canScrollVertically(viewPager
								.getCurrentItem(), direction);
					}
				});

		// A fling the header cannot use up is passed on to the current page with its remaining
		// distance and duration.
		mScrollableLayout
				.setOnFlingOverListener(new OnFlingOverListener() {
					@Override
					public void onFlingOver(final int y, final long duration) {
						adapter.getItem(viewPager.getCurrentItem())
								.onFlingOver(y, duration);
					}
				});

		// The tab strip stays put until the header is fully collapsed, then shifts by y - maxY to
		// stay pinned. The info block moves at half speed and the title at 3/13 of the scroll,
		// with integer division: with maxY 260 and y 130, the info moves 65 and the title 30.
		mScrollableLayout
				.setOnScrollChangedListener(new OnScrollChangedListener() {
					@Override
					public void onScrollChanged(final int y, final int oldY,
							final int maxY) {
						float tabsTranslationY = 0.0F;
						if (y < maxY) {
							tabsTranslationY = 0.0F;
						} else {
							tabsTranslationY = y - maxY;
						}
						tabs.setTranslationY(tabsTranslationY);
						mBasicInfo.setTranslationY(y / 2);
						header.setTranslationY(y * 3 / 13);
						// Title size depends on scroll: with maxY 260, y 0 gives 16, y 129 about
						// 17, y 130 jumps to 19, and y 260 reaches 20.
						if (y < maxY / 2) {
							header.setTextSize(18 - ((float) (maxY - y) / maxY) * 2);
						} else {
							header.setTextSize(20 - ((float) (maxY - y) / maxY) * 2);
						}
					}
				});
		// The restored offset is applied in a posted runnable so it runs after layout, when the
		// scrollable layout knows its range.
		if (savedInstanceState != null) {
			final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
			mScrollableLayout.post(new Runnable() {
				@Override
				public void run() {
					mScrollableLayout.scrollTo(0, y);
				}
			});
		}

		setPadding();
		setStatusView(mView);
		setListener();
		// The profile request starts last, after every view and listener exists, because its
		// onFinish writes into those views.
		getBasicData();
	}

	private void setListener() {
		mBack.setOnClickListener(onClickBack);
		mMore.setOnClickListener(onClickMore);
		mLayout.setOnClickListener(onClickLayout);
		mAppointmentBtn.setOnClickListener(onClickAppointment);
		mMessageBtn.setOnClickListener(onClickChart);
		mSelectBtn.setOnClickListener(onClickSelect);
		mBeauticianImg.setOnClickListener(onClickOneImage);
	}

	/**
	 * Applies the same result handling as onClickBack before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (mIsSelect) {
			Intent mIntent = new Intent();
			mIntent.putExtra("beauticianId", "");
			mIntent.putExtra("beauticianName", "");
			setResult(Constants.RESULT_REQUEST_BEAUTICIAN_DETAIL, mIntent);
			finish();
		} else {
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Inflates a new popup view on every call and rebinds all the popup fields, so the follow
	 * label always matches the current isFollow value.
	 */
	private void showSharePop() {
		final View v = ((LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.app_popwindow_share_beautician_home, null);
		mCancelBtn = (Button) v.findViewById(R.id.mCancelBtn);
		mBackHome = (TextView) v.findViewById(R.id.mBackHome);
		mFocusLayout = (TextView) v.findViewById(R.id.mFocusLayout);
		mReportLayout = (TextView) v.findViewById(R.id.mReportLayout);
		mWeChartCircleLayout = (TextView) v
				.findViewById(R.id.mWeChartCircleLayout);
		mWeChartFriendsLayout = (TextView) v
				.findViewById(R.id.mWeChartFriendsLayout);
		mQQFriendsLayout = (TextView) v.findViewById(R.id.mQQFriendsLayout);
		mSinaLayout = (TextView) v.findViewById(R.id.mSinaLayout);
		// Label and icon offer unfollow when the state is "1" and follow otherwise.
		if (isFollow.equals("1")) {
			mFocusLayout.setText(getString(R.string.cancel_focus));
			mFocusLayout
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.icon_share_cancel_focus_bg),
							null, null);
		} else {
			mFocusLayout.setText(getString(R.string.add_focus));
			mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.icon_share_focus_bg),
					null, null);
		}

		mCancelBtn.setOnClickListener(onClickLayout);
		// Dismisses the popup first, then sends the follow request for the current state.
		mFocusLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeSharePopWindow();
				doFocusNetWork();
			}
		});
		mBackHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeSharePopWindow();
				Intent mIntent = new Intent(activity, MainActivity_.class);
				// CLEAR_TOP brings back an existing main screen and finishes the activities above
				// it, including this one.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startNewActivity(mIntent);

			}
		});
		// The Moments and friends shares send a web page whose link carries the uid, with the
		// shared description as text and the avatar as thumbnail, or an empty image URL when there
		// is none.
		mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeSharePopWindow();
				Platform.ShareParams WeChatCircle = new Platform.ShareParams();
				WeChatCircle.setTitle("分享美疗师" + beauticianName + "的个人主页");
				WeChatCircle
						.setUrl("http://www.beautyapp.example/Wap/Beautician/detail?uid="
								+ beauticianUid);
				WeChatCircle.setText(appContext.tmp_beautician_info);
				if (!StringUtils.isEmpty(beauticianFace)) {
					WeChatCircle.setImageUrl(beauticianFace);
				} else {
					WeChatCircle.setImageUrl("");
				}
				WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
				Platform weChat = ShareSDK
						.getPlatform(WechatMoments.NAME);
				weChat.share(WeChatCircle);
			}
		});
		mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeSharePopWindow();
				Platform.ShareParams WeChatFriends = new Platform.ShareParams();
				WeChatFriends.setTitle("分享美疗师" + beauticianName + "的个人主页");
				WeChatFriends
						.setUrl("http://www.beautyapp.example/Wap/Beautician/detail?uid="
								+ beauticianUid);
				WeChatFriends.setText(appContext.tmp_beautician_info);
				if (!StringUtils.isEmpty(beauticianFace)) {
					WeChatFriends.setImageUrl(beauticianFace);
				} else {
					WeChatFriends.setImageUrl("");
				}
				WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
				Platform weChat = ShareSDK
						.getPlatform(Wechat.NAME);
				weChat.share(WeChatFriends);
			}
		});
		mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeSharePopWindow();
				Platform.ShareParams QQFriends = new Platform.ShareParams();
				QQFriends.setTitle("分享美疗师" + beauticianName + "的个人主页");
				QQFriends
						.setTitleUrl("http://www.beautyapp.example/Wap/Beautician/detail?uid="
								+ beauticianUid);
				// QQ text is capped at 40 characters: a 50-character description becomes its first
				// 37 characters plus an ellipsis.
				QQFriends
						.setText(appContext.tmp_beautician_info.length() > 40 ? appContext.tmp_beautician_info
								.substring(0, 37) + "..."
								: appContext.tmp_beautician_info);
				if (!StringUtils.isEmpty(beauticianFace)) {
					QQFriends.setImageUrl(beauticianFace);
				} else {
					QQFriends.setImageUrl("");
				}
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.share(QQFriends);
			}
		});
		mSinaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeSharePopWindow();
				final Platform.ShareParams sinaParams = new Platform.ShareParams();
				String shareUrl = "http://www.beautyapp.example/Wap/Beautician/detail?uid="
						+ beauticianUid + "&is_sina=1";
				String intro = appContext.tmp_beautician_info;
				// Weibo text is the description followed by the link, keeping the whole text
				// within 139 characters. With a 60-character link, a description over 79
				// characters is cut to 75 plus an ellipsis, giving 75 + 3 + 60 = 138.
				sinaParams
						.setText((intro.length() > (139 - shareUrl.length()) ? intro
								.substring(0, 135 - shareUrl.length()) + "..."
								: intro)
								+ shareUrl);
				sinaParams.setTitle(beauticianName);
				sinaParams.setUrl(shareUrl);
				// Unlike the other platforms, no image URL is set here when the avatar is missing.
				if (!StringUtils.isEmpty(beauticianFace)) {
					sinaParams.setImageUrl(beauticianFace);
				}
				sinaParams.setShareType(Platform.SHARE_WEBPAGE);
				final Platform sina = ShareSDK
						.getPlatform(SinaWeibo.NAME);
				sina.share(sinaParams);
			}
		});
		// Sends a report of type "3" with the beautician uid as target; this handler leaves the
		// popup open.
		mReportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent mIntent = new Intent(activity,
						ReportActivity_.class);
				mIntent.putExtra("targetObject", beauticianUid);
				mIntent.putExtra("type", "3");
				startNewActivity(mIntent);
			}
		});
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and wraps
		// its content's height.
		mSharePop = new PopupWindow(v, -1, -2);
		v.requestFocus();
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				closeSharePopWindow();
				return false;
			}
		});
		// Focusable, so the popup takes key and touch input while it is shown.
		mSharePop.setFocusable(true);
		mSharePop.update();
		mSharePop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
		AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(),
				28000);

		// A touch on the popup's content dismisses it and drops the reference; returning false
		// leaves the event unconsumed.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (mSharePop != null && mSharePop.isShowing()) {
					mSharePop.dismiss();
					mSharePop = null;
				}
				return false;
			}
		});
	}

	/**
	 * The same request is sent for both follow and unfollow, together with the base request
	 * parameters; only the dialogs and the isFollow update depend on the current state.
	 */
	private void doFocusNetWork() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		getBasalRequestParams(params);
		params.put("followUid", beauticianUid);
		params.put("userType", "2");
		asyncHttpClient.post("https://api.beautyapp.example/v3/Attention", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100 so a finish without either callback falls into the
					// error-message branch; onSuccess sets the parsed code, or -1 on bad JSON, and
					// onFailure sets 1.
					int errorCode = 100;
					String msg = "";
					JSONObject jsonObject;

					@Override
					public void onStart() {
						super.onStart();
						if (isFollow.equals("1")) {
							showRequestDialog(activity
									.getString(R.string.cancel_ing));
						} else {
							showRequestDialog(activity
									.getString(R.string.attention_ing));
						}

					}

					@Override
					public void onSuccess(final int statusCode,
							final Header[] headers, final byte[] responseBody) {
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
					public void onFailure(final int statusCode,
							final Header[] headers, final byte[] responseBody,
							final Throwable error) {
						errorCode = 1;
					}

					// Runs after success or failure: 1 shows a connection error, 0 flips isFollow
					// between "1" and "2", and any other code, including -1 from a parse error,
					// goes to showErrorMsg.
					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						if (errorCode == 1) {
							showRequestFailDialog(activity
									.getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							if (isFollow.equals("1")) {
								showRequestSuccessDialog(activity
										.getString(R.string.cancel_success));
								isFollow = "2";
							} else {
								showRequestSuccessDialog(activity
										.getString(R.string.attention_success));
								isFollow = "1";
							}
						} else {
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}

	/**
	 * Acts only on a popup that is showing: it dismisses the popup, clears the reference so the
	 * next showSharePop builds a fresh one, and resets the status view background to transparent.
	 */
	private void closeSharePopWindow() {
		if (mSharePop != null) {
			if (mSharePop.isShowing()) {
				mSharePop.dismiss();
				mSharePop = null;
				mView.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Saves the current header scroll so onCreate can restore it after recreation.
		outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Looks up each page by tag first, so fragments restored by the fragment manager after
	 * recreation are reused; otherwise it makes new ones with the uid, which is why onCreate calls
	 * this only after parsing the id.
	 */
	private List<BaseViewPagerFragment> getFragments() {
		FragmentManager manager = getSupportFragmentManager();
		List<BaseViewPagerFragment> list = new ArrayList<BaseViewPagerFragment>();
		BeauticianInfoFragment infoFragment = (BeauticianInfoFragment) manager
				.findFragmentByTag("tag.BeauticianInfoFragment");
		if (infoFragment == null) {
			infoFragment = BeauticianInfoFragment
					.newInstance(beauticianUid);
		}

		BeauticianCommentFragment commentFragment = (BeauticianCommentFragment) manager
				.findFragmentByTag("tag.BeauticianCommentFragment");
		if (commentFragment == null) {
			commentFragment = BeauticianCommentFragment
					.newInstance(beauticianUid);
		}

		BeauticianProjectFragment projectFragment = (BeauticianProjectFragment) manager
				.findFragmentByTag("tag.BeauticianProjectFragment");
		if (projectFragment == null) {
			projectFragment = BeauticianProjectFragment
					.newInstance(beauticianUid);
		}
		Collections.addAll(list, new BaseViewPagerFragment[]{infoFragment,
				commentFragment, projectFragment});
		return list;
	}

	@Override
	public void onFrictionChanged(final float friction) {
		// Applies a friction value received through ConfigurationFragmentCallbacks directly to the
		// scrollable layout.
		mScrollableLayout.setFriction(friction);
	}

	@Override
	public void openDialog(final float friction) {

	}

	@Override
	public void openActivity(final Intent intent) {
		// Uses plain startActivity, unlike the startNewActivity calls in the click handlers.
		this.startActivity(intent);
	}

	private void getBasicData() {

		// The uid is URI-encoded into the query string after the prefix that getConstant returns.
		String requestUrl = String.format("https://api.beautyapp.example/v3/Beautician/info"
				+ getConstant() + "beauticianUid=%s", Uri.encode(beauticianUid));
		Logger.e("获取美疗师基本资料请求地址:" + requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(final int statusCode, final Header[] headers,
					final byte[] responseBody) {
				Logger.e("获取美疗师基本资料返回的数据：" + new String(responseBody));
				try {
					// With error code 0, the detail object fills the five string fields in order;
					// a missing key throws JSONException and sets errorCode to -1, and fields
					// assigned before it keep their new values.
					jsonObject = new JSONObject(new String(responseBody));
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						JSONObject detail = jsonObject.getJSONObject("detail");
						beauticianName = detail.getString("beauticianName");
						beauticianFace = detail.getString("beauticianFace");
						workYears = detail.getString("workYears");
						serveNum = detail.getString("serveNum");
						isFollow = detail.getString("isFollow");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = -1;
				}

			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers,
					final byte[] responseBody, final Throwable error) {
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();

				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else if (errorCode == 0) {
					imageBeauticianIconfromNetwork(mBeauticianImg,
							beauticianFace);
					header.setText(beauticianName);
					mWork.setText(workYears
							+ getString(R.string.work_years_footer));
					mServiceNum.setText(getString(R.string.service_num_head)
							+ serveNum + getString(R.string.service_num_footer));
				} else {
					showErrorMsg(errorCode, jsonObject);
				}

			}
		});
	}
}
