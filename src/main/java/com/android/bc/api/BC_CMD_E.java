/*
 * Command codes, each carrying a fixed int read through getValue.
 */
package com.android.bc.api;

public enum BC_CMD_E {
    STORAGE_PER_GRANTED_RESULT_FIRST_LAUNCH(1);

    private final int mValue;

    BC_CMD_E(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
