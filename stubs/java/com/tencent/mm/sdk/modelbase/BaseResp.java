// Stand-in for the WeChat SDK's response base (WeChat is not available here); with no WeChat app
// no response ever comes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
