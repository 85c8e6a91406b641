/*
 * Shows the user's payment history from one request, with no paging. loadHistory marks the screen
 * as loading and asks the api for every entry. It then gives the result to the adapter or shows
 * the empty or error view. Refresh, retry and a renewed session all run the same full load again.
 */
package com.dalratro.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.BalanceHistoryResponse;
import com.dalratro.app.ui.adapter.BalanceHistoryAdapter;
import com.dalratro.app.util.WrapContentLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class BalanceHistoryFragment extends Api2Fragment {

    private BalanceHistoryAdapter balanceHistoryAdapter;

    public static BalanceHistoryFragment newInstance() {
        return new BalanceHistoryFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_balance_history, container, false);

        balanceHistoryAdapter = new BalanceHistoryAdapter(getActivity());

        RecyclerView balanceHistoryRv = (RecyclerView) view.findViewById(R.id.balance_history_rv);
        balanceHistoryRv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        balanceHistoryRv.setAdapter(balanceHistoryAdapter);

        // Must come before loadHistory, which relies on the state views this call finds.
        setupBaseViews(view, balanceHistoryRv);

        // Loading starts inside onCreateView, before the view is returned, so the first request
        // goes out while the adapter holds no items.
        loadHistory();
        return view;
    }

    private void loadHistory() {
        onStartLoading();

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            put("offset", "0");
            // Offset 0 with Integer.MAX_VALUE as the limit, sent as "2147483647", asks for the
            // whole history at once.
            put("limit", String.valueOf(Integer.MAX_VALUE));
        }};

        params = ApiUtils.addSign(params);

        api.getBalanceHistory(params, new ApiCallback<BalanceHistoryResponse>() {
            @Override
            public void onSuccess(BalanceHistoryResponse response, Response rawResponse) {
                // An empty history hides the list and shows the empty text instead.
                if (response.getData().getPaymentHistory().isEmpty() == true) {
                    onEmpty();
                } else {
                    // The full history from this reply goes to the adapter; no offset is kept, so
                    // each load starts over from the first entry.
                    balanceHistoryAdapter.setBalanceHistoryItems(response.getData().getPaymentHistory());
                    balanceHistoryAdapter.notifyDataSetChanged();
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
                // On an expired session the session is renewed and the same full load repeated; if
                // renewal fails, the error view is shown.
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadHistory();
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
        // Retry and refresh repeat the full load; with no paging state there is nothing to reset
        // first.
        loadHistory();
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }
}
