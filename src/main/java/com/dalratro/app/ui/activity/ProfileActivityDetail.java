/*
 * Hosts the level detail of the account screen. It reads the User passed as extra "user" and
 * places a ProfileFragmentDetail for it into R.id.container; without a user (the profile was not
 * loaded yet) it finishes at once.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.User;
import com.dalratro.app.ui.fragment.ProfileFragmentDetail;

public class ProfileActivityDetail extends ApiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.title_activity_account));

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ProfileFragmentDetail.newInstance(user))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
