package com.android.bc.URLRequest.base;

import android.util.Log;

import com.android.bc.global.GlobalApplication;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A PATCH request with a JSON body.
 */
public abstract class PatchJsonRequest extends BaseRequest {
    private static final String TAG = "PatchJsonRequest";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected abstract String getJson();

    /**
     * Sends the request on the app's shared client and waits for the response; null when the call
     * fails.
     */
    public Response sendRequestSync() {
        try {
            Request.Builder builder = new Request.Builder().url(getUrl())
                    .patch(RequestBody.create(JSON, getJson()));
            for (Map.Entry<String, String> header : getHeadersMap().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            return GlobalApplication.getInstance().getGlobalOkHttpClient().newCall(builder.build()).execute();
        } catch (Exception e) {
            Log.e(TAG, "(sendRequestSync) --- " + e);
            return null;
        }
    }
}
