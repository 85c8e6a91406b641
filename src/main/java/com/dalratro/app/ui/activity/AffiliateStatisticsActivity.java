/*
 * Displays partner statistics using three independent requests started from onCreate. Partner info
 * without a date range fills the total referral and income fields, and the same call limited to
 * today's bounds fills the today fields. The profile call fills the overall partner balance. Each
 * request signs its parameters, and when the session expires it renews it and reruns only that
 * request. Each callback writes to its own TextViews, so completion order does not matter.
 */
package com.dalratro.app.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.Statistics;
import com.dalratro.app.api2.response.AffiliateStatisticsResponse;
import com.dalratro.app.api2.response.UserResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * Activity for displaying affiliate statistics.
 */
public class AffiliateStatisticsActivity extends ApiActivity {

    @Bind(R.id.referrals_today_tv)
    protected TextView referralsTodayTv;
    @Bind(R.id.referrals_total_tv)
    protected TextView referralsTotalTv;
    @Bind(R.id.income_today_tv)
    protected TextView incomeTodayTv;
    @Bind(R.id.income_total_tv)
    protected TextView incomeTotalTv;
    @Bind(R.id.income_overall_tv)
    protected TextView incomeOverallTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_statistics);

        // Binding must come before setSupportActionBar, which reads the toolbar field that binding
        // fills.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initApi prepares api before the three loads use it. The loads are not chained, so none
        // of them waits for another.
        initApi();
        loadOverallStats();
        loadTodayStats();
        loadOverallIncome();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_affiliate_statistics, menu);
        return true;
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

    /** Requesting and show statistics for all time */
    private void loadOverallStats() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateStatisticsActivity.this));
        }};
        // params is replaced with the map addSign returns, and that map is what the request sends.
        params = ApiUtils.addSign(params);
        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response raw) {
                // Totals come from level 1 of the all-time report: its registration count and its
                // money for install, each turned into text with String.valueOf.
                Statistics statistics = response.getData();

                referralsTotalTv.setText(String.valueOf(statistics.getReportAmount().
                        getLevel1().getCustomerRegistrationCount()));
                incomeTotalTv.setText(String.valueOf(statistics.getReportAmount().
                        getLevel1().getMoneyForInstall()));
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
                // Renewal reruns loadOverallStats alone and leaves the other two requests
                // untouched.
                ApiUtils.renewSession(AffiliateStatisticsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadOverallStats();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /** Requesting and show statistics for today. */
    private void loadTodayStats() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateStatisticsActivity.this));
            // from and to are whole seconds since the epoch, computed from the local calendar day
            // when params are built. A retry after renewal calls loadTodayStats again and so
            // computes both values afresh.
            put("from", String.valueOf(getStartOfDay()));
            put("to", String.valueOf(getEndOfDay()));
        }};
        params = ApiUtils.addSign(params);
        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response raw) {
                Statistics statistics = response.getData();

                // These are the same level 1 fields as the totals, but read from the date-bounded
                // response, so they show today's registrations and install money.
                referralsTodayTv.setText(String.valueOf(statistics.getReportPeriod().
                        getLevel1().getCustomerRegistrationCount()));
                incomeTodayTv.setText(String.valueOf(statistics.getReportPeriod().
                        getLevel1().getMoneyForInstall()));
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
                ApiUtils.renewSession(AffiliateStatisticsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadTodayStats();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /** Requesting and show overall income. */
    private void loadOverallIncome() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AffiliateStatisticsActivity.this));
        }};
        params = ApiUtils.addSign(params);
        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response raw) {
                // Overall income is the profile's getBalancePartnerIn value, not a sum of the
                // statistics responses.
                incomeOverallTv.setText(String.valueOf(response.getData().getBalancePartnerIn()));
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
                ApiUtils.renewSession(AffiliateStatisticsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadOverallIncome();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /** Returns date in unix time format which represents end of current date */
    private static long getEndOfDay() {
        // Moves the current moment in the default time zone to 23:59:59.999. Dividing the
        // milliseconds by 1000 truncates the .999, so the today range ends on the last whole
        // second, 23:59:59.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime() / 1000;
    }

    /** Returns date in unix time format which represents start of current date. */
    private static long getStartOfDay() {
        // Moves the current local date to 00:00:00.000. On a day with no clock change, end minus
        // start is 86399 seconds (23*3600 + 59*60 + 59).
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime() / 1000;
    }

    /**
     * Refresh and retry do nothing; the statistics load only from onCreate and from session
     * renewal.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }
}
