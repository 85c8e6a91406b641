/*
 * Main screen (drawer row 0, opened after onboarding and by a push): the task feed and the task
 * history as two tabs of a ViewPager, built the way PayoutGiftsActivity builds its pager. The feed
 * writes the inherited appListSize and calls initDrawerWithBadge after each load.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.dalratro.app.R;
import com.dalratro.app.ui.fragment.AppsFeedFragment;
import com.dalratro.app.ui.fragment.AppsHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ApiActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.title_activity_main));
        initApi();
        initDrawer();
        initUi();
    }

    private void initUi() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * The drawer exists already, so initDrawer only refreshes the first row's badge with
     * appListSize.
     */
    public void initDrawerWithBadge() {
        initDrawer();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>(2);
        private final List<String> titles = new ArrayList<>(2);

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(AppsFeedFragment.newInstance());
            titles.add(getString(R.string.tab_tasks));
            fragments.add(AppsHistoryFragment.newInstance());
            titles.add(getString(R.string.tab_history));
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
}
