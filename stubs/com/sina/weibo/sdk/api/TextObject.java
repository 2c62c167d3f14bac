/* Replacement for the Weibo SDK's TextObject; own code from its callers, not Sina's SDK. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
