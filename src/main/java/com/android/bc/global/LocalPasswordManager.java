/*
 * Reports whether a local password is set, reading it from the share-file data.
 */
package com.android.bc.global;

import android.content.Context;
import android.text.TextUtils;

import com.android.bc.util.Utility;

/**
 * The app's local password, kept in the share-file data.
 */
public class LocalPasswordManager {

    private final Context mContext;

    public LocalPasswordManager(Context context) {
        mContext = context;
    }

    /**
     * True only for a non-empty stored string; a missing key and an empty value both give false.
     */
    public Boolean getIsSetPassword() {
        return !TextUtils.isEmpty((String) Utility.getShareFileData(mContext, "SHARE_FILE_KEY_LOCAL_PASSWORD", ""));
    }
}
