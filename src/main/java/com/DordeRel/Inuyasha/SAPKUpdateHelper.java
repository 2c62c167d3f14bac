/*
 * Launches the system package installer for an APK on disk and reads the package name and version
 * name from an APK file without installing it. Both work through the Context passed to the
 * constructor. installApk builds a view intent whose URI form depends on the API level.
 * getApkInfos parses the archive with PackageManager, and deleteApk removes a file by path.
 */
package com.DordeRel.Inuyasha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SAPKUpdateHelper {
    private Context context;
    public SAPKUpdateHelper(Context m_context)
    {
        this.context = m_context;
    }

    /**
     * Any exception is printed and swallowed, including an authority that no FileProvider matches,
     * so the caller gets no sign that the installer did not open.
     */
    public void installApk(String apk_path){

        try {
            sAPKSavePath = apk_path;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the stored Context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.v("android", apk_path);
            File apkfile = new File(apk_path);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String packageName = context.getApplicationContext().getPackageName() + ".fileProvider";
                Log.v("android", packageName);
                uri = FileProvider.getUriForFile(context, packageName, apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkfile);
                Log.v("android", apkfile.getAbsolutePath());
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            //首先通过queryIntentActivities获取到所有的可用的activity
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            //给所有可处理安装的activity授予读权限
            for (ResolveInfo resolveInfo : resInfoList) {
                //获取包名
                String packageName = resolveInfo.activityInfo.packageName;
                // The intent flag covers the activity that gets started; this explicit grant gives
                // read access to every activity that can handle the install, whichever one the
                // user picks.
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    public void  deleteApk(String path)
    {
        // Nothing is reported when the file is absent.
        File file = new File(path);
        if(file.exists())
            file.delete();
    }
    private static String sAPKSavePath = null;
    private ArrayList<String> apkInfos = new ArrayList<String>();
    /**
     * 获取APK文件的包名和版本名称
     */
    public String[] getApkInfos(String apk_path){
        // 清空APK列表的容器
        apkInfos.clear();
        //获取APK文件的包信息
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apk_path, PackageManager.GET_ACTIVITIES);
        // A missing or unparsable file makes packageInfo null, and the exception reaches the
        // caller.
        //apk包名
        String apkPackageName = packageInfo.packageName;
        //apk版本名称
        String apkVersionName = packageInfo.versionName;
        //将包名和版本名称保存在列表中
        apkInfos.add(apkPackageName);
        apkInfos.add(apkVersionName);
        //创建string类型数组
        // Always two entries, { packageName, versionName }. The version name may be null.
        return apkInfos.toArray(new String[apkInfos.size()]);
    }
}
