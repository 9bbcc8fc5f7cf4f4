/*
 * Shows the signed-in user's orders as a paged ListView and turns each order's status string into
 * the row's labels and action buttons. The fragment fetches pages with a GET request, parses them
 * into OrderItemObject entries and appends them to one list that the inner OrderAdapter also
 * holds, so changes appear after notifyDataSetChanged. Paging state (p, totalPages, mNoMore,
 * errorCode) is shared between the response handler, upDataFooter and the scroll listener:
 * pull-down resets to page 1 and reaching the bottom calls loadMore. The static
 * AppContext.mIsBackRefresh flag links row actions to reloading: each action sets or clears it
 * before leaving, and initView reads it on return to decide whether to fetch again. The adapter
 * also runs popups for gifting, sharing, calling and QR codes, and tints the fragment's mView
 * while they are open.
 */
package com.zaldemex.beautycloud.ui.order;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.bean.order.OrderItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.RefreshBaseFragment;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;
import com.zaldemex.beautycloud.ui.view.DialogFactory;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.util.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.ui_main_order_fragment)
public class OrderFragment extends RefreshBaseFragment implements FootUpdate.LoadMore {
	@ViewById
	ListView mListView;
	protected View mFooterViewLayout;
	@ViewById
	FrameLayout mFrameLayout;
	@ViewById
	LinearLayout mNoLoginLayout,mNoOrderLayout;
	/**
	 * Entry to the gift screen; initView hides it while logged out.
	 */
	@ViewById
	TextView mGiveProject;
	@ViewById
	Button mLoginBtn,mToBuyBtn;
	/**
	 * Placeholder at the top of the layout for the status bar. init sizes it, and the adapter's
	 * popups recolor it to a translucent theme color while open and back to the theme color when
	 * they close.
	 */
	@ViewById
	View mView;

	protected OrderAdapter orderAdapter;
	/**
	 * The one list of orders for this screen. The adapter is given this same instance, so every
	 * clear or add here must be followed by notifyDataSetChanged before the rows match it.
	 */
	protected List<OrderItemObject> orderItemObjectList = new ArrayList<OrderItemObject>();
	/**
	 * Last value passed to setUserVisibleHint; onResume reloads only while it is true, so a pager
	 * page that is created but off screen does not fetch.
	 */
	protected Boolean mIsVisibleToUser=false;// 是否是viewpager使用
	/**
	 * p is the 1-based page last requested and totalPages comes from the last successful response,
	 * starting at 0. Example: with totalPages 3, loadMore from p=2 requests page 3, and
	 * upDataFooter then sees 3 <= 3 and stops further loads.
	 */
	protected int p = 1, totalPages = 0;

	protected Boolean mIsBackRefresh = true;//是否是从其它页面返回，如果不是则不刷新数据
	protected Boolean mIsInitLogin = false;
	protected Boolean mIsBiJiao = false;

	@AfterViews
	protected void init(){
		// Set on creation so the first initView after the views exist loads page 1; after that,
		// only row and button clicks change it.
		AppContext.mIsBackRefresh = true;
		mIsInitLogin = mIsLogin;
		//系统版本为4.4及以上时显示系统栏占位视图
		if(Build.VERSION.SDK_INT >= 19){
			// The cast requires mView's parent to be a LinearLayout. Height comes from
			// Global.getStatusHeight and width from AppContext.sWidthPix, so the content starts
			// below the status bar.
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mView.getLayoutParams(); //取控件mView当前的布局参数
			linearParams.height = Global.getStatusHeight(activity);// 高度设为状态栏高度
			linearParams.width = AppContext.sWidthPix;
			mView.setLayoutParams(linearParams);
		}else{
			mView.setVisibility(View.GONE);
		}

		mGiveProject.setOnClickListener(onClickGiveProject);
		mLoginBtn.setOnClickListener(onClickLogin);
		mToBuyBtn.setOnClickListener(onClickToBuy);

		// initListView has to run before initView, because initView may call onRefresh, which
		// needs the refresh layout, the footer and the adapter already set up.
		initListView();
		initView();
	}

	/**
	 * Wires pull-to-refresh, the footer loader and the adapter. Passing this fragment to
	 * mFootUpdate.init as its LoadMore callback is how loadMore gets called when the footer starts
	 * loading.
	 */
	private void initListView(){
		// 初始化下拉刷新视图
		initRefreshLayout();

		//  初始化底部刷新视图
		mFootUpdate.init(mListView, mInflater, this);

		// The adapter receives orderItemObjectList itself, not a copy, so the fragment's parsing
		// code and the adapter's rows work on the same objects.
		orderAdapter = new OrderAdapter(activity, orderItemObjectList);
		mListView.setAdapter(orderAdapter);

		//滑动到底部时加载更多
		mListView.setOnScrollListener(new LvScrollEvent());
	}
	/**
	 * 当 其是否可见改变时调用的方法。
	 * 可以通过此方法得到 pager的切换。
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Kept for onResume, which can also run while this pager page is not the one on screen.
		mIsVisibleToUser = isVisibleToUser;
		if (mIsVisibleToUser && mFrameLayout != null) {// 打开即在本页时视图尚未创建，由init()显示
			initView();
		}
	}

	/**
	 * 友盟统计的页面隐藏方法
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The same page name has to be used here and in onResume's onPageStart, or the Umeng page
		// statistics cannot pair the start with its end.
		MobclickAgent.onPageEnd("OrderFragment");  //  类名作为统计用ID

	}
	/**
	 * 友盟统计的页面显示方法
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderFragment");
		// onResume also runs on return from any screen a row opened; initView then uses the shared
		// flag to decide whether to reload.
		if (mIsVisibleToUser) {
			initView();
		}
	}

	/**
	 * Switches between the order content and the login prompt based on mIsLogin. While signed in,
	 * it reloads from page 1 only when AppContext.mIsBackRefresh is true. Row actions that open
	 * view-only screens or popups clear that flag, so returning from them keeps the current rows
	 * and scroll position. Actions that can change an order set it, so the list reloads on return.
	 */
	private void initView() {
		if (mIsLogin) {
			mFrameLayout.setVisibility(View.VISIBLE);
			mGiveProject.setVisibility(View.VISIBLE);
			mNoLoginLayout.setVisibility(View.GONE);

			mIsBackRefresh = AppContext.mIsBackRefresh;//是否是从其它页面返回，如果不是则不刷新数据
			// onRefresh drives the refresh indicator through swipeRefreshLayout, so the reload is
			// skipped until the refresh layout exists.
			if(swipeRefreshLayout!=null){
				if(mIsBackRefresh){
					onRefresh();
				}
			}
		}else{
			mFrameLayout.setVisibility(View.GONE);
			mGiveProject.setVisibility(View.GONE);
			mNoLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the gift screen with the flag cleared, so coming back from it keeps the current list
	 * without a request.
	 */
	protected View.OnClickListener onClickGiveProject = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppContext.mIsBackRefresh = false;
			startNewActivity(new Intent(activity, GiveProjectActivity_.class));

		}
	};

