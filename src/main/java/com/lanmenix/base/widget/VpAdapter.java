/*
 * Serves a list of fragments to a ViewPager by position. The count comes from the list's size and
 * is zero for a null list. The list is held as passed in, not copied.
 */
package com.lanmenix.base.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments. The pages learn that they are shown through setUserVisibleHint.
 */
public class VpAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<T> mFragments;

    @SuppressWarnings("deprecation")
    public VpAdapter(FragmentManager fm, List<T> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager report visibility through
        // setUserVisibleHint instead of capping the fragments' lifecycle.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
