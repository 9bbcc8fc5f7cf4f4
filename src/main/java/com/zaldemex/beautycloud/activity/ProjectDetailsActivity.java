/*
 * Shows one subject's detail page: a header image, a title and a description above a list of
 * article items, fetched by the subjectId intent extra. onCreate binds the views, reads the extra,
 * wires the list adapter and click handlers, and then starts the request. The response handler
 * fills subjectPic, subjectDesc, subjectTitleString and homeProjectItems, and onFinish pushes them
 * into the views through setView. During scrolling, the tab bar moves between bottomLayout and
 * topLayout depending on whether the offset has reached tabLayoutTop. The more buttons open a
 * share popup that dims the window and can send a collect request.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.zaldemex.beautycloud.adapter.HomeProjectItemAdapter;
import com.zaldemex.beautycloud.model.HomeProjectItem;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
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
 * The activity is its own scroll and click listener, so onScroll and onClick serve the scroll
 * view, the header buttons and the rows of the share popup.
 */
public class ProjectDetailsActivity extends BaseActivity implements
		TopFloatScrollView.OnScrollListener, View.OnClickListener {
	@InjectView(R.id.projectImageView)
	ImageView projectImageView;
	@InjectView(R.id.tabBarLayout)
	LinearLayout tabBarLayout;
	@InjectView(R.id.bottomLayout)
	RelativeLayout bottomLayout;
	@InjectView(R.id.topLayout)
	RelativeLayout topLayout;
	@InjectView(R.id.topFloatScrollview)
	TopFloatScrollView topFloatScrollview;
	@InjectView(R.id.title)
	TextView projectName;
	@InjectView(R.id.more)
	ImageButton more;

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.backImageView)
	ImageView backImageView;
	@InjectView(R.id.moreImageView)
	ImageView moreImageView;
	@InjectView(R.id.subjectTitle)
	TextView subjectTitle;
	@InjectView(R.id.subjectContent)
	TextView subjectContent;
	@InjectView(R.id.projectListView)
	HomeListView projectListView;
	/**
	 * Top of bottomLayout, read when the window gains focus. It stays 0 until then, so any
	 * non-negative scroll offset counts as past it.
	 */
	private int tabLayoutTop;
	private int scrollPostion;
	/**
	 * The current popup, or null when none is showing; both closePopWindow and the dismiss
	 * listener set it back to null.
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
	DisplayImageOptions options;
	private HomeProjectItemAdapter homeProjectItemAdapter;
	/**
	 * Backing list shared with homeProjectItemAdapter. The response handler appends to it and
	 * setView then notifies the adapter, so this list object must not be replaced.
	 */
	private List<HomeProjectItem> homeProjectItems = new ArrayList<HomeProjectItem>();
	private String subjectId;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<String> subjectPic = new ArrayList<String>();
	private String subjectDesc;
	private String subjectTitleString;


    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }
	/**
	 * Order matters here. Injection must come before initView and setListener, which call methods
	 * on the bound views. initData sets activity and subjectId before initView builds the adapter
	 * with activity and before getNetData sends subjectId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_details);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		getNetData();

	}

	/**
	 * Sends one GET for the subject detail when a connection is present; otherwise it only shows
	 * the network error alert. Parsing happens in the callback, and views are touched only from
	 * onFinish.
	 */
	private void getNetData() {

		if (NetWorkUtils.isConnected(activity)) {

			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Account fields are read from shared preferences under uid and loginKey with an empty
			// default, then turned into strings by String.valueOf.
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("rate", StringUtils.screenRate(activity) + "");
			params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,
                    "uid", "")));
			params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
                    "loginKey", "")));
			params.put("subjectId", subjectId);
			LogUtils.e("TAG:subjectId--------------->" + subjectId);
			asyncHttpClient.get(
					"https://api.shop.example/Subject/getSubjectDetail", params,
					new AsyncHttpResponseHandler() {
						// Starts at 100, so a request that never reaches onSuccess still ends in
						// onFinish with a non-zero code and the error alert. 0 means the server's
						// error field reported success, and -1 marks an empty body or bad JSON.
						int resultCode = 100;

						@Override
						public void onStart() {
							super.onStart();
							// The loading dialog opened here is closed in onFinish, which runs
							// after both success and failure.
							showRequestDialog(getString(R.string.now_loading));

						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							LogUtils.e("TAG:content:" + content);
							if (!StringUtils.isEmpty(content)) {
								try {
									JSONObject jsonObject = new JSONObject(
											content);
									resultCode = Integer.parseInt(jsonObject
											.getString("error"));
									if (resultCode == 0) {
										JSONObject subjectDetail = jsonObject
												.getJSONObject("subjectDetail");
										subjectTitleString = subjectDetail.getString("subjectTitle");
										// strip the JSON array syntax so the picture list can be split
										String urls = subjectDetail.getString("subjectPic");
										// Worked example: a value ["img\/a.jpg","img\/b.jpg"]
										// becomes img/a.jpg,img/b.jpg after the four replacements.
										// That text is handed to StringUtils.convertStrToArray,
										// and each resulting entry is appended to subjectPic.
										urls = urls.replace("[", "");
										urls = urls.replace("]", "");
										urls = urls.replace("\\/", "/");
										urls = urls.replace("\"", "");
										String[] strArray = StringUtils.convertStrToArray(urls);
										for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
											subjectPic.add(strArray[urlItem]);
										}
										subjectDesc = subjectDetail.getString("subjectDesc");


										// Each article object becomes one HomeProjectItem. A
										// missing key in any article throws JSONException, which
										// sets resultCode to -1 while the items appended before it
										// stay in the list.
										JSONArray subjectArticleList = jsonObject.getJSONArray("subjectArticleList");
										for (int i = 0; i < subjectArticleList.length(); i++) {
											HomeProjectItem homeProjectItem = new HomeProjectItem();
											homeProjectItem.setProjectItemKey(subjectArticleList.getJSONObject(i).getString("articleId"));
											homeProjectItem.setProjectItemName(subjectArticleList.getJSONObject(i).getString("articleTitle"));
											String itemurls = subjectArticleList.getJSONObject(i).getString("articlePic");
											LogUtils.e("TAG:urls:"+itemurls);
											String[] itemstrArray = StringUtils.convertStrToArray(itemurls);
											List<String> itemurl = new ArrayList<String>();
											for (int urlItem = 0; urlItem < itemstrArray.length; urlItem++) {
												itemurl.add(itemstrArray[urlItem]);
											}
											homeProjectItem.setProjectItemImage(itemurl);
											homeProjectItem.setProjectItemContent(subjectArticleList.getJSONObject(i).getString("articleDesc"));
											homeProjectItem.setProjectItemPraiseNumber(subjectArticleList.getJSONObject(i).getString("articlePraiseNum"));
											homeProjectItem.setProjectItemCommentNumber(subjectArticleList.getJSONObject(i).getString("articleCommentNum"));
											homeProjectItem.setProjectItemHasPraise(subjectArticleList.getJSONObject(i).getString("hasPraise"));
											homeProjectItems.add(homeProjectItem);
										}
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
							// Views are updated only on 0; every other value, including an
							// untouched 100, shows the network error.
							if(resultCode==0){
								setView();
							}else{
								alert(getString(R.string.net_error));
							}


						}
					});
		} else {
			alert(getString(R.string.net_error));
		}

	}

	/**
	 * Notifies the adapter of the appended items, loads the first header picture with the options
	 * set in initData, and writes the title to both the page title and the header title. It
	 * expects subjectPic to hold at least one entry, because it calls get(0).
	 */
	private void setView() {
		homeProjectItemAdapter.notifyDataSetChanged();
		imageLoader.displayImage(subjectPic.get(0).toString(), projectImageView, options);
		subjectContent.setText(subjectDesc);
		subjectTitle.setText(subjectTitleString);
		projectName.setText(subjectTitleString);
	}

	private void setListener() {
		backImageView.setOnClickListener(this);
		backImage.setOnClickListener(this);
		more.setOnClickListener(this);
		moreImageView.setOnClickListener(this);
	}


	private void initData() {
		activity = this;
		options = Options.getListOptions413();
		Intent intent = getIntent();
		subjectId = intent.getStringExtra("subjectId");
		LogUtils.e("TAG:subjectId:" + subjectId);
	}

	private void initView() {
		projectImageView.setFocusableInTouchMode(true);
		topFloatScrollview.setOnScrollListener(this);
		homeProjectItemAdapter = new HomeProjectItemAdapter(activity,
				homeProjectItems);
		projectListView.setAdapter(homeProjectItemAdapter);
	}

	/**
	 * Layout positions are only meaningful after layout, so the tab bar threshold is read when
	 * focus arrives and re-read each time focus is regained.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			tabLayoutTop = bottomLayout.getTop();

		}
	}

	@Override
	public void onScroll(int scrollY) {
		scrollPostion = scrollY;
		onScrollListener(scrollPostion);
	}

	// moves the tab bar into the top layout once it has scrolled past its original position
	private void onScrollListener(int scrollPostion) {

		// With tabLayoutTop at 600, an offset of 650 moves the tab bar into topLayout and shows
		// it; dropping back to 300 returns it to bottomLayout and hides it. The parent checks make
		// repeated events on the same side do nothing, since adding a view that already has a
		// parent would throw.
		if (scrollPostion >= tabLayoutTop) {
			if (tabBarLayout.getParent() != topLayout) {
				bottomLayout.removeView(tabBarLayout);
				topLayout.addView(tabBarLayout);
				tabBarLayout.setVisibility(View.VISIBLE);
			}
		} else {

			if (tabBarLayout.getParent() != bottomLayout) {
				topLayout.removeView(tabBarLayout);
				bottomLayout.addView(tabBarLayout);
				tabBarLayout.setVisibility(View.GONE);
			}

		}
		LogUtils.e("TAG:scrollPostion-tabLayoutTop:"
				+ (scrollPostion - tabLayoutTop));
	}

	/**
	 * Both back buttons finish the page, and both more buttons open the popup. The four share
	 * rows, the report row and cancel only close the popup. The collect row closes it and posts a
	 * collect request with the fixed source type and this subjectId.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		case R.id.backImageView:
			finishPage();
			break;
		case R.id.more:
			showSharePopwindow();
			break;
		case R.id.moreImageView:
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
		case R.id.collectingLayout:
			closePopWindow();
			String sourceType = "8";
			startCollection(sourceType,subjectId);
			break;
		case R.id.reportlayout:
			closePopWindow();
			break;

		// finish only schedules the activity's end, so closePopWindow still runs afterwards and
		// restores the window alpha.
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
	 * Posts the same account fields as getNetData, plus sourceType and sourceId. Unlike
	 * getNetData, it neither checks connectivity nor shows a loading dialog.
	 */
	private void startCollection(String sourceType,String sourceId) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid",
                String.valueOf(SharedPreferencesUtil.get(activity, "uid",
                        "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
                "loginKey", "")));
		params.put("sourceType", sourceType);
		params.put("sourceId", sourceId);

		asyncHttpClient.post("https://api.shop.example/Dynamic/collect",
				params, new AsyncHttpResponseHandler() {
					// 0 means success and -1 means an empty body or bad JSON. Any other code is
					// the server's own, and its msg text is kept for display.
					int resultCode = 100;
					String msg = "";

					@Override
					public void onSuccess(String content) {
						LogUtils.e("TAG:收藏:" + content);
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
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
						// Success shows the fixed success text and -1 shows the network error.
						// Anything else, including the initial 100, shows msg.
						if (resultCode == 0) {
							alert("收藏成功");
						} else if (resultCode == -1) {
							alert(getString(R.string.net_error));
						} else {
							alert(msg);
						}

					}
				});

	}

	/**
	 * Each call inflates a fresh popwindow_share view and rebinds the row fields to it. It hides
	 * the report and attention rows, routes every row's clicks to onClick, dims the window to
	 * alpha 0.7, and shows the popup full width at the bottom over the scroll view.
	 */
	private void showSharePopwindow() {
		// 利用layoutInflater获得View
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_share, null);
		/** popView中控件的引用区 */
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
		reportlayout.setVisibility(View.GONE);
		attentionLayout.setVisibility(View.GONE);

		sinaLayout.setOnClickListener(this);
		qqSpaceLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		qqFriendsLayout.setOnClickListener(this);
		collectingLayout.setOnClickListener(this);
		reportlayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		cancelShare.setOnClickListener(this);

		// 手动修改activity透明度
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		activity.getWindow().setAttributes(params);

		sharePopwindow = new PopupWindow(popView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		// Whatever dismisses the popup, this listener restores full window alpha and clears the
		// field, so the dimming ends with the popup.
		sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				sharePopwindow = null;
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});

		popView.requestFocus();
		// Touches that reach the popup root itself, rather than a clickable row, close it.
		// Returning false leaves the event unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closePopWindow();
				return false;
			}
		});

		sharePopwindow.setFocusable(true);
		sharePopwindow.update();
		// 在底部显示
		sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
		/*
		 * 动画显示
		 */
		AnimatorUtils.setY(sharePopwindow.getContentView(),
				sharePopwindow.getHeight(), 28000L);
	}

	/**
	 * 关闭弹框
	 */
	private void closePopWindow() {
		// Acts only while a popup is showing, so repeated calls, or calls with no popup, do
		// nothing. dismiss also fires the dismiss listener, so both paths set the same alpha and
		// null field.
		if (sharePopwindow != null && sharePopwindow.isShowing()) {
			sharePopwindow.dismiss();
			sharePopwindow = null;
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1f;
			activity.getWindow().setAttributes(params);
		}

	}
}
