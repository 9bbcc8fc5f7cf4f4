// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay), which no registry
// serves: the payment request an app hands to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String prepayId;
    public String packageValue;
}
