/*
 * Collects device, network and screen values through the Context given at construction: telephony
 * values from TelephonyManager, the Android ID from the settings content resolver, build values
 * from Build, the network type from ConnectivityManager and the screen size from the context's
 * resources. Every string except the IP address goes through clean before it is returned. Each
 * getter reads the system afresh, so nothing is cached between calls.
 */
package com.DordeRel.Inuyasha;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Reads the device values that GetDevicesInfo sends to the game. The values are joined with "|",
 * so any "|" in a value is replaced by "_". A value the system withholds is null.
 */
public final class SDevicesHelper {
    /**
     * Every system service and resource used here is reached through this context, which is set
     * once in the constructor and never replaced.
     */
    private Context context;

    public SDevicesHelper(Context m_context) {
        this.context = m_context;
    }

    private static String clean(String value) {
        // Null passes through unchanged, so a withheld value stays distinct from an empty one; for
        // example "A|B" becomes "A_B".
        return value == null ? null : value.replace('|', '_');
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** IMEI or MEID; null without READ_PHONE_STATE, and from Android 10 on for ordinary apps. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDevicesId() {
        try {
            // getDeviceId throws SecurityException when the permission is missing, and the catch
            // turns that into the same null the system gives for a withheld value.
            return clean(telephony().getDeviceId());
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The first IPv4 address that is not loopback. */
    public String getIPAddress() {
        try {
            // Walks the interfaces and their addresses in the order the system lists them and
            // stops at the first match, so with several networks up the result depends on that
            // order; IPv6 addresses are skipped, and a dotted IPv4 string has no "|" to clean.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Null both when enumeration fails and when no interface has a non-loopback IPv4 address.
        return null;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return clean(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getOsVersion() {
        return clean(Build.VERSION.RELEASE);
    }

    public String getDeviceBrand() {
        return clean(Build.BRAND);
    }

    public String getDeviceModel() {
        return clean(Build.MODEL);
    }

    /** "WIFI", "MOBILE" and so on, or "NONE" when not connected. */
    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, and a network that is still connecting is treated the
        // same way.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return clean(info.getTypeName());
    }

    /** IMSI; null where the system withholds it, as for getDevicesId. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSubscriberId() {
        try {
            return clean(telephony().getSubscriberId());
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
