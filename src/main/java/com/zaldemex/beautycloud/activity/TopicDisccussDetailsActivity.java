/*
 * Shows one topic discussion in detail. It reads the discussion id from the launching intent,
 * fetches the discussion from the server, and fills the author header, text, image grid and
 * counters, plus the original-post block for forwarded posts. Below the header, a comment tab and
 * a praise tab switch between two lazily created fragments in one container. A tab row is moved
 * between two holders as the scroll view passes its position, so it stays pinned at the top.
 * Praise and follow buttons post to the server and flip their state strings, while sharing,
 * commenting and author taps open other activities. onCreate must run injection, initData and
 * initView before the first fetch, because the response handler uses the adapter and the views
 * they set up.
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
import android.view.ViewGroup.LayoutParams;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.TopicDisscussPraiseFramgnet;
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

public class TopicDisccussDetailsActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		TopFloatScrollView.OnScrollListener {

	/**
	 * Bound to the main looper in initData; used only to post the delayed re-checks that wait for
	 * the content to become visible before measuring.
	 */
	private Handler handler;
	/**
	 * Set to this in initData; every Context argument and every startActivity here goes through
	 * it, so it must be assigned before any listener or request runs.
	 */
	private Activity activity;
	/**
	 * Created anew by each showSharePopwindow and set to null by closePopWindow, so null here
	 * means no sheet is open.
	 */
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
	private FragmentManager fragmentManager;
	/**
	 * Start X offset, in pixels, of the tab indicator's next animation; each tab switch animates
	 * from this value and then stores a new one.
	 */
	private int currentIndicatorLeft = 0;
	@InjectView(R.id.flagView)
	ImageView flagView;
	// 屏幕宽度
	private int screenWidth;
	private int screenHeight;
	/**
	 * Last scrollY reported by the scroll view; only passed on to onScrollListener.
	 */
	private int scrollPostion;
	// TAB头部布局Top位置
	private int tabLayoutTop;
	// 1表示评论Fragment,2表示点赞Fragment
	private int view = 1;
	@InjectView(R.id.topBar)
	RelativeLayout topBar;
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
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.more)
	ImageButton more;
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
	@InjectView(R.id.imageGridView)
	MyGridView imageGridView;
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
	@InjectView(R.id.forwardeImage)
	ImageView forwardeImage;
	@InjectView(R.id.forwarderPublishContent)
	TextView forwarderPublishContent;
	@InjectView(R.id.forwardeUserName)
	TextView forwardeUserName;
	@InjectView(R.id.topBarLayout)
	LinearLayout topBarLayout;
	@InjectView(R.id.bottomBarLayout)
	LinearLayout bottomBarLayout;
	@InjectView(R.id.topViewLayout)
	LinearLayout topViewLayout;
	@InjectView(R.id.loadingProgressBar)
	ProgressBar loadingProgressBar;
	@InjectView(R.id.tabViewLayoutVisble)
	LinearLayout tabViewLayoutVisble;
	@InjectView(R.id.tabViewLayout)
	LinearLayout tabViewLayout;
	@InjectView(R.id.tabViewLayoutInVisble)
	LinearLayout tabViewLayoutInVisble;
	@InjectView(R.id.forwardeLayout)
	RelativeLayout forwardeLayout;
	@InjectView(R.id.fragment)
	FrameLayout fragment;
	@InjectView(R.id.topFloatScrollview)
	TopFloatScrollView topFloatScrollview;
	/**
	 * Both fragments start null and are built the first time their tab is shown; after that they
	 * are kept and only hidden or shown.
	 */
	private CommentFragment commentFragment;
	private TopicDisscussPraiseFramgnet praiseFragment;
	/**
	 * Discussion id from the intent extra "disscussId"; sent as discuss_key when loading, and as
	 * the source id for praise, comments, forwards and both fragments. It is null if the extra is
	 * absent.
	 */
	private String disscussId;
	private String key;
	private String content;
	/**
	 * Image URLs of the discussion itself. The grid adapter holds this same list, so it is cleared
	 * and refilled in place rather than replaced, and it is an ArrayList so the intent extras can
	 * cast it.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	private NetImageViewAdapter netImageViewAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private String video;
	private String thumb;
	private String uid;
	// 用户头像
	private String face;
	/**
	 * "1" means the current user has praised the discussion; the praise click flips it between "1"
	 * and "2" before the server replies.
	 */
	private String hasPraise;
	/**
	 * "1" means the current user follows the author; a successful follow request flips it between
	 * "1" and "2".
	 */
	private String isFollow;
	// 发布动态时间
	private String time;
	// 原始作者昵称
	private String org_nickname;
	// 原始作者头像
	private String org_face;
	// 原始original列表
	private List<String> org_imgs = new ArrayList<String>();
	// 原始来源ID
	private String org_key;
	// 点赞总数
	private String praiseNum;
	// 评论总数
	private String commentNum;
	// 转发总数
	private String transmitNum;
	private String isTransmit;
	private String isPraise;
	private String isComment;
	private String isShare;
	private String isRecommend;
	private String nickname;
	private String org_content;
	// 转载列表
	private List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
	private Application application = Application.getApplication();

	/**
	 * Refetches only when one of the three static Application flags is set; the praise callback
	 * below sets one of them, and initData clears all three when this screen is created. With no
	 * connection, no request is made.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (Application.isForwardingFragmentUpdate
				|| Application.isCommentFragmentUpdate
				|| Application.isPraisFramgnetUpdate) {
			if (NetWorkUtils.isConnected(activity)) {
				getNetData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_details);
		// Injection must come before initData, which already calls setMinimumHeight on the bound
		// fragment container.
		ButterKnife.inject(this);
		// initData sets activity and the discussion id, and initView creates the grid adapter;
		// getNetData and its response handler need both, so this order cannot change.
		initData();
		initView();
		setListener();
		getNetData();
		// view starts at 1, so the comment fragment is created and shown first.
		showFragment(view);

	}

	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		// When offline, goes straight to setNetErrorView without building a request.
		if (NetWorkUtils.isConnected(activity)) {
			startDownLoadData();
		} else {
			setNetErrorView();
		}
	}

	/**
	 * 网络下载数据
	 */
	private void startDownLoadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		// The rate number is appended to an empty string so the parameter is sent as text.
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
				+ "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("discuss_key", disscussId);
		client.get("https://api.app.example/Topic/getDiscussDetail", params,
				new AsyncHttpResponseHandler() {
					// Starts at 100, so onFinish takes the error branch unless onSuccess parses an
					// error code of 0; failures that never reach onSuccess leave it at 100.
					int resultCode = 100;

					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog opened here is closed in onFinish, which runs after
						// success and failure alike.
						showRequestDialog(TopicDisccussDetailsActivity.this
								.getString(R.string.now_loading));
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						LogUtils.e("TAG:话题讨论详情:" + result);
						if (!StringUtils.isEmpty(result)) {
							try {
								JSONObject object = new JSONObject(result);
								// The "error" field arrives as a string and is parsed to an int; 0
								// means success.
								resultCode = Integer.parseInt(object
										.getString("error"));
								if (resultCode == 0) {
									// 重新加载时清空上一次的列表数据
									imageUrls.clear();
									// Clearing all three lists before refilling keeps a reload
									// from onResume from appending duplicates to the previous
									// data.
									transmitContents.clear();
									org_imgs.clear();
									// 获取动态详情信息
									JSONObject detailsData = object
											.getJSONObject("detail");
									// 来源ID
									key = detailsData.getString("key");
									// 获取动态值
									content = detailsData.getString("content");
									// The getString and getJSONObject calls from here on throw
									// JSONException for a missing key, which sets resultCode to
									// -1. Fields read before the missing key keep their new
									// values, and the lists stay partly filled.
									String urls = detailsData.getString("img");
									// An empty img string leaves imageUrls empty, so the grid
									// shows nothing.
									if (!StringUtils.isEmpty(urls)) {
										String[] strArray = StringUtils
												.convertStrToArray(urls);// 转换成数组
										// 遍历数组，生成ArrayList
										for (int i = 0; i < strArray.length; i++) {
											imageUrls.add(strArray[i]);
										}
									}
									// 所分享的视频
									video = detailsData.getString("video");
									// 所分享的视频缩略图
									thumb = detailsData.getString("thumb");
									// UID
									uid = detailsData.getString("uid");
									// 用户头像
									face = detailsData.getString("face");
									// 是否点赞1表示点赞，其他不点赞
									hasPraise = detailsData
											.getString("hasPraise");
									// 是否关注人："1"表示关注，其他都没有关注
									isFollow = detailsData.getString("isFollow");
									// 发布动态时间
									time = detailsData.getString("time");
									// 转发列表
									JSONArray transmitContentList = detailsData
											.getJSONArray("transmitContent");
									// Each transmitContent entry is one forwarding step with uid,
									// content and username; the list order is kept and later
									// decides the order of the text chain.
									for (int i = 0; i < transmitContentList
											.length(); i++) {
										JSONObject jsonObjectItem = transmitContentList
												.getJSONObject(i);
										TransmitContent transmitContent = new TransmitContent();
										LogUtils.e("TAG:transmitContentList:jsonObjectItem:"
												+ jsonObjectItem);
										LogUtils.e("TAG:transmitContentList:transmitContentItem:"
												+ i);
										transmitContent.setUid(jsonObjectItem
												.getString("uid"));
										transmitContent
												.setContent(jsonObjectItem
														.getString("content"));
										transmitContent
												.setUsername(jsonObjectItem
														.getString("username"));
										transmitContents.add(transmitContent);
									}
									// 原始列表
									if (transmitContentList.length() > 0) {
										// The original post is read only when there is at least
										// one forwarding entry; for a plain post the org_ fields
										// keep whatever an earlier load put there.
										JSONObject original = detailsData
												.getJSONObject("original");
										// 动态作者头像
										org_face = original.getString("org_face");
										// 动态内容
										org_content = original
												.getString("org_content");
										// 原始作者昵称
										org_nickname = original
												.getString("org_nickname");
										// 原始来源ID
										org_key = original.getString("org_key");
										String org_img = original
												.getString("org_img");
										// org_img may hold several URLs in one string; only the
										// first is displayed later.
										if (org_img.length() > 0) {
											String[] orgImgArray = StringUtils
													.convertStrToArray(org_img);
											for (int j = 0; j < orgImgArray.length; j++) {
												org_imgs.add(orgImgArray[j]);
											}
										}
									}
									// 获取点赞总数
									praiseNum = detailsData
											.getString("praiseNum");
									// 获取评论
									commentNum = detailsData
											.getString("commentNum");
									// 获取转发总数
									transmitNum = detailsData
											.getString("transmitNum");
									isTransmit = detailsData
											.getString("isTransmit");
									isPraise = detailsData
											.getString("isPraise");
									isComment = detailsData
											.getString("isComment");
									isShare = detailsData.getString("isShare");
									isRecommend = detailsData
											.getString("isRecommend");
									nickname = detailsData
											.getString("nickname");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								resultCode = -1;
							}
						} else {
							// An empty body counts as a failure, just like unparsable JSON.
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// Only a parsed error code of 0 fills the views; any other code, a parse
						// error or a network failure goes to setNetErrorView.
						if (resultCode == 0) {
							// 设置数据
							setDetailsView();
						} else {
							setNetErrorView();
						}
					}
				});
	}

	/**
	 * 设置数据
	 */
	private void setDetailsView() {
		// With no forwarding entries the post is the author's own: the forward block is hidden,
		// smiley codes in content become a Spannable, and the grid adapter is told its list
		// changed.
		if (transmitContents.size() == 0) {
			forwardeLayout.setVisibility(View.GONE);
			Spannable span = SmileUtils.getSmiledText(activity, content);
			detailsContent.setText(span);
			netImageViewAdapter.notifyDataSetChanged();
		} else {
			String forwardeContentString = transmitContents.get(0).getContent();
			// Builds the forwarding chain from entry 0 onward. For example, entries [A: "nice"]
			// and [B: "agree"] give "nice//@B:agree"; entry 0 adds only its content, without a
			// name prefix.
			for (int i = 1; i < transmitContents.size(); i++) {
				forwardeContentString += ("//@"
						+ transmitContents.get(i).getUsername() + ":" + transmitContents
						.get(i).getContent());
			}
			// The chain is set as plain text, without the smiley conversion used for the other
			// texts.
			detailsContent.setText(forwardeContentString);
			forwardeLayout.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledText(activity, org_content);
			forwarderPublishContent.setText(span);
			// 加载原始图片，没有图片时加载原始作者头像
			if (org_imgs.size() > 0) {
				// Shows the first original image if there is one, otherwise the original author's
				// avatar.
				imageLoader.displayImage(org_imgs.get(0), forwardeImage, options);
			} else {
				imageLoader.displayImage(org_face, forwardeImage, options);
			}

			forwardeUserName.setText(org_nickname);
		}
		// 加载头像
		if (StringUtils.isEmpty(face)) {
			// An empty face falls back to the bundled default avatar instead of asking the loader
			// for an empty URL.
			userImage.setImageResource(R.drawable.icon_app_default_user_image);
		} else {
			imageLoader.displayImage(face, userImage, options);
		}
		userName.setText(nickname);
		sourceFrom.setText("");
		// time is passed to StringUtils.timestamp2Date as received from the server.
		pubTime.setText(StringUtils.timestamp2Date(time));
		recommendedComment.setText(commentNum);
		shareButton.setText(transmitNum);
		dynamicPraiseNumber.setText(praiseNum);
		// Only "1" means praised; any other value, including the "2" set by the click handler,
		// shows the unpraised look.
		if (hasPraise.equals("1")) {
			dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
			dynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
			dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
		} else {
			dynamicPraiseNomalImage.setVisibility(View.GONE);
			dynamicPraiseImage
					.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
			dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
		}
		if (isFollow.equals("1")) {
			userIsAttentioned
					.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
		} else {
			userIsAttentioned
					.setImageResource(R.drawable.fragment_home_item_list_attention_default);
		}
		// Making the scroll view visible here ends the 100 ms polling in setViewHeight and lets
		// the tab position be measured.
		loadingProgressBar.setVisibility(View.GONE);
		topFloatScrollview.setVisibility(View.VISIBLE);
		bottomBarLayout.setVisibility(View.VISIBLE);
	}

	private void setNetErrorView() {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Must come first, since the lines below and every later method use activity as Context.
		activity = this;
		// Overwritten below by the display metrics width, which is the value initView uses.
		screenWidth = getDeviceWidth();
		handler = new Handler(Looper.getMainLooper());
		Intent intent = getIntent();
		disscussId = intent.getStringExtra("disscussId");
		fragmentManager = getSupportFragmentManager();
		// 初始化屏幕参数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Clearing the shared flags here means an update raised before this screen opened does not
		// trigger an extra reload in the first onResume.
		Application.isForwardingFragmentUpdate = false;
		Application.isCommentFragmentUpdate = false;
		Application.isPraisFramgnetUpdate = false;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// A first guess of the full screen height; onWindowFocusChanged later replaces it with the
		// space left between the bars and the tab row.
		fragment.setMinimumHeight(screenHeight);
		options = Options.getListOptions413();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The indicator is a quarter of the screen wide (1080 px gives 270 px), matching the
		// praise tab's target offset of screenWidth / 4 in the tab animations.
		flagView.setMinimumWidth(screenWidth / 4);
		flagView.setMaxWidth(screenWidth / 4);
		// Only the comment and praise tabs stay visible.
		forwardRadio.setVisibility(View.GONE);
		dynamicRadio.setVisibility(View.GONE);
		praiseRadio.setCompoundDrawables(null, null, null, null);
		// The adapter keeps a reference to imageUrls, so later fills of that list show up after
		// notifyDataSetChanged.
		netImageViewAdapter = new NetImageViewAdapter(activity, imageUrls);
		imageGridView.setAdapter(netImageViewAdapter);
	}

	/**
	 * 设置监听事件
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
				// A user who is not logged in is sent to LoginActivity instead of the forward
				// screen.
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity,
							ForwardeTopicActivity.class);
					intent.putExtra("dynamicKey", disscussId);
					intent.putExtra("userImage", face);
					intent.putExtra("userName", nickname);
					intent.putExtra("dynamicContent", content);
					// The cast holds because imageUrls is always an ArrayList.
					intent.putStringArrayListExtra("imageList",
							(ArrayList<String>) imageUrls);
					activity.startActivity(intent);
				} else {
					// 不是登录状态
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});
		recommendedComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					Intent intent = new Intent(activity, CommentActivity.class);
					// 3表示话题
					intent.putExtra("sourceType", "3");
					// The sourceType "3" put on this intent is the same value used for praise
					// requests and for both fragments.
					intent.putExtra("userName", nickname);
					intent.putExtra("commentContentText", content);
					intent.putExtra("userImageViewUrl", face);
					intent.putStringArrayListExtra("imageList",
							(ArrayList<String>) imageUrls);
					intent.putExtra("sourceId", disscussId);
					activity.startActivity(intent);
				} else {
					// 不是登录状态
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});
		dynamicPraiseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SharedPreferencesUtil.isLogin(activity)) {
					// The look is flipped at once and startPraise is sent for either direction;
					// the counter text changes only when the server returns a new number.
					if (hasPraise.equals("1")) {
						// 点赞图标(1:已点赞,2:未点赞)
						dynamicPraiseNomalImage.setVisibility(View.GONE);
						hasPraise = "2";
						dynamicPraiseImage
								.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
						dynamicPraiseNumber.setTextColor(Color
								.parseColor("#4C4C4C"));
						dynamicPraiseImage.startAnimation(AnimationUtils
								.loadAnimation(activity, R.anim.dianzan_cancel));
					} else {
						hasPraise = "1";
						// 点赞图标(1:已点赞,2:未点赞)
						dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
						dynamicPraiseImage
								.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
						dynamicPraiseNumber.setTextColor(Color
								.parseColor("#EF4F6D"));
						dynamicPraiseImage.startAnimation(AnimationUtils
								.loadAnimation(activity, R.anim.dianzan));
					}
					//3表示话题
					startPraise(disscussId, "3");
				} else {
					// 不是登录状态
					activity.startActivity(new Intent(activity,
							LoginActivity.class));
				}
			}
		});
		// Tapping the avatar or the name opens the author's home page with the uid from the last
		// successful load.
		userImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建Intent意图对象,设置跳转
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", uid);
				activity.startActivity(intent);
			}
		});
		userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建Intent意图对象,设置跳转
				Intent intent = new Intent(activity, TaHomeActivity.class);
				intent.putExtra("uid", uid);
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * 发送点赞请求
	 */
	private void startPraise(String dynamicKey, String type) {
		// Posts the praise toggle for the given source id and type; the server answer carries the
		// new total in "num".
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("key",
				SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("sourceId", dynamicKey);
		params.put("sourceType", type);
		LogUtils.e("点赞传递参数:key:" + key + "sourceType:" + type);
		client.post("https://api.app.example/Dynamic/praise", params,
				new AsyncHttpResponseHandler() {
					// Same pattern as the detail request: it stays non-zero unless the body parses
					// with error 0.
					int resultCode = 100;
					String num = "";

					@Override
					public void onSuccess(String content) {
						LogUtils.e("TAG:点赞:" + content);
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0) {
									num = jsonObject.getString("num");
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
						// An empty num keeps the current count even on success.
						if (resultCode == 0
								&& !StringUtils.isEmpty(num)) {
							dynamicPraiseNumber.setText(num);
							// The update flag is raised only when a listener has been registered
							// through setEditClickListener; without one, the count changes on this
							// screen only.
							if (onEditClickListener != null) {
								onEditClickListener.isEditState(true);
								Application.isPraisFramgnetUpdate = true;
							}
						}
					}
				});
	}

	private OnEditClickListener onEditClickListener;

	/**
	 * Stores a single listener; a later call replaces the earlier one, and null turns the callback
	 * off.
	 */
	public void setEditClickListener(OnEditClickListener listener) {
		onEditClickListener = listener;
	}

	public interface OnEditClickListener {
		public void isEditState(Boolean isEdit);
	}

	/**
	 * Measures only once the window has focus and the content is visible; while the scroll view is
	 * still hidden, the work is deferred to setViewHeight.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (topFloatScrollview.getVisibility() == View.VISIBLE) {
				LogUtils.e("onFinish:----->onWindowFocusChanged");
				// The bottom of the header block is the scroll offset at which the tab row gets
				// pinned.
				tabLayoutTop = topViewLayout.getBottom();
				// Gives the fragment area at least the height left on screen, so a short list can
				// still scroll the header away. For example, 1920 minus a 150 top bar, 140 bottom
				// bar, 120 tab row and 72 status bar gives 1438 px.
				fragment.setMinimumHeight(screenHeight - topBarLayout.getHeight()
						- bottomBarLayout.getHeight()
						- tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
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
	 * 设置View高度
	 */
	private void setViewHeight() {
		// Same measurement as in onWindowFocusChanged, but it re-posts itself every 100 ms for as
		// long as the scroll view stays hidden.
		if (topFloatScrollview.getVisibility() == View.VISIBLE) {
			LogUtils.e("onFinish:----->onWindowFocusChanged");
			tabLayoutTop = topViewLayout.getBottom();
			fragment.setMinimumHeight(screenHeight - topBarLayout.getHeight()
					- bottomBarLayout.getHeight()
					- tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setViewHeight();
				}
			}, 100);
		}
	}

	/**
	 * Handles the back image, the more button, the follow icon and the rows of the share sheet,
	 * all of which register this activity as listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		case R.id.more:
			showSharePopwindow();
			break;
		case R.id.userIsAttentioned:
			// 关注用户与否
			startAttention();
			break;
		// The share-sheet rows only close the sheet.
		case R.id.sinaLayout:
			// 点击新浪微博按钮
			closePopWindow();
			break;
		case R.id.qqSpaceLayout:
			// 点击QQ空间按钮
			closePopWindow();
			break;
		case R.id.weixinLayout:
			// 点击微信按钮
			closePopWindow();
			break;
		case R.id.qqFriendsLayout:
			// 点击QQ好友按钮
			closePopWindow();
			break;
		case R.id.reportlayout:
			// 点击举报按钮
			closePopWindow();
			break;
		// Finishes the activity and then closes the sheet, which also restores the window alpha.
		case R.id.backLayout:
			// 返回按钮
			activity.finish();
			closePopWindow();
			break;
		case R.id.cancelShare:
			// 取消分享弹窗
			closePopWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * 关注用户
	 */
	private void startAttention() {
		// Without a connection, only a network error message is shown.
		if (NetWorkUtils.isConnected(activity)) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("uid",
					SharedPreferencesUtil.get(activity, "uid", "") + "");
			params.put("key",
					SharedPreferencesUtil.get(activity, "loginKey", "") + "");
			// followUid is the author's uid from the last load.
			params.put("followUid", uid);
			params.put("userType", "2");
			String loadMsg;
			// The dialog text comes from the state before the request, since isFollow changes only
			// once the server confirms.
			if (isFollow.equals("1")) {
				loadMsg = "正在取消关注...";
			} else {
				loadMsg = "正在关注中...";
			}
			final String finalLoadMsg = loadMsg;
			client.post("https://api.app.example/User/follow", params,
					new AsyncHttpResponseHandler() {
						int resultCode = 100;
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
									JSONObject jsonObject = new JSONObject(
											content);
									resultCode = Integer.parseInt(jsonObject
											.getString("error"));
									// A server message is read only for a non-zero error code, and
									// it is shown instead of the generic network error.
									if (resultCode != 0) {
										msg = jsonObject.getString("msg");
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
							closeRequestDialog();
							if (resultCode == 0) {
								// On success the stored state and the icon flip together; for
								// example, "1" becomes "2" with the default icon.
								if (isFollow.equals("1")) {
									alert("取消关注成功");
									userIsAttentioned
											.setImageResource(R.drawable.fragment_home_item_list_attention_default);
									isFollow = "2";
								} else {
									alert("关注成功");
									userIsAttentioned
											.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
									isFollow = "1";
								}
							} else {
								alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
							}
						}
					});
		} else {
			alert(getString(R.string.net_error));
		}

	}

	/**
	 * 显示分享弹窗
	 */
	private void showSharePopwindow() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new sheet is inflated on every call, and its rows are re-bound to the fields and to
		// this listener.
		View popView = inflater.inflate(R.layout.popwindow_share, null);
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
		sinaLayout.setOnClickListener(this);
		qqSpaceLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		qqFriendsLayout.setOnClickListener(this);
		collectingLayout.setOnClickListener(this);
		reportlayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		cancelShare.setOnClickListener(this);
		// 弹窗显示，屏幕变暗
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// Dims the activity window to 70% while the sheet is open; the dismiss listener and
		// closePopWindow both set it back to 1.
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);
		// Full width and as tall as its content; it is shown at the bottom of the scroll view's
		// window.
		sharePopwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
		popView.requestFocus();
		// Any touch on the sheet's root closes it; returning false leaves the event unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});
		sharePopwindow.setFocusable(true);
		sharePopwindow.update();
		sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0,
				0);
		// Passes the content view and the popup height to AnimatorUtils.setY.
		AnimatorUtils.setY(sharePopwindow.getContentView(),
				sharePopwindow.getHeight(), 28000L);
	}

	/**
	 * 关闭PopWindow
	 */
	private void closePopWindow() {
		// Does nothing when no sheet exists or it is already hidden.
		if (null != sharePopwindow && sharePopwindow.isShowing()) {
			sharePopwindow.dismiss();
			// Dropping the reference lets showSharePopwindow create a fresh sheet next time.
			sharePopwindow = null;
			// 弹窗消失，屏幕变亮
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet animationSet;
		switch (checkedId) {
		// Comment tab: slides the indicator from its current offset back to 0, keeps it there with
		// fill-after, then shows fragment 1.
		case R.id.commentRadio:
			// 1表示评论Fragment,2表示点赞Fragment
			animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					currentIndicatorLeft, 0, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			// The next animation starts from forwardRadio's left edge, which is the marker
			// onScrollListener compares against to tell that the comment tab is active.
			currentIndicatorLeft = forwardRadio.getLeft();
			showFragment(1);
			break;
		case R.id.praiseRadio:
			// 1表示评论Fragment,2表示点赞Fragment
			animationSet = new AnimationSet(true);
			// Praise tab: slides to a quarter of the screen width, for example 270 px on a 1080 px
			// screen.
			translateAnimation = new TranslateAnimation(currentIndicatorLeft,
					screenWidth / 4, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			// Any value other than forwardRadio's left marks the praise tab for onScrollListener.
			currentIndicatorLeft = commentRadio.getLeft();
			showFragment(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(int scrollY) {
		scrollPostion = scrollY;
		onScrollListener(scrollPostion);
	}

	/**
	 * TopFloatScrollView滚动回调
	 */
	private void onScrollListener(int scrollY) {
		// Pins the tab row once the scroll reaches the header bottom measured in
		// onWindowFocusChanged. Before that measurement tabLayoutTop is 0, so every scroll
		// position counts as past it.
		if (scrollY >= tabLayoutTop) {
			// The parent check keeps the row from being removed and re-added on every scroll
			// event; a view that already has a parent cannot be added to another one.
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
		AnimationSet animationSet;
		// Replays the indicator animation on each scroll event, targeting 0 when the comment tab
		// is marked active and screenWidth / 4 otherwise.
		if (currentIndicatorLeft == forwardRadio.getLeft()) {
			animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					currentIndicatorLeft, 0, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = forwardRadio.getLeft();
		} else {
			animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					currentIndicatorLeft, screenWidth / 4, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = commentRadio.getLeft();
		}
	}

	/**
	 * Records index in view, hides every fragment created so far, then shows or creates the
	 * requested one in a single transaction. Each fragment is created once with the discussion id
	 * as "key" and sourceType "3" and added to the R.id.fragment container; any index other than 1
	 * or 2 only hides both.
	 */
	public void showFragment(int index) {
		FragmentTransaction ft;
		// 1表示评论Fragment,2表示点赞Fragment
		view = index;
		topViewLayout.setFocusableInTouchMode(true);
		ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 1:
			if (commentFragment != null) {
				ft.show(commentFragment);
			} else {
				commentFragment = new CommentFragment();
				Bundle argsComment = new Bundle();
				argsComment.putString("key", disscussId);
				argsComment.putString("sourceType", "3");
				commentFragment.setArguments(argsComment);
				ft.add(R.id.fragment, commentFragment);
			}
			break;
		case 2:
			if (praiseFragment != null) {
				ft.show(praiseFragment);
			} else {
				praiseFragment = new TopicDisscussPraiseFramgnet();
				Bundle argsPraise = new Bundle();
				argsPraise.putString("key", disscussId);
				argsPraise.putString("sourceType", "3");
				praiseFragment.setArguments(argsPraise);
				ft.add(R.id.fragment, praiseFragment);
			}
			break;
		default:
			break;
		}
		ft.commit();
	}

	/**
	 * Hides whichever of the two fragments exist; null ones are skipped because they were never
	 * added.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (commentFragment != null)
			ft.hide(commentFragment);
		if (praiseFragment != null)
			ft.hide(praiseFragment);
	}
}
