/* Replacement for the Weibo SDK's WeiboMultiMessage; own code from its callers, not Sina's SDK. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public MediaObject mediaObject;
}
