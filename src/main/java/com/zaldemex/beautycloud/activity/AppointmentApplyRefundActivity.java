/*
 * Screen where a user applies for a refund on an appointment order. onCreate binds the views,
 * reads the order id and amount from the Intent, wires the adapter to a shared reason list, then
 * fetches the refund reasons with a GET request and fills that list. When the apply button is
 * tapped, the selected reason and the typed explanation are posted with the order id. A success
 * message closes the screen, and any other result shows an alert. Both requests keep a per-handler
 * result code that onSuccess sets and onFinish reads, so the outcome is always decided after the
 * loading dialog closes.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ApplyRefundResionAdapter;
import com.zaldemex.beautycloud.model.ApplyRefundResionModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交申请退款请求类
 */
public class AppointmentApplyRefundActivity extends BaseActivity implements View.OnClickListener {

	// 返回
	@InjectView(R.id.backImage)
	ImageView backImage;
	// 右侧图片按钮文字
	@InjectView(R.id.rightText)
	TextView rightText;
	// 标题
	@InjectView(R.id.title)
	TextView title;

	// 二维码图片
	@InjectView(R.id.qrCodeImage)
	ImageView qrCodeImage;
	// 密码
	@InjectView(R.id.password)
	TextView password;
	// 退款总信息
	@InjectView(R.id.refundContent)
	TextView refundContent;
	// 退款原因
	@InjectView(R.id.refundReasonList)
	HomeListView refundReasonList;
	// 退款说明
	@InjectView(R.id.refundEditText)
	EditText refundEditText;
	// 申请退款按钮
	@InjectView(R.id.applyRefundBtn)
	Button applyRefundBtn;

	// 图片异步加载工具
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 页面显示条目
	private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<ApplyRefundResionModel>();
	// 退款原因的适配器
	private ApplyRefundResionAdapter applyRefundResionAdapter;
	// 订单编号
	private String orderId;
	// 退款金额
	private String totalPrice;
	// 订单二维码地址
	private String orderQrCode;
	//二维码密码
	private String mOrderPassword;
	// 图片显示配置
	DisplayImageOptions options;
	/** 退款原因编号 */
	private String reason;
	/** 退款说明 */
	private String content;

	/**
	 * The order of the calls below matters. ButterKnife needs the content view already set, and
	 * initData sets activity before initView builds the adapter with it. initView attaches the
	 * adapter to the list before getNetData fills that list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
		getNetData();
	}

	/**
	 * 获取退款原因选项
	 */
	private void  getNetData() {
		// With no connection no request is sent, and the list stays empty apart from the alert.
		if (NetWorkUtils.isConnected(activity)) {
			// 创建异步请求连接
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			// 封装链接参数
			RequestParams params = new RequestParams();
			// 访问渠道名称
			params.put("visitor", AppUtils.getClientType());
			// 设备唯一标识
			params.put("unique_id", AppUtils.getDriverId(activity));
			// 设备操作系统名称及版本号
			params.put("client", AppUtils.getDriverName());
			// 屏幕分辩率
			params.put("rate", StringUtils.screenRate(activity) + "");
			// 访问密钥
			params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
			// 用户编号
			params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
			// 发送get请求
			asyncHttpClient.get("https://api.example/Refund/getRefundReasonList", params, new AsyncHttpResponseHandler() {
				// 访问结果码 0 - 成功
				int resultCode = 100;

				@Override
				public void onStart() {
					super.onStart();
					// A loading dialog stays up until onFinish closes it, whatever the outcome.
					showRequestDialog(getString(R.string.now_loading));
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// The result code starts at 100 in the handler. It becomes 0 only on a parsed
					// reply whose error is "0", and becomes -1 on an empty or unparsable reply. If
					// onSuccess never runs, it stays 100, and onFinish shows the network alert.
					if (!StringUtils.isEmpty(content)) {
						try {
							// 将服务器接口转换成json格式
							JSONObject jsonObject = new JSONObject(content);
							// 返回错误码
							resultCode = Integer.parseInt(jsonObject.getString("error"));
							// 判断返回结果码
							switch (resultCode) {
								// 成功
								case 0:
									// 退款原因列表
									JSONArray refundReasonList = jsonObject.getJSONArray("refundReasonList");
									// 设置退款原因列表
									setRefundReasonList(refundReasonList);
									// Any nonzero error code leaves the list unchanged and falls
									// through to the alert in onFinish.
									break;
								// 未知错误
								default:
									break;
							}
						}
						catch (JSONException e) {
							// If parsing fails partway through the array, the earlier entries have
							// already been added to the list.
							e.printStackTrace();
							// 解析异常 如果解析异常 就调用访问结果码是-1的代码
							resultCode = -1;
						}
					}
					else {
						// 返回内容为空 按访问结果码是-1处理
						resultCode = -1;
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					closeRequestDialog();
					switch (resultCode) {
						// 访问成功
						case 0:
							// The list was filled during onSuccess without notifying the adapter,
							// so it is only refreshed here on code 0.
							applyRefundResionAdapter.notifyDataSetChanged();
							break;
						default:
							// 提示加载失败
							alert(getString(R.string.net_error));
							break;

					}
				}
			});
		}
		else {
			// 提示网络链接不通
			alert(getString(R.string.net_error));
		}
	}

	/**
	 * 获取退款原因
	 * 
	 * @param jsonArray
	 * @throws JSONException
	 */
	private void setRefundReasonList(JSONArray jsonArray) throws JSONException {
		// Appends one model per array element to the list the adapter already holds. Nothing is
		// cleared first, so calling this twice would duplicate the reasons. Each reason starts
		// unselected.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ApplyRefundResionModel applyRefundResionModel = new ApplyRefundResionModel();
			applyRefundResionModel.setReasonID(jsonObject.getString("reasonID"));
			applyRefundResionModel.setApplyRefundResion(jsonObject.getString("reasonContent"));
			applyRefundResionModel.setIsSelect(false);
			applyRefundResionModels.add(applyRefundResionModel);
		}
	}

