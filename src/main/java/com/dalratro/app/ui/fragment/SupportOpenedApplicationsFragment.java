/*
 * Lists support tickets and FAQ entries through ApplicationsAdapter2, like
 * SupportClosedApplicationsFragment, but passes true to setApplications and calls onStartLoading
 * before each load. ButterKnife binds the views in onCreateView, and onViewCreated builds the
 * adapter before the first load. loadApplications then sends two independent signed requests and
 * runs again on each onResume. The create button opens CreateApplicationActivity empty, while a
 * tapped ticket opens it with that ticket attached.
 */
package com.dalratro.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.Application;
import com.dalratro.app.api2.response.ApplicationsResponse;
import com.dalratro.app.api2.response.FaqResponse;
import com.dalratro.app.ui.activity.CreateApplicationActivity;
import com.dalratro.app.ui.activity.FaqActivity;
import com.dalratro.app.ui.adapter.ApplicationsAdapter2;
import com.dalratro.app.util.WrapContentLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class SupportOpenedApplicationsFragment extends Api2Fragment implements ApplicationsAdapter2.OnApplicationInteractListener {
    private ApplicationsAdapter2 applicationsAdapter;
    /**
     * Package-visible so the ButterKnife binder can assign it directly.
     */
    @Bind(R.id.applications_rv)
    RecyclerView applicationsRv;
    @Bind(R.id.create_application_btn)
    Button createApplicationBtn;



    public static SupportOpenedApplicationsFragment newInstance() {
        return new SupportOpenedApplicationsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support_opened_applications, container, false);
        // Binding must happen before onViewCreated uses applicationsRv; onDestroyView undoes it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        applicationsRv.setLayoutManager(layoutManager);
        // The fragment is the adapter's listener, so taps on an item reach
        // onApplicationClickListener.
        applicationsAdapter = new ApplicationsAdapter2(this);
        applicationsRv.setAdapter(applicationsAdapter);
        // The adapter must exist before loading starts, because both success callbacks write into
        // it.
        loadApplications();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so tickets created in CreateApplicationActivity
        // appear on return.
        loadApplications();

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is gone.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.create_application_btn)
    protected void onCreateApplicationClick() {
        openCreateApplicationActivity();
    }


    private void openCreateApplicationActivity() {
        Intent intent = new Intent(getActivity(), CreateApplicationActivity.class);
        startActivity(intent);
    }

    private void openFaqActivity() {
        Intent intent = new Intent(getActivity(), FaqActivity.class);
        startActivity(intent);
    }

    @Override
    public void onApplicationClickListener(Application application) {

        // Differs from openCreateApplicationActivity only by the extra that carries the tapped
        // application.
        Intent intent = new Intent(getActivity(), CreateApplicationActivity.class);
        intent.putExtra("extras_key_application", application);
        startActivity(intent);
    }

    /**
     * Signals loading through the base class, then sends both requests with one signed parameter
     * map holding the device id. Each request updates its own part of the adapter on success and
     * reports failures through onError. An expired session is renewed and then the whole method
     * runs again, including onStartLoading.
     */
    private void loadApplications() {
        onStartLoading(false);

        // Anonymous HashMap subclass whose initializer block adds the device id.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(SupportOpenedApplicationsFragment.this.getContext()));
            }
        };
        // The signed map is reused unchanged for the FAQ request below.
        params = ApiUtils.addSign(params);
        api.getSupportTicketsList(params,  new ApiCallback<ApplicationsResponse>() {
            @Override
            public void onSuccess(ApplicationsResponse response, Response rawResponse) {
                applicationsAdapter.setApplications(response.getData().getSupportTickets(),true);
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
                // After renewal the full load repeats; if renewal fails, the generic error is
                // shown.
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadApplications();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });

        // The FAQ request runs independently of the tickets request, so either one can succeed
        // while the other fails.
        api.faqList(params, new ApiCallback<FaqResponse>() {
            @Override
            public void onSuccess(FaqResponse response, Response rawResponse) {
                applicationsAdapter.setFaq(response.getData().getFaq());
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
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadApplications();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }
}
