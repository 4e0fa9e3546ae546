/*
 * Sets up one step screen of a battery device wizard: it inflates the layout, fills a tip text
 * with the app name, loads a sensitivity chart image, and makes the navigation bar's left button
 * call backToLastFragment. The bar is shown only when mIsAddedAsTopFragment is set, with its right
 * button hidden; otherwise the whole bar is hidden. The back key goes through the same
 * backToLastFragment call.
 */
package com.android.bc.deviceconfig.BatteryDeviceWizard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.component.AutoFitImageView;
import com.android.bc.component.BCFragment;
import com.android.bc.component.BCNavigationBar;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.util.Utility;

public class ArgusStepFourFragment extends BCFragment {

    /**
     * Assigned in onViewCreated, so it is null before the view exists.
     */
    @Nullable
    private BCNavigationBar mNavigator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container is used only for layout parameters and the
        // fragment system attaches the view.
        return inflater.inflate(R.layout.argus_battery_wizard_step_four, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView pirTip = view.findViewById(R.id.argus_pir_tip);
        // The tip resource must hold a format specifier that takes a String, which the app's name
        // fills.
        String pirTipText = String.format(
                Utility.getResString(R.string.argus_device_battery_setup_wizard_pir_sensor_page_sensor_tip), ProductRelatedInfo.APP_NAME);
        pirTip.setText(pirTipText);

        mNavigator = view.findViewById(R.id.step_four_navigator);

        AutoFitImageView sensitivityChart = view.findViewById(R.id.battery_sensitivity_chart);
        sensitivityChart.setImageResourceAutoFit(R.drawable.battery_sensitivity_chart);

        mNavigator.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               backToLastFragment();
            }
        });

        // When this flag is false the whole bar is gone, so the left-button listener set above
        // cannot be reached by a tap.
        if (mIsAddedAsTopFragment) {
            mNavigator.setVisibility(View.VISIBLE);
            mNavigator.getRightButton().setVisibility(View.GONE);
        } else {
            mNavigator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // backToLastFragment runs before the superclass handler, and the superclass result is
        // returned unchanged.
        backToLastFragment();
        return super.onBackPressed();
    }
}
