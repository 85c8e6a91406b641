/*
 * Base activity that the app's screens extend to share API access, the navigation drawer, loading
 * and error view switching, a toolbar balance readout and device checks on start and resume.
 * onStart runs the emulator check and highlights the drawer row for the running class. onResume
 * records this activity as current, shows or loads the balance and, on the first resume after
 * returning from background with phone-state permission granted, registers the device, reports VPN
 * state and, on MainActivity only, fetches the daily bonus. Subclasses call setupBaseViews, then
 * bracket requests with onStartLoading and onOk or onError. The static clientBalance and
 * appListSize are shared by every instance. Each request signs a map holding udidLight and, where
 * handled, renews an expired session and retries.
 */
package com.dalratro.app.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.DailyBonus;
import com.dalratro.app.api2.model.User;
import com.dalratro.app.api2.response.DailyBonusResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.ui.fragment.AppsFeedFragment;
import com.dalratro.app.ui.fragment.ProfileFragment;
import com.dalratro.app.util.Foreground;
import com.dalratro.app.util.Logger;
import com.dalratro.app.util.SharedToast;
import com.dalratro.app.util.Utils;
import com.dalratro.app.util.VpnUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import detector.labster.pro.emulatordetectorlib.Detector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

import tr.xip.errorview.ErrorView;

/**
 * The {@link ApiActivity} class serves as a wrapper for {@link AppCompatActivity}
 * and provides support for API-related requests. It has an instance of {@link Api}
 * and is capable of using an instance of {@link ApiCallback}.
 */
