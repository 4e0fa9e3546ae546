package com.android.bc.pushmanager;

import com.android.bc.R;
import com.android.bc.util.Utility;

/**
 * The push adapter the app uses: it knows the HTTP push server.
 */
public class PushAdapter {

    /**
     * The HTTP push server's URL, from the string setting http_push_server_url.
     */
    public String getPushUrl() {
        return Utility.getResString(R.string.http_push_server_url);
    }
}
