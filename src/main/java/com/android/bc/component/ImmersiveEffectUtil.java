package com.android.bc.component;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveEffectUtil {

    private ImmersiveEffectUtil() {}

    /**
     * Makes the status bar transparent. No layout-fullscreen flag is set, so the content stays laid
     * out below the status bar.
     */
    public static void transparentStatusAndLiftContent(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
