/*
 * Looks up this app's own PackageInfo once, in the constructor, and serves its version code,
 * version name, package name and label from that cached value. If the lookup fails, the stack
 * trace is printed and the getters fall back to 0 for the version code and null for the rest.
 */
package com.DordeRel.Inuyasha;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class SPackageInfoHelper {
    private Context context;
    private PackageInfo packageInfo;

    public SPackageInfoHelper(Context m_context)
    {
        this.context = m_context;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    public int getVersionCode() {
        if(packageInfo != null)
            return packageInfo.versionCode;
        else
            return 0;
    }
    public String getVersionName() {
        if(packageInfo != null)
            return packageInfo.versionName;
        else
            return null;
    }
    public String getPackageName() {
        if(packageInfo != null)
            return packageInfo.packageName;
        else
            return null;
    }
    public String getAppName() {
        if(packageInfo != null)
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        else
            return null;
    }

}
