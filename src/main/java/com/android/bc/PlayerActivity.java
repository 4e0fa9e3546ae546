package com.android.bc;

/**
 * A destination of the launch screen; its own screen is not part of this project.
 */
public class PlayerActivity extends BaseActivity {
}
