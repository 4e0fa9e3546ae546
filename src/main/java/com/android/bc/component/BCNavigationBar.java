/*
 * Builds a horizontal bar of two buttons in code rather than from a layout, back on the left and
 * next on the right. Callers reach the buttons through the getters to set their clicks or hide
 * one.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.bc.R;

/**
 * A navigation bar with a left (back) and a right (next) button.
 */
public class BCNavigationBar extends LinearLayout {

    private final Button mLeftButton;
    private final Button mRightButton;

    public BCNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in order, so the back button sits before the next button.
        setOrientation(HORIZONTAL);
        mLeftButton = new Button(context);
        mLeftButton.setText(R.string.navigation_back);
        addView(mLeftButton);
        mRightButton = new Button(context);
        mRightButton.setText(R.string.navigation_next);
        addView(mRightButton);
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }
}
