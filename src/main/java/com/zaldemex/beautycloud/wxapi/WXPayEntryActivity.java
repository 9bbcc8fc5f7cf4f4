/*
 * Receives WeChat SDK callbacks for a payment result and routes the user according to which screen
 * started the payment. onCreate and onNewIntent both pass the current intent to the IWXAPI
 * handler, which calls back onResp. onResp reads the shared AppContext.payActivity tag, shows a
 * toast, opens the matching follow-up screen and closes this activity.
 */
package com.zaldemex.beautycloud.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderActivity;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity;
import com.zaldemex.beautycloud.ui.order.appointment_buy.PayQuickOrderActivity;
import com.zaldemex.beautycloud.ui.order.appointment_buy.PayQuickSuccessActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.SubmitQuickOrderActivity;
import com.zaldemex.beautycloud.ui.profile.property.ProfilePropertyActivity_;
import com.zaldemex.beautycloud.util.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the redelivered callback when
		// this activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		Logger.e( TAG + "onPayFinish, errCode = " + resp.errCode);
		// Responses of any other type are ignored and leave this activity open, because finish is
		// only reached inside this branch.
		if (resp.getType() == 5) {
			// An errCode of zero is success, and the screen opened depends on the string in
			// AppContext.payActivity. A tag matching none of the four branches shows no toast and
			// only finishes this activity.
			if (resp.errCode == 0) {
				if (AppContext.payActivity.equals("PayOrderActivity")){
					showMiddleToast("支付成功");
				    ArrayList payItemObjectArrayList = new ArrayList<>();
					payItemObjectArrayList.add(AppContext.payItemObjectArrayList);
					Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
					mIntent.putParcelableArrayListExtra("payItemObjectArrayList", payItemObjectArrayList);
					startNewActivity(mIntent);
					// Closes both order screens behind the new success screen so back navigation
					// does not return to them.
					SubmitOrderActivity.instance.finish();
					PayOrderActivity.instance.finish();
				} else if (AppContext.payActivity.equals("PayQuickOrderActivity")){
					showMiddleToast("支付成功");
				    ArrayList payItemObjectArrayList = new ArrayList<>();
					payItemObjectArrayList.add(AppContext.payItemObjectArrayList);
					Intent mIntent = new Intent(activity, PayQuickSuccessActivity_.class);
					mIntent.putParcelableArrayListExtra("payItemObjectArrayList", payItemObjectArrayList);
					startNewActivity(mIntent);
					SubmitQuickOrderActivity.instance.finish();
					PayQuickOrderActivity.instance.finish();
				} else if (AppContext.payActivity.equals("ProfileRechargePayActivity")){
					showMiddleToast("充值成功");
					final Intent mIntent = new Intent(activity, ProfilePropertyActivity_.class);
					startNewActivity(mIntent);
				} else if (AppContext.payActivity.equals("PayBeautyProjectOrderActivity")){
					showMiddleToast("支付成功");
					AppContext.mIsToOrder = true;
					final Intent detailIntent = new Intent(activity, MainActivity_.class);
					detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(detailIntent);
				}
			} else if (BaseResp.ErrCode.ERR_USER_CANCEL == resp.errCode) {
				showMiddleToast("支付取消");
			} else {
				showMiddleToast("支付失败");
			}
			// Runs after success, cancel and failure alike.
			finish();
		}
    }
		
}
