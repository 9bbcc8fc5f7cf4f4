// Stand-in for the old WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi), which no
// registry serves.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
