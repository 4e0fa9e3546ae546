package com.android.bc;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.android.bc.component.BCFragment;
import com.android.bc.component.StatementDialog;
import com.android.bc.util.Utility;

public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersive();
    }

    protected void initImmersive() {}

    /**
     * True while the user has not yet agreed to the app's statement; the statement dialog is then
     * shown, and closing it calls StatementDialog's global dismiss listener.
     */
    protected boolean needCheckIn() {
        if ((Boolean) Utility.getShareFileData(this, StatementDialog.SHARE_FILE_KEY_IS_AGREE_STATEMENT, false)) {
            return false;
        }
        new StatementDialog(this).show();
        return true;
    }

    /**
     * Analytics stand-in: the event is only logged.
     */
    protected void reportEvent(String category, String action) {
        Log.d(TAG, "(reportEvent) --- " + category + " / " + action);
    }

    /**
     * Shows fragment over the activity's content as its top fragment; back returns to what was
     * shown before.
     */
    public void showTopFragment(BCFragment fragment) {
        fragment.setIsAddedAsTopFragment(true);
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment top = getFragmentManager().findFragmentById(android.R.id.content);
        if (top instanceof BCFragment && ((BCFragment) top).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    protected boolean shouldHandlePush() {
        return true;
    }

    protected boolean shouldFinishAfterHandlePush() {
        return false;
    }

    protected boolean shouldShowUpdateDialog() {
        return true;
    }

    protected boolean shouldShowBatteryErrorDialog() {
        return true;
    }

    protected boolean shouldShowApWizardDialog() {
        return true;
    }
}
