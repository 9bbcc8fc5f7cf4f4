// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which no registry
// serves: a request from WeChat to the app. This stand-in never makes one.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
