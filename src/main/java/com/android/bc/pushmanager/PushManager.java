/*
 * Holds one push adapter, created with the class and shared app-wide.
 */
package com.android.bc.pushmanager;

public class PushManager {

    private static final PushAdapter mPushAdapter = new PushAdapter();

    private PushManager() {}

    public static PushAdapter getPushAdapter() {
        return mPushAdapter;
    }
}
