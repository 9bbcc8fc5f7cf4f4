// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands a request (a PayReq) to WeChat, which answers through the app's WXPayEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer carried by the intent to the handler; see WXAPIFactory. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
