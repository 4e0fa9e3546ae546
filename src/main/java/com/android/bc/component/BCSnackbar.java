package com.android.bc.component;

import android.app.Activity;
import android.widget.Toast;

public class BCSnackbar {

    private BCSnackbar() {}

    /**
     * Shows message briefly with no button: for about 3.5 s when seconds is over 2, else about 2 s.
     */
    public static void showSnackBarWithoutButton(Activity activity, int seconds, String message) {
        Toast.makeText(activity, message, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
