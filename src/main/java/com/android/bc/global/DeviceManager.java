/*
 * Reads saved devices from the device table of the app's SQLite database, whose file is named by
 * AppClient.getDBName. openDeviceStore opens the database and creates the table on first use;
 * GlobalAppManager uses it too. Each lookup opens its own connection and closes it when done.
 */
package com.android.bc.global;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.bc.devicemanager.Device;
import com.android.bc.info.AppClient;

public class DeviceManager {

    private static DeviceManager mInstance;

    public static synchronized DeviceManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceManager();
        }
        return mInstance;
    }

    /**
     * The saved device with this id, or null when none is saved.
     */
    public Device getDeviceByDeviceID(Integer deviceId) {
        // A new connection for each call; the finally block closes it even when the query throws.
        SQLiteDatabase db = openDeviceStore();
        try (Cursor cursor = db.rawQuery("SELECT is_base_station FROM device WHERE device_id = ?",
                new String[]{String.valueOf(deviceId)})) {
            // device_id is the primary key, so at most one row matches. A nonzero is_base_station
            // gives a base-station Device: 1 gives true, 0 gives false.
            return cursor.moveToFirst() ? new Device(cursor.getInt(0) != 0) : null;
        } finally {
            db.close();
        }
    }

    /**
     * Opens the device table of the app's database, creating it on first use.
     */
    static SQLiteDatabase openDeviceStore() {
        Context context = GlobalApplication.getInstance();
        // Version 1 with an empty onUpgrade, so only onCreate ever runs, once, when the database
        // is first created.
        return new SQLiteOpenHelper(context, AppClient.getDBName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE device (device_id INTEGER PRIMARY KEY, "
                        + "is_base_station INTEGER NOT NULL DEFAULT 0, is_battery INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        }.getReadableDatabase();
    }
}
