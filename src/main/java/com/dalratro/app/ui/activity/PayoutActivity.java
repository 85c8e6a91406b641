/*
 * Payouts screen (drawer row 2): the payout methods and the payout history as two tabs of a
 * ViewPager, built the way PayoutGiftsActivity builds its pager.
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
import com.dalratro.app.ui.fragment.BalanceHistoryFragment;
import com.dalratro.app.ui.fragment.GiftsGroupFragment;

import java.util.ArrayList;
import java.util.List;

public class PayoutActivity extends ApiActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.title_payouts));
        initApi();
        initDrawer();
        initUi();
    }

    private void initUi() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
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
            fragments.add(GiftsGroupFragment.newInstance());
            titles.add(getString(R.string.tab_payout_methods));
            fragments.add(BalanceHistoryFragment.newInstance());
            titles.add(getString(R.string.tab_payout_history));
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