@SuppressWarnings("FieldCanBeLocal")
public abstract class ApiActivity extends AppCompatActivity implements
        Drawer.OnDrawerItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        ErrorView.RetryListener {

    // Provides mapping for the nav drawer items with the corresponding activities.
    private static final SparseArray<Class> DRAWER_ITEMS;

    /**
     * Count shown as the badge of the first drawer row; initDrawer reads it when it builds the
     * drawer or refreshes the badge, so changes appear only on the next initDrawer call.
     */
    public static int appListSize = 0;
    /**
     * loadClientProfile creates this through initApi when it is still null; getDailyBonus and the
     * session renewals use it as it stands.
     */
    protected Api api;
    protected Toolbar toolbar;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ErrorView errorView;
    protected View containerView;
    /**
     * Built once by initDrawer; onStart uses it to select the row of the running activity.
     */
    private Drawer.Result mDrawerResult;

    Tracker mTracker;
    App application;
    /**
     * hideProgressView and showProgressView act only when this has been set.
     */
    View progressView;

    /**
     * A completion monitor for the screen's Top Right Corner (TRC) client
     * balance fetch operation. Use this field to determine if the said
     * operation is running already.
     */
    boolean isClientBalanceInProgress = false;
    /**
     * -1 means not yet loaded; any other value makes loadClientProfile display it with no request.
     * A computed balance of exactly -1 is treated as not loaded.
     */
    public static int clientBalance = -1;
    /**
     * These three dialogs are held in fields so that a new one can dismiss a previous one still on
     * screen and its button listener can dismiss the current one.
     */
    AlertDialog alertDialogDailyBonus;
    AlertDialog showStepsDialogDailyBonus;
    AlertDialog showLastStepDialogDailyBonus;

    /**
     * Replaces any existing instance with a new one from the factory.
     */
    protected void initApi() {
        api = ApiFactory.newInstance();
    }

    public void setToolbarTitle(String title) {
        // Does nothing when no toolbar is set or the toolbar has no title view.
        if (toolbar != null && toolbar.findViewById(R.id.tv_toolbar_title) != null) {
            ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).setText(title);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Crashlytics.log("activity start " + getClass().getSimpleName());
        // Runs on every start, so the emulator dialog comes back each time the activity returns to
        // the foreground.
        checkIfEmulator();
        // No drawer means there is nothing to highlight.
        if (DRAWER_ITEMS== null || mDrawerResult == null) return;
        // Keys 0 to 5 are contiguous, so index i equals the drawer position. The match is on the
        // exact runtime class; a ProfileActivity selects row 1.
        for (int i = 0; i < DRAWER_ITEMS.size(); i++)
            if (DRAWER_ITEMS.get(i) == getClass()) {
                mDrawerResult.setSelection(i);
                break;
            }
    }

    /**
     * Can be called in subclasses in the case of an API call error. Override
     * if there is a need in overriding the current behaviour.
     */
    protected void onError() {
        // Swaps the content for the error view, whose retry button calls back into this class.
        hideSwipeRefreshLayout();
        if (containerView != null) containerView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server's localized text in a dialog, or the generic inner-error text followed by
     * the raw error code when the localized text is null or empty. Unlike onError(), it leaves the
     * content and error views as they are.
     */
    protected void onError(ApiError error) {
        hideSwipeRefreshLayout();

        try {
            String errorMsg = error.getErrorTextLocalized();
            if (errorMsg != null && errorMsg.length() > 0) {
                showDialog(errorMsg);
            } else {
                showDialog(getString(R.string.inner_error) + " " + error.getError());
            }
        } catch (Exception e) {
            // Any exception here, including a null error, falls back to the error-view swap.
            onError();
        }
    }

    protected void showDialog(String text) {
        // Exceptions while building or showing the dialog are only printed, so a failure to show
        // leaves the screen unchanged.
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(text)
                    .setPositiveButton("OK", null)
                    .create();

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called in subclasses in case of the SwipeRefreshLayout deactivation.
     * Override if there is a need in overriding the current behaviour.
     */
    protected void hideSwipeRefreshLayout() {
        // Stops the refresh spinner if the layout exists; the other state helpers call this.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Can be called in subclasses in the case of a successful API call.
     */
    protected void onOk() {
        // Inverse of onError(): stops the spinner, hides the error view and reveals the content.
        hideSwipeRefreshLayout();
        if (errorView != null) errorView.setVisibility(View.GONE);
        if (containerView != null) containerView.setVisibility(View.VISIBLE);
    }

    protected void onStartLoading(boolean hideContainerView) {
        // The content stays visible unless the caller asks to hide it; the error view is always
        // cleared so a retry does not show a stale error.
        if (containerView != null && hideContainerView) containerView.setVisibility(View.GONE);
        if (errorView != null) errorView.setVisibility(View.GONE);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
    }

    protected void onStartLoading() {
        // Keeps the current content on screen while the spinner runs.
        onStartLoading(false);
    }

    /**
     * Shows a toast with the network error message.
     */
    protected void showNetworkErrorToast() {
        showErrorToast(R.string.network_error_message);
    }

    protected void showErrorToast(String text) {
        // Every error toast goes through SharedToast.
        SharedToast.show(text);
    }

    protected void showErrorToast(int textResId) {
        showErrorToast(getString(textResId));
    }

    /**
     * Sets up basic views, such as SwipeRefreshLayout, ErrorView and the container view
     * to handle OnRefreshListener and OnRetryListener events accordingly. These views
     * are used by {@link #onStartLoading(boolean)}, {@link #onError()}, {@link #onOk()}.
     *
     * @param containerView the container view, shown by {@link #onOk()} and hidden
     *                      by {@link #onError()}.
     */
    protected void setupBaseViews(View containerView) {
        // Both ids are optional in a layout; a missing view leaves its field null, and each state
        // helper checks for null.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }

        errorView = (ErrorView) findViewById(R.id.error_view);
        if (errorView != null) {
            errorView.setOnRetryListener(this);
        }

        // May be null, in which case onOk and onError only toggle the other views.
        this.containerView = containerView;
    }

    public void hideProgressView() {
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    public void showProgressView() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    protected void initDrawer() {

        // Passed as the sticky footer list but left empty.
        ArrayList<IDrawerItem> footerItems = new ArrayList<>();

        // Once the drawer exists, only the first item's badge is refreshed with appListSize and
        // its row redrawn; the items are not rebuilt.
        if (mDrawerResult != null && mDrawerResult.getDrawerItems().size() > 0) {
            // Position 0 is the tasks row, the only one with a badge.
            mDrawerResult.updateBadge("" + appListSize, 0);
        } else {
            // The order of these five rows must match the DRAWER_ITEMS keys 0 to 4, because
            // onItemClick and onStart translate positions through that map.
            mDrawerResult = new Drawer()
             .withActivity(this)
             .withToolbar(toolbar)

             .addDrawerItems(
                     new PrimaryDrawerItem().withName(R.string.title_activity_main).withIcon(R.drawable.icn_menu_tasks).withBadge("" + appListSize),
                     new PrimaryDrawerItem().withName(R.string.title_activity_account).withIcon(R.drawable.icn_menu_profile),
                     new PrimaryDrawerItem().withName(R.string.title_payouts).withIcon(R.drawable.icn_menu_payment),
                     new PrimaryDrawerItem().withName(R.string.title_activity_network).withIcon(R.drawable.icn_menu_partner),
                     new PrimaryDrawerItem().withName(R.string.title_activity_support).withIcon(R.drawable.icn_menu_support)
             )
             .withStickyDrawerItems(footerItems)
             .withOnDrawerItemClickListener(this)
             .build();
        }
    }

    /**
     * mapping for the nav drawer items with the corresponding activities
     */
    static {
        // Maps drawer positions to the activity each one opens.
        DRAWER_ITEMS = new SparseArray<>();
        DRAWER_ITEMS.append(0, MainActivity.class);
        DRAWER_ITEMS.append(1, ProfileActivity.class);
        DRAWER_ITEMS.append(2, PayoutActivity.class);
        DRAWER_ITEMS.append(3, AffiliateActivity2.class);
        DRAWER_ITEMS.append(4, SupportActivity.class);
        // Position 5 has no activity, so onItemClick ignores clicks there.
        DRAWER_ITEMS.append(5, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar click handler below and the daily-bonus check read this current-activity
        // value.
        App.getApp().setCurrentActivity(this);
        application = (App) getApplication();
        // Each resume takes the tracker from the application object.
        mTracker = application.getDefaultTracker();

        // Runs on every resume; once the static balance is known it only redraws the value.
        loadClientProfile();
        if (toolbar != null && toolbar.findViewById(R.id.ll_client) != null) {
            // Tapping the client area in the toolbar opens the profile unless the current activity
            // is already ProfileActivity; failures are only logged.
            toolbar.findViewById(R.id.ll_client).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (((App) getApplication()).getCurrentActivity().getClass() != ProfileActivity.class)
                            startActivity(new Intent(ApiActivity.this, ProfileActivity.class));
                    } catch (Exception e) {
                        Crashlytics.log(e.toString());
                    }
                }
            });
        }


        try {
            // Runs only with READ_PHONE_STATE granted and only on the first resume after the app
            // returns from background.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && Foreground.isJustFromBackground) {
                // The flag is cleared before the calls, so the next activity to resume does not
                // repeat them until the app goes to background again.
                Foreground.isJustFromBackground = false;
                createOrUpdateDevice();
                // The daily bonus is requested only when the resumed activity is MainActivity.
                if (App.getApp().getCurrentActivity().getClass() == MainActivity.class)
                    getDailyBonus();
                detectVpn();
            }
        } catch (Exception e) {
            // Any exception in this block is logged, and the resume continues.
            Logger.e(ApiActivity.class, e.toString());
        }
    }

    /**
     * Reports whether a VPN connection is up as "1" or "0" with the device id. It uses its own Api
     * instance rather than the field, and every callback is empty, so the outcome is ignored.
     */
    private void detectVpn() {
        Api api = ApiFactory.newInstance();
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(ApiActivity.this));
            put("vpn", VpnUtils.isVpnConnectionUp(ApiActivity.this) ? "1" : "0");
        }};
        // The signature is added after all parameters are in the map, and the returned map is the
        // one sent.
        params = ApiUtils.addSign(params);

        api.detectVpn(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
            }

            @Override
            public void onFailure(ApiError error) {
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onSessionExpired() {
            }
        });
    }

    private void showToolbarClientBalanceProgress() {
        // The progress indicator is in the toolbar next to the balance text; it is shown while the
        // balance is unknown.
        if (toolbar != null && toolbar.findViewById(R.id.pb_client_balance_top) != null) {
            toolbar.findViewById(R.id.pb_client_balance_top).setVisibility(View.VISIBLE);
        }
    }

    private void hideToolbarClientBalanceProgress() {
        if (toolbar != null && toolbar.findViewById(R.id.pb_client_balance_top) != null) {
            toolbar.findViewById(R.id.pb_client_balance_top).setVisibility(View.GONE);
        }
    }

    /**
     * With a known balance it only redraws it. Otherwise it shows the toolbar spinner and starts
     * one profile request, guarded by isClientBalanceInProgress. The guard is per instance, so two
     * activities can each start a request.
     */
    void loadClientProfile() {
        if (clientBalance != -1) {
            showTopBalance();
        } else {
            showToolbarClientBalanceProgress();
            // A second call while a request is pending only re-shows the spinner.
            if (!isClientBalanceInProgress) {
                Log.e("loadClientProfile", "loadClientProfile: onStartLoading");
                isClientBalanceInProgress = true;
                Map<String, String> params = new HashMap<String, String>() {{
                    put("udidLight", ApiUtils.getDeviceId(ApiActivity.this));
                }};
                params = ApiUtils.addSign(params);
                // Creates the Api here if a subclass has not yet called initApi.
                if (api == null) initApi();
                api.getProfile(params, new ApiCallback<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse response, Response rawResponse) {
                        // Also switches the page into its loaded state, since the profile call is
                        // part of every screen's loading.
                        onOk();
                        setBalance(response.getData());
                        // Cleared after setBalance, which has already stored the value, so a later
                        // call takes the cached path.
                        isClientBalanceInProgress = false;
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        isClientBalanceInProgress = false;
                        onError(error);
                    }

                    @Override
                    public void onNetworkError() {
                        isClientBalanceInProgress = false;
                        onError();
                    }

                    @Override
                    public void onSessionExpired() {
                        // The guard is cleared before renewal so the retry in onSessionRenewed can
                        // start a fresh request.
                        isClientBalanceInProgress = false;
                        Log.e("ApiActivity", "loadClientProfile onSessionExpired");
                        // A renewed session reruns the whole load; a failed renewal shows the
                        // error view.
                        ApiUtils.renewSession(ApiActivity.this, api, new ApiUtils.SessionRenewListener() {
                            @Override
                            public void onSessionRenewed() {
                                loadClientProfile();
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
    }

    private void setBalance(User user) {
        // Balance equals action income plus partner income minus payouts; for example 150 + 30 −
        // 100 gives 80. The result is stored in the static field, so other activities reuse it.
        clientBalance = user.getBalanceActionIn() + user.getBalancePartnerIn() - user.getBalanceOut();
        showTopBalance();
    }

    private void showTopBalance() {
        // Replaces the spinner with the number.
        hideToolbarClientBalanceProgress();
        if (toolbar != null && toolbar.findViewById(R.id.tv_client_point) != null) {
            ((TextView) toolbar.findViewById(R.id.tv_client_point)).setText("" + clientBalance);
        }
    }

    private void typifyDailyBonus(final DailyBonus dailyBonus) {
        int moveAmount = dailyBonus.getMoveAmount();
        int maxMoveAmount = dailyBonus.getMoveAmountMax();
        // A move count below the maximum means days remain and shows the step dialog; reaching the
        // maximum shows the last-step dialog. For example, 3 of 7 shows steps and 7 of 7 shows the
        // last step.
        if (moveAmount < maxMoveAmount) {
            showBonusMovingStepDialog(moveAmount, maxMoveAmount);
        } else
            showBonusLastStepDialog(moveAmount);
    }

    /**
     * Builds a dialog that states today's step, the next day's step and the days left, with a row
     * of one item per step up to the maximum.
     */
    private void showBonusMovingStepDialog(final int moveAmount, final int maxMoveAmount) {

        View view = getLayoutInflater().inflate(R.layout.dialog_bonus_moving_step, null);
        Button btn = (Button) view.findViewById(R.id.btn_get_steps);
        TextView tvStepsRounded = (TextView) view.findViewById(R.id.tv_steps_rounded);
        TextView tvStepsDetailed = (TextView) view.findViewById(R.id.tv_steps_detailed);
        TextView tvDay = (TextView) view.findViewById(R.id.tv_day);
        TextView tvNextDayStep = (TextView) view.findViewById(R.id.tv_next_day_step);

        // The next day's reward is one step more than today's; for moveAmount 3 the text uses 4
        // with its declined word form.
        String txtNextDayStep = getString(R.string.fortune_next_day_step,
                (moveAmount + 1) + " " + Utils.getDeclinedStepsString(this, moveAmount + 1));
        tvNextDayStep.setText(txtNextDayStep);

        String txtDay = getString(R.string.fortune_day, String.valueOf(moveAmount));
        tvDay.setText(txtDay);
        String btnTxt = getString(R.string.fortune_btn_get_steps,
                moveAmount + " " + Utils.getDeclinedStepsString(this, moveAmount));
        btn.setText(btnTxt);
        // Remaining days equal the maximum minus today; with 3 of 7 that is 4 days toward 7 steps.
        String txtDetailed = getString(R.string.fortune_step2,
                (maxMoveAmount - moveAmount) + " " + Utils.getDeclinedDayString(this, (maxMoveAmount - moveAmount)),
                (maxMoveAmount) + " " + Utils.getDeclinedStepsString(this, maxMoveAmount)
        );
        tvStepsDetailed.setText(txtDetailed);
        String txtCurrentSteps = moveAmount + " " + Utils.getDeclinedStepsString(this, moveAmount);
        tvStepsRounded.setText(txtCurrentSteps);

        LinearLayout llItems = (LinearLayout) view.findViewById(R.id.ll_items);
        // Clears any items the layout defines before the generated row is added.
        llItems.removeAllViews();
        View v;
        LayoutInflater inflater = this.getLayoutInflater();
        // Each item starts as done, becomes waiting past today's count, and the final item uses
        // the last layout regardless. With moveAmount 3 and maximum 7, items 1 to 3 are done, 4 to
        // 6 wait and 7 is last.
        for (int i = 1; i <= maxMoveAmount; i++) {

            v = inflater.inflate(R.layout.view_fortune_step_item_done, null);
            if (i > moveAmount)
                v = inflater.inflate(R.layout.view_fortune_step_item_wait, null);
            if (i == maxMoveAmount)
                v = inflater.inflate(R.layout.view_fortune_step_item_last, null);
            TextView tvBottom = (TextView) v.findViewById(R.id.tv_bottom);
            String txtBottom = "+ " + i + " " + Utils.getDeclinedStepsString(this, i);
            tvBottom.setText(txtBottom);
            // Future steps get the selected state, which their layout can style differently.
            if (i > moveAmount) tvBottom.setSelected(true);

            View leftLine = v.findViewById(R.id.v_left_line);
            View rightLine = v.findViewById(R.id.v_right_line);
            // The outer connectors at the two ends of the row are hidden but keep their space.
            if (i == 1) leftLine.setVisibility(View.INVISIBLE);
            if (i == maxMoveAmount) rightLine.setVisibility(View.INVISIBLE);

            // Reached items get green on both sides; the next item gets a green left line meeting
            // a grey right one; later items are grey. With moveAmount 3, item 4 is green on the
            // left and grey on the right.
            if (i <= moveAmount) {
                rightLine.setBackgroundColor(getResources().getColor(R.color.fortune_green_40));
                leftLine.setBackgroundColor(getResources().getColor(R.color.fortune_green_40));
            } else if (moveAmount + 1 == i) {
                leftLine.setBackgroundColor(getResources().getColor(R.color.fortune_green_40));
                rightLine.setBackgroundColor(getResources().getColor(R.color.fortune_grey_40));
            } else {
                leftLine.setBackgroundColor(getResources().getColor(R.color.fortune_grey_40));
                rightLine.setBackgroundColor(getResources().getColor(R.color.fortune_grey_40));
            }

            TextView tvStep = (TextView) v.findViewById(R.id.tv_step);
            tvStep.setText(String.valueOf(i));

            llItems.addView(v);
        }

        // Dismisses a previous step dialog still on screen before the field is replaced.
        if (showStepsDialogDailyBonus != null && showStepsDialogDailyBonus.isShowing()) showStepsDialogDailyBonus.dismiss();

        // The listener reads the field when clicked, by which time it holds the dialog created
        // below.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepsDialogDailyBonus.dismiss();
                try {
                    // Starts the bonus animation through a static fragment method; any failure is
                    // only printed.
                    AppsFeedFragment.showBonusAnim(moveAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Not cancelable, so only the button closes it.
        showStepsDialogDailyBonus = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        showStepsDialogDailyBonus.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        // A finishing activity gets no dialog, although the field still holds the new one.
        if (!this.isFinishing()) showStepsDialogDailyBonus.show();
    }

    /**
     * Same structure as the step dialog, without the row of items, for a count that has reached
     * the maximum.
     */
    private void showBonusLastStepDialog(final int moveAmount) {

        View view = getLayoutInflater().inflate(R.layout.dialog_bonus_last_step, null);
        Button btn = (Button) view.findViewById(R.id.btn_get_steps);
        TextView tvStepsRounded = (TextView) view.findViewById(R.id.tv_steps_rounded);
        TextView tvStepsDetailed = (TextView) view.findViewById(R.id.tv_steps_detailed);

        String btnTxt = getString(R.string.fortune_btn_get_steps,
                moveAmount + " " + Utils.getDeclinedStepsString(this, moveAmount));
        btn.setText(btnTxt);
        // The disclaimer takes the count in day word forms.
        String txtDetailed = getString(R.string.fortune_last_step_disclaimer,
                moveAmount + " " + Utils.getDeclinedDayString(this, moveAmount)
        );
        tvStepsDetailed.setText(txtDetailed);
        String txtCurrentSteps = moveAmount + " " + Utils.getDeclinedStepsString(this, moveAmount);
        tvStepsRounded.setText(txtCurrentSteps);
        // Dismisses an earlier last-step dialog still showing before the field is replaced.
        if (showLastStepDialogDailyBonus != null && showLastStepDialogDailyBonus.isShowing()) showLastStepDialogDailyBonus.dismiss();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLastStepDialogDailyBonus.dismiss();
                try {
                    AppsFeedFragment.showBonusAnim(moveAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        showLastStepDialogDailyBonus = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        showLastStepDialogDailyBonus.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        if (!this.isFinishing()) showLastStepDialogDailyBonus.show();
    }

    /**
     * Shows the coin amount with a "+" prefix in a dialog that only its OK button closes.
     */
    private void showDailyBonusView(String bonus) {

        View view = getLayoutInflater().inflate(R.layout.dialog_daily_bonus, null);
        Button btn = (Button) view.findViewById(R.id.btn_ok);
        TextView tvBonus = (TextView) view.findViewById(R.id.tv_bonus);
        tvBonus.setText("+" + bonus);

        // Dismisses a previous bonus dialog still showing before the field is replaced.
        if (alertDialogDailyBonus != null && alertDialogDailyBonus.isShowing()) alertDialogDailyBonus.dismiss();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogDailyBonus.dismiss();
            }
        });

        alertDialogDailyBonus = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        if (!this.isFinishing()) alertDialogDailyBonus.show();
    }

    /**
     * Fetches the daily bonus state with the field api and may show up to two dialogs.
     */
    private void getDailyBonus() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(ApiActivity.this));
        }};
        params = ApiUtils.addSign(params);

        api.getDailyBonus(params, new ApiCallback<DailyBonusResponse>() {
            @Override
            public void onSuccess(DailyBonusResponse response, Response rawResponse) {
                // A maximum of 0 means there is no step progress to show. Both dialogs can come
                // from one response; the coin dialog is created second.
                if (response.getData().getMoveAmountMax() != 0)
                    typifyDailyBonus(response.getData());
                if (response.getData().isDailyBonus())
                    showDailyBonusView(response.getData().getDailyBonusCoins());
            }

            @Override
            public void onFailure(ApiError error) {
                // Failures are only logged, and the user sees nothing.
                Logger.e(AppActivity.class, "getDailyBonus status: " + error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                Logger.e(AppActivity.class, "Failed to getDailyBonus");
            }

            @Override
            public void onSessionExpired() {
                // Renewal reruns the request; a failed renewal is only logged.
                ApiUtils.renewSession(ApiActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        getDailyBonus();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        Logger.e(AppActivity.class, "Failed to renew session");
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        // References are cleared before the framework pause.
        Crashlytics.log("activity pause " + this.getClass().getSimpleName());
        App.getApp().clearReferences(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Crashlytics.log("activity destroy " + this.getClass().getSimpleName());
        // Called again on destroy, for when pause did not clear them.
        App.getApp().clearReferences(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id, IDrawerItem drawerItem) {
        // Translates the clicked position through DRAWER_ITEMS; position 5 (null) and the current
        // screen's own row start nothing.
        Class activityClass = DRAWER_ITEMS.get(position);
        if (activityClass != null && activityClass != getClass())
            startActivity(new Intent(this, activityClass));
    }

    protected void checkIfEmulator() {
        // Checks four emulator signatures in order and stops at the first whose match percentage
        // is above zero.
        Detector detector = new Detector(this);
        boolean isEmulator = false;
        if (detector.isAndroidSdkEmulator().getPercentageMatch() > 0) {
            isEmulator = true;
        } else if (detector.isBlueStacks().getPercentageMatch() > 0) {
            isEmulator = true;
        } else if (detector.isGenyMotion().getPercentageMatch() > 0) {
            isEmulator = true;
        } else if (detector.isVBox().getPercentageMatch() > 0) {
            isEmulator = true;
        }

        if (isEmulator) {
            // The dialog is not cancelable and its only button finishes the activity; the cancel
            // listener also finishes it.
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.emulator_title)
                    .setMessage(R.string.emulator_msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.emulator_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApiActivity.this.finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            ApiActivity.this.finish();
                        }
                    })
                    .create();

            alertDialog.show();
        }
    }

    protected void createOrUpdateDevice() {
        Log.e("start Time", "" + System.currentTimeMillis());
        // doInBackground collects the push token at index 0 and the advertising id at index 1 off
        // the main thread; onPostExecute sends them from the main thread.
        new AsyncTask<Void, Void, String[]>() {

            @Override
            protected String[] doInBackground(Void... params) {
                String[] retValues = new String[2];
                retValues[0] = Utils.getGcmToken(ApiActivity.this);
                retValues[1] = Utils.getAdvertisingId(ApiActivity.this);
                return retValues;
            }

            @Override
            protected void onPostExecute(String[] strings) {
                super.onPostExecute(strings);
                Log.e("createOrUpdateDevice", "startTime = " + System.currentTimeMillis());
                Utils.createOrUpdateDevice(ApiActivity.this, strings[0], strings[1], new ApiCallback<GenericResponse<Object>>() {
                    @Override
                    public void onSuccess(GenericResponse<Object> response, Response rawResponse) {

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Server errors show the localized message as a toast.
                        showErrorToast(error.getErrorTextLocalized());
                    }

                    @Override
                    public void onNetworkError() {
                        showNetworkErrorToast();
                    }

                    @Override
                    public void onSessionExpired() {
                        // After renewal the whole method runs again, fetching both ids anew; a
                        // failed renewal shows the network-error toast.
                        ApiUtils.renewSession(ApiActivity.this, api, new ApiUtils.SessionRenewListener() {
                            @Override
                            public void onSessionRenewed() {
                                createOrUpdateDevice();
                            }

                            @Override
                            public void onSessionRenewFailed() {
                                showNetworkErrorToast();
                            }
                        });
                    }
                });
            }
        }.execute();
    }

    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Uses the framework AlertDialog rather than the support one; it is not cancelable, so one
        // of the two buttons must close it.
        new android.app.AlertDialog.Builder(ApiActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_yes), okListener)
                .setNegativeButton(getString(R.string.dialog_cancel), cancelListener)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The VK SDK returns true when it handled this result; in that case, or for a Facebook
        // request code, the result is forwarded to each ProfileFragment attached to this activity.
        // The VK callbacks themselves do nothing.
        if (VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
            }

            @Override
            public void onError(VKError error) {

            }
        })) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == ProfileFragment.class)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getClass() == ProfileFragment.class)
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