	/**
	 * 初始化资源
	 */
	private void initData() {
		// activity must be set before getNetData and initView use it.
		activity = this;
		options = Options.getListOptions413();
		Intent intent = getIntent();
		// orderId is later posted as order_id. totalPrice is only shown on screen; a missing extra
		// gives null.
		orderId = intent.getStringExtra("orderId");
		totalPrice = intent.getStringExtra("totalPrice");
	}

	/**
	 * 初始化布局空间
	 */
	private void initView() {
		// 初始化顶部标题
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.To_apply_for_a_refund));
		// 隐藏二维码和密码
		password.setVisibility(View.GONE);
		// The QR code and password views in this layout are hidden on this screen.
		qrCodeImage.setVisibility(View.GONE);
		// 初始化显示退款金额
		refundContent.setText("现金:" + totalPrice);
		// 初始化退款原因
		applyRefundResionAdapter = new ApplyRefundResionAdapter(activity, applyRefundResionModels, true);
		// 加载退款原因
		refundReasonList.setAdapter(applyRefundResionAdapter);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 返回按钮
		backImage.setOnClickListener(this);
		// 申请退款
		applyRefundBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 判断控件编号
		switch (v.getId()) {
		// 申请退款
			case R.id.applyRefundBtn:
				// Validation runs first; the refund request is sent only after it passes.
				startCheckApplyRefund();
				break;
			// 返回按钮
			case R.id.backImage:
				// Leaves without sending anything.
				finish();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MobclickAgent calls are paired with the lifecycle, so onResume and onPause are each
		// reported.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 开始检测确定申请退款
	 */
	private void startCheckApplyRefund() {
		// 获取退款说明
		content = refundEditText.getText().toString();
		// 检测遍历退款原因
		for (int i = 0; i < applyRefundResionModels.size(); i++) {
			// The list is scanned in full, so if several reasons are flagged as selected, the one
			// latest in the list sets reason.
			if (applyRefundResionModels.get(i).isSelect()) {
				reason = applyRefundResionModels.get(i).getReasonID();
			}
		}
		// A reason is required, while an empty explanation is still sent.
		if (!StringUtils.isEmpty(reason)) {
			// 判断网络连接情况
			if (NetWorkUtils.isConnected(activity)) {
				// The connection check happens before the request, so an offline tap only shows an
				// alert.
				startApplyRefund();
			}
			else {
				// 提示网络链接不通
				alert(getString(R.string.net_error));
			}

		}
		else {
			// 提示没有带退换原因
			alert(getString(R.string.apply_refundy_reson_cant_null));
		}
	}

	/**
	 * 开始申请退款流程
	 */
	private void startApplyRefund() {
		// 创建异步请求连接
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		// 封装链接参数
		RequestParams params = new RequestParams();
		// 访问渠道名称
		params.put("visitor", AppUtils.getClientType());
		// 设备唯一标识
		params.put("unique_id", AppUtils.getDriverId(activity));
		// 设备操作系统名称及版本号
		params.put("client", AppUtils.getDriverName());
		// 访问密钥
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		// 用户编号
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		// 预约订单编号
		params.put("order_id", orderId);
		// 退款原因
		params.put("reason", reason);
		// 退款说明
		params.put("content", content);
		// 发送post请求
		asyncHttpClient.post("https://api.example/ReserveOrder/refund", params, new AsyncHttpResponseHandler() {
			// 访问结果码 0 - 成功
			int resultCode = 100;
			// 提示消息
			String msg = "";

			@Override
			public void onStart() {
				super.onStart();
				// The dialog shows the in-progress text and is closed in onFinish.
				showRequestDialog(getString(R.string.apply_refundy_ing));
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// This content parameter is the response body and shadows the field holding the
				// user's explanation.
				LogUtils.e("申请退款接口数据:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						// 将服务器接口转换成json格式
						JSONObject jsonObject = new JSONObject(content);
						// 返回错误码
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						// 失败时读取提示消息
						if (resultCode != 0) {
							// The server message is read only on failure, so that onFinish can
							// show it. On success msg stays empty.
							msg = jsonObject.getString("msg");
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
						// 解析异常 如果解析异常 就调用访问结果码是-1的代码
						resultCode = -1;
						// A parse failure sets its own message, so the user sees that text rather
						// than the generic network error.
						msg = getString(R.string.data_parms_error);
					}
				}
				else {
					// 返回内容为空 按访问结果码是-1处理
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();
				// For example, a reply of error 3 with msg "x" alerts "x". An empty reply gives -1
				// with an empty msg and alerts net_error.
				switch (resultCode) {
					// 访问成功
					case 0:
						// 提示申请成功
						alert("申请成功");
						// 关闭当前页
						activity.finish();
						// Success both alerts and finishes the screen, so the user returns to the
						// previous page.
						break;
					default:
						// 提示失败消息
						alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
						// Failure keeps the screen open so the user can change the reason and try
						// again.
						break;

				}
			}
		});
	}
}
