/*
 * Checks what AppClient derives for this build: the client flags, and the storage paths under
 * external storage and under the app's external files folder. It also checks the broadcast action,
 * the database and preferences file names, and the push server, which is taken from a string
 * resource. Last, it checks that four product names all equal the common_ipc string.
 */
package com.android.bc.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.android.bc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppClientTest {

    @Test
    public void namesPathsAndProductNamesComeFromTheSubFileNameAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppClient.getIsAlawysSafeClient());
        assertFalse(AppClient.getIsReolinkClient());
        assertFalse(AppClient.getIsPTZControlSpeed());
        // Both paths end in a slash, so callers can append file names directly.
        assertEquals(Environment.getExternalStorageDirectory() + "/alwayssafe/", AppClient.getAppSDcardRootPath());
        assertEquals(app.getExternalFilesDir(null) + "/alwayssafe/", AppClient.getAndroidDataAppPath());
        assertEquals("com.mcu.alwayssafe.alarm.action", AppClient.getBroadcastName());
        // The same name DeviceManager.openDeviceStore opens.
        assertEquals("alwayssafe.db", AppClient.getDBName());
        // The preferences file Utility.getBCSharedPreferences reads.
        assertEquals("share_alwayssafe", AppClient.getShareFileName());
        // The same string resource that PushAdapter.getPushUrl reads, and it must not be empty.
        assertEquals(app.getString(R.string.http_push_server_url), AppClient.getHTTPPushServerIp());
        assertFalse(AppClient.getHTTPPushServerIp().isEmpty());

        String ipc = app.getString(R.string.common_ipc);
        assertEquals(ipc, ProductRelatedInfo.KEEN_PRODUCT_NAME);
        assertEquals(ipc, ProductRelatedInfo.ARGUS_PRODUCT_NAME);
        assertEquals(ipc, ProductRelatedInfo.ARGUS_2_PRODUCT_NAME);
        assertEquals(ipc, ProductRelatedInfo.ARGUS_PRO_PRODUCT_NAME);
    }
}
