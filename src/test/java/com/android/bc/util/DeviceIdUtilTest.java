/*
 * Checks how DeviceIdUtil picks a device id and moves the push listener from the old id to the new
 * one. The first test covers the lookup order: a stored preference, then a valid card file, then
 * an id it generates itself. The other tests start the stubs/PushServer.java program with a set of
 * known listener ids and call updatePushClientIdIfNeeded against it. They then check the server
 * state, the stored version, the preference and the card file.
 */
package com.android.bc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.android.bc.global.GlobalApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {

    /**
     * 32 lowercase hex characters, the same form the test requires of a generated id, unlike the
     * nine-byte "too-short" content that getDeviceId ignores.
     */
    private static final String CARD_ID = "0123456789abcdef0123456789abcdef";

    private Application app;
    private SharedPreferences prefs;
    private File cardFile;
    /**
     * Owned by the test; tests that never call startPushServer leave it null, which tearDown
     * checks before destroying it.
     */
    private Process pushServer;
    private String pushServerUrl;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = Utility.getBCSharedPreferences(app);
        // The card file lives on external storage, so the storage is marked mounted before its
        // path is resolved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cardFile = new File(Environment.getExternalStorageDirectory(), DeviceIdUtil.HIDDEN_SD_CARD_FILE_NAME);
    }

    @After
    public void tearDown() {
        if (pushServer != null) {
            pushServer.destroy();
        }
    }

    /** Starts the push-server stand-in of stubs/ on a free local port, knowing these listeners. */
    private void startPushServer(String... listenerIds) throws Exception {
        int port;
        // Port 0 lets the system choose a free port; the socket is closed at once so the child
        // process can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Launches the stub source file with the JDK that runs the tests: the port comes first,
        // then each known listener id, matching the stub's argument order.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "stubs/PushServer.java", String.valueOf(port)));
        command.addAll(Arrays.asList(listenerIds));
        pushServer = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Blocks until the stub prints its single line, which it does only after server.start, so
        // later requests do not hit an unbound port.
        new BufferedReader(new InputStreamReader(pushServer.getInputStream())).readLine();
        pushServerUrl = "http://127.0.0.1:" + port;
    }

    private boolean pushServerKnows(String listenerId) throws Exception {
        Request request = new Request.Builder().url(pushServerUrl + "/listeners/" + listenerId).build();
        // The stub answers GET with 200 for a known listener and 404 otherwise.
        return new OkHttpClient().newCall(request).execute().code() == 200;
    }

    @Test
    public void deviceIdComesFromPreferencesThenCardFileThenPhoneIds() throws Exception {
        String generated = DeviceIdUtil.getDeviceId(app);
        assertTrue(generated.matches("[0-9a-f]{32}"));
        assertEquals(generated, DeviceIdUtil.getDeviceId(app));
        // The generated id is not written under this preference key.
        assertFalse(prefs.contains("SHARE_PUSH_CLIENT_ID_VER2_CONTENT"));

        Files.write(cardFile.toPath(), "too-short".getBytes(StandardCharsets.UTF_8));
        assertEquals(generated, DeviceIdUtil.getDeviceId(app));

        Files.write(cardFile.toPath(), CARD_ID.getBytes(StandardCharsets.UTF_8));
        assertEquals(CARD_ID, DeviceIdUtil.getDeviceId(app));
        // A valid card id is copied into the preference.
        assertEquals(CARD_ID, prefs.getString("SHARE_PUSH_CLIENT_ID_VER2_CONTENT", ""));

        prefs.edit().putString("SHARE_PUSH_CLIENT_ID_VER2_CONTENT", "from-preferences").commit();
        // The preference wins even while a valid card file exists.
        assertEquals("from-preferences", DeviceIdUtil.getDeviceId(app));
    }

    @Test
    public void migrationMovesTheListenerToTheNewIdAndStoresIt() throws Exception {
        String oldId = GlobalApplication.getInstance().getDeviceIdVer0();
        String newId = DeviceIdUtil.getDeviceId(app);
        assertNotEquals(oldId, newId);
        startPushServer(oldId);

        // The stub moves the listener on PATCH with the new clientId and answers 200; the new id
        // must then be stored in all three places below.
        assertTrue(DeviceIdUtil.updatePushClientIdIfNeeded(pushServerUrl));
        assertTrue(pushServerKnows(newId));
        assertFalse(pushServerKnows(oldId));
        assertEquals(1, prefs.getInt("SHARE_NEW_PUSH_CLIENT_ID_VER", 0));
        assertEquals(newId, prefs.getString("SHARE_PUSH_CLIENT_ID_VER2_CONTENT", ""));
        assertEquals(newId, new String(Files.readAllBytes(cardFile.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, DeviceIdUtil.getDeviceIdVer(app));
    }

    @Test
    public void unknownOldIdStoresNothing() throws Exception {
        startPushServer("another-phone");
        // The stub answers 404 for the old id, so the call returns false and nothing is persisted.
        assertFalse(DeviceIdUtil.updatePushClientIdIfNeeded(pushServerUrl));
        assertEquals(0, DeviceIdUtil.getDeviceIdVer(app));
        assertFalse(prefs.contains("SHARE_PUSH_CLIENT_ID_VER2_CONTENT"));
        assertFalse(cardFile.exists());
    }

    @Test
    public void storedVersionSendsNothing() throws Exception {
        String oldId = GlobalApplication.getInstance().getDeviceIdVer0();
        startPushServer(oldId);
        prefs.edit().putInt("SHARE_NEW_PUSH_CLIENT_ID_VER", 1).commit();

        assertFalse(DeviceIdUtil.isShouldUpdateUuid(app));
        // With version 1 stored, the call returns true without moving the listener, so the old id
        // is still known.
        assertTrue(DeviceIdUtil.updatePushClientIdIfNeeded(pushServerUrl));
        assertTrue(pushServerKnows(oldId));
    }
}
