/*
 * Starts the manifest's launcher activity under Robolectric and advances the main looper one
 * second so its delayed work runs. It then grants any pending permission request through the
 * activity's result callback and clicks agree on a showing statement dialog. Finally it takes the
 * first started intent that names a component, builds that activity and prints the class name of
 * each screen it reaches.
 */
package com.android.bc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start here: does what Android does at launch, with Robolectric as the host, answers
 * yes where the app waits for the user, and prints each screen it reaches. Run only by the
 * README's start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so the launcher's startup work is done before its
        // name is printed.
        Activity activity = Robolectric.buildActivity(classOf(launchIntent), launchIntent).setup().get();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        // The main looper is paused under Robolectric; this runs everything posted with a delay of
        // up to one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("asks for " + String.join(", ", request.requestedPermissions) + ": answered yes");
            // The grant is recorded first, so later permission checks also find the permission
            // held.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission, matching the order of the names
            // passed back.
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + ": agreed");
            // Agree stores the agreement and dismisses the dialog; idling runs the work the
            // dismissal queued on the main looper.
            dialog.findViewById(R.id.statement_agree_btn).performClick();
            ShadowLooper.idleMainLooper();
        }

        Intent next;
        // Each call takes one intent from the queue; intents without a component, such as the
        // host's permission screen, are passed over.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        if (next != null) {
            Activity opened = Robolectric.buildActivity(classOf(next), next).setup().get();
            System.out.println("opens screen: " + opened.getClass().getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Expects an explicit component; callers only pass intents whose component is set.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
