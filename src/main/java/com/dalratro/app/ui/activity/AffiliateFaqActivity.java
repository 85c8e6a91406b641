/*
 * Shows the partner FAQ list. onCreate binds the views and sets up a toolbar with an Up button and
 * a RecyclerView. loadFaq then sends a signed request for FAQ entries of type Partner and hands
 * the result to the adapter. Failures and network errors go to the inherited onError handlers,
 * while an expired session is renewed and the request repeated.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.FaqResponse;
import com.dalratro.app.ui.adapter.AffiliateFaqAdapter;
import com.dalratro.app.util.WrapContentLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * Activity for displaying list of frequently asked questions.
 */
public class AffiliateFaqActivity extends ApiActivity {

    /** Recycler view for faq. */
    @Bind(R.id.faq_rv)
    RecyclerView faqRv;
    /** Adapter for faq recycler view. */
    AffiliateFaqAdapter affiliateFaqAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_faq);
        ButterKnife.bind(this);

        // The toolbar is looked up by hand rather than bound, and the result is stored in a field
        // this class does not declare.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        faqRv.setLayoutManager(layoutManager);
        initApi();
        loadFaq();
        // loadFaq's success handler writes into affiliateFaqAdapter, so the adapter must exist by
        // the time a response is delivered.
        affiliateFaqAdapter = new AffiliateFaqAdapter();
        faqRv.setAdapter(affiliateFaqAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_affiliate_faq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this screen; any other item falls through to the superclass.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Request needed faq list from API. */
    private void loadFaq() {
        onStartLoading(false);
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateFaqActivity.this));
            put("type", "Partner");
        }};
        // params is replaced by the map addSign returns, and that returned map is what faqList
        // sends.
        params = ApiUtils.addSign(params);
        api.faqList(params, new ApiCallback<FaqResponse>() {
            @Override
            public void onSuccess(FaqResponse response, Response raw) {
                affiliateFaqAdapter.setFaq(response.getData().getFaq());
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
                // On session expiry the session is renewed and loadFaq runs again from the start,
                // rebuilding and re-signing params. If renewal fails, it falls back to the generic
                // error.
                ApiUtils.renewSession(AffiliateFaqActivity.this, api, new ApiUtils.SessionRenewListener() {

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

    /**
     * Refresh and retry do nothing here; the FAQ is requested from onCreate and after session
     * renewal only.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
