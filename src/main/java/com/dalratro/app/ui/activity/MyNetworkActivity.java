/*
 * Shows a list screen. It inflates the layout, lets ButterKnife fill the RecyclerView field, and
 * makes the toolbar the action bar with an up arrow. It then attaches a MyNetworkAdapter through a
 * WrapContentLinearLayoutManager. Pressing the up arrow finishes the activity.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.ui.adapter.MyNetworkAdapter;
import com.dalratro.app.util.WrapContentLinearLayoutManager;

public class MyNetworkActivity extends ApiActivity {

    @Bind(R.id.network_settings_rv)
    RecyclerView networkSettingsRv;
    private MyNetworkAdapter myNetworkAdapter;

    /**
     * getSupportActionBar() is called only after setSupportActionBar(toolbar), so the nullability
     * warning this annotation hides does not arise here.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_network);
        // Binding must come after setContentView, because it looks up network_settings_rv in the
        // inflated layout.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.action_my_network));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        networkSettingsRv.setLayoutManager(layoutManager);
        myNetworkAdapter = new MyNetworkAdapter();
        networkSettingsRv.setAdapter(myNetworkAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen and returns to whatever lies beneath it in the back
            // stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

}
