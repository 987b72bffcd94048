/*
 * Supplies a fixed list of framework Fragments and matching tab titles to a legacy pager. The page
 * count comes from the fragment list and getPageTitle indexes titles by the same position, so
 * titles needs at least as many entries as there are fragments.
 */
package com.valrelix.module.mymessage.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> list) {
        super(fm);
        fragments = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
