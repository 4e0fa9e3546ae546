package com.android.bc.devicemanager;

/**
 * A device saved in the app's device table.
 */
public class Device {

    private final boolean mIsBaseStation;

    public Device(boolean isBaseStation) {
        mIsBaseStation = isBaseStation;
    }

    public boolean getIsBaseStationDevice() {
        return mIsBaseStation;
    }
}
