/*
 * Produces and stores a push client id for the device, and moves the push server's listener from
 * an older id to it. getDeviceId looks for the id in shared preferences, then in a hidden file in
 * external storage, and otherwise hashes device identifiers into a new one. A version flag in
 * preferences is set to 1 each time the id is cached there. While the flag is 0 and a push server
 * address is known, updatePushClientIdIfNeeded asks the server to re-key the listener, and on
 * success the new id is saved to both preferences and the external file.
 */
package com.android.bc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.bc.URLRequest.base.BaseRequest;
import com.android.bc.URLRequest.base.PatchJsonRequest;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.AppClient;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdUtil {
    private static final String TAG = "DeviceIdUtil";

    /**
     * Name of the file in the external storage root that mirrors the cached id; the leading dot
     * hides it from default directory listings, and the app name in it gives each app its own
     * file.
     */
    public static final String HIDDEN_SD_CARD_FILE_NAME = "." + AppClient.getAppName() + "CacheFile";
    /**
     * Built on the first updatePushClientId call and reused by later calls, which overwrite its
     * three fields with setData before sending.
     */
    private static UpdatePushClientIdRequest mUpdatePushClientIdRequest;

    /**
     * A value from the external file is accepted only when it is exactly 32 characters long, and
     * is then copied into preferences. A generated id is returned without being stored, so later
     * calls generate again until updatePushClientId caches one. Any exception, including a failure
     * to read preferences, also leads to generation.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            SharedPreferences sp = Utility.getBCSharedPreferences(context);

            if (sp == null) {
                deviceId = generateDeviceId(context);
            } else {
                deviceId = sp.getString("SHARE_PUSH_CLIENT_ID_VER2_CONTENT", "");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = getPushClientIdVer2SDCard();
                    if (TextUtils.isEmpty(deviceId) || deviceId.length() != 32) {
                        deviceId = generateDeviceId(context);
                    } else {
                        cachePushClientIdInSp(context, deviceId);
                    }
                }
            }
        } catch (Exception e) {
            deviceId = generateDeviceId(context);
        }
        return deviceId;
    }

    /**
     * Joins the identifiers that are present with '|' and hashes the result, e.g. android id a,
     * serial s, hardware uuid u, app name App and MAC m give the input 'a|s|u|App|m'.
     */
    private static String generateDeviceId(Context context) {
        StringBuilder sbDeviceId = new StringBuilder();
        //Android ID
        String androidid = getAndroidId(context);
        //硬件序列号
        String serial = getSERIAL();
        //硬件UUID
        String uuid = getHwUUID().replace("-", "");

        if (null != androidid && androidid.length() > 0) {
            sbDeviceId.append(androidid);
            sbDeviceId.append("|");
        }
        if (null != serial && serial.length() > 0) {
            sbDeviceId.append(serial);
            sbDeviceId.append("|");
        }
        if (null != uuid && uuid.length() > 0) {
            sbDeviceId.append(uuid);
        }
        // Added even when the uuid is empty, so a device with android id a and serial s but no
        // uuid yields 'a|s||App'.
        sbDeviceId.append("|");
        sbDeviceId.append(AppClient.getAppName());
        // getMacAdd falls back to a fixed address instead of an empty string when neither
        // interface exists, so this part is present in most cases.
        String macAdd = getMacAdd();
        if (!TextUtils.isEmpty(macAdd)) {
            sbDeviceId.append("|");
            sbDeviceId.append(macAdd);
        }

        String deviceId = "";
        if (sbDeviceId.length() > 0) {
            try {
                deviceId = Utility.getMD5(sbDeviceId.toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Hashing failed or gave an empty string, so a random UUID is hashed instead; this id
        // differs on every call.
        if (TextUtils.isEmpty(deviceId)) {
            String randomUUID = UUID.randomUUID().toString().replace("-", "");
            deviceId = Utility.getMD5(randomUUID);
        }
        return deviceId;
    }

    /**
     * Settings.Secure.getString can return null when the value is absent, which is why
     * generateDeviceId checks for null as well as for an empty string.
     */
    private static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return androidId;
    }

    private static String getSERIAL() {
        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return serial;
    }

    /**
     * 获取设备硬件标识符。
     *
     * @return 设备硬件标识符
     */
    private static String getHwUUID() {
        //获取设备硬件信息
        String uuid = "";
        try {
            // A fixed prefix followed by the last decimal digit of each build field's length, e.g.
            // a MODEL of 7 characters adds '7' and a BOARD of 12 characters adds '2'.
            String serialshortinfo = "3883756" +
                    Build.BOARD.length() % 10 +
                    Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 +
                    Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 +
                    Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 +
                    Build.SERIAL.length() % 10;
            // The two int hash codes are widened to long for the high and low halves of the UUID,
            // so a negative hash fills its upper 32 bits with ones; removing the dashes leaves 32
            // hex characters.
            uuid = new UUID(serialshortinfo.hashCode(), Build.SERIAL.hashCode()).toString().replace("-", "");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return uuid;
    }

    /**
     * getDeviceIdVer can raise the version itself by copying a valid external-file id into
     * preferences, and in that case this returns false.
     */
    public static boolean isShouldUpdateUuid(Context context) {
        if (context == null) {
            Log.e(TAG, "(isShouldUpdateUuid) --- context is null");
            return false;
        }
        return !TextUtils.isEmpty(AppClient.getHTTPPushServerIp())
                && getDeviceIdVer(context) == 0;
    }

    /**
     * An HTTP 2xx, 403 or 404 reply counts as answered, and its JSON body decides the outcome;
     * only the accepted status codes store the new id and return true. A null response or body,
     * any other HTTP code, an unparsable body or one without a status, and any exception all
     * return false.
     */
    public static boolean updatePushClientId(Context context, String oldPushClientId, String newPushClientId, String pushServer) {
        boolean result = false;
        Log.d(TAG, "fortest (run) --- task 2");
        try {
            if (mUpdatePushClientIdRequest == null) {
                mUpdatePushClientIdRequest = new UpdatePushClientIdRequest(oldPushClientId, newPushClientId, pushServer);
            } else {
                mUpdatePushClientIdRequest.setData(oldPushClientId, newPushClientId, pushServer);
            }
            Response response = mUpdatePushClientIdRequest.sendRequestSync();
            if (response == null || response.body() == null) {
                return false;
            }
            int responseCode = response.code();
            String data = response.body().string();
            boolean isRequestSuccess;
            if (responseCode >= 200 && responseCode < 300 || responseCode == 404 || responseCode == 403) {
                isRequestSuccess = true;
            } else {
                isRequestSuccess = false;
            }
            if (isRequestSuccess) {
                //响应成功
                Gson gson = new Gson();
                UpdatePushClientIdBean updatePushClientIdBean = gson.fromJson(data, UpdatePushClientIdBean.class);
                if (updatePushClientIdBean == null || updatePushClientIdBean.status == null) {
                    return result;
                }
                // 0、7、9 都视为更新成功
                if (updatePushClientIdBean.status.code == 0 || updatePushClientIdBean.status.code == 7 || updatePushClientIdBean.status.code == 9) {
                    // Preferences come first because caching there also sets the version to 1,
                    // which stops isShouldUpdateUuid from triggering again; the external copy lets
                    // getDeviceId and getDeviceIdVer recover the id when preferences are empty.
                    cachePushClientIdInSp(context, newPushClientId);
                    makeSureStoreInSdCard(newPushClientId);
                    result = true;
                } else {
                    Log.i(TAG, "fortest (updatePushClientId) --- != 0 &&  != 7  && updatePushClientIdBean.status.code != 9 "
                            + "code=" + updatePushClientIdBean.status.code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The version flag and the id go into one commit, so a reader never sees the flag without the
     * id. A null preferences object or an exception leaves both values unchanged.
     */
    private static void cachePushClientIdInSp(Context context, String newPushClientId) {
        try {
            SharedPreferences sharedPreferences = Utility.getBCSharedPreferences(context);
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("SHARE_NEW_PUSH_CLIENT_ID_VER", 1);
                editor.putString("SHARE_PUSH_CLIENT_ID_VER2_CONTENT", newPushClientId);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries eth1 first, then wlan0, and returns the default when neither exists. Each byte becomes
     * two uppercase hex digits and a colon, and the last colon is removed, e.g. bytes 0x0A and
     * 0x1B give '0A:1B'. If getHardwareAddress returns null, the loop throws, the exception is
     * caught and the default is returned; an empty array gives an empty string.
     */
    public static String getMacAdd() {
        byte[] macAddr;
        String addr = "02:00:00:00:00:02"; //默认值

        StringBuffer buf = new StringBuffer();
        try {
            String type = "eth1"; //以太网硬件地址
            NetworkInterface networkInterface = NetworkInterface.getByName(type);
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                Log.d(TAG, "fortest (getMacAdd) --- networkInterface == null");
                return addr;
            }
            macAddr = networkInterface.getHardwareAddress();
            for (byte b : macAddr) {
                // Formatter treats a negative byte as unsigned, so a byte of -1 prints as FF
                // rather than a sign and eight digits.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            addr = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    /**
     * Returns true when nothing needs migrating. Otherwise it returns the result of
     * updatePushClientId, with GlobalApplication's version-0 id as the old id and the current
     * getDeviceId value as the new one.
     */
    public static boolean updatePushClientIdIfNeeded(String pushServer) {
        Context context = GlobalApplication.getInstance().getApplicationContext();
        if (DeviceIdUtil.isShouldUpdateUuid(context)) {
            return DeviceIdUtil.updatePushClientId(context,
                    GlobalApplication.getInstance().getDeviceIdVer0(), DeviceIdUtil.getDeviceId(context), pushServer);
        }
        return true;
    }

    /**
     * Returns an empty string when storage is not mounted, the file is missing or reading fails.
     * The char buffer is sized from the byte count that available() reports, and callers then
     * check the result for a length of 32.
     */
    private static String getPushClientIdVer2SDCard() {
        String content = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                //取得Android 待機模式的记忆(SD Card)
                File sdcard = Environment.getExternalStorageDirectory();
                File myfile = new File(sdcard, HIDDEN_SD_CARD_FILE_NAME);

                if (!myfile.exists()) {
                    return content;
                }
                try (FileInputStream fis = new FileInputStream(myfile);
                     InputStreamReader isr = new InputStreamReader(fis, "UTF-8")) {
                    char[] input = new char[fis.available()];
                    isr.read(input);
                    content = new String(input);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Creates the file if needed and replaces its whole content with the id. Returns false when
     * storage is not mounted, the storage root is missing, the file cannot be created or an
     * IOException occurs, and returns true only after the write has been flushed.
     */
    private static boolean makeSureStoreInSdCard(String pushDeviceId) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try { //取得Android 待機模式的记忆(SD Card)
                File sdcard = Environment.getExternalStorageDirectory();
                File myfile = new File(sdcard, HIDDEN_SD_CARD_FILE_NAME);

                if (!sdcard.exists()) {
                    return false;
                }
                if (!myfile.exists()) {
                    boolean isSuccess = myfile.createNewFile();
                    if (!isSuccess) {
                        return false;
                    }
                }
                //以文字檔的格式儲存
                try (FileOutputStream fos = new FileOutputStream(myfile);
                     OutputStreamWriter osw = new OutputStreamWriter(fos)) {
                    osw.write(pushDeviceId);
                    osw.flush();
                }
                Log.d(TAG, "fortest (makeSureStoreInSdCard) --- finish");
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Defaults to 0 when the flag is absent or preferences cannot be read. After the repair below,
     * this call returns 1 and later calls find the flag in preferences without reading the file.
     */
    public static int getDeviceIdVer(Context applicationContext) {
        int deviceIdVer = 0;
        try {
            deviceIdVer = Utility.getBCSharedPreferences(applicationContext).getInt("SHARE_NEW_PUSH_CLIENT_ID_VER", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SP 中没有版本时，若 SD 卡中有有效的 ID，则回写到 SP
        if (deviceIdVer == 0) {
            String pushClientId = getPushClientIdVer2SDCard();
            if (!TextUtils.isEmpty(pushClientId) && pushClientId.length() == 32) {
                cachePushClientIdInSp(applicationContext, pushClientId);
                deviceIdVer = 1;
            }
        }
        return deviceIdVer;
    }

    /**
     * Gson target for the response body; only the status object is read, and a body without it
     * leaves the field null.
     */
    class UpdatePushClientIdBean {
        Status status;
    }

    class Status {
        int code = -1;
        String detail;
    }

    /**
     * Sends the new id as the clientId JSON field to the old id's listener URL, e.g. server S and
     * old id abc give S/listeners/abc.
     */
    private static class UpdatePushClientIdRequest extends PatchJsonRequest {
        private String oldPushClientId;
        private String newPushClientId;
        private String pushServer;

        public UpdatePushClientIdRequest(String oldPushClientId, String newPushClientId, String pushServer) {
            this.oldPushClientId = oldPushClientId;
            this.newPushClientId = newPushClientId;
            this.pushServer = pushServer;
        }

        public void setData(String oldPushClientId, String newPushClientId, String pushServer) {
            this.oldPushClientId = oldPushClientId;
            this.newPushClientId = newPushClientId;
            this.pushServer = pushServer;
        }

        @Override
        protected String getJson() {
            // Stays null if building the JSON throws.
            String httpMessage = null;
            try {
                JSONObject json = new JSONObject();
                json.put("clientId", newPushClientId);
                httpMessage = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return httpMessage;
        }

        @Override
        protected Map<String, String> getHeadersMap() {
            return new HashMap<>();
        }

        @Override
        protected String getUrl() {
            return pushServer + "/listeners/" + oldPushClientId;
        }

        @Override
        protected BaseRequest.Delegate getDelegate() {
            // No delegate is supplied; updatePushClientId reads the outcome from the synchronous
            // response instead.
            return null;
        }
    }
}
