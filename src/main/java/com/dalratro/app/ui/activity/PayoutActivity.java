/*
 * Payouts screen (drawer row 2): the payout methods and the payout history as two tabs of a
 * ViewPager, built the way PayoutGiftsActivity builds its pager.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.dalratro.app.R;
import com.dalratro.app.ui.adapter.TabsPagerAdapter;
import com.dalratro.app.ui.fragment.BalanceHistoryFragment;
import com.dalratro.app.ui.fragment.GiftsGroupFragment;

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
        viewPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager())
                .addTab(GiftsGroupFragment.newInstance(), getString(R.string.tab_payout_methods))
                .addTab(BalanceHistoryFragment.newInstance(), getString(R.string.tab_payout_history)));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Back in front after a payout: the cached balance is dropped, so ApiActivity loads it again.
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
