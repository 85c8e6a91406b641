/*
 * Support screen (drawer row 4, and the support button of ErrorCountryActivity): the open and the
 * closed tickets as two tabs of a ViewPager, built the way PayoutGiftsActivity builds its pager.
 * Opened from the country-error screen ("isFromError") it has no drawer, as that screen has none.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.dalratro.app.R;
import com.dalratro.app.ui.adapter.TabsPagerAdapter;
import com.dalratro.app.ui.fragment.SupportClosedApplicationsFragment;
import com.dalratro.app.ui.fragment.SupportOpenedApplicationsFragment;

public class SupportActivity extends ApiActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFromError = getIntent().getBooleanExtra("isFromError", false);
        setContentView(R.layout.activity_support);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.title_activity_support));
        initApi();
        if (!isFromError) {
            initDrawer();
        }
        initUi();
    }

    private void initUi() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager())
                .addTab(SupportOpenedApplicationsFragment.newInstance(), getString(R.string.tab_support_opened))
                .addTab(SupportClosedApplicationsFragment.newInstance(), getString(R.string.tab_support_closed)));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
