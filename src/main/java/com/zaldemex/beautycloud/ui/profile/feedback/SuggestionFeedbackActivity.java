/*
 * Lets the user type free-text feedback, posts it to the feedback endpoint, and closes the screen
 * after a success dialog. A text watcher attached in init enables the submit button only while the
 * box is non-empty. A click checks connectivity and then calls startFeedback, which sends the base
 * request parameters plus the text. The response callbacks store an outcome in the inherited
 * errorCode field, and onFinish reads that code to pick the dialog.
 */
package com.zaldemex.beautycloud.ui.profile.feedback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_suggestion_feed_back)
public class SuggestionFeedbackActivity extends BaseStatusBarActivity {

	@ViewById
	View mView;
	@ViewById
	ImageView mBackImg;
	@ViewById
	EditText mEdit;
	@ViewById
	Button mSubmitBtn;

	/**
	 * Re-evaluates the button after every edit, so pasting or clearing text changes its enabled
	 * state at once.
	 */
	TextWatcher textWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			updateButton();
		}
	};

	private void updateButton() {
		if(mEdit.getText().length() == 0){
			mSubmitBtn.setEnabled(false);
		}else{
			mSubmitBtn.setEnabled(true);
		}
	}

	/**
	 * Runs once the annotated views are bound; the final updateButton call sets the initial
	 * disabled state, because the watcher only fires on later edits.
	 */
	@AfterViews
	protected void init() {
		setPadding();

		setStatusView(mView);

		mBackImg.setOnClickListener(onClickBack);

		mEdit.addTextChangedListener(textWatcher);

		mSubmitBtn.setOnClickListener(onClickSubmit);

		updateButton();
	}

	protected View.OnClickListener onClickSubmit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(NetWorkUtils.isNetworkConnected(activity)){
				startFeedback();
			}else{
				showRequestFailDialog(getString(R.string.connect_service_fail));
			}
		}
	};

	private void startFeedback(){
		final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		getBasalRequestParams(params);
		params.put("content", mEdit.getText().toString());
		asyncHttpClient.post("https://api.salon-app.example/v3/Feedback", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						showRequestDialog(getString(R.string.submit_ing));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("提交意见反馈返回的数据："+new String(responseBody));
						// errorCode 0 means success, and any other value also reads msg from the
						// body; a body that is not JSON or lacks the error key sets -1, which
						// onFinish passes to showErrorMsg.
						try {
							jsonObject = new JSONObject(new String(responseBody));
							errorCode = jsonObject.getInt("error");
							if(errorCode != 0){
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							errorCode = -1;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 1 is the transport-failure marker that onFinish checks first.
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeRequestDialog();
						// onFinish runs after either callback. Code 1 shows the connection error,
						// 0 shows success and finishes after
						// Constants.RequestSuccessDialogHandlerTime, and anything else goes to
						// showErrorMsg.
						if(errorCode == 1){
							showRequestFailDialog(getString(R.string.connect_service_fail));
						}else if(errorCode == 0){
							showRequestSuccessDialog(getString(R.string.submit_success));
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, Constants.RequestSuccessDialogHandlerTime);
						}else{
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}
}
