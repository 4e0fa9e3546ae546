/*
 * Holds process-wide state: the application instance, the local password manager, one shared HTTP
 * client and the list of live activities. The instance is set in onCreate and is read through
 * getInstance by Utility, DeviceManager and the request classes. Lifecycle callbacks keep the list
 * matched to activity creation and destruction, so exit can reach every screen. The other getters
 * read share-file settings or measure the display through a given activity.
 */
package com.android.bc.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class GlobalApplication extends Application {

    /**
     * Null until onCreate runs; getResString and openDeviceStore depend on it being set first.
     */
    private static GlobalApplication mInstance;

    private final List<Activity> mLiveActivities = new ArrayList<>();
    private LocalPasswordManager mLocalPasswordManager;
    private OkHttpClient mGlobalOkHttpClient;
    private boolean mIsShouldForceUpdate = false;

    public static GlobalApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that code reached from here on can already use getInstance.
        mInstance = this;
        mLocalPasswordManager = new LocalPasswordManager(this);

        // exit() needs every live activity, so each one is tracked from creation to destruction.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mLiveActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mLiveActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        });
    }

    /**
     * Finishes every live activity of the app; the process itself is left to the system.
     */
    public void exit() {
        // Walks a copy, so removals by onActivityDestroyed cannot change the list while it is
        // iterated.
        for (Activity activity : new ArrayList<>(mLiveActivities)) {
            // Activities that are already finishing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public LocalPasswordManager getLocalPasswordManager() {
        return mLocalPasswordManager;
    }

    public boolean getIsGoToPlayer() {
        // False when the setting was never stored.
        return (Boolean) Utility.getShareFileData(this, "SHARE_FILE_KEY_IS_GO_TO_PLAYER", false);
    }

    /**
     * Synchronized, so concurrent first callers share one client instead of each creating their
     * own.
     */
    public synchronized OkHttpClient getGlobalOkHttpClient() {
        if (mGlobalOkHttpClient == null) {
            mGlobalOkHttpClient = new OkHttpClient();
        }
        return mGlobalOkHttpClient;
    }

    public void setIsShouldForceUpdate(boolean isShouldForceUpdate) {
        mIsShouldForceUpdate = isShouldForceUpdate;
    }

    public int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills a new metrics object from the default display of the given activity's window
        // manager.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * The push client id of version 0: the MD5 of the phone's Android ID.
     */
    public String getDeviceIdVer0() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null Android ID into the text "null", so a hash is still
        // returned, as 32 hex digits.
        return Utility.getMD5(String.valueOf(androidId));
    }
}
