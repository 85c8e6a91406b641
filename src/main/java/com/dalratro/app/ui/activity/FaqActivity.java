/*
 * Shows the general FAQ list, written like AffiliateFaqActivity: a toolbar with an Up button and a
 * RecyclerView filled by a signed faqList request without a type.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.FaqResponse;
import com.dalratro.app.ui.adapter.FaqAdapter;
import com.dalratro.app.util.WrapContentLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * Activity for displaying the general list of frequently asked questions.
 */
public class FaqActivity extends ApiActivity {

    /** Recycler view for faq. */
    RecyclerView faqRv;
    /** Adapter for faq recycler view. */
    FaqAdapter faqAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        faqRv = (RecyclerView) findViewById(R.id.faq_rv);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.title_activity_faq));

        faqRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        faqAdapter = new FaqAdapter();
        faqRv.setAdapter(faqAdapter);
        initApi();
        loadFaq();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Request the faq list from API. */
    private void loadFaq() {
        onStartLoading(false);
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(FaqActivity.this));
        }};
        params = ApiUtils.addSign(params);
        api.faqList(params, new ApiCallback<FaqResponse>() {
            @Override
            public void onSuccess(FaqResponse response, Response raw) {
                faqAdapter.setFaq(response.getData().getFaq());
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(FaqActivity.this, api, new ApiUtils.SessionRenewListener() {

                    @Override
                    public void onSessionRenewed() {
                        loadFaq();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
