package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted to its width, keeping the image's aspect ratio.
 */
public class AutoFitImageView extends ImageView {

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResourceAutoFit(int resId) {
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
        setImageResource(resId);
    }
}
