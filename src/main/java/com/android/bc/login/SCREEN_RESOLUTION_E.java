/*
 * Resolution choices, each paired with its lower-case label: RES_1080P gives "1080p".
 */
package com.android.bc.login;

public enum SCREEN_RESOLUTION_E {
    RES_4K("4k"),
    RES_2K("2k"),
    RES_1080P("1080p"),
    RES_720P("720p");

    private final String mValue;

    SCREEN_RESOLUTION_E(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
