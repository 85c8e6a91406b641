/*
 * Shows the user's campaign history as a paged list. Each loadApps call requests up to
 * HISTORY_LIST_LIMIT items starting at offset, appends them to list and advances offset. It shows
 * a footer loader when the page was full, and the adapter's more-load click asks for the next
 * page. Refresh and retry clear list and offset first, and lastRequest lets only the reply to the
 * newest request change the screen. Expired sessions are renewed and the load repeated.
 */
package com.dalratro.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.App;
import com.dalratro.app.api2.model.AppHistoryItem;
import com.dalratro.app.api2.model.Offer;
import com.dalratro.app.api2.response.TasksHistoryResponse;
import com.dalratro.app.ui.adapter.AppsHistoryAdapter;
import com.dalratro.app.ui.listener.AppClickListener;
import com.dalratro.app.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class AppsHistoryFragment extends Api2Fragment {

    private AppsHistoryAdapter appsHistoryAdapter;
    private int offset = 0;
    /**
     * Counts the page requests; only the reply to the latest one is used, so a reply that a
     * refresh or retry overtook is dropped.
     */
    private int lastRequest = 0;

    /**
     * Every item loaded so far, in server order; the adapter is always given this whole list, not
     * just the last page.
     */
    List<AppHistoryItem> list = new ArrayList<>();
    private int HISTORY_LIST_LIMIT = 20;

    /**
     * Only onMoreLoadClick acts; the other callbacks are empty in this screen.
     */
    private final AppClickListener appClickListener = new AppClickListener() {
        @Override
        public void onInstallClick(App app) {
        }

        @Override
        public void onShareClick(String shareURL) {
        }

        @Override
        public void onGetCoinsClick(App app) {
        }

        @Override
        public void onAppClick(Offer offer) {
        }

        @Override
        public void onMoreLoadClick() {
            loadApps();
        }
    };

    public static AppsHistoryFragment newInstance() {
        return new AppsHistoryFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_history, container, false);

        RecyclerView appsRv = (RecyclerView) view.findViewById(R.id.apps_rv);
        appsRv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        appsHistoryAdapter = new AppsHistoryAdapter(getActivity());
        appsRv.setAdapter(appsHistoryAdapter);

        setupBaseViews(view, appsRv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has called setupBaseViews, so the state views
        // already exist.
        loadApps();
    }

    private void loadApps() {
        // false keeps pages already shown visible while the next page or a refresh loads.
        onStartLoading(false);
        final int request = ++lastRequest;

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            put("offset", String.valueOf(offset));
            put("limit", String.valueOf(HISTORY_LIST_LIMIT));
        }};

        params = ApiUtils.addSign(params);

        api.getCampaignHistoryList(params, new ApiCallback<TasksHistoryResponse>() {
            @Override
            public void onSuccess(TasksHistoryResponse response, Response rawResponse) {
                if (request != lastRequest) {
                    return;
                }

                if (response.getData().getApps().isEmpty() == true) {
                    // An empty first page means there is no history at all. An empty later page
                    // means the previous page was exactly full, so the list stays and the footer
                    // is hidden.
                    if (list.size() == 0) {
                        onEmpty();
                    } else {
                        appsHistoryAdapter.setApps(list, appClickListener);
                        appsHistoryAdapter.setShowFooterLoader(false);
                        appsHistoryAdapter.notifyDataSetChanged();
                        onOk();
                    }
                } else {
                    list.addAll(response.getData().getApps());
                    // Example with limit 20: a first page of 20 gives offset 20 and shows the
                    // footer; a second page of 7 gives offset 27 and removes it.
                    offset = offset + response.getData().getApps().size();
                    appsHistoryAdapter.setApps(list, appClickListener);
                    // a full page means more items may follow
                    appsHistoryAdapter.setShowFooterLoader(HISTORY_LIST_LIMIT <= response.getData().getApps().size());
                    appsHistoryAdapter.notifyDataSetChanged();
                    onOk();
                }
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
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Calls loadApps again with the same offset, which takes a new request
                        // number.
                        loadApps();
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
    public void onRetry() {
        // Both reset to the first page; without clearing, the new first page would be appended
        // after the old items.
        offset = 0;
        list.clear();
        loadApps();
    }

    @Override
    public void onRefresh() {
        offset = 0;
        list.clear();
        loadApps();
    }
}
