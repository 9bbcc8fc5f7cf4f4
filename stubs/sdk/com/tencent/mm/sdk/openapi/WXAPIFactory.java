// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no registry
// serves. WeChat pay is billing: sendReq opens the app's <package>.wxapi.WXPayEntryActivity with
// the payment's answer in the intent, as WeChat hands it back once it has handled a request; that
// answer is always ERR_USER_CANCEL (unpaid). handleIntent builds the payment response (type 5)
// from the error code in the intent it is given.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final int COMMAND_PAY_BY_WX = 5;
    private static final String ERR_CODE = "errCode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return COMMAND_PAY_BY_WX;
                    }
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
