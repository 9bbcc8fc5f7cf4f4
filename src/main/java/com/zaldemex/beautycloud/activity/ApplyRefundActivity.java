/*
 * Screen for asking a refund on one order. It shows the order's QR image, password and total taken
 * from the launching Intent, loads the refund reasons from the server, and posts the chosen reason
 * together with free text. onCreate binds the views, reads the extras, builds the adapter over the
 * shared model list, wires the clicks and then starts the reason request. That request's onSuccess
 * fills the same list, and onFinish tells the adapter to redraw. A click on the apply button reads
 * the selected reason from the models. Only a non-empty reason leads to the POST, and a successful
 * POST closes the screen.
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

public class ApplyRefundActivity  extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.backImage)
	ImageView backImage;

	@InjectView(R.id.rightText)
	TextView rightText;

	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.qrCodeImage)
	ImageView qrCodeImage;

	@InjectView(R.id.password)
	TextView password;

	@InjectView(R.id.refundContent)
	TextView refundContent;

	@InjectView(R.id.refundEditText)
	EditText refundEditText;

	@InjectView(R.id.refundReasonList)
	HomeListView refundReasonList;

	@InjectView(R.id.applyRefundBtn)
	Button applyRefundBtn;

	/**
	 * The order values below come from the Intent extras in initData. Each one is null if its
	 * extra was not supplied.
	 */
	private String orderId;

	private String orderQrCode;
	private String mOrderPassword;
	private String totalPrice;

	/**
	 * startCheckApplyRefund fills content and reason, and startApplyRefund sends them.
	 */
	private String content;
	private String reason;

	private ApplyRefundResionAdapter applyRefundResionAdapter;
	/**
	 * The adapter and setRefundReasonList share this one list. The network callback adds rows to
	 * it in place, and the adapter shows them once it is notified.
	 */
	private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);

		// Must come after setContentView so the views exist, and before initView and setListener,
		// which use them.
		ButterKnife.inject(this);

		// initData runs first because it sets activity and options, which initView uses for the
		// adapter and the image loader.
		initData();
		initView();
		setListener();

		getNetData();
	}

	private void getNetData() {

		// With no connection nothing is requested, and only the error alert shows.
		if(NetWorkUtils.isConnected(activity)){
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client",AppUtils.getDriverName());
			params.put("rate",StringUtils.screenRate(activity)+"");
			params.put("key",String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
			params.put("uid",String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
			asyncHttpClient.get("https://api.shop.example/Refund/getRefundReasonList", params, new AsyncHttpResponseHandler(){
				// Starts at 100 and becomes 0 only when the body's error field parses to 0. Any
				// path that never sets it to 0 therefore ends at the error alert in onFinish.
				int resultCode=100;
				@Override
				public void onStart() {
					super.onStart();

					showRequestDialog(getString(R.string.now_loading));
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					if (!StringUtils.isEmpty(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							// error arrives as a string. For example, "0" parses to 0 and loads
							// the list, while "3" skips the list and leads to the error alert.
							resultCode = Integer.parseInt(jsonObject.getString("error"));
							if (resultCode == 0) {
								//是为了获取列表数据而请求的接口
								JSONArray refundReasonList = jsonObject.getJSONArray("refundReasonList");
								// Appends rows to the list the adapter already holds. The redraw
								// is done in onFinish.
								setRefundReasonList(refundReasonList);



							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A JSON failure can come after some rows were already added. The -1
							// still skips the redraw and leads to the alert.
							resultCode=-1;
						}
					}else{
						resultCode=-1;
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The dialog opened in onStart is closed before the result is handled, on
					// every outcome.
					closeRequestDialog();

					if(resultCode==0){

						applyRefundResionAdapter.notifyDataSetChanged();

					}else{
						alert(getString(R.string.net_error));
					}
				}
			});
		}else{
			alert(getString(R.string.net_error));
		}
	}

	/**
	 * Appends one unselected model per array entry, copying reasonID and reasonContent. A missing
	 * key throws JSONException to the caller after earlier entries were already added. For
	 * example, an array of three objects adds three rows.
	 */
	private void setRefundReasonList(JSONArray refundReasonList) throws JSONException {
		for(int i=0;i<refundReasonList.length();i++){
			JSONObject jsonObject = refundReasonList.getJSONObject(i);
			ApplyRefundResionModel applyRefundResionModel = new ApplyRefundResionModel();
			applyRefundResionModel.setReasonID(jsonObject.getString("reasonID"));
			applyRefundResionModel.setApplyRefundResion(jsonObject.getString("reasonContent"));
			applyRefundResionModel.setIsSelect(false);
			applyRefundResionModels.add(applyRefundResionModel);
		}
	}

	private void initData() {

		// Set here because the requests, the adapter and the alerts below all take activity as
		// their context.
		activity =this;
		options = Options.getListOptions413();

		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		orderQrCode = intent.getStringExtra("orderQrCode");
		mOrderPassword = intent.getStringExtra("mOrderPassword");
		totalPrice = intent.getStringExtra("totalPrice");

	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(this.getString(R.string.To_apply_for_a_refund));

		// orderQrCode is passed to the loader as the image address and drawn into qrCodeImage with
		// the list options.
		imageLoader.displayImage(orderQrCode,qrCodeImage,options);
		password.setText("密码:"+mOrderPassword);
		refundContent.setText("现金:"+totalPrice);

		// The third argument is true on this screen, whereas ApplyRefundDetailsActivity passes
		// false.
		applyRefundResionAdapter = new ApplyRefundResionAdapter(activity,applyRefundResionModels,true);
		refundReasonList.setAdapter(applyRefundResionAdapter);

	}

	private void setListener() {
		backImage.setOnClickListener(this);
		applyRefundBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backImage:
			finishPage();
			break;
			case R.id.applyRefundBtn:
				startCheckApplyRefund();
				break;

		default:
			break;

		}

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

	private void startCheckApplyRefund() {


		// The text is read exactly as typed, so it may be empty, and it is sent unchanged.
		content = refundEditText.getText().toString();

		// The loop scans every model without stopping early, so if several are marked selected,
		// the last one's reasonID wins. With none selected, reason keeps whatever value it held
		// before.
		for(int i =0;i<applyRefundResionModels.size();i++){
			if(applyRefundResionModels.get(i).isSelect()){
				reason=applyRefundResionModels.get(i).getReasonID();
			}
		}
		// The connection is checked only after a reason is found. An empty reason stops here with
		// its own alert.
		if(!StringUtils.isEmpty(reason)){

			if(NetWorkUtils.isConnected(activity)){
				startApplyRefund();
			}else{
				alert(getString(R.string.net_error));
			}

		}else{
			alert(getString(R.string.apply_refundy_reson_cant_null));
		}


	}

	/**
	 * Posts the order id, the chosen reasonID and the text, along with the same client and login
	 * parameters as the reason request except rate.
	 */
	private void startApplyRefund() {

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client",AppUtils.getDriverName());
		params.put("key",String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("uid",String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("orderId",orderId);
		params.put("reason",reason);
		params.put("content",content);
		asyncHttpClient.post("https://api.shop.example/Refund/applyRefund", params, new AsyncHttpResponseHandler(){
			// Starts at 100, so only a parsed error of 0 counts as success.
			int resultCode = 100;
			// Set from the server's msg when error is nonzero, or to the parse-error text.
			String msg = "";

			@Override
			public void onStart() {
				super.onStart();

				showRequestDialog(getString(R.string.apply_refundy_ing));
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				LogUtils.e("申请退款接口数据:" + content);
				if (!StringUtils.isEmpty(content)) {

					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));

						// Success needs nothing from the body. Otherwise the server's msg is kept
						// for the alert.
						if (resultCode == 0) {

						}else{

							msg=jsonObject.getString("msg");

						}

					} catch (JSONException e) {
						e.printStackTrace();
						resultCode=-1;
						msg = getString(R.string.data_parms_error);
					}
				}else{
					// An empty body sets -1 but leaves msg empty, so onFinish falls back to the
					// generic network error text.
					resultCode=-1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeRequestDialog();

				if(resultCode==0){

					alert("申请成功");
					// On success the screen closes right after the alert.
					activity.finish();
				}else{
					alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
				}
			}
		});

	}

}
