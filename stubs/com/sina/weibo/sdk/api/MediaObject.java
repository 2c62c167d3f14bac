/* Common base of ImageObject and WebpageObject (Weibo SDK replacement); own code. */
package com.sina.weibo.sdk.api;

public abstract class MediaObject {
}
