package com.android.bc.component;

import android.app.Fragment;

/**
 * The app's fragment. An activity shows one as its top fragment through
 * BaseActivity.showTopFragment, and hands its back presses to it.
 */
public class BCFragment extends Fragment {

    protected boolean mIsAddedAsTopFragment = false;

    public void setIsAddedAsTopFragment(boolean isAddedAsTopFragment) {
        mIsAddedAsTopFragment = isAddedAsTopFragment;
    }

    /**
     * Returns the hosting activity to the fragment shown before this one; nothing once this one has
     * left.
     */
    public void backToLastFragment() {
        if (isAdded()) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Whether the back press was handled here: true once this fragment has left, else the activity
     * goes back itself.
     */
    public boolean onBackPressed() {
        return !isAdded();
    }
}
