/*
 * The launcher: a user who already reached the feed goes straight back to it; a new one gets the
 * intro, two picture pages and the start page (IntroPagerAdapter) with an icon indicator below
 * them. Like its onboarding sibling PromoActivity it is a plain
 * AppCompatActivity, because no customer exists yet when it opens. IntroStartFragment drives the
 * requests and uses this activity's full-screen progress view and success panel.
 */
package com.dalratro.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.adapter.IntroPagerAdapter;
import com.dalratro.app.util.Constants;
import com.facebook.FacebookSdk;
import com.viewpagerindicator.IconPageIndicator;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * The friend's-code success panel (rl_success, holding btn_thanks), hidden until
     * IntroStartFragment shows it.
     */
    public static View successPromoView;

    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Preferences.getInstance().isFirstEnter()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        progressView = findViewById(R.id.rl_progress);
        successPromoView = findViewById(R.id.rl_success);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new IntroPagerAdapter(this, getSupportFragmentManager()));
        ((IconPageIndicator) findViewById(R.id.indicator)).setViewPager(viewPager);
    }

    public void hideProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void showProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getApp().setCurrentActivity(WelcomeActivity.this);
    }

    @Override
    protected void onPause() {
        App.getApp().clearReferences(this);
        super.onPause();
    }

    /**
     * IntroStartFragment starts the Facebook login with this activity, and ApiCallback's
     * no-advertising-id dialog opens the settings from it, so both results land here and are
     * handed on to the fragments; results the fragments started themselves reach them through
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FacebookSdk.isFacebookRequestCode(requestCode) || requestCode == Constants.REQ_CODE_SETTINGS) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
