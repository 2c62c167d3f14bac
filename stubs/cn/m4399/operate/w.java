/*
 * Stand-in for the 4399 operator SDK's w, the real-name authentication config; not the real SDK.
 * The callers only pass it on.
 */
package cn.m4399.operate;

public class w {
}
