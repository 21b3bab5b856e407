/*
 * Helpers for the support fragment manager of a FragmentActivity. One queues a hide for every
 * fragment it holds on a transaction the caller passes in, and the other looks a fragment up by
 * tag.
 */
package com.brilezo.utils.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * 隐藏Activity中所有Fragment
     */
    public static void hideAllFragment(FragmentActivity activity, FragmentTransaction transaction) {
        // Only hide steps are added here, so nothing changes on screen until the caller commits
        // the transaction.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }
    }

    public static Fragment getFragmentByTag(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
