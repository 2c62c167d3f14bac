/* Replacement for the Weibo SDK's WebpageObject; own code from its callers, not Sina's SDK. */
package com.sina.weibo.sdk.api;

public class WebpageObject extends MediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
}
