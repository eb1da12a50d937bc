package com.lanmenix.base.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of pages. The pages get setUserVisibleHint when they become the
 * current page, which is when some of them load.
 */
public class VpAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<T> mFragments;

    public VpAdapter(FragmentManager fm, List<T> fragments) {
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
