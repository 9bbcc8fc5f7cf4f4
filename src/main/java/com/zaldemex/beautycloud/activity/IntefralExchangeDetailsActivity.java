/*
 * Shows one redeemable good: reads goodId from the launching Intent, fetches the good's detail
 * over HTTP, fills the header views, then shows one of three tab fragments. onCreate calls
 * initData, initView, setListener and getNetData in that order. The HTTP callback stores the
 * parsed fields on the activity, and onFinish calls setView, which hands them to showFragment as
 * fragment arguments. Checking a tab slides an indicator image and swaps the fragment. Scrolling
 * moves the tab bar between two holder layouts once the header's bottom is passed.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.fragment.ProductAfterSaleProtectionFragment;
import com.zaldemex.beautycloud.fragment.ProductDetailsFragment;
import com.zaldemex.beautycloud.fragment.ProductParameterFragment;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, tab-change and scroll listener; setListener registers it on the
 * bound views.
 */
public class IntefralExchangeDetailsActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		TopFloatScrollView.OnScrollListener {

	/**
	 * These fields are filled by ButterKnife.inject in onCreate and stay null before that call.
	 */
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.productDetailsGroup)
	RadioGroup productDetailsGroup;
	@InjectView(R.id.productDetails)
	RadioButton productDetails;
	@InjectView(R.id.productParameter)
	RadioButton productParameter;
	@InjectView(R.id.AfterSaleProtection)
	RadioButton AfterSaleProtection;
	@InjectView(R.id.flagView)
	ImageView flagView;
	@InjectView(R.id.loadingProgressBar)
	ProgressBar loadingProgressBar;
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
	@InjectView(R.id.intefralExchangeImage)
	ImageView intefralExchangeImage;
	@InjectView(R.id.exchangeGoodsName)
	TextView exchangeGoodsName;
	@InjectView(R.id.hadActiviedMenber)
	TextView hadActiviedMenber;
	@InjectView(R.id.intefralExchangePrise)
	TextView intefralExchangePrise;
	@InjectView(R.id.monyExchangePrise)
	TextView monyExchangePrise;

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int screenWidth;
	private int screenHeight;
	private ProductDetailsFragment productDetailsFragment;
	private ProductParameterFragment productParameterFragment;
	private ProductAfterSaleProtectionFragment productAfterSaleProtectionFragment;
	/**
	 * X offset the indicator animates from. It starts at 0 for the first tab and is replaced after
	 * each animation by the checked button's left edge.
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * Selected tab index: 1 details, 2 parameters, 3 after-sale. It defaults to 1, so setView
	 * first shows details; any other value hides every page and adds none.
	 */
	private int view = 1;
	/**
	 * Scroll offset at which the tab bar is moved, taken from the header's bottom when the window
	 * gains focus. It is 0 until then, so every scroll before focus counts as past the header.
	 */
	private int tabLayoutTop;
	private FragmentManager fragmentManager;
	private int scrollPostion;
	private String goodId;
	/**
	 * Public and static, so it refers to the most recently created instance until another one
	 * overwrites it in initData.
	 */
	public static IntefralExchangeDetailsActivity instence = null;
	private Activity activity;
	private String goodContent, goodParams, serviceType;
	private String goodTitle, goodPrice, goodScore, exchangeNum;
	private String firstPic;
	/**
	 * Filled by appending in onSuccess and handed to the details fragment; it is an ArrayList so
	 * the cast in showFragment holds.
	 */
	private List<String> goodPics = new ArrayList<String>();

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intefral_exchange_details);
		// Injection must come before initData, which already calls fragment.setMinimumHeight.
		// initData must in turn set activity before getNetData passes it to the utilities.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		getNetData();
	}

	// 接口请求方法及回调
	private void getNetData() {
		// With no connection only an alert is shown. No request starts, so onFinish never runs and
		// the loading progress bar is not hidden.
		if (NetWorkUtils.isConnected(activity)) {
			startGetData();
		} else {
			alert(getString(R.string.net_error));
		}

	}

	/**
	 * The query carries client type, device id and name, screen rate, the stored login key and uid
	 * (empty strings when nothing is stored) and the good's id.
	 */
	private void startGetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", "")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
				"uid", "")));
		params.put("goodId", goodId);
		client.get("https://api.shop.example/Good/goodDetail", params,
				new AsyncHttpResponseHandler() {

					// Starts at -1, so a request that never reaches onSuccess ends in the
					// network-error alert, as does an empty body. A JSON parse failure sets it to
					// 100, the parameter-error alert; 0 means success, and any other server code
					// shows the server's msg.
					int resultCode = -1;
					String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is closed in onFinish, which runs after both
						// success and failure.
						showRequestDialog(getString(R.string.now_loading));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("TAG:订单详情:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// The error field arrives as a string and is parsed to an int. 0
								// takes the detail branch, and any other code keeps the server's
								// msg for the alert.
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0) {
									JSONObject goodDetail = jsonObject
											.getJSONObject("goodDetail");
									goodTitle = goodDetail
											.getString("goodTitle");
									goodPrice = goodDetail
											.getString("goodPrice");
									goodScore = goodDetail
											.getString("goodScore");
									exchangeNum = goodDetail
											.getString("exchangeNum");
									String urls = goodDetail
											.getString("goodPic");
									urls = urls.replace("[", "");
									urls = urls.replace("]", "");
									urls = urls.replace("\\/", "/");
									urls = urls.replace("\"", "");
									String[] strArray = StringUtils
											.convertStrToArray(urls);
									new ArrayList<String>();
									for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
										goodPics.add(strArray[urlItem]);
									}
									firstPic = goodDetail.getString("firstPic");
									goodContent = goodDetail
											.getString("content");
									goodParams = goodDetail.getString("params");
									serviceType = goodDetail
											.getString("serviceType");
								} else {
									msg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Malformed JSON or a missing key maps to 100, which onFinish
								// reports as a parameter error.
								resultCode = 100;
							}

						} else {
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						// The progress bar is hidden whatever the outcome, and then the result
						// code picks between filling the views and one of three alerts.
						super.onFinish();
						closeRequestDialog();
						loadingProgressBar.setVisibility(View.GONE);
						if (resultCode == 0) {
							setView();
						} else if (resultCode == 100) {
							alert(getString(R.string.data_parms_error));
						} else if (resultCode == -1) {
							alert(getString(R.string.net_error));
						} else {
							alert(msg);
						}
					}
				});
	}

	/**
	 * Must only run after a successful parse, since every value shown and passed to the fragments
	 * comes from the response fields.
	 */
	private void setView() {
		imageLoader.displayImage(firstPic, intefralExchangeImage, options);
		exchangeGoodsName.setText(goodTitle);
		hadActiviedMenber.setText("已参与:" + exchangeNum);
		intefralExchangePrise.setText("积分兑换:" + goodScore);
		monyExchangePrise.setText("商品价格:" + goodPrice);
		topFloatScrollview.setVisibility(View.VISIBLE);
		showFragment(view);

	}

	/**
	 * Fragments are looked up by tag, so ones the FragmentManager restored after re-creation are
	 * reused instead of added twice. The tags must match those given to ft.add in showFragment.
	 */
	private void initData() {
		activity = this;
		options = Options.getListOptions413();
		instence = this;
		Intent intent = getIntent();
		goodId = intent.getStringExtra("goodId");
		fragmentManager = getSupportFragmentManager();
		productDetailsFragment = (ProductDetailsFragment) fragmentManager
				.findFragmentByTag("productDetails");
		productParameterFragment = (ProductParameterFragment) fragmentManager
				.findFragmentByTag("productParameter");
		productAfterSaleProtectionFragment = (ProductAfterSaleProtectionFragment) fragmentManager
				.findFragmentByTag("afterSaleProtection");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// A minimum height of one screen keeps the page container tall even when its fragment is
		// short.
		fragment.setMinimumHeight(screenHeight);
	}

	private void initView() {
		// The indicator is one third of the screen wide, one per tab: on a 1080 px screen it is
		// 360 px.
		flagView.setMinimumWidth(screenWidth / 3);
		flagView.setMaxWidth(screenWidth / 3);
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		productDetailsGroup.setOnCheckedChangeListener(this);
		topViewLayout.setFocusableInTouchMode(true);
		topFloatScrollview.setOnScrollListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The header's bottom is only known after layout, so it is read once the window has
			// focus rather than in onCreate.
			tabLayoutTop = topViewLayout.getBottom();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab slides the indicator from its current offset to its own third of the screen. On
		// a 1080 px screen, going from details to after-sale animates from 0 to 720. fillAfter
		// keeps it drawn at the end point, because the animation does not move the view itself.
		AnimationSet animationSet = new AnimationSet(true);
		switch (checkedId) {
		case R.id.productDetails:
			TranslateAnimation translateAnimation = new TranslateAnimation(
					currentIndicatorLeft, 0, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			// The next animation starts from this button's left edge, which matches the end point
			// above when the three buttons each span a third of the width.
			currentIndicatorLeft = productDetails.getLeft();
			showFragment(1);
			break;
		case R.id.productParameter:
			translateAnimation = new TranslateAnimation(currentIndicatorLeft,
					screenWidth / 3, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = productParameter.getLeft();
			showFragment(2);
			break;
		case R.id.AfterSaleProtection:
			translateAnimation = new TranslateAnimation(currentIndicatorLeft,
					screenWidth * 2 / 3, 0, 0);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			flagView.startAnimation(animationSet);
			currentIndicatorLeft = AfterSaleProtection.getLeft();
			showFragment(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Only backImage is registered with this listener, so any other id falls through to
		// default.
		switch (view.getId()) {
		case R.id.backImage:
			finish();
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

	private void onScrollListener(int scrollY) {
		// Once the scroll reaches the header's bottom, the tab bar leaves its in-content holder
		// for the other holder, and it moves back above that point. The parent check avoids
		// re-adding a view that already has that parent, since Android throws when a view with a
		// parent is added again.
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
	}

	/**
	 * All existing pages are hidden and the chosen one is shown, or created and added, in one
	 * transaction. Arguments are set only when a page is first created; later calls just show the
	 * existing instance.
	 */
	public void showFragment(int index) {
		view = index;
		topViewLayout.setFocusableInTouchMode(true);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 1:
			if (productDetailsFragment != null) {
				ft.show(productDetailsFragment);
			} else {
				productDetailsFragment = new ProductDetailsFragment();
				Bundle argsDetail = new Bundle();
				argsDetail.putString("goodTitle", goodTitle);
				argsDetail.putString("goodId", goodId);
				argsDetail.putString("goodScore", goodScore);
				argsDetail.putString("goodPrice", goodPrice);
				argsDetail.putString("content", goodContent);
				argsDetail.putStringArrayList("goodPic",
						(ArrayList<String>) goodPics);
				productDetailsFragment.setArguments(argsDetail);
				ft.add(R.id.fragment, productDetailsFragment, "productDetails");
			}
			break;
		case 2:
			if (productParameterFragment != null) {
				ft.show(productParameterFragment);
			} else {
				productParameterFragment = new ProductParameterFragment();
				Bundle argsParams = new Bundle();
				argsParams.putString("params", goodParams);
				productParameterFragment.setArguments(argsParams);
				ft.add(R.id.fragment, productParameterFragment, "productParameter");
			}
			break;
		case 3:
			if (productAfterSaleProtectionFragment != null) {
				ft.show(productAfterSaleProtectionFragment);
			} else {
				productAfterSaleProtectionFragment = new ProductAfterSaleProtectionFragment();
				Bundle argsServiceType = new Bundle();
				argsServiceType.putString("serviceType", serviceType);
				productAfterSaleProtectionFragment.setArguments(argsServiceType);
				ft.add(R.id.fragment, productAfterSaleProtectionFragment,
						"afterSaleProtection");
			}
			break;
		default:
			break;
		}
		// Committing this way does not throw if the state was already saved, for example when the
		// HTTP callback finishes late, but this change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	public void hideFragments(FragmentTransaction ft) {
		// Pages are created lazily in showFragment, so any of them may still be null here and is
		// then skipped.
		if (productDetailsFragment != null) {
			ft.hide(productDetailsFragment);
		}
		if (productParameterFragment != null) {
			ft.hide(productParameterFragment);
		}
		if (productAfterSaleProtectionFragment != null) {
			ft.hide(productAfterSaleProtectionFragment);
		}
	}
}
