/*
 * A screen where the user types feedback and sends it to the server. onCreate sets the layout,
 * binds the views and then wires the listeners. A text watcher makes the submit button clickable,
 * and swaps its background, only while the box holds text. Tapping submit or the right header text
 * both call upLoadUserAdvice. That method checks for empty text and a connection, then posts the
 * text with device and login parameters. Its response handler keeps resultCode and msg between
 * onSuccess and onFinish, and onFinish picks the alert to show and closes the page on success.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建议与反馈
 */
public class SuggestionsAndFeedbackActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.suggestionAndFeedBack)
	EditText suggestionAndFeedBack;
	@InjectView(R.id.submit)
	Button submit;
	/**
	 * Set from the edit box on each upload attempt and sent as the content parameter.
	 */
	private String advice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_and_feedback);
		// Must follow setContentView so the views can be found, and must precede initView and
		// setListenner, which use the injected fields.
		ButterKnife.inject(this);
		// Sets the inherited activity field that the upload later uses as its context.
		initData();
		initView();
		setListenner();
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	/**
	 * @Title: initData
	 * @Description: 初始化变量
	 */
	private void initData() {
		activity = this;
	}

	/**
	 * @Title: initView
	 * @Description: 初始化界面
	 */
	private void initView() {
		// The right header text reads as a finish action but also submits, as onClick shows.
		rightText.setText(getString(R.string.finished));
		title.setText(getString(R.string.Suggestions_and_feedback));
	}

	/**
	 * @Title: setListenner
	 * @Description: 为控件设置监听
	 */
	private void setListenner() {
		submit.setOnClickListener(this);
		rightText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		suggestionAndFeedBack.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable s) {
				// Runs only when the text changes, so until the first edit the button keeps the
				// state the layout gives it.
				if(s.length()>0){
					submit.setClickable(true);
					submit.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
				}else{
					submit.setClickable(false);
					submit.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		case R.id.submit:
		// The two cases fall through, so the button and the header text start the same upload.
		case R.id.rightText:
			upLoadUserAdvice();
			break;
		}
	}

	/**
	 * @Title: upLoadUserAdvice
	 * @Description: 上传用户意见
	 */
	private void upLoadUserAdvice() {
		advice = suggestionAndFeedBack.getText().toString();
		// Empty text stops here with an alert and no request; the header text is never disabled,
		// so this check is what guards it.
		if (!StringUtils.isEmpty(advice)) {
			if (NetWorkUtils.isConnected(activity)) {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// Device and login values go with every request; key and uid come from shared
				// preferences, default to an empty value, and are joined with an empty string to
				// become text.
				params.put("visitor", AppUtils.getClientType());
				params.put("unique_id", AppUtils.getDriverId(activity));
				params.put("client", AppUtils.getDriverName());
				params.put("rate", StringUtils.screenRate(activity) + "");
				params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
				params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
				params.put("content", advice);
				client.post("https://api.appservice.example/Advice/submitAdvice", params, new AsyncHttpResponseHandler() {
					// Defaults cover a request where onSuccess never runs, such as a failed call;
					// onFinish then decides from these values alone.
					int resultCode = 100;
					String msg = "";

					@Override
					public void onStart() {
						super.onStart();
						// The dialog opened here is closed in onFinish.
						showRequestDialog(getString(R.string.now_up_load_info));
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// The error field is read as a string and parsed as an integer; 0
								// means accepted, and any other value takes the server's msg.
								resultCode = Integer.parseInt(jsonObject.getString("error"));
								if (resultCode != 0) {
									msg = jsonObject.getString("msg");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A malformed body maps to code 100 with a local message, so
								// onFinish shows that message.
								resultCode = 100;
								msg = getString(R.string.data_parms_error);
							}
						} else {
							// An empty body is marked -1 so onFinish shows the network error.
							resultCode = -1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// For example, {"error":"0"} shows the success alert and closes the page;
						// {"error":"3","msg":"busy"} shows "busy".
						if (resultCode == 0) {
							alert(getString(R.string.up_load_success));
							finishPage();
						} else if (resultCode == -1 || StringUtils.isEmpty(msg)) {
							alert(getString(R.string.net_error));
						} else {
							alert(msg);
						}
					}
				});
			} else {
				// With no connection, no request is sent; only the network alert appears.
				alert(getString(R.string.net_error));
			}
		} else {
			alert(getString(R.string.advice_cant_null));
		}
	}
}
