/*
 * Shows one post ("dynamic") in full, with its author, content, media, counts and four switchable
 * tabs for forwards, comments, likes and the author's other posts. onCreate binds views, reads the
 * post key from the intent, wires listeners and fetches the detail JSON. The response handler
 * fills the activity's string fields, and setDetailsView pushes them into the views once the
 * request finishes. The like, follow and collect actions each post a request built from the same
 * device and login parameters and update the UI or show a message when it ends. A scroll listener
 * moves the tab row into a pinned holder once it scrolls past the top section, and a quarter-width
 * indicator is animated to the selected tab. The hosted fragments are created lazily and shown or
 * hidden inside one transaction.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.ForwardingFragment;
import com.zaldemex.beautycloud.fragment.SquarePraiseFragment;
import com.zaldemex.beautycloud.fragment.TaTrajectoryFragment;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 动态详情页面
 *
 */
public class SquareDetailsActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, TopFloatScrollView.OnScrollListener {
	@InjectView(R.id.topBar)
	RelativeLayout topBar;
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.more)
	ImageButton more;
	@InjectView(R.id.loadingProgressBar)
	ProgressBar loadingProgressBar;
	@InjectView(R.id.topFloatScrollview)
	TopFloatScrollView topFloatScrollview;
	@InjectView(R.id.topViewLayout)
	LinearLayout topViewLayout;
	/**
	 * Holder inside the scrolling content that owns the tab row while the page is scrolled above
	 * the row's original position.
	 */
	@InjectView(R.id.tabViewLayoutVisble)
	LinearLayout tabViewLayoutVisble;
	/**
	 * The tab row itself; onScrollListener removes it from one holder and adds it to the other, so
	 * it always has exactly one of the two holders as its parent.
	 */
	@InjectView(R.id.tabViewLayout)
	LinearLayout tabViewLayout;
	/**
	 * Pinned holder outside the scrolled content that takes the tab row once scrollY reaches
	 * tabLayoutTop.
	 */
	@InjectView(R.id.tabViewLayoutInVisble)
	LinearLayout tabViewLayoutInVisble;
	@InjectView(R.id.fragment)
	FrameLayout fragment;
	@InjectView(R.id.squareDetailsGroup)
	RadioGroup squareDetailsGroup;
	@InjectView(R.id.forwardRadio)
	RadioButton forwardRadio;
	@InjectView(R.id.commentRadio)
	RadioButton commentRadio;
	@InjectView(R.id.praiseRadio)
	RadioButton praiseRadio;
	@InjectView(R.id.dynamicRadio)
	RadioButton dynamicRadio;
	@InjectView(R.id.flagView)
	ImageView flagView;
	@InjectView(R.id.userImage)
	RoundImageView userImage;
	@InjectView(R.id.userName)
	TextView userName;
	@InjectView(R.id.pubTime)
	TextView pubTime;
	@InjectView(R.id.sourceFrom)
	TextView sourceFrom;
	@InjectView(R.id.userIsAttentioned)
	ImageView userIsAttentioned;
	@InjectView(R.id.detailsContent)
	TextView detailsContent;
	@InjectView(R.id.forwardeLayout)
	RelativeLayout forwardeLayout;
	@InjectView(R.id.forwardeImage)
	ImageView forwardeImage;
	@InjectView(R.id.forwarderPublishContent)
	/** 原动态内容 */
	TextView forwarderPublishContent;
	@InjectView(R.id.forwardeUserName)
	/** 原动态作者名字 */
	TextView forwardeUserName;
	@InjectView(R.id.topBarLayout)
	/** toolbar线性布局 */
	LinearLayout topBarLayout;
	@InjectView(R.id.shareButton)
	/** 转发按钮 */
	IconButton shareButton;
	@InjectView(R.id.recommendedComment)
	/** 评论按钮 */
	IconButton recommendedComment;
	@InjectView(R.id.dynamicPraiseLayout)
	/** '赞'的点击事件布局 */
	RelativeLayout dynamicPraiseLayout;
	@InjectView(R.id.dynamicPraiseNumber)
	/** 点赞次数 */
	TextView dynamicPraiseNumber;
	@InjectView(R.id.dynamicPraiseImage)
	/** 是否已经点赞 */
	ImageView dynamicPraiseImage;
	@InjectView(R.id.dynamicPraiseNomalImage)
	/** 更改点赞的样式背景ImageView */
	ImageView dynamicPraiseNomalImage;
	@InjectView(R.id.bottomBarLayout)
	/** 底部操作栏布局 */
	LinearLayout bottomBarLayout;
	@InjectView(R.id.imageLayout)
	/** 图片布局 */
	LinearLayout imageLayout;
	@InjectView(R.id.OneImg)
	/** 单张图像 */
	ImageView OneImg;
	@InjectView(R.id.vedioImg)
	/** 视屏动态封面图片 */
	ImageView vedioImg;
	@InjectView(R.id.imageGridView)
	/** 多张图像 */
	MyGridView imageGridView;

	/** 更多弹出框 */
	private PopupWindow sharePopwindow;
	/** 调起android的新浪分享布局 */
	private RelativeLayout sinaLayout;
	/** 调起Qzone分享布局 */
	private RelativeLayout qqSpaceLayout;
	/** 调起微信分享布局 */
	private RelativeLayout weixinLayout;
	/** 调起QQ分享布局 */
	private RelativeLayout qqFriendsLayout;
	/** 收藏当前页面布局 */
	private RelativeLayout collectingLayout;
	/** 举报 */
	private RelativeLayout reportlayout;
	/** 返回布局 */
	private RelativeLayout backLayout;
	/** 关注布局 */
	private RelativeLayout attentionLayout;
	/** 关注状态文字 */
	private TextView attentionStation;
	/** 取消弹出框 */
	private TextView cancelShare;

	/**
	 * Set to this in initData; it is used as the Context for requests, intents and image loading,
	 * including inside the anonymous handlers.
	 */
	private Activity activity;

	/** 动态列表—列表页点击进入详情 */
	private String dynamicKey;
	/** 动态详情接口返回的key */
	private String key;
	/** 动态详情接口返回的type */
	private String type;
	/** 动态详情接口返回的uid */
	private String uid;
	/** 动态详情接口返回的face */
	private String face;
	/** 动态详情接口返回的isFollw */
	private String isFollow;
	/** 动态详情接口返回的addTime */
	private String addTime;
	/** 动态详情接口返回的client */
	private String client;
	/** 动态详情接口返回的content */
	private String content;
	/** 动态详情接口返回的img */
	private List<String> imageUrls = new ArrayList<String>();
	/** 动态视频 */
	private String video;
	/** 动态视频封面 */
	private String thumb;
	/** 动态详情接口返回的isTransmit */
	private String isTransmit;
	/** 动态详情接口返回的isComment */
	private String isComment;
	/** 动态详情接口返回的isPraise */
	private String isPraise;
	/** 动态详情接口返回的isPraiseNum */
	private String praiseNum;
	/** 动态详情接口返回的hasPraise */
	private String hasPraise;
	/** 动态详情接口返回的transmitNum */
	private String transmitNum;
	/** 动态详情接口返回的commentNum */
	private String commentNum;
	/** 动态详情接口返回的usernameString */
	private String usernameString;

	/** 数据源转发链 */
	private List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
	/** 原动态内容 */
	private String originContent;
	/**
	 * Author id and name of the original post in a forward chain; only the name is displayed, next
	 * to the original content.
	 */
	private String originUid;
	private String originuserName;
	/** 原动态添加时间 */
	private String originAddTime;
	/** 原动态发布来源 */
	private String originClent;
	/** 原动态key */
	private String originKey;
	/** 原动态封面 */
	private String originThumb;
	/** 原动态视屏 */
	private String originVedio;
	/** 原动态图片 */
	private List<String> originImages = new ArrayList<String>();

	/** 九宫格适配器 */
	private NetImageViewAdapter netImageViewAdapter;

	/** 底部TabBarLayout距离顶部高度 */
	private int tabLayoutTop;
	/**
	 * The four tab fragments stay null until their tab is first shown. After that they are kept
	 * and toggled with show and hide instead of being recreated.
	 */
	private FragmentManager fragmentManager;
	private CommentFragment commentFragment;
	private SquarePraiseFragment praiseFragment;
	private ForwardingFragment forwardingFragment;
	private TaTrajectoryFragment taTrajectoryFragment;

	/** 动态图片显示设置 */
	DisplayImageOptions options;
	/** 图像显示 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** 当前指示条绘制的起始位置 */
	private int currentIndicatorLeft = 0;
	/** 当前view层 */
	private int view = 2;

	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;
	/** 垂直方向滚动的距离 */
	private int scrollPostion;
	/** 更新数据源的监听 */
	private OnEditClickListener onEditClickListener;

	/**
	 * Bound to the main looper so the delayed height measurement retries run on the UI thread.
	 */
	private Handler handler;
	/**
	 * Reassigned from the same static accessor in initData.
	 */
	private Application application = Application.getApplication();

	/**
	 * The three static flags on Application signal that a tab's data changed elsewhere. When any
	 * is set, the whole detail is fetched again so counts and lists shown here are refreshed. This
	 * method only reads the flags; initData clears them when the screen is created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (Application.isForwardingFragmentUpdate
				|| Application.isCommentFragmentUpdate
				|| Application.isPraisFramgnetUpdate) {
			if (NetWorkUtils.isConnected(activity)) {
				startDownLoadData();
			}
		}
	}

	/**
	 * 重写onPause方法
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Order matters here: views must be injected before initData sets the fragment height, and
	 * initData must read screen metrics before initView sizes the indicator. The comment tab (view
	 * = 2) is shown first, and the indicator is animated to the second quarter of the screen to
	 * match it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_details);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		getNetData();

		showFragment(view);
		AnimationSet animationSet = new AnimationSet(true);
		// Moves the indicator from x = 0 to one quarter of the width, e.g. 0 to 270 on a
		// 1080-pixel screen, and fill-after keeps it there once the 100 ms animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(100);
		flagView.startAnimation(animationSet);
		currentIndicatorLeft = commentRadio.getLeft();
	}

	/**
	 * 获取动态详情网络数据
	 */
	private void getNetData() {
		// With no connection nothing is requested; the progress bar stays visible and the content
		// remains hidden because setDetailsView never runs.
		if (NetWorkUtils.isConnected(activity)) {
			startDownLoadData();
		}
	}

	/**
	 * 开始下载网络数据
	 */
	private void startDownLoadData() {
		// Issues a GET for the detail of dynamicKey with the device fields and the stored login
		// uid and key; missing preferences are sent as empty strings through the + "" conversion.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("dynamicKey", dynamicKey);
		asyncHttpClient.get("https://api.sample-service.example/Dynamic/detail", params, new AsyncHttpResponseHandler() {
			/** 返回的错误码 */
			int resultCode = 100;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				LogUtils.e("TAG:result:" + result);
				if (!StringUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// The server returns "error" as a string holding a number; 0 means
						// success, and any other value leaves the fields from the previous load
						// untouched.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							// 重新加载时先清空旧数据
							imageUrls.clear();
							transmitContents.clear();
							originImages.clear();
							// 获取到返回的数据
							JSONObject detailsData = jsonObject.getJSONObject("detail");
							key = detailsData.getString("key");
							type = detailsData.getString("type");
							uid = detailsData.getString("uid");
							face = detailsData.getString("face");
							isFollow = detailsData.getString("isFollow");
							addTime = detailsData.getString("addTime");
							client = detailsData.getString("client");
							content = detailsData.getString("content");
							video = detailsData.getString("video");
							thumb = detailsData.getString("thumb");
							// The image list arrives as one string; it is split by a helper and an
							// empty string yields no images, which later decides between the grid,
							// the video cover and no media.
							String urls = detailsData.getString("img");
							if (!StringUtils.isEmpty(urls)) {
								String[] strArray = StringUtils.convertStrToArray(urls);
								for (int i = 0; i < strArray.length; i++) {
									imageUrls.add(strArray[i]);
								}
							}
							isTransmit = detailsData.getString("isTransmit");
							isComment = detailsData.getString("isComment");
							isPraise = detailsData.getString("isPraise");
							praiseNum = detailsData.getString("praiseNum");
							hasPraise = detailsData.getString("hasPraise");
							transmitNum = detailsData.getString("transmitNum");
							commentNum = detailsData.getString("commentNum");
							usernameString = detailsData.getString("username");
							// Only forwarded posts (type "3") carry a transmitContent array and an
							// origin object; reading them for other types would throw a
							// JSONException, which would turn the whole load into a failure.
							if (type.equals("3")) {// 转发
								JSONArray transmitContentList = detailsData.getJSONArray("transmitContent");
								for (int i = 0; i < transmitContentList.length(); i++) {
									JSONObject jsonObjectItem = transmitContentList.getJSONObject(i);
									TransmitContent transmitContent = new TransmitContent();
									LogUtils.e("TAG:transmitContentList:jsonObjectItem:" + jsonObjectItem);
									LogUtils.e("TAG:transmitContentList:transmitContentItem:" + i);
									transmitContent.setUid(jsonObjectItem.getString("uid"));
									transmitContent.setContent(jsonObjectItem.getString("content"));
									transmitContent.setUsername(jsonObjectItem.getString("username"));
									transmitContents.add(transmitContent);
								}
								// Fields of the original post, which setDetailsView shows in the
								// embedded block and which the block's click handler uses to open
								// that post.
								JSONObject origin = detailsData.getJSONObject("origin");
								originKey = origin.getString("key");
								originAddTime = origin.getString("addTime");
								originClent = origin.getString("client");
								originContent = origin.getString("content");
								originVedio = origin.getString("video");
								originThumb = origin.getString("thumb");
								originUid = origin.getString("uid");
								originuserName = origin.getString("username");
								String originUrls = origin.getString("img");
								if (!StringUtils.isEmpty(originUrls)) {
									String[] strArray = StringUtils.convertStrToArray(originUrls);
									for (int i = 0; i < strArray.length; i++) {
										originImages.add(strArray[i]);
									}
								}
							}
						}
					} catch (JSONException e) {
						// 数据解析异常
						e.printStackTrace();
						// A parse failure is folded into the same -1 code as an empty body, so
						// both reach the error view in onFinish.
						resultCode = -1;
					}
				} else {
					// 数据获取异常
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after either the success or the failure callback, so views are
				// updated in one place on the UI thread whatever the outcome.
				if (resultCode == 0) {
					// 正常结束传递数据
					setDetailsView();
				} else {
					// 网络错误
					setNetErrorView();
				}
				LogUtils.e("onFinish:----->onFinish");
			}
		});
	}

	/**
	 * 设置详情数据
	 */
	private void setDetailsView() {
		// Type "1" is a plain post. Several images go to the grid. A post without images but with
		// a video shows its cover in OneImg with the video marker. Otherwise the media area is
		// hidden.
		if (type.equals("1")) {// 普通动态
			imageLayout.setVisibility(View.VISIBLE);
			if (imageUrls.size() > 0) {// 显示gridview
				imageGridView.setVisibility(View.VISIBLE);
				netImageViewAdapter = new NetImageViewAdapter(activity, imageUrls);
				imageGridView.setAdapter(netImageViewAdapter);
			} else if (!StringUtils.isEmpty(video)) {// 显示单张图片
				OneImg.setVisibility(View.VISIBLE);
				vedioImg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(thumb, OneImg, options);
			} else {
				imageLayout.setVisibility(View.GONE);
			}
			forwardeLayout.setVisibility(View.GONE);
			Spannable span = SmileUtils.getSmiledText(activity, content);// 表情显示
			detailsContent.setText(span);
		} else if (type.equals("3")) {// 转发
			// Rebuilds the forward chain into one line: the first entry's text, then "@name:text"
			// for each later entry. For entries ("nice", "agree" by bob) the result is
			// "nice@bob:agree".
			String forwardeContentString = transmitContents.get(0).getContent();
			for (int i = 1; i < transmitContents.size(); i++) {// 循环遍历数据源
				forwardeContentString += "@" + transmitContents.get(i).getUsername() + ":"
						+ transmitContents.get(i).getContent();
			}
			imageLayout.setVisibility(View.GONE);
			forwardeLayout.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledText(activity, forwardeContentString);// 转发者表情显示
			detailsContent.setText(span);
			Spannable span1 = SmileUtils.getSmiledText(activity, originContent);// 目标动态表情显示
			forwarderPublishContent.setText(span1);
			forwardeUserName.setText(originuserName);
			// The original post is shown with a single picture: its first image if it has any,
			// else its video cover.
			if (originImages.size() > 0) {
				imageLoader.displayImage(originImages.get(0), forwardeImage, options);
			} else {// 显示图片
				imageLoader.displayImage(originThumb, forwardeImage, options);
			}
		}
		// A post whose type is neither "1" nor "3" skips both branches above but still gets the
		// author, counts and follow and like state set from here on.
		if (StringUtils.isEmpty(face)) {
			userImage.setImageResource(R.drawable.icon_app_default_image_128);
		} else {// 显示用户头像
			imageLoader.displayImage(face, userImage, options);
		}
		userName.setText(usernameString);
		if (isFollow.equals("1")) {// 设置是否关注图片
			userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
		} else {
			userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_default);
		}
		// Tapping the original-post block opens another instance of this screen for originKey, so
		// forward chains can be followed one post at a time.
		forwardeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 跳转到另一个动态布局上
				Intent intent = new Intent(activity, SquareDetailsActivity.class);
				intent.putExtra("dynamicKey", originKey);
				activity.startActivity(intent);
			}
		});
		if (hasPraise.equals("1")) {
			dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
		} else {
			dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
		}
		// addTime is a timestamp string that is converted to a date and then to a relative,
		// human-friendly text.
		pubTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(addTime)));
		sourceFrom.setText(client);
		shareButton.setText(transmitNum);
		recommendedComment.setText(commentNum);
		dynamicPraiseNumber.setText(praiseNum);

		// Making the scroll view visible is also what ends the 100 ms polling in setViewHeight,
		// because the layout can only be measured after this point.
		loadingProgressBar.setVisibility(View.GONE);// 设置隐藏
		topFloatScrollview.setVisibility(View.VISIBLE);// 设置显示
		bottomBarLayout.setVisibility(View.VISIBLE);// 设置显示
	}

	/**
	 * 设置网络错误页面
	 */
	private void setNetErrorView() {

	}

	/**
	 * Reads the post key passed as "dynamicKey" in the intent; every request and fragment on this
	 * screen is keyed on it.
	 */
	private void initData() {// 初始化请求数据
		activity = this;
		/** 开启ShareSdk */
		ShareSDK.initSDK(activity);
		// This width is replaced a few lines below by the display metrics, which are the values
		// used for the indicator maths.
		screenWidth = getDeviceWidth();
		handler = new Handler(Looper.getMainLooper());
		Intent intent = getIntent();
		dynamicKey = intent.getStringExtra("dynamicKey");// 页面传值
		application = Application.getApplication();
		Application.isForwardingFragmentUpdate = false;
		Application.isCommentFragmentUpdate = false;
		Application.isPraisFramgnetUpdate = false;
		fragmentManager = getSupportFragmentManager();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		// Gives the fragment area a full-screen minimum height until the real bars can be measured
		// in onWindowFocusChanged.
		fragment.setMinimumHeight(screenHeight);
		options = Options.getListOptions413();
	}

	private void initView() {
		// The indicator spans one of the four tabs, e.g. 270 pixels wide on a 1080-pixel screen.
		flagView.setMinimumWidth(screenWidth / 4);
		flagView.setMaxWidth(screenWidth / 4);
	}

	/**
	 * The back button, the more button, the follow icon and the popup items all route to onClick
	 * in this class, while the bottom-bar buttons and the author views use their own anonymous
	 * listeners.
	 */
	private void setListener() {
		backImage.setOnClickListener(this);
		more.setOnClickListener(this);
		squareDetailsGroup.setOnCheckedChangeListener(this);
		topViewLayout.setFocusableInTouchMode(true);
		topFloatScrollview.setOnScrollListener(this);
		userIsAttentioned.setOnClickListener(this);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwarding and commenting need a logged-in user. Without one, the user is sent
				// to the login screen and nothing about the post is passed on.
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity, ForwardeDynamicActivity.class);
					intent.putExtra("dynamicKey", dynamicKey);
					intent.putExtra("userImage", face);
					intent.putExtra("userName", usernameString);
					intent.putExtra("dynamicContent", content);
					// imageUrls is created as an ArrayList, which is why the cast to ArrayList
					// succeeds when passing it as a string list extra.
					intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageUrls);
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			}
		});
		recommendedComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					// 跳转到评论页面
					Intent intent = new Intent(activity, CommentActivity.class);
					intent.putExtra("sourceType", "1");
					intent.putExtra("userName", usernameString);
					intent.putExtra("commentContentText", content);
					intent.putExtra("userImageViewUrl", face);
					intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageUrls);
					intent.putExtra("sourceId", dynamicKey);
					activity.startActivity(intent);
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
			}
		});
		dynamicPraiseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					// The like state is updated on screen before the request: "1" means liked and
					// "2" means not liked. The same request with source type "1" is sent in both
					// directions, and only the count shown is taken from the server's reply.
					if (hasPraise.equals("1")) {// 判断当前赞的状态
						dynamicPraiseNomalImage.setVisibility(View.GONE);
						hasPraise = "2";
						dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
						dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
						dynamicPraiseImage
								.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan_cancel));
					} else {
						hasPraise = "1";
						dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
						dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
						dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
						dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan));
					}
					startPraise(dynamicKey, "1");
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}

			}
		});
		// 跳转到个人中心
		userImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", uid);
				activity.startActivity(intent);
			}
		});
		userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", uid);
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * 发送点赞请求
	 * 
	 * @param sourceId
	 *            点赞对象ID
	 * @param sourceType
	 *            点赞类型
	 */
	private void startPraise(final String sourceId, String sourceType) {
		// Posts a like toggle for sourceId and, on success, replaces the displayed count with the
		// server's "num".
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("sourceId", sourceId);
		params.put("sourceType", sourceType);
		asyncHttpClient.post("https://api.sample-service.example/Dynamic/praise", params, new AsyncHttpResponseHandler() {
			/** 返回的错误码 */
			int resultCode = 100;
			/** 点赞次数 */
			String num = "";

			@Override
			public void onSuccess(String content) {
				LogUtils.e("TAG:点赞:" + content);
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							// 获取到返回的数据
							num = jsonObject.getString("num");
						}
					} catch (JSONException e) {
						// 数据解析异常
						e.printStackTrace();
						resultCode = -1;
					}
				} else {
					// 数据获取异常
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// An empty "num" is ignored even on code 0, so the count is never blanked. The tab
				// refresh flag is set only when a listener is registered, which means an
				// unregistered screen does not trigger a reload in onResume.
				if (resultCode == 0 && !StringUtils.isEmpty(num)) {
					// 正常结束传递数据
					dynamicPraiseNumber.setText(num);
					if (onEditClickListener != null) {
						onEditClickListener.isEditState(true);
						Application.isPraisFramgnetUpdate = true;
					}
				}
			}
		});
	}

	/** 获取当前activity实际显示高度 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (topFloatScrollview.getVisibility() == View.VISIBLE) {
				LogUtils.e("onFinish:----->onWindowFocusChanged");
				// The bottom of the top section is the scroll offset at which the tab row must be
				// pinned.
				tabLayoutTop = topViewLayout.getBottom();// 底部TabBarLayout距离顶部高度。
				// Fits the fragment area into the space left by the bars, e.g. 1920 - 144 - 120 -
				// 120 - 72 = 1464 pixels for a 1920-pixel screen with those bar heights.
				fragment.setMinimumHeight(screenHeight - topBarLayout.getHeight() - bottomBarLayout.getHeight()
						- tabViewLayoutVisble.getHeight() - getStatusHeight(activity));// fragment最大高度处理
			} else {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setViewHeight();
					}
				}, 100);
			}
		}
	}

	/**
	 * Same measurement as onWindowFocusChanged, repeated on the main handler until the scroll view
	 * becomes visible; there is no retry limit.
	 */
	private void setViewHeight() {
		if (topFloatScrollview.getVisibility() == View.VISIBLE) {
			LogUtils.e("onFinish:----->onWindowFocusChanged");
			tabLayoutTop = topViewLayout.getBottom();// 底部TabBarLayout距离顶部高度。
			fragment.setMinimumHeight(screenHeight - topBarLayout.getHeight() - bottomBarLayout.getHeight()
					- tabViewLayoutVisble.getHeight() - getStatusHeight(activity));// fragment最大高度处理
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setViewHeight();
				}
			}, 100);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		case R.id.more:
			// isFollow stays null until the detail loads, and the popup reads it to label the
			// follow entry, so the more button does nothing before then.
			if (isFollow == null) {
				break;
			}
			showSharePopwindow();
			break;
		case R.id.userIsAttentioned:
			startAttention();
			break;
		// The follow entry in the popup closes the popup first and then runs the same follow
		// toggle as the header icon.
		case R.id.attentionLayout:
			closePopWindow();
			startAttention();
			break;
		case R.id.sinaLayout:
			// Shares the post text with the author name as title through the Sina Weibo platform
			// of ShareSDK, which initData initialised.
			SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
			sp.setText(content);
			sp.setTitle(usernameString);
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.share(sp);
			closePopWindow();
			break;
		// These three share targets only close the popup.
		case R.id.qqSpaceLayout:
			closePopWindow();
			break;
		case R.id.weixinLayout:
			closePopWindow();
			break;
		case R.id.qqFriendsLayout:
			closePopWindow();
			break;
		case R.id.collectingLayout:
			closePopWindow();
			startCollection("1", dynamicKey);
			break;
		case R.id.reportlayout:
			closePopWindow();
			Intent reportIntent = new Intent(activity, ToReportActivity.class);
			reportIntent.putExtra("key", dynamicKey);
			reportIntent.putExtra("type", "1");
			activity.startActivity(reportIntent);
			break;
		// Closes this screen and the square list screen through its static instence field. Any
		// exception from that second call, such as when no instance is set, is caught and ignored.
		case R.id.backLayout:
			closePopWindow();
			activity.finish();
			try {
				SquareActivity.instence.finish();
			} catch (Exception e) {
			}
			break;
		case R.id.cancelShare:
			closePopWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送收藏请求
	 * 
	 * @param sourceType
	 *            收藏类型
	 * @param sourceId
	 *            收藏对象ID
	 */
	private void startCollection(String sourceType, String sourceId) {
		// Posts a collect request for the given type and id; the caller passes type "1" with the
		// current post key.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);
		asyncHttpClient.post("https://api.sample-service.example/Dynamic/collect", params, new AsyncHttpResponseHandler() {
			/** 返回的错误码 */
			int resultCode = -1;
			/** 返回消息 */
			String msg = "";

			@Override
			public void onSuccess(String content) {
				LogUtils.e("TAG:点赞:" + content);
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode != 0) {
							msg = jsonObject.getString("msg");
						}
					} catch (JSONException e) {
						// 数据解析异常
						e.printStackTrace();
						resultCode = -1;
					}
				} else {
					// 数据获取异常
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Three outcomes: 0 shows the success text, -1 (failed request, empty body or bad
				// JSON) shows the network error string, and any other code shows the server's
				// "msg".
				if (resultCode == 0) {
					// 正常结束传递数据
					alert("收藏成功");
				} else if (resultCode == -1) {
					// 网络错误.
					alert(getString(R.string.net_error));
				} else {
					alert(msg);
				}
			}
		});
	}

	/**
	 * 显示底部PopWindow(分享)
	 */
	private void showSharePopwindow() {
		// The popup view is inflated anew on every call, and the layout fields are rebound to the
		// new instance each time.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_share, null);
		sinaLayout = (RelativeLayout) popView
				.findViewById(R.id.sinaLayout);
		qqSpaceLayout = (RelativeLayout) popView
				.findViewById(R.id.qqSpaceLayout);
		weixinLayout = (RelativeLayout) popView
				.findViewById(R.id.weixinLayout);
		qqFriendsLayout = (RelativeLayout) popView
				.findViewById(R.id.qqFriendsLayout);
		collectingLayout = (RelativeLayout) popView
				.findViewById(R.id.collectingLayout);
		reportlayout = (RelativeLayout) popView
				.findViewById(R.id.reportlayout);
		backLayout = (RelativeLayout) popView
				.findViewById(R.id.backLayout);
		attentionLayout=(RelativeLayout)popView
				.findViewById(R.id.attentionLayout);
		attentionStation=(TextView) popView
				.findViewById(R.id.attentionStation);
		cancelShare=(TextView)popView
				.findViewById(R.id.cancelShare);
		sinaLayout.setOnClickListener(this);
		qqSpaceLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		qqFriendsLayout.setOnClickListener(this);
		collectingLayout.setOnClickListener(this);
		reportlayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		cancelShare.setOnClickListener(this);
		// The follow entry's text mirrors the current follow state, offering to unfollow when
		// isFollow is "1".
		if (isFollow.equals("1")) {
			attentionStation.setText(getString(R.string.share_cancel_attention));
		} else {
			attentionStation.setText(getString(R.string.attention));
		}
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Dims the activity window to 70% alpha while the popup is open; both the dismiss listener
		// and closePopWindow set it back to 1.
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);
		sharePopwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
		popView.requestFocus();
		// Any touch on the popup's root view closes it. Returning false lets the touch continue to
		// the child view, so an item tap both closes the popup and still reaches its click
		// listener.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		sharePopwindow.setFocusable(true);
		sharePopwindow.update();
		// Anchored to the scroll view only to get a window token, and placed at the bottom of the
		// screen.
		sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
		AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000L);
	}

	/**
	 * Clears the reference after dismissing so a later call does nothing; showSharePopwindow
	 * creates a new popup each time.
	 */
	private void closePopWindow() {
		if (sharePopwindow != null && sharePopwindow.isShowing()) {
			sharePopwindow.dismiss();
			sharePopwindow = null;
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}

	/**
	 * 开始关注网络请求
	 */
	private void startAttention() {
		// Without a connection, no request is made and only the network error message is shown.
		if (NetWorkUtils.isConnected(activity)) {
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
			params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
			params.put("followUid", uid);
			// followUid is the post author's id; the loading text chosen here reflects whether
			// this call follows or unfollows.
			params.put("userType", "2");
			String loadMsg = "";
			if (isFollow.equals("1")) {
				loadMsg = "正在取消关注...";
			} else {
				loadMsg = "正在关注中...";
			}
			final String finalLoadMsg = loadMsg;
			asyncHttpClient.post("https://api.sample-service.example/User/follow", params, new AsyncHttpResponseHandler() {
				/** 返回的错误码 */
				int resultCode = 100;
				/** 返回消息 */
				String msg = "";

				@Override
				public void onStart() {
					super.onStart();
					showRequestDialog(finalLoadMsg);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					LogUtils.e("TAG:content:ATTENTION:" + content);
					if (!StringUtils.isEmpty(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							resultCode = Integer.parseInt(jsonObject.getString("error"));
							if (resultCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							// 数据解析异常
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
					closeRequestDialog();
					// On success the local state flips: "1" (followed) becomes "2" and any other
					// value becomes "1", and the header icon changes to match.
					if (resultCode == 0) {
						// 成功取消关注或关注
						if (isFollow.equals("1")) {
							alert("取消关注成功");
							userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_default);
							isFollow = "2";
						} else {
							alert("关注成功");
							userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
							isFollow = "1";
						}
					} else {
						// Shows the server's message when one was returned, otherwise the generic
						// network error text, which also covers failed requests since msg stays
						// empty.
						alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
					}
				}
			});

		} else {
			// 网络异常
			alert(getString(R.string.net_error));
		}

	}

	/**
	 * 观察者监听点击选择切换fragment
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab moves the indicator to a quarter-width slot: 0, w/4, w/2 or 3w/4 (0, 270, 540
		// or 810 on a 1080-pixel screen). It then records that radio's left edge as the new start
		// and shows the matching fragment, numbered 1 to 4.
		AnimationSet animationSet = new AnimationSet(true);
		switch (checkedId) {
		case R.id.forwardRadio:// 转发
			TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = forwardRadio.getLeft();
			showFragment(1);
			break;
		case R.id.commentRadio:// 评论
			TranslateAnimation translateAnimation2 = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
			animationSet.addAnimation(translateAnimation2);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = commentRadio.getLeft();
			showFragment(2);
			break;
		case R.id.praiseRadio:// 赞
			TranslateAnimation translateAnimation3 = new TranslateAnimation(currentIndicatorLeft, screenWidth / 2, 0, 0);
			animationSet.addAnimation(translateAnimation3);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = praiseRadio.getLeft();
			showFragment(3);
			break;
		case R.id.dynamicRadio:// 动态
			TranslateAnimation translateAnimation4 = new TranslateAnimation(currentIndicatorLeft, 3 * screenWidth / 4,
					0, 0);
			animationSet.addAnimation(translateAnimation4);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = dynamicRadio.getLeft();
			showFragment(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Keeps the latest scroll offset and hands it on; the pin and indicator logic lives in
		// onScrollListener.
		scrollPostion = scrollY;
		onScrollListener(scrollPostion);
	}

	private void onScrollListener(int scrollY) {
		// Pins the tab row once the page has scrolled to or past the bottom of the top section and
		// returns it below. The parent check means reparenting happens only on a crossing, not on
		// every scroll event.
		if (scrollY >= tabLayoutTop) {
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
		// After a possible reparent, the indicator is animated again to the slot of the tab whose
		// left edge matches currentIndicatorLeft. If no edge matches, it falls through to the last
		// slot (3w/4).
		AnimationSet animationSet = new AnimationSet(true);
		if (currentIndicatorLeft == forwardRadio.getLeft()) {
			TranslateAnimation translateAnimation2 = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
			animationSet.addAnimation(translateAnimation2);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = forwardRadio.getLeft();
		} else if (currentIndicatorLeft == commentRadio.getLeft()) {
			TranslateAnimation translateAnimation2 = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
			animationSet.addAnimation(translateAnimation2);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = commentRadio.getLeft();
		} else if (currentIndicatorLeft == praiseRadio.getLeft()) {
			TranslateAnimation translateAnimation3 = new TranslateAnimation(currentIndicatorLeft, screenWidth / 2, 0, 0);
			animationSet.addAnimation(translateAnimation3);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = praiseRadio.getLeft();
		} else {
			TranslateAnimation translateAnimation4 = new TranslateAnimation(currentIndicatorLeft, 3 * screenWidth / 4,
					0, 0);
			animationSet.addAnimation(translateAnimation4);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = dynamicRadio.getLeft();
		}
	}

	/**
	 * 选择加载项切换的4种情况
	 * 
	 * @param index
	 */
	public void showFragment(int index) {
		// Records the shown index, then in one transaction hides every fragment that already
		// exists and shows or lazily adds the requested one. An index outside 1 to 4 only hides
		// all of them.
		this.view = index;
		topViewLayout.setFocusableInTouchMode(true);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 1:
			if (null != forwardingFragment) {
				ft.show(forwardingFragment);
			} else {
				// New fragments get the post key as "key" in their arguments; the comment and like
				// fragments also get source type "1".
				forwardingFragment = new ForwardingFragment();
				Bundle argsForwarding = new Bundle();
				argsForwarding.putString("key", dynamicKey);
				forwardingFragment.setArguments(argsForwarding);
				ft.add(R.id.fragment, forwardingFragment);
			}
			break;
		case 2:
			if (null != commentFragment) {
				ft.show(commentFragment);
			} else {
				commentFragment = new CommentFragment();
				Bundle argsComment = new Bundle();
				argsComment.putString("key", dynamicKey);
				argsComment.putString("sourceType", "1");
				commentFragment.setArguments(argsComment);
				ft.add(R.id.fragment, commentFragment);
			}
			break;
		case 3:
			if (null != praiseFragment) {
				ft.show(praiseFragment);
			} else {
				praiseFragment = new SquarePraiseFragment();
				Bundle argsPraise = new Bundle();
				argsPraise.putString("key", dynamicKey);
				argsPraise.putString("sourceType", "1");
				praiseFragment.setArguments(argsPraise);
				ft.add(R.id.fragment, praiseFragment);
			}
			break;
		case 4:
			if (null != taTrajectoryFragment) {
				ft.show(taTrajectoryFragment);
			} else {
				taTrajectoryFragment = new TaTrajectoryFragment();
				Bundle argsDynamic = new Bundle();
				// The author trajectory fragment receives uid as it stands at first creation;
				// since the instance is then reused, a later change to uid does not reach it.
				argsDynamic.putString("userId", uid);
				taTrajectoryFragment.setArguments(argsDynamic);
				ft.add(R.id.fragment, taTrajectoryFragment);
			}
			break;

		default:
			break;
		}
		ft.commit();
	}

	/**
	 * Adds a hide for each fragment that has been created; fragments still null are skipped, so
	 * the first calls work with only some tabs created.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (null != forwardingFragment) {
			ft.hide(forwardingFragment);
		}
		if (null != commentFragment) {
			ft.hide(commentFragment);
		}
		if (null != praiseFragment) {
			ft.hide(praiseFragment);
		}
		if (null != taTrajectoryFragment) {
			ft.hide(taTrajectoryFragment);
		}
	}

	/**
	 * 更新数据监听事件
	 * 
	 * @param listener
	 */
	public void setEditClickListener(OnEditClickListener listener) {
		// A single listener is kept and a new one replaces the old; startPraise calls it after a
		// successful like.
		this.onEditClickListener = listener;
	}

	/** 刷新数据回调接口 */
	public interface OnEditClickListener {
		/**
		 * Called with true after a like changes the count, so the holder can refresh its data.
		 */
		void isEditState(Boolean isEdit);
	}
}
