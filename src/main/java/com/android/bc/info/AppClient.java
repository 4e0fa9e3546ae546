/*
 * Static helpers that derive the running client's identity and its per-client names from
 * ProductRelatedInfo constants. getAppName returns APP_NAME, and the is-client checks compare it
 * against the name constants below. The path and name builders wrap SUB_FILE_NAME into an
 * external-storage directory, an app files directory, a broadcast action, a database file name and
 * a share file name. When SUB_FILE_NAME is empty, each builder logs an error and falls back to an
 * empty piece. The private constructor keeps the class from being instantiated.
 */
package com.android.bc.info;

import android.os.Environment;
import android.util.Log;

import com.android.bc.global.GlobalApplication;
import com.android.bc.pushmanager.PushManager;

public class AppClient {
    public static final String TAG = "AppClient";

    private AppClient(){}

    /*app common define name*/
    public static final String APP_NAME_OHTER = "APP NAME OHTER";
    /**
     * Known client names. Comparing one of these with getAppName() tells which client build is
     * running.
     */
    public static final String APP_NAME_REOLINK = "Reolink";
    public static final String APP_NAME_GAVIEW = "GAView";
    public static final String APP_NAME_SWANN = "SwannView Link";
    public static final String APP_NAME_AMCREST = "Amcrest Link";
    public static final String APP_NAME_ALWAYS_SAFE = "AlwaysSafe";
    public static final String APP_NAME_IVIEW = "iView NVR";
    public static final String APP_NAME_QCAM = "QCam Link";
    public static final String APP_NAME_STREAMVIEW = "StreamView";
    public static final String APP_NAME_XENTA = "Xenta";
    public static final String APP_NAME_UNIDEN_SOLO = "Uniden Solo";
    public static final String APP_NAME_APP_CAM_SOLO = "AppCam Solo";

    /**
     * True only when the build's APP_NAME exactly matches this constant; the comparison is
     * case-sensitive.
     */
    public static boolean getIsReolinkClient() {
        return getAppName().equals(APP_NAME_REOLINK);
    }

    public static String getAppName() {
        return ProductRelatedInfo.APP_NAME;
    }
    public static boolean getIsAlawysSafeClient() { return getAppName().equals(APP_NAME_ALWAYS_SAFE); }

    /**
     * The push server address is taken from whichever push adapter PushManager currently returns.
     */
    public static String getHTTPPushServerIp() {
        return PushManager.getPushAdapter().getPushUrl();
    }

    /**
     * Fixed to false for every build.
     */
    public static Boolean getIsPTZControlSpeed() {
        return false;
    }

    /**
     * @return - /executePath/alwayssafe/
     */
    public static String getAppSDcardRootPath(){
        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        String appSdcardRootSubFileName = "";
        // A null or empty sub name leaves the suffix empty, so the result is just the external
        // storage root with no trailing slash. Otherwise the result looks like "<storage
        // root>/<sub>/".
        if(appSubFileName == null|| appSubFileName.length() == 0) {
            appSdcardRootSubFileName = "";
            Log.e(TAG, "get app sub file name error");
        }else {
            appSdcardRootSubFileName = "/" + appSubFileName + "/";
        }
        return Environment.getExternalStorageDirectory() + appSdcardRootSubFileName;
    }

    /**
     * @return like this: /Android/data/&lt;package&gt;/files/alwayssafe/
     */
    public static  String getAndroidDataAppPath(){

        String appSubFileName =  ProductRelatedInfo.SUB_FILE_NAME;
        String appSdcardRootSubFileName = "";
        // An empty sub name gives the app's external files directory itself. Otherwise "/<sub>/"
        // is appended to it.
        if(appSubFileName.length() == 0) {
            appSdcardRootSubFileName = "";
            Log.e(TAG, "get app sub file name error");
        }else {
            appSdcardRootSubFileName = "/" + appSubFileName + "/";
        }
        return GlobalApplication.getInstance().getExternalFilesDir(null)+appSdcardRootSubFileName;
    }

    public static  String getBroadcastName(){
        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        String broadcastName = "";
        // With no sub name, the empty string is returned as the action name.
        if(appSubFileName == null|| appSubFileName.length() == 0) {
            broadcastName = "";
            Log.e(TAG, "get app sub file name error");
        }else {
            broadcastName = "com.mcu."+ appSubFileName + ".alarm.action";
        }
        return broadcastName;
    }

    public static  String getDBName(){
        String appSubFileName = ProductRelatedInfo.SUB_FILE_NAME;
        String dbName = "";
        // For example, a sub name "<sub>" gives "<sub>.db". An empty sub name yields an empty
        // database name.
        if(appSubFileName == null|| appSubFileName.length() == 0) {
            dbName = "";
            Log.e(TAG, "get app sub file name error");
        }else {
            dbName = appSubFileName + ".db";
        }
        return dbName;
    }

    public static String getShareFileName(){
        String appSubFileName =  ProductRelatedInfo.SUB_FILE_NAME;
        String shareFileName = "";
        // The result is the sub name prefixed with "share_", or empty when there is no sub name.
        if(appSubFileName == null|| appSubFileName.length() == 0) {
            shareFileName = "";
            Log.e(TAG, "get app sub file name error");
        }else {
            shareFileName = "share_" + appSubFileName;
        }
        return shareFileName;
    }
}
