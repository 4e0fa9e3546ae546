/*
 * Checks that asking for the capture sound before its pool has loaded the shutter plays nothing,
 * and that the sound plays once the load completes.
 */
package com.android.bc.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.android.bc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayManagerTest {

    @Test
    public void captureSoundPlaysTheShutterOnceLoaded() throws Exception {
        SoundPlayManager manager = SoundPlayManager.getInstance();
        // The pool is private, so it is read by reflection to reach its Robolectric shadow.
        Field poolField = SoundPlayManager.class.getDeclaredField("mCaptureSound");
        poolField.setAccessible(true);
        SoundPool pool = (SoundPool) poolField.get(manager);

        manager.playCaptureSound();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.zshutter));
        // Simulates a successful load; the play must follow from the load callback, with no second
        // playCaptureSound call.
        shadowOf(pool).notifyResourceLoaded(R.raw.zshutter, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.zshutter));
    }
}
