/*
 * Base activity that shows one fragment at a time in a container by hiding and showing fragments
 * rather than replacing them. Because of this, each fragment's view and state survive while it is
 * hidden. setDefaultFragment must run first, to add the initial fragment and record it;
 * switchFragment then hides whatever was recorded.
 */
package com.yc.bill;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.manggeek.android.geek.GeekActivity;

public class BaseActivity extends GeekActivity {

    /**
     * The fragment last added or shown; null until setDefaultFragment or switchFragment runs.
     */
    private Fragment currentFragment;

    public void setDefaultFragment(Fragment fragment, int containerId) {
        getFragmentManager().beginTransaction().add(containerId, fragment).commit();
        currentFragment = fragment;
    }

    /** Adds the fragment once, then hides the shown one and shows the other. */
    public void switchFragment(Fragment fragment, int containerId) {
        // Switching to the fragment already shown returns early, so no empty transaction is built.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Adding a fragment that is already added throws IllegalStateException, so later visits
        // only show it.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
        // Recorded here so the next switch hides this fragment.
        currentFragment = fragment;
    }
}
