/*
 * Feeds a fixed list of fragments to a view pager, with one page per list entry in list order.
 */
package com.sk.square.ap;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VpFg extends FragmentPagerAdapter {
    /**
     * The list is kept by reference, so getCount follows its current size. getItem returns the
     * entry at the pager's position.
     */
    private final List<Fragment> fragments;

    public VpFg(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
