/*
 * Checks the battery wizard's fourth step inside a MainActivity, on top of a plain fragment. Shown
 * as the top fragment, it has the tip text, a chart image and a navigation bar with only the back
 * button visible, and the back button returns to the fragment beneath. Added plainly, it hides the
 * bar, and one back press removes it without finishing the activity.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.component.BCNavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArgusStepFourFragmentTest {

    private MainActivity activity;
    private FragmentManager fragments;
    /**
     * A plain fragment in the content container, so each test can check that going back lands on
     * it.
     */
    private final Fragment before = new Fragment();
    private final ArgusStepFourFragment step = new ArgusStepFourFragment();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragments = activity.getFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, before).commit();
        // Runs the add at once, so before is in place before the step replaces or covers it.
        fragments.executePendingTransactions();
    }

    @Test
    public void topFragmentShowsTipChartAndBarWhoseLeftButtonGoesBack() {
        activity.showTopFragment(step);
        // commit only schedules the transaction; executing it now creates the step's view, so
        // getView is not null.
        fragments.executePendingTransactions();
        View view = step.getView();
        assertTrue(((TextView) view.findViewById(R.id.argus_pir_tip)).getText().toString().contains("AlwaysSafe"));
        assertNotNull(((ImageView) view.findViewById(R.id.battery_sensitivity_chart)).getDrawable());
        BCNavigationBar bar = view.findViewById(R.id.step_four_navigator);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, bar.getRightButton().getVisibility());

        // No pending transactions are executed after the click, so the step must leave the back
        // stack immediately for the checks below to hold.
        bar.getLeftButton().performClick();
        assertSame(before, fragments.findFragmentById(android.R.id.content));
        assertFalse(step.isAdded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void plainlyAddedStepHidesBarAndBackLeavesItOnce() {
        fragments.beginTransaction().add(android.R.id.content, step).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        assertEquals(View.GONE, step.getView().findViewById(R.id.step_four_navigator).getVisibility());

        // The press goes through BaseActivity.onBackPressed; the one back-stack entry from the add
        // is popped, and the activity stays open.
        activity.onBackPressed();
        assertFalse(step.isAdded());
        assertSame(before, fragments.findFragmentById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }
}
