/*
 * Hosts the Unity player and exposes public methods that wrap native helpers and calls to an SDK
 * manager. onCreate builds the device, package and APK helpers, then starts a permission flow that
 * ends in one SDK initialisation guarded by bSdkInit. Device data goes back to Unity as one
 * pipe-separated string through UnitySendMessage. Each lifecycle callback is also handed to the
 * HeiTaoSdkMgr singleton.
 */
package com.DordeRel.Inuyasha;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class TrueMainActivity extends UnityPlayerActivity {
    /**
     * These helpers are created in onCreate and are null until then, so the wrapper methods below
     * work only after the activity has been created.
     */
    SDevicesHelper deviceHelper;
    SPackageInfoHelper packageInfoHelper;
    SAPKUpdateHelper apkUpdateHelper;
    /**
     * Set by SetSDKInit so that InitSdk runs at most once; onKeyDown also reads it to decide what
     * the back key does.
     */
    public boolean bSdkInit = false;

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceHelper = new SDevicesHelper(this);
        packageInfoHelper = new SPackageInfoHelper(this);
        apkUpdateHelper = new SAPKUpdateHelper(this);
         // From API 28 the window may lay out into the display cutout along the short edges, so
         // the game fills a notched screen.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
         {
             WindowManager.LayoutParams lp = getWindow().getAttributes();
             lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
             getWindow().setAttributes(lp);
         }
         // Runs after the helpers are built. On a device that already holds the permission, it
         // initialises the SDK within onCreate.
         OpenPerMissionUI();
    }

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    public static final  int  REQUEST_READ_PHONE_STATE=1;
    /**
     * The SDK is started once READ_PHONE_STATE is held, or once it is denied for good. Below API 23
     * that permission is granted at install, so init runs at once.
     */
    public  void OpenPerMissionUI()
    {
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
        {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                // The answer arrives later in onRequestPermissionsResult, and the SDK is not
                // initialised until then.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},REQUEST_READ_PHONE_STATE);
            }
            else
                SetSDKInit();
        }
        else
        {
            SetSDKInit();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case REQUEST_READ_PHONE_STATE:
            {
                // An empty grantResults, which Android delivers when the request is interrupted,
                // fails both tests and falls through to asking again.
                if( grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    SetSDKInit();
                }
                else if( grantResults.length>0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
                {
                    // Denied for good ("don't ask again"): the system would refuse every new
                    // request at once, so the SDK starts without the permission.
                    SetSDKInit();
                }
                else
                {
                    // Any other denial asks again.
                    OpenPerMissionUI();
                }
            }

        }
    }

    /**
     * Reads a manifest meta-data value as text. An absent key yields the string "null" rather than
     * null, because String.valueOf renders the missing value; an integer value 5 comes back as
     * "5". Null is returned only when the package lookup fails.
     */
    public String GetMetaData(String  MetaKey)
    {
        String metaValue = null;
        ApplicationInfo appInfo = null;
        PackageManager packageManager = getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            metaValue = String.valueOf(appInfo.metaData.get(MetaKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }
    public String[] GetApkInfos(String path)
    {
        return apkUpdateHelper.getApkInfos(path);
    }
    public void InstallApk(String path)
    {
        apkUpdateHelper.installApk(path);
    }

    /**
     * Schedules the app's launch intent with AlarmManager to fire 200 ms ahead on the wall clock,
     * then ends the process. The system holds the alarm, so it still fires after System.exit and
     * the app starts fresh.
     */
    public void   RestartApplication()
    {
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage( getPackageName() );
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent); // 200毫秒后重启应用
        System.exit(0);
    }
    /**
     * Sends 13 fields joined by '|' in a fixed order, starting with the caller's step id, so the
     * receiver must split by position. A null value appears as the text "null", and a failed
     * package lookup gives version code 0. For step id "3" the message begins "3|" and is followed
     * by the device id.
     */
    public void GetDevicesInfo(String _stepId)
    {
        String toUnityString = _stepId + "|" + deviceHelper.getDevicesId() + "|" + deviceHelper.getIPAddress() + "|" + deviceHelper.getAndroidId()+ "|" +
                deviceHelper.getOsVersion() + "|" + Integer.toString(packageInfoHelper.getVersionCode()) + "|" +deviceHelper.getDeviceBrand()+ "|" + deviceHelper.getDeviceModel() + "|" +
                deviceHelper.getNetworkType()+ "|" + deviceHelper.getSubscriberId() + "|"+ deviceHelper.getScreenWidth()+ "|" +  deviceHelper.getScreenHeight() + "|" + packageInfoHelper.getPackageName();
        // The first two arguments name the Unity GameObject and the method on it that receive the
        // string, so they must match the scene.
        UnityPlayer.UnitySendMessage("SDKMgrObject","SDK_GetDevicesInfo",toUnityString);
    }
    public void SetSDKInit()
    {
        if(!bSdkInit)
        {
            HeiTaoSdkMgr.getInstance().InitSdk(this);
            bSdkInit = true;
        }
    }
    public void Login()
    {
        // Skipped when the platform already reports a logged-in session, so repeated calls do not
        // open a second login.
        if(!SpadeSDKPlatform.getInstance().isLogined())
        {
            HeiTaoSdkMgr.getInstance().Login_Sdk();
        }
    }
    public void SetRoleInfo(String _roleId, String _roleName, String _zoneId, String _zoneName,  String _roleLevel,
                            String _roleVipLevel, String _balance, String _isNewRole, String _partyName, String _account)
    {
        HeiTaoSdkMgr.getInstance().SetRoleInfo_Sdk(_roleId, _roleName, _zoneId, _zoneName, _roleLevel, _roleVipLevel, _balance, _isNewRole, _partyName);
    }

    public void SetPayInfo(String _id, String _name, String _desc, String _price, String _count,
                           String _type, String _coinName, String _coinRate, String _extendInfo,
                           String _roleId, String _roleName,  String _zoneId, String _zoneName, String _partyName,
                           String _roleLvl, String _roleVipLvl, String _balance)
    {
        HeiTaoSdkMgr.getInstance().SetPayInfo(_id, _name, _desc, _price, _count, _type, _coinName, _coinRate,
                _extendInfo, _roleId, _roleName, _zoneId, _zoneName, _partyName,
                _roleLvl,_roleVipLvl,_balance);
    }
    public  void  setRoleNameChange(String _ChangeName){
        HeiTaoSdkMgr.getInstance().RoleNameUpdate(_ChangeName);
    }
    public  void  DoAntiAddictionQuery(){
        HeiTaoSdkMgr.getInstance().DoAntiAddictionQuery();
    }
    public  void  SetRoleLvlUp(int _RoleLvl){
        HeiTaoSdkMgr.getInstance().RoleLvlUpGrade_Sdk(_RoleLvl);
    }
    public void  SetAccountSwitch(){
        HeiTaoSdkMgr.getInstance().AccountSwitch();
    }
    public void  SetAccountExit()
    {
        HeiTaoSdkMgr.getInstance().AccountExit();
    }
    public  void  SetBindingPhoneNumber()
    {
        HeiTaoSdkMgr.getInstance().BindingPhoneNumber();
    }
    public void SetShareByPath(String _path, String _shareType)
    {
        HeiTaoSdkMgr.getInstance().shareByPath(_path, _shareType);
    }

    /**
     * Each lifecycle override below calls the superclass first and then forwards the same event to
     * the SDK manager, so the Unity player and the SDK both see the callback.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HeiTaoSdkMgr.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HeiTaoSdkMgr.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HeiTaoSdkMgr.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HeiTaoSdkMgr.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HeiTaoSdkMgr.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HeiTaoSdkMgr.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HeiTaoSdkMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HeiTaoSdkMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HeiTaoSdkMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HeiTaoSdkMgr.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HeiTaoSdkMgr.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        HeiTaoSdkMgr.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before SDK init, and for any key other than back, the Unity activity decides. After init
        // the back key is consumed, returning true, and asks the SDK to exit the account instead.
        boolean ret = true;
        if(bSdkInit && KeyEvent.KEYCODE_BACK == keyCode){
            HeiTaoSdkMgr.getInstance().AccountExit();
        }else{
            ret = super.onKeyDown(keyCode, event);

        }
        return ret;
    }
}
