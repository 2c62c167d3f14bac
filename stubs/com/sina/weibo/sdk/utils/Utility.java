/* Replacement for the Weibo SDK's Utility; own code from its callers, not Sina's SDK. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
