/*
 * Drives the launch screen under Robolectric, with storage granted and the statement already
 * agreed, and checks where it goes. Left alone it opens the device list after one second; the
 * player setting sends it to the player; a selected base-station device sends it back to the
 * device list; a local password opens the lock screen. It also checks that a refused permission or
 * an unagreed statement only delays the route, and that back finishes every live activity.
 * Share-file data and the database persist across launches within a test, so each route builds on
 * the setup before it.
 */
package com.android.bc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.android.bc.ForegroundLockActivity;
import com.android.bc.MainActivity;
import com.android.bc.PlayerActivity;
import com.android.bc.R;
import com.android.bc.component.StatementDialog;
import com.android.bc.global.DeviceManager;
import com.android.bc.info.AppClient;
import com.android.bc.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so a launch does not stop to ask; refusedStoragePermissionStillGoesOn
        // takes it back.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Agreed in advance so needCheckIn lets the launch continue;
        // statementDialogHoldsLaunchUntilAgreed clears it.
        Utility.setShareFileData(app, StatementDialog.SHARE_FILE_KEY_IS_AGREE_STATEMENT, true);
    }

    /** Starts the manifest's launcher activity and lets the welcome screen's second pass. */
    private WelcomeActivity launch() {
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launchIntent).setup().get();
        // The one-second advance covers the delay measured in
        // launchShowsLogoThenOpensDeviceListAfterOneSecond.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** The next screen of the app that activity started, passing over the host's permission screen. */
    private static Intent opened(Activity activity) {
        Intent intent;
        do {
            // Each call takes one intent from the queue, so an intent returned here is not
            // returned to a later call.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private void saveDevice(int deviceId, boolean isBaseStation) {
        // The lookup comes first because it opens the database through DeviceManager and so
        // creates the device table before the insert.
        DeviceManager.getInstance().getDeviceByDeviceID(deviceId);
        // Opens the same database file by name; mode 0 is private.
        SQLiteDatabase db = app.openOrCreateDatabase(AppClient.getDBName(), 0, null);
        // is_battery is left at its default of 0.
        db.execSQL("INSERT INTO device (device_id, is_base_station) VALUES (?, ?)", new Object[]{deviceId, isBaseStation ? 1 : 0});
        db.close();
        // deviceId is an Integer here, so it is stored with putInt and must be read back with an
        // Integer default.
        Utility.setShareFileData(app, "SHARE_FILE_KEY_SELECTED_DEVICE", deviceId);
    }

    @Test
    public void launchShowsLogoThenOpensDeviceListAfterOneSecond() {
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launchIntent.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launchIntent).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.welcome_logo_view)).getDrawable());

        // Starting the activity already moves the host's clock by a few frames.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // At 900 ms nothing has started yet; the next 100 ms reaches the one-second mark, and the
        // device list opens.
        assertNull(opened(activity));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), opened(activity).getComponent().getClassName());
        // The welcome screen finishes itself once it moves on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routesByLocalPasswordPlayerSettingAndSavedDevice() {
        Utility.setShareFileData(app, "SHARE_FILE_KEY_IS_GO_TO_PLAYER", true);
        // With no device saved and no password set, the player setting alone picks the player.
        assertEquals(PlayerActivity.class.getName(), opened(launch()).getComponent().getClassName());

        saveDevice(5, true);
        // The player setting is still on, yet a selected base-station device sends the launch to
        // the device list.
        assertEquals(MainActivity.class.getName(), opened(launch()).getComponent().getClassName());

        Utility.setShareFileData(app, "SHARE_FILE_KEY_LOCAL_PASSWORD", "1234");
        Intent lock = opened(launch());
        // The password outranks both earlier routes, with the setting and the device still saved.
        assertEquals(ForegroundLockActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen learns through this extra that the app has only just launched.
        assertTrue(lock.getBooleanExtra("IS_APP_JUST_LAUNCH_KEY", false));
    }

    @Test
    public void refusedStoragePermissionStillGoesOn() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity activity = launch();
        // The request uses code 2, and until its answer arrives nothing is opened.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(opened(activity));

        // A refusal is treated like a grant, and the launch goes on to the device list.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), opened(activity).getComponent().getClassName());
    }

    @Test
    public void statementDialogHoldsLaunchUntilAgreed() {
        Utility.setShareFileData(app, StatementDialog.SHARE_FILE_KEY_IS_AGREE_STATEMENT, false);
        WelcomeActivity activity = launch();
        // needCheckIn has shown the dialog and returned true, so the route waits.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(opened(activity));

        // Agree stores the flag and dismisses the dialog; idling the main looper lets the work
        // that follows the dismissal run.
        dialog.findViewById(R.id.statement_agree_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), opened(activity).getComponent().getClassName());
        // The agreement persists, so a later launch skips the dialog.
        assertTrue((Boolean) Utility.getShareFileData(app, StatementDialog.SHARE_FILE_KEY_IS_AGREE_STATEMENT, false));
    }

    @Test
    public void backExitsTheWholeApp() {
        // A second live activity, so the test can show that back reaches beyond the welcome
        // screen.
        Activity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The other activity finishing too shows that back ends every live activity, not only this
        // one.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }
}
