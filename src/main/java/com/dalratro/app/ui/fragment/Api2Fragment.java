/*
 * Base for fragments that load data through the api and switch one screen among a list, an empty
 * text and an error view. setupBaseViews must run before the state methods; each optional view is
 * found by id and may be absent, which every method checks for null. A subclass calls
 * onStartLoading before a request, then onOk, onEmpty or onError when its callback returns; each
 * of these stops the swipe spinner. onOk, onEmpty and the no-argument onError each leave one of
 * the three views visible. The fragment itself answers swipe refresh and error-view retry.
 */
package com.dalratro.app.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalratro.app.R;
import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.BaseResponse;
import com.dalratro.app.util.SharedToast;
import com.crashlytics.android.Crashlytics;

import tr.xip.errorview.ErrorView;

public abstract class Api2Fragment extends Fragment implements ErrorView.RetryListener, SwipeRefreshLayout.OnRefreshListener {

    protected ErrorView errorView;
    protected View emptyView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View containerView;
    protected Api api;

    /**
     * initApi runs from the constructor, so a subclass can override it to supply a different api;
     * that override runs before the subclass's own field initializers.
     */
    public Api2Fragment() {
        initApi();
    }

    protected void setupBaseViews(View view, View containerView) {
        emptyView = view.findViewById(R.id.empty_tv);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setOnRetryListener(this);
        }

        // The container is the caller's main content view, such as its RecyclerView; onOk shows
        // it, and onEmpty and onError hide it.
        this.containerView = containerView;
    }

    protected void initApi() {
        api = ApiFactory.newInstance();
    }

    protected void showNetworkErrorToast() {
        if (isAdded()) {
            showErrorToast(R.string.no_internet_connection);
        }
    }

    protected void showErrorToast(String text) {
        // Null or empty text shows no toast.
        if (isAdded() && text != null && text.length() > 0) {
            SharedToast.show(text);
        }
    }

    protected void showErrorToast(int textResId) {
        // Exceptions from resolving the string are sent to Crashlytics rather than thrown.
        try {
            if (isAdded()) {
                showErrorToast(getString(textResId));
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    protected void showToast(String text) {
        if (isAdded()) {
            SharedToast.show(text);
        }
    }

    protected void showToast(int textResId) {
        if (isAdded()) {
            showToast(getString(textResId));
        }
    }

    protected void onError() {
        hideSwipeRefreshLayout();
        if (isAdded()) {
            try {
                // The visibility change is posted to the activity's UI thread; a failure to reach
                // the activity is only printed.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (containerView != null) {
                            containerView.setVisibility(View.GONE);
                        }
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        if (errorView != null) {
                            errorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void onError(ApiError error) {
        hideSwipeRefreshLayout();
        try {
            // A localized message is shown as is; otherwise the dialog shows the inner_error text,
            // a space and the raw error value. Any exception here, such as from a null error or
            // getString on a detached fragment, falls back to showing the error view.
            String errorMsg = error.getErrorTextLocalized();
            if (errorMsg != null && errorMsg.length() > 0) {
                showDialog(errorMsg);
            } else {
                showDialog(getString(R.string.inner_error) + " " + error.getError());
            }
        } catch (Exception e) {
            onError();
        }

    }

    protected void showDialog(String text) {
        try {
            // The OK button has no listener, so it only closes the dialog; any failure to build or
            // show the dialog is printed and ignored.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(text)
                    .setPositiveButton("OK", null)
                    .create();

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onEmpty() {
        hideSwipeRefreshLayout();
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSwipeRefreshLayout() {
        if (swipeRefreshLayout != null) {
            try {
                // Posting through the layout's queue runs on the UI thread after any
                // setRefreshing(true) already posted by onStartLoading, so the spinner ends
                // stopped.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void onOk() {
        hideSwipeRefreshLayout();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing true also hides the list, for a first load; false keeps the current content visible
     * under the spinner during a refresh or page load.
     */
    protected void onStartLoading(boolean hideContainerView) {

        if (containerView != null) {
            if (hideContainerView) {
                containerView.setVisibility(View.GONE);
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout != null) {
            try {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    protected void onStartLoading() {
        onStartLoading(false);
    }

    protected static boolean checkIfUserNotAuth(BaseResponse response) {
        // Compared from the constant side, so a null error text gives false.
        return "USER_NOT_AUTH".equals(response.getErrorText());
    }

    protected void hideKeyboard(final View v) {
        if (isAdded()) {
            // The 200 ms delay lets focus and window changes settle before the keyboard is hidden;
            // the input method manager is taken while attached, as the fragment may be detached
            // when the runnable fires.
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }, 200);
        }
    }
}
