/*
 * Answers app-wide questions from the saved device table through one lazily created instance.
 */
package com.android.bc.global;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class GlobalAppManager {

    private static GlobalAppManager mInstance;

    public static synchronized GlobalAppManager getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalAppManager();
        }
        return mInstance;
    }

    public boolean getIsHasBatteryDevice() {
        SQLiteDatabase db = DeviceManager.openDeviceStore();
        try {
            // True when at least one saved row has is_battery equal to 1; an empty table counts 0
            // and gives false.
            return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM device WHERE is_battery = 1", null) > 0;
        } finally {
            db.close();
        }
    }
}
