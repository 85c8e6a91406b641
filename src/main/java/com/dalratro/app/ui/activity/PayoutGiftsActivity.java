/*
 * Shows gifts for one payout group in a ViewPager that holds a single GiftsFragment. onCreate
 * reads groupName, m_id and an optional countryCode from the intent extras, titles the screen with
 * the group name, and then builds the pager. The adapter's constructor copies those fields into
 * the fragment, so they must be read before initUi runs.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.dalratro.app.R;
import com.dalratro.app.ui.fragment.GiftsFragment;

import java.util.ArrayList;
import java.util.List;

public class PayoutGiftsActivity extends ApiActivity {

    String groupName;
    String countryCode;
    String methodId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because a null result from getExtras() fails
        // here. countryCode falls back to null when absent.
        groupName = getIntent().getExtras().getString("groupName");
        methodId = getIntent().getExtras().getString("m_id");
        countryCode = getIntent().getExtras().getString("countryCode", null);
        setTitle(groupName);
        setContentView(R.layout.activity_payout_gifts);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initApi();
        initDrawer();
        initUi();
    }

    private void initUi() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds exactly one fragment, built eagerly in the constructor, so getCount() returns 1
         * and getItem only ever receives position 0.
         */
        private final List<Fragment> fragments = new ArrayList<>(1);


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            GiftsFragment giftsFragment = GiftsFragment.newInstance(countryCode);
            Bundle bundle = new Bundle();
            // groupName and m_id reach the fragment through its arguments bundle, while
            // countryCode is passed to newInstance.
            bundle.putString("groupName", groupName);
            bundle.putString("m_id", methodId);
            giftsFragment.setArguments(bundle);
            fragments.add(giftsFragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
