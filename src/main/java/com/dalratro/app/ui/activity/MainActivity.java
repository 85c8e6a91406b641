/*
 * Main screen (drawer row 0, opened after onboarding and by a push): the task feed and the task
 * history as two tabs of a ViewPager, built the way PayoutGiftsActivity builds its pager. The feed
 * writes the inherited appListSize and calls initDrawerWithBadge after each load. Opening it marks
 * the first entry, so the launcher skips the intro from then on.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.dalratro.app.R;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.adapter.TabsPagerAdapter;
import com.dalratro.app.ui.fragment.AppsFeedFragment;
import com.dalratro.app.ui.fragment.AppsHistoryFragment;

public class MainActivity extends ApiActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.getInstance().setIsFirstEnter(true);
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
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager())
                .addTab(AppsFeedFragment.newInstance(), getString(R.string.tab_tasks))
                .addTab(AppsHistoryFragment.newInstance(), getString(R.string.tab_history)));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * The drawer exists already, so initDrawer only refreshes the first row's badge with
     * appListSize. A load follows a task's coins, a spin or the daily bonus, so the cached balance
     * is dropped and the toolbar's balance loaded again.
     */
    public void initDrawerWithBadge() {
        initDrawer();
        clientBalance = -1;
        loadClientProfile();
    }

    /**
     * The balance may have changed while another screen was in front: ApiActivity loads it again.
     */
    @Override
    protected void onResume() {
        clientBalance = -1;
        super.onResume();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