	/**
	 * Switches MainActivity's pager to page 0 through its static mViewPager. The flag is set first
	 * so this list reloads the next time the page is shown.
	 */
	protected View.OnClickListener onClickToBuy = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppContext.mIsBackRefresh = true;
			MainActivity.mViewPager.setCurrentItem(0);

		}
	};
	/**
	 * Restarts paging at page 1 and marks the load as a refresh. The response then replaces the
	 * list instead of appending to it, and the list scrolls back to the top.
	 */
	@Override
	public void onRefresh() {
		openRefresh(true);
		p = 1;
		isRefreshed = true;
		upLoadData();
	}

	/**
	 * Called back through mFootUpdate. isRefreshed is true only when p was 0 before the increment,
	 * which happens after upDataFooter rolled back a failed page-1 load. The retry then replaces
	 * the list. Example: a refresh fails and p goes from 1 to 0; the footer retry makes p 1 and
	 * clears the old rows once the reply succeeds.
	 */
	@Override
	public void loadMore() {
		p++;
		isRefreshed = (p == 1);
		upLoadData();
	}
	/**
	 * Requests page p. onSuccess and onFailure only record the outcome in shared fields: errorCode
	 * (0 for data, 1 from onFailure, -1 for unparsable JSON, otherwise the server's error value),
	 * plus mNoMore, msg, jsonObject and the list. onFinish runs after either one and does all the
	 * view updates in one place.
	 */
	private void upLoadData(){
		// getConstant() supplies the query string that comes before the page parameter. The whole
		// URL is passed to String.format as the pattern, and %d takes the value of p.
		String requestUrl =  String.format("https://api.beautyapp.example/v3/Order" + getConstant() + "p=%d", p);
        Logger.e("获取订单列表请求地址:"+requestUrl);
		/**
		 * get请求URL，参数已拼接在URL之后
		 */
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
			/**
			 * statusCode 得到的时响应的HTTP状态码
			 * headers 响应头
			 * responseBody 响应体，而HTTP传输的内容主体。
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
                Logger.e("获取订单列表返回的数据："+new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					// The error field picks the path. Any nonzero value stops paging and keeps msg
					// for the error display in onFinish.
					errorCode = jsonObject.getInt("error");
					if(errorCode != 0){
						mNoMore = true;
						msg = jsonObject.getString("msg");

					}else{
						// totalPages changes only on a successful reply; upDataFooter compares it
						// with p.
						totalPages = jsonObject.getInt("totalPages");
						JSONArray data = jsonObject.getJSONArray("data");
						// The clear waits until a page has actually arrived, so a failed refresh
						// leaves the previous rows on screen.
						if(isRefreshed){
							orderItemObjectList.clear();
						}
						if(data.length()>0) {
							for (int i = 0; i < data.length(); i++) {
								// Every field is read with getString, which throws JSONException
								// when a key is missing. Rows added before the failing item stay
								// in the list, and the catch below marks the whole load as failed.
								JSONObject item = data.getJSONObject(i);
								OrderItemObject orderItemObject = new OrderItemObject();
								orderItemObject.setOrderId(item.getString("orderId"));
								orderItemObject.setOrderType(item.getString("orderType"));
								orderItemObject.setOrderno(item.getString("orderno"));
								orderItemObject.setItemId(item.getString("itemId"));
								orderItemObject.setItemTitle(item.getString("itemTitle"));
								// StringUtils.getUrl turns the itemPic string into the list of
								// picture URLs that the adapter reads with getItemPic().get(0).
								orderItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
								orderItemObject.setTotal(item.getString("total"));
								orderItemObject.setStatus(item.getString("status"));
								orderItemObject.setStatusTxt(item.getString("statusTxt"));
								orderItemObject.setTime(item.getString("time"));
								orderItemObject.setQrcode(item.getString("qrcode"));
								orderItemObject.setBeauticianUid(item.getString("beauticianUid"));
								orderItemObject.setBeauticianName(item.getString("beauticianName"));
								orderItemObject.setBeautyUid(item.getString("beautyUid"));
								orderItemObject.setBeautyName(item.getString("beautyName"));
								orderItemObject.setBeautyEdit(item.getString("beautyEdit"));
								orderItemObject.setIsBuyFromBeautician(item.getString("isBuyFromBeautician"));
								orderItemObject.setIsPresent(item.getString("isPresent"));
								orderItemObject.setIsReceive(item.getString("isReceive"));
								orderItemObject.setReceiveStatus(item.getString("receiveStatus"));
								orderItemObject.setIsReserveEdit(item.getString("isReserveEdit"));
								orderItemObject.setBeauticianMobile(item.getString("beauticianMobile"));
								orderItemObject.setExchangeCode(item.getString("exchangeCode"));
								orderItemObject.setItemIntro(item.getString("itemIntro"));
								orderItemObject.setBeautyAddress(item.getString("beautyAddress"));
								orderItemObject.setBeautyLng(item.getString("beautyLng"));
								orderItemObject.setBeautyLat(item.getString("beautyLat"));
								orderItemObject.setIsRefundAble(item.getString("isRefundAble"));
								orderItemObject.setIsReserveAble(item.getString("isReserveAble"));
								orderItemObject.setIsPresentAble(item.getString("isPresentAble"));
								orderItemObjectList.add(orderItemObject);
							}
						}
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = -1;//返回数据异常
					// mNoMore keeps the scroll listener from requesting further pages until a
					// later successful load clears it.
					mNoMore = true;
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				// Only the outcome is recorded here; the dialog is shown in onFinish.
				errorCode = 1;
				mNoMore = true;

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The reply can arrive after the fragment has been detached. getString and the
				// view updates below need it attached, so the callback stops here in that case.
				if (!isAdded()) return;
                openRefresh(false);
				// 1 is the value onFailure stores. A server reply whose error field is 1 takes
				// this same branch.
				if(errorCode == 1){
					showRequestFailDialog(getString(R.string.connect_service_fail));
				}else if(errorCode == 0){
					// Cleared on every successful load; upDataFooter sets it again once p has
					// reached totalPages.
					mNoMore = false;
					orderAdapter.notifyDataSetChanged();
					// When a successful load leaves no orders, the list is made INVISIBLE, which
					// keeps its layout space, and the no-order view is shown in its place.
					if(orderAdapter.getCount() == 0){
						mNoOrderLayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);

					}else{
						mNoOrderLayout.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
                        // Only refreshes jump back to the first row; appended pages keep the
                        // user's scroll position.
                        if(isRefreshed){
                            mListView.setSelection(0);
                        }
					}

				}else{
					// Handles server errors and the -1 set for unparsable JSON, passing along the
					// last parsed response object.
					showErrorMsg(errorCode, jsonObject);
				}
				// Runs after every outcome once the fragment is attached, and may roll p back on
				// failure.
				upDataFooter();
			}
		});
	}
	/**
	 * Sets the footer from p, totalPages, mNoMore and errorCode. Example: totalPages 2 and a
	 * successful page 2 give mNoMore true with errorCode 0, so the footer is dismissed. A failed
	 * load of page 3 out of 5 leaves mNoMore true with errorCode 1, so p drops back to 2 and the
	 * footer offers a retry whose loadMore asks for page 3 again.
	 */
	private void upDataFooter(){
		//当前页不小于总页数表示没有下一页
		if (totalPages <= p) {
			mNoMore = true;
		}

		// 底部按钮显示
		if (!mNoMore) {
			mFootUpdate.showLoading();
		} else {
			if (errorCode != 0) {//加载失败，回退页码并显示重新加载
				p--;
				mFootUpdate.showFail();
			} else {
				mFootUpdate.dismiss();
			}
		}
	}

	/**
	 * Starts a page load when a scroll comes to rest with the last row in view. Fling and touch
	 * states are ignored, so the check runs once per gesture and not on every scroll frame.
	 */
	class LvScrollEvent implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The ListView's getCount includes any header and footer views, so this tests
					// whether the very bottom of the list is visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!mNoMore) {
							// startLoadMore hands control back to this fragment's loadMore through
							// the LoadMore callback registered in initListView.
							mFootUpdate.startLoadMore();
						}

					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Inner adapter with access to the fragment: besides binding rows, it uses the fragment's
	 * mView, getResources, showErrorMsg and onRefresh. The status string sets each row's sections
	 * and the labels of the same three buttons, and each button's click handler repeats the status
	 * tests to choose its action. It also owns the gift, share, call and QR popups. Each popup is
	 * kept in a field that is set to null on close, so the next open builds a fresh one.
	 */
	public class OrderAdapter extends BaseAdapter {
		/**
		 * Replaced in the constructor by the list passed in, which is the fragment's own list.
		 */
		private List<OrderItemObject> orderItemObjectList = new ArrayList<OrderItemObject>();
		private Activity activity;
		private AppContext appContext;
		protected UserObject userObject;

		/**
		 * Filled by initUserData just before the gift request. Both are empty strings when no
		 * cached user has both values.
		 */
		protected String uid = "";
		protected String key = "";

		/**
		 * 网络图片加载工具类，将要显示图片的imageview和图片地址传递给它即可显示图片.
		 */
		private ImageLoadTool imageLoadTool = new ImageLoadTool();

		protected Dialog mDialogRequest = null;//网络访问对话框的状态控制
		protected Dialog mDialogRequestSuccess = null;//网络访问对话框的状态控制
		protected Dialog mDialogRequestFail = null;//网络访问对话框的状态控制
		/**
		 * Title used by all three gift channels in showSharePop; the project share popup uses the
		 * item title instead.
		 */
		private String share_title = "您的朋友赠送一个预约项目给您体验";

		/**
		 * Views of whichever share popup was built most recently; they are reassigned each time a
		 * popup opens.
		 */
		protected TextView mQQFriendsLayout,mWeChartCircleLayout,mWeChartFriendsLayout,mSinaLayout;
		protected Button mCancelShareBtn;
		protected TextView mMessage,mQQ,mWechart;
		protected Button mCancelBtn;
		protected PopupWindow mSharePop,mShareProjectPop;

		/**
		 * Cancel handler for the gift popup.
		 */
		protected View.OnClickListener onClickLayout = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSharePopWindow();
			}
		};
		/**
		 * Call popup from showTelView. onClickTelImg and the share popups' touch listeners also
		 * read it, and close it if it is still open.
		 */
		private PopupWindow popupWindow = null;
		private SystemBarTintManager tintManager = null;
		/**
		 * Request code sent with the CALL_PHONE request. The result goes to the activity, not to
		 * this adapter, so no call is placed when permission is granted; the user taps the number
		 * again.
		 */
		protected final int REQUEST_CODE_ASK_PERMISSIONS = 123;
		private TextView mTelTv,mButtonCancel;
		private ImageView mTelImg;
		private LinearLayout mTelLayout;
		protected AnimationDrawable mCallAnim;

		/**
		 * Calls the number shown in mTelTv. Without CALL_PHONE permission it asks for it and
		 * returns; in one branch it goes through an explanation dialog first. With permission it
		 * starts the call, then closes the call popup and restores mView's color.
		 */
		protected View.OnClickListener onClickTelImg = new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// ContextCompat's check works on every API level, but Activity.requestPermissions
				// and shouldShowRequestPermissionRationale exist only from API 23, which is what
				// the NewApi suppression covers.
				int hasCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
				if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
					if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
						showMessageOKCancel(activity.getString(R.string.call_permission),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
												REQUEST_CODE_ASK_PERMISSIONS);
									}
								});
						return;
					}
					activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
							REQUEST_CODE_ASK_PERMISSIONS);
					return;
				} else {
					// ACTION_CALL dials right away instead of opening the dialer, which is why
					// CALL_PHONE is needed.
					activity.startActivity(new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + mTelTv.getText().toString())));
					if (popupWindow != null && popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			}
		};

		/**
		 * Keeps a reference to the shared list and initializes ShareSDK, which has to happen
		 * before the share popups call ShareSDK.getPlatform. The handler is bound to the main
		 * looper, so the delayed dialog closes run on the UI thread.
		 */
		public OrderAdapter(Activity activity, List<OrderItemObject> orderItemObjectList){
			this.activity = activity;
			this.orderItemObjectList = orderItemObjectList;
			this.appContext = AppContext.getInstance();
			ShareSDK.initSDK(activity);
			this.handler = new Handler(Looper.getMainLooper());
		}

		/**
		 * 设置首页项目图片
		 * @param imageView
		 * @param imageURLString
		 */
		private void loadHomeProjectImage(ImageView imageView,String imageURLString){
			imageLoadTool.loadHomeProjectImage(imageView,imageURLString);
		}
		/**
		 * 初始化用户信息
		 */
		private void initUserData(){
			if(this.appContext.isReadDataCache("USEROBJECT") ){
				userObject = (UserObject) this.appContext.readObject("USEROBJECT");
				uid = userObject.getUid();
				key = userObject.getKey();
				AppContext.uid = uid;
				if(StringUtils.isEmpty(uid) || StringUtils.isEmpty(key)){
					uid = "";
					key = "";
				}
			}else{
				uid = "";
				key = "";
			}
		}
		@Override
		public int getCount() {
			// The count comes straight from the shared list, so the fragment has to notify the
			// adapter after every change to it.
			return orderItemObjectList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// First use of this row view: its children are looked up once and kept in the view's
			// tag for later binds.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.ui_main_order_adapter, parent, false);
				viewHolder.mLayout = (LinearLayout)convertView.findViewById(R.id.mLayout);
				viewHolder.mButtonLayout = (LinearLayout)convertView.findViewById(R.id.mButtonLayout);
				viewHolder.mProjectName = (TextView)convertView.findViewById(R.id.mProjectName);
				viewHolder.mMoneyHead = (TextView)convertView.findViewById(R.id.mMoneyHead);
				viewHolder.mOrderStation = (TextView)convertView.findViewById(R.id.mOrderStation);
				viewHolder.mProjectImg = (ImageView)convertView.findViewById(R.id.mProjectImg);
				viewHolder.mTimeLayout = (LinearLayout)convertView.findViewById(R.id.mTimeLayout);
				viewHolder.mTimeTitle = (TextView)convertView.findViewById(R.id.mTimeTitle);
				viewHolder.mTime = (TextView)convertView.findViewById(R.id.mTime);
				viewHolder.mAddressLayout = (LinearLayout)convertView.findViewById(R.id.mAddressLayout);
				viewHolder.mAddress = (TextView)convertView.findViewById(R.id.mAddress);
				viewHolder.mBeauticianLayout = (LinearLayout)convertView.findViewById(R.id.mBeauticianLayout);
				viewHolder.mBeautician = (TextView)convertView.findViewById(R.id.mBeautician);
				viewHolder.mOrderNumLayout = (LinearLayout)convertView.findViewById(R.id.mOrderNumLayout);
				viewHolder.mOrderNum = (TextView)convertView.findViewById(R.id.mOrderNum);

				viewHolder.mOrderPriceLayout = (LinearLayout)convertView.findViewById(R.id.mOrderPriceLayout);
				viewHolder.mOrderPrice = (TextView)convertView.findViewById(R.id.mOrderPrice);
				viewHolder.mButton1 = (Button)convertView.findViewById(R.id.mButton1);
				viewHolder.mButton2 = (Button)convertView.findViewById(R.id.mButton2);
				viewHolder.mButton3 = (Button)convertView.findViewById(R.id.mButton3);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			// Defaults for every bind: content and time shown; address, beautician, order number
			// and price hidden; button bar shown.
			viewHolder.mLayout.setVisibility(View.VISIBLE);
			viewHolder.mTimeLayout.setVisibility(View.VISIBLE);
			viewHolder.mAddressLayout.setVisibility(View.GONE);
			viewHolder.mBeauticianLayout.setVisibility(View.GONE);
			viewHolder.mOrderNumLayout.setVisibility(View.GONE);
			viewHolder.mOrderPriceLayout.setVisibility(View.GONE);
			viewHolder.mButtonLayout.setVisibility(View.VISIBLE);
			viewHolder.mOrderStation.setText(orderItemObjectList.get(position).getStatusTxt());
			viewHolder.mProjectName.setText(orderItemObjectList.get(position).getItemTitle());
			if(orderItemObjectList.get(position).getItemPic().size() > 0){
				loadHomeProjectImage(viewHolder.mProjectImg, orderItemObjectList.get(position).getItemPic().get(0));
			}else{
				loadHomeProjectImage(viewHolder.mProjectImg, "");
			}
			viewHolder.mTime.setText(orderItemObjectList.get(position).getTime());
			// Status "1" has two forms chosen by isReceive. "1" shows the receive time, a grey
			// disabled address, and the beautician's name only for orders bought from one; its
			// single booking button appears when isReserveAble is "1". Any other isReceive value
			// shows purchase details with the same flag-driven buttons as statuses "2" and "3".
			if(orderItemObjectList.get(position).getStatus().equals("1")){
				if(orderItemObjectList.get(position).getIsReceive().equals("1")){
					viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
					viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
					viewHolder.mTimeTitle.setText("领取时间：");
					viewHolder.mAddress.setText(activity.getString(R.string.null_data));
					viewHolder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_black_9));
					viewHolder.mAddress.setEnabled(false);
					if(orderItemObjectList.get(position).getIsBuyFromBeautician().equals("1")){
						viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
					}else{
						viewHolder.mBeautician.setText(activity.getString(R.string.null_data));
					}
					if(orderItemObjectList.get(position).getIsReserveAble().equals("1")){
						// INVISIBLE, unlike GONE, keeps the space of the first two buttons.
						viewHolder.mButton1.setVisibility(View.INVISIBLE);
						viewHolder.mButton2.setVisibility(View.INVISIBLE);
						viewHolder.mButton3.setVisibility(View.VISIBLE);
						viewHolder.mButton3.setText("立即预约");
					}else{
						viewHolder.mButtonLayout.setVisibility(View.GONE);
					}
				}else{
					viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
					viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
					viewHolder.mTimeTitle.setText("购买时间：");
					viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
					viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
					// The button bar is dropped only when all three flags are "2". Otherwise each
					// flag shows its own button when "1" and removes it for any other value.
					// Example: present "1", refund "2", reserve "1" shows give-to-friend and
					// book-now. With no flag equal to "1", the bar stays visible but empty.
					if(orderItemObjectList.get(position).getIsPresentAble().equals("2")
							&& orderItemObjectList.get(position).getIsRefundAble().equals("2")
							&& orderItemObjectList.get(position).getIsReserveAble().equals("2")){
						viewHolder.mButtonLayout.setVisibility(View.GONE);
					}else{
						if(orderItemObjectList.get(position).getIsPresentAble().equals("1")){
							viewHolder.mButton1.setVisibility(View.VISIBLE);
						}else{
							viewHolder.mButton1.setVisibility(View.GONE);
						}
						if(orderItemObjectList.get(position).getIsRefundAble().equals("1")){
							viewHolder.mButton2.setVisibility(View.VISIBLE);
						}else{
							viewHolder.mButton2.setVisibility(View.GONE);
						}
						if(orderItemObjectList.get(position).getIsReserveAble().equals("1")){
							viewHolder.mButton3.setVisibility(View.VISIBLE);
						}else{
							viewHolder.mButton3.setVisibility(View.GONE);
						}
						viewHolder.mButton1.setText("赠送好友");
						viewHolder.mButton2.setText("申请退款");
						viewHolder.mButton3.setText("立即预约");
					}
				}

			}else if(orderItemObjectList.get(position).getStatus().equals("2")){
				// Statuses "2" and "3" are drawn the same way as a status "1" order that is not
				// received: purchase time, order number, total and the flag-driven buttons.
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("购买时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				if(orderItemObjectList.get(position).getIsPresentAble().equals("2")
						&& orderItemObjectList.get(position).getIsRefundAble().equals("2")
						&& orderItemObjectList.get(position).getIsReserveAble().equals("2")){
					viewHolder.mButtonLayout.setVisibility(View.GONE);
				}else{
					if(orderItemObjectList.get(position).getIsPresentAble().equals("1")){
						viewHolder.mButton1.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mButton1.setVisibility(View.GONE);
					}
					if(orderItemObjectList.get(position).getIsRefundAble().equals("1")){
						viewHolder.mButton2.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mButton2.setVisibility(View.GONE);
					}
					if(orderItemObjectList.get(position).getIsReserveAble().equals("1")){
						viewHolder.mButton3.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mButton3.setVisibility(View.GONE);
					}
					viewHolder.mButton1.setText("赠送好友");
					viewHolder.mButton2.setText("申请退款");
					viewHolder.mButton3.setText("立即预约");
				}
			}else if(orderItemObjectList.get(position).getStatus().equals("3")){
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("购买时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				if(orderItemObjectList.get(position).getIsPresentAble().equals("2")
						&& orderItemObjectList.get(position).getIsRefundAble().equals("2")
						&& orderItemObjectList.get(position).getIsReserveAble().equals("2")){
					viewHolder.mButtonLayout.setVisibility(View.GONE);
				}else{
					if(orderItemObjectList.get(position).getIsPresentAble().equals("1")){
						viewHolder.mButton1.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mButton1.setVisibility(View.GONE);
					}
					if(orderItemObjectList.get(position).getIsRefundAble().equals("1")){
						viewHolder.mButton2.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mButton2.setVisibility(View.GONE);
					}
					if(orderItemObjectList.get(position).getIsReserveAble().equals("1")){
						viewHolder.mButton3.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mButton3.setVisibility(View.GONE);
					}
					viewHolder.mButton1.setText("赠送好友");
					viewHolder.mButton2.setText("申请退款");
					viewHolder.mButton3.setText("立即预约");
				}
			}else if(orderItemObjectList.get(position).getStatus().equals("4")){
				// Statuses "4" and "5" show the shop name as an underlined, enabled link that
				// opens the map, plus the beautician, with change-booking and cancel-booking
				// buttons. The third button offers contacting the beautician for "4" and the order
				// QR code for "5".
				viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
				viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("预约时间：");
				viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
				viewHolder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
				viewHolder.mAddress.setEnabled(true);
				// setFlags replaces all paint flags with the underline flag alone, so the next
				// line turns anti-aliasing back on; swapping the two lines would lose it.
				viewHolder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
				viewHolder.mAddress.getPaint().setAntiAlias(true);//抗锯齿
				viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());

				viewHolder.mButton1.setVisibility(View.VISIBLE);
				viewHolder.mButton2.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);

				viewHolder.mButton1.setText("更改预约");
				viewHolder.mButton2.setText("取消预约");
				viewHolder.mButton3.setText("联系美疗师");
			}else if(orderItemObjectList.get(position).getStatus().equals("5")){
				viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
				viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("预约时间：");
				viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
				viewHolder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
				viewHolder.mAddress.setEnabled(true);
				viewHolder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
				viewHolder.mAddress.getPaint().setAntiAlias(true);//抗锯齿
				viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());

				viewHolder.mButton1.setVisibility(View.VISIBLE);
				viewHolder.mButton2.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);

				viewHolder.mButton1.setText("更改预约");
				viewHolder.mButton2.setText("取消预约");
				viewHolder.mButton3.setText("订单二维码");
			}else if(orderItemObjectList.get(position).getStatus().equals("6")){
				// Statuses "6" and "7" label the time as exchange time. "6" offers only a review
				// button; "7" offers viewing the review and sharing the experience.
				viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
				viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("兑换时间：");
				viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
				viewHolder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
				viewHolder.mAddress.setEnabled(true);
				viewHolder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
				viewHolder.mAddress.getPaint().setAntiAlias(true);//抗锯齿
				viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
				viewHolder.mButton1.setVisibility(View.INVISIBLE);
				viewHolder.mButton2.setVisibility(View.INVISIBLE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setText("立即评价");
			}else if(orderItemObjectList.get(position).getStatus().equals("7")){
				viewHolder.mAddressLayout.setVisibility(View.VISIBLE);
				viewHolder.mBeauticianLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("兑换时间：");
				viewHolder.mAddress.setText(orderItemObjectList.get(position).getBeautyName());
				viewHolder.mAddress.setTextColor(activity.getResources().getColor(R.color.font_9a65cb));
				viewHolder.mAddress.setEnabled(true);
				viewHolder.mAddress.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
				viewHolder.mAddress.getPaint().setAntiAlias(true);//抗锯齿
				viewHolder.mBeautician.setText(orderItemObjectList.get(position).getBeauticianName());
				viewHolder.mButton1.setVisibility(View.INVISIBLE);
				viewHolder.mButton2.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);
				viewHolder.mButton2.setText("查看评价");
				viewHolder.mButton3.setText("分享体验");
			}else if(orderItemObjectList.get(position).getStatus().equals("8")){
				// Statuses "8" and "9" show purchase details with one refund button: progress for
				// "8", details for "9". "10" and "12" show details with no buttons, and "11" shows
				// only the order QR code button.
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("购买时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				viewHolder.mButton1.setVisibility(View.INVISIBLE);
				viewHolder.mButton2.setVisibility(View.INVISIBLE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setText("查看退款进度");
			}else if(orderItemObjectList.get(position).getStatus().equals("9")){
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("购买时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				viewHolder.mButton1.setVisibility(View.INVISIBLE);
				viewHolder.mButton2.setVisibility(View.INVISIBLE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setText("查看退款详情");
			}else if(orderItemObjectList.get(position).getStatus().equals("10")){
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("购买时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				viewHolder.mButtonLayout.setVisibility(View.GONE);
			}else if(orderItemObjectList.get(position).getStatus().equals("11")){
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("购买时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				viewHolder.mButton1.setVisibility(View.GONE);
				viewHolder.mButton2.setVisibility(View.GONE);
				viewHolder.mButton3.setVisibility(View.VISIBLE);
				viewHolder.mButton3.setText("订单二维码");
			}else if(orderItemObjectList.get(position).getStatus().equals("12")){
				viewHolder.mOrderNumLayout.setVisibility(View.VISIBLE);
				viewHolder.mOrderPriceLayout.setVisibility(View.VISIBLE);
				viewHolder.mTimeTitle.setText("完成时间：");
				viewHolder.mOrderNum.setText(orderItemObjectList.get(position).getOrderno());
				viewHolder.mOrderPrice.setText(orderItemObjectList.get(position).getTotal());
				viewHolder.mButtonLayout.setVisibility(View.GONE);
			}else{
				// Any status not listed hides the row's content, while the row itself still takes
				// a list position.
				viewHolder.mLayout.setVisibility(View.GONE);
			}

			// When either StringUtils check returns 0 for the total, the price text size is set
			// through Global.setTextSize with 16f and 13.3f and mMoneyHead is shown. The check
			// also runs for rows whose price section is hidden.
			if(StringUtils.isFloathString(orderItemObjectList.get(position).getTotal()) == 0
					|| StringUtils.isNumberString(orderItemObjectList.get(position).getTotal()) == 0){
				Global.setTextSize(viewHolder.mOrderPrice, activity, 16f, 13.3f);
				viewHolder.mMoneyHead.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mMoneyHead.setVisibility(View.GONE);
			}

			// Final copy of the holder so the gift popup can pass it on to doNetWork.
			final ViewHolder finalViewHolder = viewHolder;
			// Sets the refresh flag first. The status then chooses gift sharing for "1" (when
			// isReceive is "2"), "2" and "3", or the change-booking screen with orderId for "4"
			// and "5". Other statuses do nothing here; in each of them this button is hidden.
			viewHolder.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppContext.mIsBackRefresh = true;
					if(orderItemObjectList.get(position).getStatus().equals("1") && orderItemObjectList.get(position).getIsReceive().equals("2")){
						showSharePop(finalViewHolder, position);
					}else if(orderItemObjectList.get(position).getStatus().equals("2")){
						showSharePop(finalViewHolder, position);
					}else if(orderItemObjectList.get(position).getStatus().equals("3")){
						showSharePop(finalViewHolder, position);
					}else if(orderItemObjectList.get(position).getStatus().equals("4")){
						Intent mIntent = new Intent(activity,ModifyAppointmentActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("5")){
						Intent mIntent = new Intent(activity,ModifyAppointmentActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						Global.startNewActivity(activity, mIntent);
					}
				}
			});

			// Refund for "1" (when isReceive is "2"), "2" and "3", passing total as orderPrice.
			// Cancel booking for "4" and "5", passing isReserveEdit and the beautician's mobile.
			// Review viewing for "7", with isLookComment and an empty beauticianUid; there the
			// flag is cleared so the list is kept on return.
			viewHolder.mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppContext.mIsBackRefresh = true;
					if(orderItemObjectList.get(position).getStatus().equals("1") && orderItemObjectList.get(position).getIsReceive().equals("2")){
						Intent mIntent = new Intent(activity,ApplyRefundActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("2")){
						Intent mIntent = new Intent(activity,ApplyRefundActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("3")){
						Intent mIntent = new Intent(activity,ApplyRefundActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("orderPrice", orderItemObjectList.get(position).getTotal());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("4")){
						Intent mIntent = new Intent(activity,OrderCancelActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("isReserveEdit", orderItemObjectList.get(position).getIsReserveEdit());
						mIntent.putExtra("beauticianMobile", orderItemObjectList.get(position).getBeauticianMobile());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("5")){
						Intent mIntent = new Intent(activity,OrderCancelActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("isReserveEdit", orderItemObjectList.get(position).getIsReserveEdit());
						mIntent.putExtra("beauticianMobile", orderItemObjectList.get(position).getBeauticianMobile());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("7")){
						AppContext.mIsBackRefresh = false;
						Intent mIntent = new Intent(activity,ProjectDetailActivity.class);
						mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
						mIntent.putExtra("beauticianUid", "");
						mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
						mIntent.putExtra("isLookComment", true);
						Global.startNewActivity(activity, mIntent);
					}
				}
			});

			// Booking for "1", "2" and "3", with mIsF true only when orderType is "6". For "4",
			// the call popup, or a toast when no mobile is stored. The QR popup for "5" and "11",
			// the review screen for "6" (flag stays set so the list reloads), project sharing for
			// "7", and refund progress or details for "8" and "9". Popups and read-only screens
			// clear the flag so the list is kept.
			viewHolder.mButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppContext.mIsBackRefresh = true;
					if(orderItemObjectList.get(position).getStatus().equals("1")){
						Intent mIntent = new Intent(activity,AppointmentActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
						mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
						mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
						mIntent.putExtra("isBuyFromBeautician", orderItemObjectList.get(position).getIsBuyFromBeautician());
						mIntent.putExtra("beauticianName", orderItemObjectList.get(position).getBeauticianName());
						mIntent.putExtra("beautyEdit", orderItemObjectList.get(position).getBeautyEdit());
						mIntent.putExtra("beautyName", orderItemObjectList.get(position).getBeautyName());
						mIntent.putExtra("beautyUid", orderItemObjectList.get(position).getBeautyUid());
						if(orderItemObjectList.get(position).getOrderType().equals("6")){
							mIntent.putExtra("mIsF", true);
						}else{
							mIntent.putExtra("mIsF", false);
						}
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("2")){
						Intent mIntent = new Intent(activity,AppointmentActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
						mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
						mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
						mIntent.putExtra("isBuyFromBeautician", orderItemObjectList.get(position).getIsBuyFromBeautician());
						mIntent.putExtra("beauticianName", orderItemObjectList.get(position).getBeauticianName());
						mIntent.putExtra("beautyEdit", orderItemObjectList.get(position).getBeautyEdit());
						mIntent.putExtra("beautyName", orderItemObjectList.get(position).getBeautyName());
						mIntent.putExtra("beautyUid", orderItemObjectList.get(position).getBeautyUid());
						if(orderItemObjectList.get(position).getOrderType().equals("6")){
							mIntent.putExtra("mIsF", true);
						}else{
							mIntent.putExtra("mIsF", false);
						}
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("3")){
						Intent mIntent = new Intent(activity,AppointmentActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
						mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
						mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
						mIntent.putExtra("isBuyFromBeautician", orderItemObjectList.get(position).getIsBuyFromBeautician());
						mIntent.putExtra("beauticianName", orderItemObjectList.get(position).getBeauticianName());
						mIntent.putExtra("beautyEdit", orderItemObjectList.get(position).getBeautyEdit());
						mIntent.putExtra("beautyName", orderItemObjectList.get(position).getBeautyName());
						mIntent.putExtra("beautyUid", orderItemObjectList.get(position).getBeautyUid());
						if(orderItemObjectList.get(position).getOrderType().equals("6")){
							mIntent.putExtra("mIsF", true);
						}else{
							mIntent.putExtra("mIsF", false);
						}
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("4")){
						AppContext.mIsBackRefresh = false;
						if(StringUtils.isEmpty(orderItemObjectList.get(position).getBeauticianMobile())){
							new SingleToast(activity).showMiddleToast("获取联系方式失败!");
						}else{
							showTelView(position);

						}
					}else if(orderItemObjectList.get(position).getStatus().equals("5")){
						AppContext.mIsBackRefresh = false;
						showOrderDetailView(position);
					}else if(orderItemObjectList.get(position).getStatus().equals("6")){
						AppContext.mIsBackRefresh = true;
						Intent mIntent = new Intent(activity,AddCommentActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("7")){
						AppContext.mIsBackRefresh = false;
						shareProjectToFriends(position);
					}else if(orderItemObjectList.get(position).getStatus().equals("8")){
						AppContext.mIsBackRefresh = false;
						Intent mIntent = new Intent(activity,RefundProgressActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("9")){
						AppContext.mIsBackRefresh = false;
						Intent mIntent = new Intent(activity,OrderRefundDetailActivity_.class);
						mIntent.putExtra("orderId", orderItemObjectList.get(position).getOrderId());
						Global.startNewActivity(activity, mIntent);
					}else if(orderItemObjectList.get(position).getStatus().equals("11")){
						AppContext.mIsBackRefresh = false;
						showOrderDetailView(position);
					}
				}
			});

			// Opens the map screen with the shop's name, address and coordinates passed as
			// strings. Status "1" disables the address and most other statuses hide it, so in
			// practice this runs for statuses "4" to "7".
			viewHolder.mAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppContext.mIsBackRefresh = false;
					Intent mIntent = new Intent(activity,BaiDuMapActivity_.class);
					mIntent.putExtra("name", orderItemObjectList.get(position).getBeautyName());
					mIntent.putExtra("address", orderItemObjectList.get(position).getBeautyAddress());
					mIntent.putExtra("longitude", orderItemObjectList.get(position).getBeautyLng());
					mIntent.putExtra("latitude", orderItemObjectList.get(position).getBeautyLat());
					activity.startActivity(mIntent);
				}
			});

			// Tapping the row body opens the project detail screen with isFromOrder set, and keeps
			// the list unchanged on return.
			viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppContext.mIsBackRefresh = false;
					Intent mIntent = new Intent(activity,ProjectDetailActivity.class);
					mIntent.putExtra("itemId", orderItemObjectList.get(position).getItemId());
					mIntent.putExtra("beauticianUid", orderItemObjectList.get(position).getBeauticianUid());
					mIntent.putExtra("itemTitle", orderItemObjectList.get(position).getItemTitle());
					mIntent.putExtra("isFromOrder", true);
					Global.startNewActivity(activity, mIntent);
				}
			});

			return convertView;
		}
		/**
		 * Child views of one row, looked up once when the row is inflated and stored as its tag.
		 */
		class ViewHolder{
			LinearLayout mLayout,mTimeLayout,mAddressLayout,mBeauticianLayout,mOrderNumLayout,mOrderPriceLayout,mButtonLayout;
			TextView mProjectName,mMoneyHead,mOrderStation,mTimeTitle,mTime,mAddress,mBeautician,mOrderNum,mOrderPrice;
			Button mButton1,mButton2,mButton3;
			ImageView mProjectImg;
		}



		/**
		 * 请求对话框
		 * 适用于网络访问，执行非空操作
		 */
		protected void showRequestDialog(String msg) {
			// Any open loading dialog is closed first so only one is ever shown. Outside touches
			// do not close it, so closeRequestDialog must be called when the request ends.
			if (mDialogRequest != null) {
				mDialogRequest.dismiss();
				mDialogRequest = null;
			}
			mDialogRequest = DialogFactory.createLoadingRequestDialog(activity,
					msg);
			mDialogRequest.setCanceledOnTouchOutside(false);
			mDialogRequest.show();
		}
		//当前访问成功，或者是失败，关闭当前的菊花对话框
		protected void closeRequestDialog() {
			if (mDialogRequest != null) {
				mDialogRequest.dismiss();
				mDialogRequest = null;
			}
		}

		/**
		 * 成功对话框
		 * 只是显示成功即可，1秒后自动关闭
		 */
		protected void showRequestSuccessDialog(String msg) {
			// Replaces any open success dialog, then schedules closeRequestSuccessDialog after
			// Constants.RequestSuccessDialogHandlerTime on the main-thread handler. The close
			// checks for null, so it does nothing if the dialog was already closed.
			if (mDialogRequestSuccess != null) {
				mDialogRequestSuccess.dismiss();
				mDialogRequestSuccess = null;
			}
			mDialogRequestSuccess = DialogFactory.createLoadingSuccessDialog(activity,
					msg);
			mDialogRequestSuccess.setCanceledOnTouchOutside(true);
			mDialogRequestSuccess.show();

			handler.postDelayed(new Runnable() {
				public void run() {
					closeRequestSuccessDialog();
				}
			}, Constants.RequestSuccessDialogHandlerTime);
		}

		//关闭成功对话框
		protected void closeRequestSuccessDialog() {
			if (mDialogRequestSuccess != null) {
				mDialogRequestSuccess.dismiss();
				mDialogRequestSuccess = null;
			}
		}

		/**
		 * 失败对话框
		 * 只是显示失败即可，2秒后自动关闭
		 */
		protected void showRequestFailDialog(String msg) {
			// Same pattern as the success dialog, using Constants.RequestFailDialogHandlerTime.
			// doNetWork uses it when the gift request cannot reach the server.
			if (mDialogRequestFail != null) {
				mDialogRequestFail.dismiss();
				mDialogRequestFail = null;
			}
			mDialogRequestFail = DialogFactory.createLoadingFailDialog(activity,
					msg);
			mDialogRequestFail.setCanceledOnTouchOutside(true);
			mDialogRequestFail.show();

			handler.postDelayed(new Runnable() {
				public void run() {
					closeRequestFailDialog();
				}
			}, Constants.RequestFailDialogHandlerTime);
		}

		/**
		 * Main-looper handler created in the constructor and used for the delayed dialog closes.
		 */
		protected Handler handler;
		//关闭失败对话框
		protected void closeRequestFailDialog() {
			if (mDialogRequestFail != null) {
				mDialogRequestFail.dismiss();
				mDialogRequestFail = null;
			}
		}

		/**
		 * 分享项目给我的好友
		 */
		private void shareProjectToFriends(final int postion) {
			LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(R.layout.app_popwindow_share_order_list, null);
			mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
			mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
			mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
			mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout);
			mCancelShareBtn = (Button) popView.findViewById(R.id.mCancelShareBtn);

			mCancelShareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeShareProjectPopWindow();
				}
			});

			mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeShareProjectPopWindow();
					// Moments and friends both send a web-page share; with no pictures, the image
					// URL is set to an empty string.
					Platform.ShareParams WeChatCircle = new Platform.ShareParams();
					WeChatCircle.setTitle(orderItemObjectList.get(postion).getItemTitle());
					WeChatCircle.setUrl("http://www.beautyapp.example/Wap/ReserveItem/detail?key="+orderItemObjectList.get(postion).getItemId());
					WeChatCircle.setText(orderItemObjectList.get(postion).getItemIntro());
					if(orderItemObjectList.get(postion).getItemPic().size() > 0){
						WeChatCircle.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
					}else{
						WeChatCircle.setImageUrl("");
					}
					WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
					Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
					weChat.share(WeChatCircle);
				}
			});

			mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeShareProjectPopWindow();

					Platform.ShareParams WeChatFriends = new Platform.ShareParams();
					WeChatFriends.setTitle(orderItemObjectList.get(postion).getItemTitle());
					WeChatFriends.setUrl("http://www.beautyapp.example/Wap/ReserveItem/detail?key="+orderItemObjectList.get(postion).getItemId());
					WeChatFriends.setText(orderItemObjectList.get(postion).getItemIntro());
					if(orderItemObjectList.get(postion).getItemPic().size() > 0){
						WeChatFriends.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
					}else{
						WeChatFriends.setImageUrl("");
					}
					WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
					Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
					weChat.share(WeChatFriends);
				}
			});
			mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeShareProjectPopWindow();

					// QQ takes the link through setTitleUrl, and no share type is set.
					Platform.ShareParams QQFriends = new Platform.ShareParams();
					QQFriends.setTitle(orderItemObjectList.get(postion).getItemTitle());
					QQFriends.setTitleUrl("http://www.beautyapp.example/Wap/ReserveItem/detail?key="+orderItemObjectList.get(postion).getItemId());
					String intro = "";
					// Intros longer than 40 characters are cut to 37 followed by "...", which
					// makes exactly 40. Example: a 55-character intro becomes its first 37
					// characters plus "...".
					if(orderItemObjectList.get(postion).getItemIntro().length() > 40){
						intro = orderItemObjectList.get(postion).getItemIntro().substring(0, 37)+"...";
					}else{
						intro = orderItemObjectList.get(postion).getItemIntro();
					}
					QQFriends.setText(intro);
					if(orderItemObjectList.get(postion).getItemPic().size() > 0){
						QQFriends.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
					}else{
						QQFriends.setImageUrl("");
					}
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					qq.share(QQFriends);
				}
			});
			mSinaLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeShareProjectPopWindow();

					Platform.ShareParams sinaParams = new Platform.ShareParams();
					// The Weibo link carries an extra is_sina=1 parameter and is also appended to
					// the text.
					String shareUrl = "http://www.beautyapp.example/Wap/ReserveItem/detail?key="+orderItemObjectList.get(postion).getItemId()+"&is_sina=1";
					String intro = orderItemObjectList.get(postion).getItemIntro();
					String mText = "";
					// Keeps intro plus link within 139 characters. Example: with a 60-character
					// link, an intro longer than 79 characters is cut to 75 plus "...", so the
					// text is 78 + 60 = 138 characters.
					if(intro.length()> (139-shareUrl.length())){//简介连同链接超出长度时截断简介
						intro = intro.substring(0, (135-shareUrl.length()))+ "...";
					}
					mText = intro + shareUrl;
					sinaParams.setText(mText);
					sinaParams.setTitle(orderItemObjectList.get(postion).getItemTitle());
					sinaParams.setUrl(shareUrl);
					// Unlike the other targets, no image is set at all when the item has no
					// pictures.
					if(orderItemObjectList.get(postion).getItemPic().size() > 0){
						sinaParams.setImageUrl(orderItemObjectList.get(postion).getItemPic().get(0));
					}
					sinaParams.setShareType(Platform.SHARE_WEBPAGE);
					Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
					sina.share(sinaParams);
				}
			});

			// Tints the status-bar placeholder while the popup is open; closeShareProjectPopWindow
			// restores the theme color.
			mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
			// Full width with its height wrapping the content; shown centered over the activity's
			// decor view.
			mShareProjectPop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popView.requestFocus();
			popView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeShareProjectPopWindow();
					return false;
				}
			});
			// Focusable so the popup takes input focus while it is shown.
			mShareProjectPop.setFocusable(true);
			mShareProjectPop.update();
			mShareProjectPop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			AnimatorUtils.setY(mShareProjectPop.getContentView(), mShareProjectPop.getHeight(), 28000L);

			// A view holds one OnTouchListener, so this listener takes the place of the one set
			// above. It closes the call popup if one is still showing, and returns false so the
			// touch is not consumed.
			popView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
					return false;
				}
			});
		}
		/**
		 * Acts only while the popup is showing. Setting the field to null lets the next
		 * shareProjectToFriends build a new popup.
		 */
		private void closeShareProjectPopWindow() {
			if (mShareProjectPop != null && mShareProjectPop.isShowing()) {
				mShareProjectPop.dismiss();
				mShareProjectPop = null;
				mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
			}
		}
		/**
		 * 显示项目赠送分享界面
		 */
		private void showSharePop(final ViewHolder viewHolder, final int position) {
			LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(R.layout.app_popwindow_share_give_order, null);
			mMessage = (TextView) popView.findViewById(R.id.mMessage);
			mWechart = (TextView) popView.findViewById(R.id.mWechart);
			mQQ = (TextView) popView.findViewById(R.id.mQQ);
			mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);

			mCancelBtn.setOnClickListener(onClickLayout);
			mQQ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeSharePopWindow();
					// QQ uses QQ.ShareParams with setTitleUrl; the WeChat channel below uses
					// setUrl and a web-page share type.
					Platform.ShareParams qqFSp = new QQ.ShareParams();
					qqFSp.setTitle(share_title);
					qqFSp.setTitleUrl("http://www.beautyapp.example/Wap/Present?id="+orderItemObjectList.get(position).getOrderId());
					qqFSp.setText(orderItemObjectList.get(position).getItemTitle());
					if(orderItemObjectList.get(position).getItemPic().size()>0){
						qqFSp.setImageUrl(orderItemObjectList.get(position).getItemPic().get(0));
					}else{
						qqFSp.setImageUrl("");
					}
					Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
					qqFriend.share(qqFSp);
					doNetWork(viewHolder, position);
				}
			});

			mWechart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeSharePopWindow();
					Platform.ShareParams WechatSp = new Platform.ShareParams();
					WechatSp.setTitle(share_title);
					WechatSp.setUrl("http://www.beautyapp.example/Wap/Present?id="+orderItemObjectList.get(position).getOrderId());
					WechatSp.setText(orderItemObjectList.get(position).getItemTitle());

					if(orderItemObjectList.get(position).getItemPic().size()>0){
						WechatSp.setImageUrl(orderItemObjectList.get(position).getItemPic().get(0));
					}else{
						WechatSp.setImageUrl("");
					}
					WechatSp.setShareType(Platform.SHARE_WEBPAGE);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.share(WechatSp);
					doNetWork(viewHolder, position);
				}
			});
			mMessage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeSharePopWindow();
					// ACTION_SENDTO with a bare smsto: URI opens a messaging app with the body
					// filled in and no recipient, so the user chooses one.
					Uri smsToUri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "我体验了美丽快约项目:"+orderItemObjectList.get(position).getItemTitle()+"，推荐你也试试哦！http://www.beautyapp.example/Wap/Present?id="+orderItemObjectList.get(position).getOrderId());
					activity.startActivity(intent);
					doNetWork(viewHolder, position);
				}
			});
			mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
			mSharePop = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popView.requestFocus();
			popView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeSharePopWindow();
					return false;
				}
			});
			mSharePop.setFocusable(true);
			mSharePop.update();
			mSharePop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000L);

			// Takes the place of the listener set above, as in shareProjectToFriends.
			popView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
					return false;
				}
			});
		}

		/**
		 * Reports a gift for the order. It reloads the cached credentials, then posts device
		 * fields from Global with key, uid and orderId. When the reply's error is 0, it reloads
		 * the fragment's list from page 1. A nonzero error or an unreadable reply goes to
		 * showErrorMsg, and a network failure shows the adapter's fail dialog.
		 */
		private void doNetWork(ViewHolder viewHolder,int position) {
			//初始化用户信息
			initUserData();

			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", Global.getClientType());
			params.put("unique_id", Global.getDriverId(activity));
			params.put("client", Global.getDriverName());
			params.put("rate", "" + Global.screenRate(activity));
			// key and uid are empty strings when no cached user has both values.
			params.put("key", key);
			params.put("uid", uid);
			params.put("orderId", orderItemObjectList.get(position).getOrderId());

			// 通知服务端订单已赠送，失败时提示，成功后刷新列表
			asyncHttpClient.post("https://api.beautyapp.example/v3/Present/send", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  byte[] responseBody) {
							try {
								JSONObject result = new JSONObject(new String(responseBody));
								if (result.getInt("error") == 0) {
									// OrderFragment.this is needed because, inside the response
									// handler, this refers to the anonymous handler.
									OrderFragment.this.onRefresh();
								} else {
									showErrorMsg(result.getInt("error"), result);
								}
							} catch (JSONException e) {
								Global.errorLog(e);
								// -1 with a null object is the same code upLoadData uses for
								// unparsable data.
								showErrorMsg(-1, null);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  byte[] responseBody, Throwable error) {
							showRequestFailDialog(activity.getString(R.string.connect_service_fail));
						}
					});
		}
		/**
		 * Used by the cancel button and by each channel before it acts. Setting the field to null
		 * means showSharePop builds a new popup each time.
		 */
		private void closeSharePopWindow() {
			if (mSharePop != null && mSharePop.isShowing()) {
				mSharePop.dismiss();
				mSharePop = null;
				mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
			}
		}

		/**
		 * Cancel has no listener, so it only closes the dialog and no permission is requested.
		 */
		protected void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
			new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(activity.getString(R.string.sure), okListener).setNegativeButton(activity.getString(R.string.cancel), null).create().show();
		}

		private ImageView mCloseImg,mOrderQrCode;
		private TextView mProjectName,mCode,mOrderNumber;
		private RelativeLayout mOrderDetailLayout;
		private PopupWindow popupWindowOrderDetail = null;
		/**
		 * Full-screen popup showing the beautician's mobile with a ringing animation. The popup,
		 * its layout and mTelTv are kept in fields because onClickTelImg reads the number from
		 * mTelTv and closes the popup after dialing. Tapping cancel, or a touch that no child view
		 * consumes, also closes it and restores mView.
		 */
		private void showTelView(final int position) {
			View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.ui_app_call_ing,null, false);
			mTelLayout = (LinearLayout) popupWindow_view.findViewById(R.id.mTelLayout);
			mTelImg = (ImageView) popupWindow_view.findViewById(R.id.mTelImg);
			mTelTv = (TextView) popupWindow_view.findViewById(R.id.mTelTv);
			mButtonCancel = (TextView) popupWindow_view.findViewById(R.id.mButtonCancel);

			mTelTv.setText(orderItemObjectList.get(position).getBeauticianMobile());
			// The cast requires mTelImg's background in ui_app_call_ing to be an
			// AnimationDrawable; start runs its frames.
			mCallAnim = (AnimationDrawable) mTelImg.getBackground();
			mCallAnim.start();
			// The last argument makes this popup focusable.
			popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
			mTelLayout.setVisibility(View.VISIBLE);
			mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
			mTelTv.setOnClickListener(onClickTelImg);
			mTelImg.setOnClickListener(onClickTelImg);
			mButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
				}
			});

			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow != null && popupWindow.isShowing()) {
						mTelLayout.setVisibility(View.GONE);
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindow.dismiss();
						popupWindow = null;
					}
					return false;
				}
			});
		}

		/**
		 * Full-screen focusable popup for statuses "5" and "11", showing the QR image loaded from
		 * the order's qrcode URL, the title, the exchange code and the order number. The close
		 * icon, or a touch that no child view consumes, dismisses it and restores mView's color.
		 */
		private void showOrderDetailView(final int position) {
			View popupWindow_view = activity.getLayoutInflater().inflate(R.layout.ui_order_detail_pop, null, false);
			mOrderDetailLayout = (RelativeLayout)popupWindow_view.findViewById(R.id.mOrderDetailLayout);
			mCloseImg = (ImageView)popupWindow_view.findViewById(R.id.mCloseImg);
			mOrderQrCode = (ImageView)popupWindow_view.findViewById(R.id.mOrderQrCode);
			mProjectName = (TextView)popupWindow_view.findViewById(R.id.mProjectName);
			mCode = (TextView)popupWindow_view.findViewById(R.id.mCode);
			mOrderNumber = (TextView)popupWindow_view.findViewById(R.id.mOrderNumber);
			// A fresh ImageLoadTool with loadImage is used here rather than the adapter's
			// home-project loader.
			ImageLoadTool imageLoadTool = new ImageLoadTool();
			imageLoadTool.loadImage(mOrderQrCode,orderItemObjectList.get(position).getQrcode());
			mProjectName.setText(orderItemObjectList.get(position).getItemTitle());
			mCode.setText("兑换码："+orderItemObjectList.get(position).getExchangeCode());
			mOrderNumber.setText("订单号："+orderItemObjectList.get(position).getOrderno());

			popupWindowOrderDetail = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
			mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
			mCloseImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindowOrderDetail != null && popupWindowOrderDetail.isShowing()) {
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindowOrderDetail.dismiss();
						popupWindowOrderDetail = null;
					}
				}
			});
			popupWindowOrderDetail.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindowOrderDetail != null && popupWindowOrderDetail.isShowing()) {
						mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
						popupWindowOrderDetail.dismiss();
						popupWindowOrderDetail = null;
					}
					return false;
				}
			});
		}
	}
}
