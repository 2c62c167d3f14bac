/*
 * Stand-in for the 4399 operator SDK's n4, which finds resources by name; not the real SDK.
 */
package cn.m4399.operate;

import android.content.Context;

public class n4 {
    public static int k(String name) {
        return id(name, "style");
    }

    public static int h(String name) {
        return id(name, "layout");
    }

    public static int f(String name) {
        return id(name, "id");
    }

    public static int c(String name) {
        return id(name, "color");
    }

    public static String j(String name) {
        return b2.x().d().getString(id(name, "string"));
    }

    private static int id(String name, String type) {
        Context context = b2.x().d();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
