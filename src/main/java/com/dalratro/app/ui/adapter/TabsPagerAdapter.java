/*
 * Keeps the fragments and their tab titles in two parallel lists that addTab fills together, so a
 * pager position reads the page and its title from the same index.
 */
package com.dalratro.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a screen's tabs (MainActivity, PayoutActivity, SupportActivity): each fragment with
 * the title its tab shows.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i here and index i in titles always describe the same tab, because addTab is the only
     * place either list grows and it appends to both.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns this so a screen can chain its tabs, which appear in the order added. Adding should
     * end before the pager asks getCount, or it will report the old size.
     */
    public TabsPagerAdapter addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        return this;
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
        return titles.get(position);
    }
}
