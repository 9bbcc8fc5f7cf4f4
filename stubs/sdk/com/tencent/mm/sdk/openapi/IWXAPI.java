// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Hands WeChat's answer carried by the intent to the handler; see WXAPIFactory. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
