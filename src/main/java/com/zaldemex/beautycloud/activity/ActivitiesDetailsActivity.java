/*
 * Shows the detail page of one activity record named by the activityId intent extra. onCreate
 * binds views, reads the id and screen size, wires listeners, starts an HTTP detail request and
 * opens the comment tab. The response handler stores fields in String members, and setDetailsView
 * copies them into the views; the click handlers reuse the same members. Two tabs switch between
 * lazily created comment and praise fragments while flagView slides under them, and scrolling
 * moves the tab bar between an inline and a floating container.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.PraiseFragment;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.zaldemex.beautycloud.view.TopFloatScrollView.OnScrollListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesDetailsActivity extends BaseActivity implements
		OnClickListener, OnScrollListener {
	@InjectView(R.id.topBar)
	RelativeLayout topBar;
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.more)
	ImageButton more;
	@InjectView(R.id.userImageView)
	RoundImageView userImageView;
	@InjectView(R.id.activityName)
	TextView activityName;
	@InjectView(R.id.activityNumber)
	TextView activityNumber;
	@InjectView(R.id.totalNumber)
	TextView totalNumber;
	@InjectView(R.id.activityDesc)
	TextView activityDesc;
	@InjectView(R.id.activityImagesLayout)
	LinearLayout activityImagesLayout;
	@InjectView(R.id.praiseTv)
	TextView praiseTv;
	@InjectView(R.id.commentNumberTv)
	TextView commentNumberTv;
	@InjectView(R.id.flagView)
	ImageView flagView;
	@InjectView(R.id.commentLayout)
	RelativeLayout commentLayout;
	@InjectView(R.id.praiseLayout)
	RelativeLayout praiseLayout;
	@InjectView(R.id.ParticipateActivityBtn)
	Button ParticipateActivityBtn;
	@InjectView(R.id.topFloatScrollview)
	TopFloatScrollView topFloatScrollview;
	@InjectView(R.id.topViewLayout)
	LinearLayout topViewLayout;
	@InjectView(R.id.tabViewLayoutVisble)
	LinearLayout tabViewLayoutVisble;
	@InjectView(R.id.tabViewLayout)
	LinearLayout tabViewLayout;
	@InjectView(R.id.tabViewLayoutInVisble)
	LinearLayout tabViewLayoutInVisble;
	@InjectView(R.id.fragment)
	FrameLayout fragment;
	@InjectView(R.id.shareButton)
	IconButton shareButton;
	@InjectView(R.id.recommendedComment)
	IconButton recommendedComment;
	@InjectView(R.id.dynamicPraiseLayout)
	RelativeLayout dynamicPraiseLayout;
	@InjectView(R.id.dynamicPraiseNumber)
	TextView dynamicPraiseNumber;
	@InjectView(R.id.dynamicPraiseImage)
	ImageView dynamicPraiseImage;
	@InjectView(R.id.dynamicPraiseNomalImage)
	ImageView dynamicPraiseNomalImage;
	@InjectView(R.id.imageGridView)
	MyGridView imageGridView;
	/**
	 * Read from the launching intent in initData and reused as the request id, the praise sourceId
	 * and the key argument of both fragments; it is null when the extra is missing.
	 */
	private String activityId;
	private Activity activity;
	DisplayImageOptions options;
	private FragmentManager fragmentManager;
	/**
	 * Filled only by getNetData, which appends and never clears it; it feeds the picture grid and
	 * is passed to CommentActivity as an ArrayList, which the cast allows because the instance is
	 * one.
	 */
	private List<String> imagesList = new ArrayList<String>();
	private NetImageViewAdapter netImageViewAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String activityTitle;
	private String activityStartTime;
	private String activityEndTime;
	private String activityTryNum;
	private String activityParticipationNum;
	private String activityDescString;
	private String firstPic;
	private String isApply;
	private String commentTotal;
	private String praiseTotal;
	/**
	 * Holds the praise state from the server; "1" means praised, and the local toggle writes "2"
	 * for the unpraised state.
	 */
	private String hasPraise;
	private PopupWindow sharePopwindow;
	private RelativeLayout sinaLayout;
	private RelativeLayout qqSpaceLayout;
	private RelativeLayout weixinLayout;
	private RelativeLayout qqFriendsLayout;
	private RelativeLayout collectingLayout;
	private RelativeLayout reportlayout;
	private RelativeLayout backLayout;
	private RelativeLayout attentionLayout;
	private TextView attentionStation;
	private TextView cancelShare;
	private LinearLayout shareDoLayout;
	/**
	 * X offset where the next indicator animation starts; after each tab switch it is set to the
	 * left edge of the tab just chosen.
	 */
	private int currentIndicatorLeft = 0;
	private int screenWidth, screenHeight;
	/**
	 * Index of the tab in view: 1 for comments, 2 for praise; starting at 1 makes onCreate open
	 * the comment tab.
	 */
	private int view = 1;
	private PopupWindow popupWindow;
	/**
	 * Scroll offset at which the tab bar floats; it stays 0 until the window first gains focus.
	 */
	private int tabLayoutTop;
	private CommentFragment commentFragment;
	private PraiseFragment praiseFragment;
	private int scrollPostion;

	/**
	 * The call order is required: inject fills the view fields that initData, initView and
	 * setListener read; initData sets activity, activityId and fragmentManager, which getNetData
	 * and showFragment need. getNetData only starts an asynchronous request, so showFragment runs
	 * before any detail data arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities_details);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		getNetData();
		showFragment(view);
	}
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
	
	/**
	 * Loads the detail once; the response handler copies fields into members, and the views are
	 * filled only from onFinish, after the loading dialog closes.
	 */
	private void getNetData() {
		if (NetWorkUtils.isConnected(activity)) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Besides activityId, the request carries the client description, the screen rate and
			// the stored uid and loginKey, read from preferences with "" as the default.
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("rate", StringUtils.screenRate(activity) + "");
			params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
					+ "");
			params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
			params.put("activityId", activityId);
			client.get("https://api.example/Activity/getActivityDetail", params,
					new AsyncHttpResponseHandler() {
						private String msg = "";
						// Starts at -1. If onSuccess never runs, onFinish takes the -1
						// branch and alerts the network error.
						private int resultCode = -1;

						@Override
						public void onStart() {
							super.onStart();
							showRequestDialog(getString(R.string.now_loading));
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							LogUtils.e("TAG:content:" + content);
							if (!StringUtils.isEmpty(content)) {
								try {
									JSONObject response = new JSONObject(content);
									// The error field is a numeric string; 0 selects the detail
									// branch, and any other number keeps the server's msg for the
									// alert.
									resultCode = Integer.parseInt(response
											.getString("error"));
									if (resultCode == 0) {
										JSONObject detailsData = response
												.getJSONObject("activityDetail");
										activityTitle = detailsData
												.getString("activityTitle");
										activityTryNum = detailsData
												.getString("activityTryNum");
										activityParticipationNum = detailsData
												.getString("activityParticipationNum");
										activityEndTime = detailsData
												.getString("activityEndTime");
										activityStartTime = detailsData
												.getString("activityStartTime");
										activityDescString = detailsData
												.getString("activityDesc");
										// Each getString here throws JSONException if its key is
										// missing, which lands in the catch and turns the whole
										// result into the network error.
										firstPic = detailsData.getString("firstPic");
										isApply = detailsData.getString("isApply");
										commentTotal = detailsData.getString("commentTotal");
										praiseTotal = detailsData.getString("praiseTotal");
										hasPraise = detailsData.getString("hasPraise");
										String urls = detailsData
												.getString("activityPic");
										urls = urls.replace("[", "");
										urls = urls.replace("]", "");
										urls = urls.replace("\\/", "/");
										urls = urls.replace("\"", "");
										if (!StringUtils.isEmpty(urls)) {
											String[] strArray = StringUtils
													.convertStrToArray(urls);
											for (int i = 0; i < strArray.length; i++) {
												imagesList.add(strArray[i]);
											}
										}
									} else {
										msg = response.getString("msg");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// Reset to -1 because error may already have been parsed as 0
									// before a later key failed, and onFinish must not then fill
									// the page from half-read data.
									resultCode = -1;
								}
							} else {
								resultCode = -1;
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							closeRequestDialog();
							if (resultCode == 0) {
								setDetailsView();
							} else if (resultCode == -1) {
								alert(getString(R.string.net_error));
							} else {
								alert(msg);
							}
						}
					});
		} else {
			alert(getString(R.string.net_error));
		}
	}
	
	/**
	 * Runs only after a successful response, so every detail member has been set; it copies the
	 * first picture, texts, counts and praise state into the views.
	 */
	private void setDetailsView() {
		if (!StringUtils.isEmpty(firstPic)) {
			imageLoader.displayImage(firstPic, userImageView, options);
		} else {
			userImageView.setImageResource(R.drawable.icon_app_default_user_image);
		}
		activityName.setText(activityTitle);
		activityNumber.setText("试用数:" + activityTryNum + "份");
		totalNumber.setText(activityParticipationNum + "人参与");
		activityDesc.setText(activityDescString);
		commentNumberTv.setText(commentTotal);
		recommendedComment.setText(commentTotal);
		praiseTv.setText(praiseTotal);
		dynamicPraiseNumber.setText(praiseTotal);
		if (hasPraise.equals("1")) {
			dynamicPraiseNumber.setTextColor(getResources().getColor(R.color.text_color_checked));
			dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
		} else {
			dynamicPraiseNumber.setTextColor(getResources().getColor(R.color.text_color_default));
			dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
		}
		// A user who has already applied gets a disabled button; otherwise the end timestamp is
		// converted to a date, and a distance text starting with a minus sign is taken to mean the
		// activity has ended.
		if (isApply.equals("1")) {
			ParticipateActivityBtn.setText(getString(R.string.have_activitied));
			// setOnClickListener makes a view clickable again, so this works only because
			// setListener has already run before the response arrives.
			ParticipateActivityBtn.setClickable(false);
		} else {
			String endDistanceString = StringUtils.endTimeDistence(StringUtils
					.timestamp2Date(activityEndTime));
			if (endDistanceString.startsWith("-")) {
				ParticipateActivityBtn.setText(getString(R.string.is_out_date));
				ParticipateActivityBtn.setClickable(false);
			}
		}
		if (imagesList.size() > 0) {
			imageGridView.setVisibility(View.VISIBLE);
			netImageViewAdapter = new NetImageViewAdapter(activity, imagesList);
			imageGridView.setAdapter(netImageViewAdapter);
		}
	}
	
	private void setListener() {
		more.setOnClickListener(this);
		ParticipateActivityBtn.setOnClickListener(this);
		backImage.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		topFloatScrollview.setOnScrollListener(this);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSharePopwindow();
			}
		});
		recommendedComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a login, the login screen opens instead; with one, the comment screen
				// receives the detail texts, first picture, picture list and the id with source
				// type "5", the same type given to the fragments and the praise request.
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity, CommentActivity.class);
					intent.putExtra("sourceType", "5");
					intent.putExtra("userName", activityTitle);
					intent.putExtra("commentContentText", activityDescString);
					intent.putExtra("userImageViewUrl", firstPic);
					intent.putStringArrayListExtra("imageList",
							(ArrayList<String>) imagesList);
					intent.putExtra("sourceId", activityId);
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});
		dynamicPraiseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					// The UI switches at once, before any reply: praised flips to unpraised ("2")
					// and anything else to praised ("1"), each with its own icon, color and
					// animation, and the extra image shows only in the praised state.
					if ("1".equals(hasPraise)) {
						dynamicPraiseNomalImage.setVisibility(View.GONE);
						hasPraise = "2";
						dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
						dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
						dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan_cancel));
					} else {
						hasPraise = "1";
						dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
						dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
						dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
						dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan));
					}
					// The same request goes out for both directions; only the count the server
					// returns is applied afterwards.
					startPraise(activityId,"5");
				} else {
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});
	}
	/**
	 * Posts a praise for the given source; the reply only updates the displayed count, and a
	 * failure leaves the UI from the click handler unchanged.
	 */
	private void startPraise(String sourceKey,String sourceType) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("sourceId", sourceKey);
		params.put("sourceType", sourceType);
		client.post("https://api.example/Dynamic/praise", params,
				new AsyncHttpResponseHandler() {
					private String num = "";
					// Starts at 100, a value onFinish does nothing with, so a failed request
					// changes nothing on screen.
					private int resultCode = 100;
					@Override
					public void onSuccess(String content) {
						LogUtils.e("TAG:点赞:"+content);
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject response = new JSONObject(content);
								resultCode = Integer.parseInt(response.getString("error"));
								if (resultCode == 0) {
									num =  response.getString("num");
								} 
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						if (resultCode == 0) {
							if (!StringUtils.isEmpty(num)) {
								dynamicPraiseNumber.setText(num);
							}
						} 
					}
				});

	}
	/**
	 * Must run after ButterKnife.inject because it sets the fragment container's height; it also
	 * captures the screen size used by initView and the indicator animations.
	 */
	private void initData() {
		activity = this;
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		LogUtils.e("TAG:activityId:"+activityId);
		options = Options.getListOptions413();
		fragmentManager = getSupportFragmentManager();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		fragment.setMinimumHeight(screenHeight);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Layout is complete by the time the window gains focus, so the top area's bottom edge
			// is a valid threshold; it is read again each time focus returns.
			tabLayoutTop = topViewLayout.getBottom();
		}
	}

	private void initView() {
		// The indicator spans a quarter of the screen width, for example 270 px on a 1080 px
		// screen, the same distance toPraiseLayout slides it.
		flagView.setMinimumWidth(screenWidth / 4);
		flagView.setMaxWidth(screenWidth / 4);
		topViewLayout.setFocusableInTouchMode(true);
	}

	/**
	 * 根据传入的index参数来设置选中的fragment
	 * 
	 * @param index
	 */
	public void showFragment(int index) {
		// Records the chosen tab, hides both fragments in one transaction, then shows the chosen
		// one or creates it on first use with the activity id and source type "5"; an index other
		// than 1 or 2 leaves both hidden.
		this.view = index;
		topViewLayout.setFocusableInTouchMode(true);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// 先隐藏所有的fragment
		hideFragments(ft);
		switch (index) {
		case 1:
			if (commentFragment != null) {
				ft.show(commentFragment);
			} else {
				commentFragment = new CommentFragment();
				Bundle argsComment = new Bundle();
				argsComment.putString("key", activityId);
				argsComment.putString("sourceType", "5");
				commentFragment.setArguments(argsComment);
				ft.add(R.id.fragment, commentFragment);
			}
			break;
		case 2:
			if (praiseFragment != null) {
				ft.show(praiseFragment);
			} else {
				praiseFragment = new PraiseFragment();
				Bundle argsPraise = new Bundle();
				argsPraise.putString("key", activityId);
				argsPraise.putString("sourceType", "5");
				praiseFragment.setArguments(argsPraise);
				ft.add(R.id.fragment, praiseFragment);
			}
			break;
		}
		ft.commit();
	}

	/**
	 * 隐藏已创建的fragment
	 * 
	 * @param transaction
	 */
	public void hideFragments(FragmentTransaction transaction) {
		FragmentTransaction ft = transaction;
		if (commentFragment != null) {
			ft.hide(commentFragment);
		}
		if (praiseFragment != null) {
			ft.hide(praiseFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The participate screen needs a login; without one the login screen opens instead, and
		// once setDetailsView disables the button these clicks stop arriving.
		case R.id.ParticipateActivityBtn:
			if (SharedPreferencesUtil.isLogin(activity)) {
				Intent intent = new Intent(activity,
						ParticipateActivity.class);
				intent.putExtra("activityId", activityId);
				startActivity(intent);
			} else {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
			break;
		case R.id.commentLayout:
			toCommentLayout();
			break;
		case R.id.praiseLayout:
			toPraiseLayout();
			break;
		case R.id.backImage:
			finish();
			break;
		case R.id.more:
			showSharePopwindow();
			break;
		case R.id.sinaLayout:
			closePopWindow();
			break;
		case R.id.qqSpaceLayout:
			closePopWindow();
			break;
		case R.id.weixinLayout:
			closePopWindow();
			break;
		case R.id.qqFriendsLayout:
			closePopWindow();
			break;
		case R.id.reportlayout:
			closePopWindow();
			break;
		case R.id.backLayout:
			activity.finish();
			closePopWindow();
			break;
		case R.id.cancelShare:
			closePopWindow();
			break;
		}
	}

	/**
	 * Builds a new popup on each call: it inflates the share layout, hides shareDoLayout, routes
	 * the rows to onClick, dims the window and shows the popup at the bottom of the window, over
	 * the scroll view.
	 */
	private void showSharePopwindow() {
		// 加载popupWindow的布局文件
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = layoutInflater
				.inflate(R.layout.popwindow_share, null);
		sinaLayout = (RelativeLayout) popView.findViewById(R.id.sinaLayout);
		qqSpaceLayout = (RelativeLayout) popView
				.findViewById(R.id.qqSpaceLayout);
		weixinLayout = (RelativeLayout) popView.findViewById(R.id.weixinLayout);
		qqFriendsLayout = (RelativeLayout) popView
				.findViewById(R.id.qqFriendsLayout);
		collectingLayout = (RelativeLayout) popView
				.findViewById(R.id.collectingLayout);
		reportlayout = (RelativeLayout) popView.findViewById(R.id.reportlayout);
		backLayout = (RelativeLayout) popView.findViewById(R.id.backLayout);
		attentionLayout = (RelativeLayout) popView
				.findViewById(R.id.attentionLayout);
		attentionStation = (TextView) popView.findViewById(R.id.attentionStation);
		cancelShare = (TextView) popView.findViewById(R.id.cancelShare);
		shareDoLayout = (LinearLayout) popView
				.findViewById(R.id.shareDoLayout);
		shareDoLayout.setVisibility(View.GONE);
		sinaLayout.setOnClickListener(this);
		qqSpaceLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		qqFriendsLayout.setOnClickListener(this);
		collectingLayout.setOnClickListener(this);
		reportlayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		cancelShare.setOnClickListener(this);
		// The window alpha drops to 0.7 while the popup is open; closePopWindow restores it to 1.
		LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = 0.7f;
		activity.getWindow().setAttributes(layoutParams);
		sharePopwindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 使其聚集
		popView.requestFocus();
		// 触摸弹窗即关闭
		popView.setOnTouchListener(new OnTouchListener() {

			// Touches that reach the popup's root view close it; returning false leaves the event
			// unconsumed.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		sharePopwindow.setFocusable(true);
		sharePopwindow.update();
		sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
		AnimatorUtils.setY(sharePopwindow.getContentView(),
				sharePopwindow.getHeight(), 28000L);
	}

	/**
	 * Does nothing unless a popup is showing; otherwise it dismisses it, drops the reference so
	 * the next open builds a new one, and restores full window opacity.
	 */
	private void closePopWindow() {
		if (sharePopwindow != null && sharePopwindow.isShowing()) {

			sharePopwindow.dismiss();// 关闭
			sharePopwindow = null;
			LayoutParams layoutParams = activity.getWindow()
					.getAttributes();
			layoutParams.alpha = 1f;
			activity.getWindow().setAttributes(layoutParams);
		}
	}

	/**
	 * Slides the indicator from its last left offset to a quarter of the screen width in 100 ms;
	 * fill-after keeps it drawn there, since the view itself does not move.
	 */
	private void toPraiseLayout() {
		AnimationSet _AnimationSet = new AnimationSet(true);
		TranslateAnimation _TranslateAnimation = new TranslateAnimation(
				currentIndicatorLeft, (screenWidth / 4), 0f, 0f);
		_AnimationSet.addAnimation(_TranslateAnimation);
		_AnimationSet.setFillBefore(true);
		_AnimationSet.setFillAfter(true);
		_AnimationSet.setDuration(100);
		flagView.startAnimation(_AnimationSet);
		// The next slide, to either tab, starts from the praise tab's left edge.
		currentIndicatorLeft = praiseLayout.getLeft();
		showFragment(2);
	}

	private void toCommentLayout() {
		// Slides the indicator back to offset 0 under the comment tab, then stores the comment
		// tab's left edge as the next start.
		AnimationSet _AnimationSet = new AnimationSet(true);
		TranslateAnimation _TranslateAnimation = new TranslateAnimation(
				currentIndicatorLeft, 0f, 0f, 0f);
		_AnimationSet.addAnimation(_TranslateAnimation);
		_AnimationSet.setFillBefore(true);
		_AnimationSet.setFillAfter(true);
		_AnimationSet.setDuration(100);
		flagView.startAnimation(_AnimationSet);
		currentIndicatorLeft = commentLayout.getLeft();
		showFragment(1);

	}

	@Override
	public void onScroll(int scrollY) {
		scrollPostion = scrollY;
		onScrollListener(scrollPostion);

	}

	// 滚动越过顶部区域时把标签栏移入悬浮容器，回滚时移回原位
	private void onScrollListener(int scrollY) {
		// At or past tabLayoutTop the tab bar sits in the floating container, and above it in the
		// inline one; while tabLayoutTop is still 0, any offset counts as past.
		if (scrollY >= tabLayoutTop) {
			// The parent check skips repeat moves and is required: addView throws if the child
			// still has a parent, so removal from the other container must come first.
			if (tabViewLayout.getParent() != tabViewLayoutInVisble) {
				tabViewLayoutVisble.removeView(tabViewLayout);
				tabViewLayoutInVisble.addView(tabViewLayout);
			}
		} else {
			if (tabViewLayout.getParent() != tabViewLayoutVisble) {
				tabViewLayoutInVisble.removeView(tabViewLayout);
				tabViewLayoutVisble.addView(tabViewLayout);
			}
		}
	}

}
