/*
 * Hosts the account screen. It sets the layout and toolbar title, places a new ProfileFragment
 * into R.id.container, sets up the drawer, and reports a screen view labelled with the account
 * title.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.dalratro.app.R;
import com.dalratro.app.ui.fragment.ProfileFragment;
import com.dalratro.app.util.Utils;

public class ProfileActivity extends ApiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.title_activity_account));

        // replace swaps out whatever fragment already sits in the container, so only one
        // ProfileFragment stays there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ProfileFragment.newInstance())
                .commit();

        initDrawer();

        Utils.trackScreen(this, "Экран: " + getString(R.string.title_activity_account));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
