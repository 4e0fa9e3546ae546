/*
 * A single handler bound to the main looper receives state-change messages posted from any thread
 * and logs each state on the main thread.
 */
package com.android.bc.global;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * The app's main-thread handler for state-change messages.
 */
public class UIHandler extends Handler {
    private static final String TAG = "UIHandler";

    private static UIHandler mInstance;

    private UIHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized UIHandler getInstance() {
        if (mInstance == null) {
            mInstance = new UIHandler();
        }
        return mInstance;
    }

    /**
     * The state travels as the message's what field, and handleMessage reads it back: posting 3
     * logs "state 3".
     */
    public void postStateChangeMessage(int state) {
        sendMessage(obtainMessage(state));
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(TAG, "(handleMessage) --- state " + msg.what);
    }
}
