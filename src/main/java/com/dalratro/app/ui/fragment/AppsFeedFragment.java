/*
 * Shows the user's task feed, a RecyclerView of apps with a roulette entry and partner offers, and
 * fills it through a chain of signed API calls. loadApps fetches the profile and uses its country
 * to decide, from a remote partners list, whether other tasks are shown. It then loads the
 * campaign list into the adapter, and separately reads the profile again to attach referral
 * statistics. Taps go through appClickListener, which picks an action from the offer's type and
 * status. The adapter, bonus label and move distances are static so the static roulette methods
 * can reach them, so onCreateView must run before those methods are called.
 */
package com.dalratro.app.ui.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.App;
import com.dalratro.app.api2.model.Offer;
import com.dalratro.app.api2.model.Partner;
import com.dalratro.app.api2.model.PartnersList;
import com.dalratro.app.api2.model.Roulette;
import com.dalratro.app.api2.model.RouletteAppsWall;
import com.dalratro.app.api2.model.Statistics;
import com.dalratro.app.api2.response.AffiliateStatisticsResponse;
import com.dalratro.app.api2.response.AppsWithStatusesResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.RouletteResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.activity.AppActivity;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.ui.activity.OfferWallsActivity;
import com.dalratro.app.ui.activity.RouletteActivity;
import com.dalratro.app.ui.adapter.AppsFeedAdapter;
import com.dalratro.app.ui.listener.AppClickListener;
import com.dalratro.app.util.Logger;
import com.dalratro.app.util.Utils;
import com.dalratro.app.util.WrapContentLinearLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class AppsFeedFragment extends Api2Fragment {

    /**
     * One-shot guard for auto-opening the first offer when the campaign list comes back empty. It
     * is set by that auto-open check itself and by a successful reward request, so a reload after
     * a reward never auto-opens anything.
     */
    private boolean autoOpenDone = false;

    /**
     * Used only by getOtherTasksList for the partners config request, which is made outside the
     * signed api client.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Static so reinitByMoveAmount and showBonusAnim can reach it without an instance. Each
     * onCreateView replaces it, so these methods always act on the most recently created view's
     * adapter.
     */
    private static AppsFeedAdapter appsFeedAdapter;
    /**
     * Label that shows the bonus number and is animated by showBonusAnim; it is assigned in
     * onCreateView.
     */
    private static TextView tvBonus;
    /**
     * Horizontal and vertical distances in pixels for the bonus animation, computed from the
     * display in onCreateView; showBonusAnim skips the animation when the horizontal distance is
     * negative.
     */
    public static float amountToMoveRight;
    public static float amountToMoveTop;
    /**
     * Request code for the roulette screen; onActivityResult matches it to reload the feed when
     * that screen returns.
     */
    private static int ROULETTE_WINDOW = 101;

    public AppsFeedFragment() {
    }

    public static AppsFeedFragment newInstance() {
        return new AppsFeedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu is called and the refresh item appears.
        setHasOptionsMenu(true);
    }

    /**
     * Permanently lowers the adapter's roulette move count by moveAmount, with no animation and no
     * restore. If there is no roulette or the count is below moveAmount, the count is left
     * unchanged, but the list is still redrawn. Throws if onCreateView has not yet set the
     * adapter.
     */
    public static void reinitByMoveAmount(int moveAmount) {
        final Roulette roulette = appsFeedAdapter.getRoulette();
        if (roulette != null && roulette.getRouletteMoveCount() >= moveAmount)
            roulette.setRouletteMoveCount(roulette.getRouletteMoveCount() - moveAmount);
        appsFeedAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_feed, container, false);

        RecyclerView appsRv = (RecyclerView) view.findViewById(R.id.apps_rv);
        appsRv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        // The adapter is stored in the static field, so the static roulette methods now see this
        // view's adapter.
        appsFeedAdapter = new AppsFeedAdapter(getActivity(), appClickListener);
        appsRv.setAdapter(appsFeedAdapter);

        // Handled by the base class; it is given the RecyclerView along with the root view.
        setupBaseViews(view, appsRv);

        tvBonus = (TextView)view.findViewById(R.id.tv_step_amount);
        appsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty list counts as being at the top (0), so pull-to-refresh stays available
                // when nothing is shown.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the first row's top is at or below the
                // list's top edge, so that a downward swipe in the middle of the list scrolls
                // instead of refreshing.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The label travels from its place toward a point 80 dp left of the screen's horizontal
        // centre. For example, on a 1080-pixel-wide display where Utils.convertDpToPixel gives 240
        // for 80, this is 540 - 240 = 300 pixels. size.x/2 is integer division, so a 1081-pixel
        // width also gives 540.
        amountToMoveRight = size.x/2 - Utils.convertDpToPixel(80, getActivity());
        // Upward travel of the bonus label; showBonusAnim negates it because screen y grows
        // downward.
        amountToMoveTop = Utils.convertDpToPixel(120, getActivity());

        return view;
    }

    /**
     * Shows moveAmount flying away from the roulette entry, and lowers the move count only while
     * the animation runs. With a count of 5 and moveAmount 2, the list shows 3 during the
     * animation, and the end listener adds 2 back to give 5. If the count is already below
     * moveAmount, nothing happens at all. When amountToMoveRight is negative, the count stays
     * lowered and the label stays visible, because no animation or end listener is started.
     */
    public static void showBonusAnim(final int moveAmount) {
        final Roulette roulette = appsFeedAdapter.getRoulette();
        if (roulette != null && roulette.getRouletteMoveCount() >= moveAmount) {
            roulette.setRouletteMoveCount(roulette.getRouletteMoveCount() - moveAmount);
            appsFeedAdapter.notifyDataSetChanged();

            tvBonus.setText(String.valueOf(moveAmount));
            tvBonus.setVisibility(View.VISIBLE);
            if (amountToMoveRight >= 0) {
                AnimationSet set = new AnimationSet(true);
                // All four values are absolute pixel offsets from the view's own position: it
                // moves right by amountToMoveRight and up by amountToMoveTop.
                TranslateAnimation trAnim = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, amountToMoveRight,
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, -amountToMoveTop);
                trAnim.setDuration(1000);
                set.addAnimation(trAnim);

                AlphaAnimation alAnim;
                // Starts fading at 500 ms and is fully transparent at 900 ms, shortly before the
                // 1000 ms move ends.
                alAnim = new AlphaAnimation(1, 0);
                alAnim.setStartOffset(500);
                alAnim.setDuration(400);
                set.addAnimation(alAnim);

                // The listener is attached to the translation, the longest animation in the set,
                // so it fires once the whole set has finished.
                trAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvBonus.setVisibility(View.GONE);
                        final Roulette current = appsFeedAdapter.getRoulette();
                        // Adds moveAmount back to the roulette it was taken from, also when that
                        // left it below moveAmount. If the roulette was replaced meanwhile, the
                        // new one already has its own count and the restore is skipped.
                        if (current == roulette)
                            roulette.setRouletteMoveCount(roulette.getRouletteMoveCount() + moveAmount);
                        appsFeedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                tvBonus.startAnimation(set);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_apps_feed, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.refresh:
                // The refresh menu item runs the same full chain as the first load, with no app
                // excluded.
                loadApps();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The first load starts here rather than in onCreateView, so the adapter and base views
        // already exist when the callbacks touch them.
        super.onViewCreated(view, savedInstanceState);
        /* Load apps list at first creating */
        loadApps();
    }

    private void loadApps() {
        loadApps(null);
    }

    /**
     * excludedAppId, when not null, is carried through the profile and partners steps down to
     * loadCampaignList, which drops that app from the result.
     */
    private void loadApps(String excludedAppId) {
        loadProfile(excludedAppId);
    }

    /**
     * Fallback when the campaign list cannot be requested: it shows an error toast and empties the
     * list. Any exception, such as the static adapter not being set yet, is printed and ignored.
     */
    void resetApps(){
        try {
            showErrorToast("Internal error");
            appsFeedAdapter.setApps(new ArrayList<App>());
            appsFeedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCampaignList(final String excludedAppId, final boolean showOtherTasks) {
        Context ctx = getContext();
        // With no context, neither the device id nor the request can be built, so the list is
        // cleared instead.
        if (ctx == null) {
            resetApps();
            return;
        }

        String deviceId;
        try {
            deviceId = ApiUtils.getDeviceId(ctx);
        } catch (Exception e) {
            Crashlytics.logException(new Exception("deviceId error"));
            resetApps();
            return;
        }

        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", deviceId);
            }
        };
        // addSign returns a map, which is used in place of the unsigned one. Every request in this
        // class follows the same build-then-sign pattern.
        params = ApiUtils.addSign(params);

        api.getCampaignList(params, new ApiCallback<AppsWithStatusesResponse>() {
            @Override
            public void onSuccess(AppsWithStatusesResponse response, Response rawResponse) {
                try {
                    List<App> apps = response.getData().getApps();
                    // Keeps an app that getMoneyForInstall already removed locally hidden, even
                    // when the server still returns it.
                    if (excludedAppId != null)
                        apps = excludeApp(apps, excludedAppId);

                    // The cast to MainActivity and the badge update happen only while the fragment
                    // is attached, because getActivity can be null after detach.
                    if (isAdded()) {
                        MainActivity.appListSize = apps.size();
                        ((MainActivity) getActivity()).initDrawerWithBadge();
                    }
                    appsFeedAdapter.showOtherTasks = showOtherTasks;
                    appsFeedAdapter.setApps(apps);
                    appsFeedAdapter.notifyDataSetChanged();
                    onOk();

                    // When the list is empty on the first such load and other tasks are enabled,
                    // the first offer is opened as if tapped, unless it is the roulette.
                    // getOffer(0) is assumed to exist even with no apps; if it does not, the
                    // exception is caught and logged below.
                    if (apps.size() == 0 && !autoOpenDone) {
                        autoOpenDone = true;
                        if (showOtherTasks && appsFeedAdapter.getOffer(0).getType() != Offer.OfferType.ROULETTE)
                            appClickListener.onAppClick(appsFeedAdapter.getOffer(0));
                    }

                } catch (Exception e) {
                    Logger.e(AppsFeedFragment.class, e.toString());
                }

            }

            @Override
            public void onFailure(ApiError error) {
                appsFeedAdapter.setApps(new ArrayList<App>());
                appsFeedAdapter.notifyDataSetChanged();
                AppsFeedFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                AppsFeedFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadApps();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AppsFeedFragment.this.onError();
                    }
                });
            }
        });
    }

    /**
     * Opens the offer walls only when READ_PHONE_STATE is granted; otherwise it requests the
     * permission with request code 1, and nothing here handles the answer. The same gate appears
     * in appClickListener for non-app, non-roulette offers.
     */
    private void loadOtherTasks() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), OfferWallsActivity.class));
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    public void onRetry() {
        loadApps();
    }

    /**
     * The share text is a string resource formatted with the url, so the resource must hold one
     * format placeholder. The result is offered to any app that accepts plain text.
     */
    private void openSharingChooser(String url) {
        ShareCompat.IntentBuilder.from(getActivity())
                .setText(String.format(getString(R.string.message_referral_share_format), url))
                .setSubject(getResources().getString(R.string.sharing_subject))
                .setChooserTitle(R.string.action_share_in_social)
                .setType("text/plain")
                .startChooser();
    }

    /**
     * An installed app is launched directly, and its opening is reported first. A missing app is
     * looked up by package name in the store app, falling back to the web store page when no
     * activity can handle the market scheme.
     */
    private void launchApp(App app) {
        String packageName = app.getPackageName();
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            sendAppOpened(app);
            startActivity(launchIntent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Reports to the server that the app was opened, identified by package name. A network error
     * is logged without a retry (ApiCallback already shows the no-connection toast), and a failed
     * session renewal retries. A server error is reported and logged without a retry. Log entries
     * are tagged with AppActivity rather than this class.
     */
    private void sendAppOpened(final App app) {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("processName", app.getPackageName());
            }
        };
        params = ApiUtils.addSign(params);

        api.noticeOpen(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                Logger.i(AppActivity.class, "App opened status sent!");
            }

            @Override
            public void onFailure(ApiError error) {
                AppsFeedFragment.this.onError(error);
                Logger.e(AppActivity.class, "Failed to send app opened status: " + error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                Logger.e(AppActivity.class, "Failed to send app opened status: Network error");
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        sendAppOpened(app);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        Logger.e(AppActivity.class, "Failed to renew session");
                        sendAppOpened(app);
                    }
                });
            }
        });
    }

    /**
     * Hides the app from the list right away, then asks the server for the reward using the app's
     * context value. On success autoOpenDone is set, so the reload cannot auto-open an offer, and the
     * reload excludes this app's id. On failure the app is not put back; it reappears only on the
     * next full reload.
     */
    private void getMoneyForInstall(final App app) {
        final String appId = app.getId();
        List<App> apps =  (List<App>) appsFeedAdapter.getApps();
        apps = excludeApp(apps, appId);
        appsFeedAdapter.setApps(apps);
        appsFeedAdapter.notifyDataSetChanged();

        // The loading state starts only after the local removal, so the list is already updated
        // when the indicator shows.
        onStartLoading(false);

        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("context", app.getContext());
            }
        };
        params = ApiUtils.addSign(params);

        api.requestMoney(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                autoOpenDone = true;
                loadApps(appId);
            }

            @Override
            public void onFailure(ApiError error) {
                AppsFeedFragment.this.onError(error);
                // onOk follows the error report here, as it follows a loaded list in
                // loadCampaignList.
                AppsFeedFragment.this.onOk();
            }

            @Override
            public void onNetworkError() {
                AppsFeedFragment.this.showNetworkErrorToast();
                AppsFeedFragment.this.onOk();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // After renewal the method runs again from the start, removing the already
                        // removed app again (a no-op) and resending the request.
                        getMoneyForInstall(app);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AppsFeedFragment.this.onError();
                    }
                });
            }
        });
    }

    /**
     * Returns a new list without every app whose id equals appId, keeping the order of the rest;
     * the input list is not changed. All duplicates of that id are dropped. An app with a null id
     * throws, because equals is called on the app's id and not on appId.
     */
    private List<App> excludeApp(List<App> list, String appId){

        List<App> newList  = new ArrayList<>();
        for(App a : list){
            if(!a.getId().equals(appId)){
                newList.add(a);
            }
        }
        return newList;
    }

    /**
     * Fetches the partners config with OkHttp and sets showOtherTasks to true if any partner lists
     * the user's country. It then loads the campaign list with that result. OkHttp runs enqueue
     * callbacks on its own worker threads, so loadCampaignList starts from a background thread
     * here.
     */
    public void getOtherTasksList(final String country, final String excludedAppId) throws Exception{
        Request request = new Request.Builder().url(Preferences.getInstance().getOtherTaskConfigUrl()).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException throwable) {
                throwable.printStackTrace();
                onError();
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                // A non-success status does not reach loadCampaignList, so the list is not
                // reloaded for that response.
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                } else {
                    try {
                        PartnersList partners = gson.fromJson(response.body().charStream(), PartnersList.class);
                        boolean showOtherTasks = false;
                        // The break only leaves the inner loop. The outer loop keeps scanning
                        // partners, but showOtherTasks never goes back to false once it is set.
                        for (Partner p : partners) {
                            for(String c : p.getCountries()){
                                if(c.equals(country)){
                                    showOtherTasks = true;
                                    break;
                                }
                            }
                        }
                        loadCampaignList(excludedAppId, showOtherTasks);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        });

    }

    /**
     * Routes every tap from the adapter. Install and get-coins taps take the same path as a plain
     * tap, so the app's status alone decides the action.
     */
    private final AppClickListener appClickListener = new AppClickListener() {
        @Override
        public void onInstallClick(App app) {
            onAppClick(app);
        }

        @Override
        public void onGetCoinsClick(App app) {
            onAppClick(app);
        }

        @Override
        public void onAppClick(Offer offer) {
            // For apps, the server status chooses the action: New opens the details screen with
            // the app as JSON under "app". Pending statuses only show a toast, Install launches or
            // looks up the app, Open requests the reward, and any other status does nothing.
            // Switching on a String throws NullPointerException if the status is null.
            if (offer.getType() == Offer.OfferType.APP) {
                App app = (App) offer;
                switch (app.getStatus()) {
                    case "New":
                        Utils.trackEvent(getActivity(), "Просмотр задания");
                        Intent intent = new Intent(getActivity(), AppActivity.class);
                        intent.putExtra("app", new Gson().toJson(app));
                        startActivity(intent);
                        break;
                    case "RequestMoney":
                    case "WaitingReview":
                    case "WaitingComplexAction":
                    case "WaitingPostBack":
                        Toast.makeText(getActivity(), R.string.toast_app_pending, Toast.LENGTH_LONG).show();
                        break;
                    case "Install":
                        Utils.trackEvent(getActivity(), "Открытие задания");
                        launchApp(app);
                        break;
                    case "Open":
                        Utils.trackEvent(getActivity(), "Запрос монет");
                        getMoneyForInstall(app);
                        break;
                    default:
                        break;
                }
            } else if (offer.getType() == Offer.OfferType.ROULETTE) {
                Utils.trackEvent(getActivity(), "Открытие экрана Колеса фортуны");
                Roulette roulette = ((RouletteAppsWall)offer).getRoulette();
                Intent rouletteIntent = new Intent(getActivity(), RouletteActivity.class);
                rouletteIntent.putExtra("roulette", roulette);
                startActivityForResult(rouletteIntent, ROULETTE_WINDOW);
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getActivity(), OfferWallsActivity.class));
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                }
            }
        }

        @Override
        public void onMoreLoadClick() {
        }

        @Override
        public void onShareClick(String shareLink) {
            Utils.trackEvent(getActivity(), "Шаринг");
            openSharingChooser(shareLink);
        }
    };

    @Override
    public void onRefresh() {
        Utils.trackEvent(getActivity(), "Обновление списка зад\u0061ний");
        loadApps();
    }

    /**
     * Replaces the adapter's roulette only when the response has data with at least one prize, so
     * an empty answer keeps whatever roulette is shown. A missing prize list throws inside the try
     * and is printed.
     */
    private void loadRoulette() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
            }
        };
        params = ApiUtils.addSign(params);

        api.getRoulette(params, new ApiCallback<RouletteResponse>() {
            @Override
            public void onSuccess(RouletteResponse response, Response rawResponse) {
                try {
                    if (response.getData() != null && response.getData().getRoulettePrizes().size() > 0) {
                        appsFeedAdapter.setRoulette(response.getData());
                        appsFeedAdapter.notifyDataSetChanged();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                AppsFeedFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                AppsFeedFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadRoulette();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AppsFeedFragment.this.onError();
                    }
                });
            }
        });
    }

    /**
     * First step of every load: it starts the loading state, reads the user's country, and passes
     * it with excludedAppId to the partners step. It also starts loadPromoCode and loadRoulette
     * separately, so statistics, roulette and the campaign list arrive independently and in any
     * order. An exception from getOtherTasksList is printed and both are then skipped.
     */
    private void loadProfile(final String excludedAppId) {
        onStartLoading(false);

        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
            }
        };
        params = ApiUtils.addSign(params);

        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                try{
                    String country = response.getData().getCountry();
                    getOtherTasksList(country, excludedAppId);
                    loadPromoCode();
                    loadRoulette();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // A failed profile request clears the list, because the campaign list cannot be
                // requested without a country.
                appsFeedAdapter.setApps(new ArrayList<App>());
                appsFeedAdapter.notifyDataSetChanged();
                AppsFeedFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                AppsFeedFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // The same excludedAppId is kept on retry, unlike loadCampaignList, whose
                        // renewal restarts with none.
                        loadProfile(excludedAppId);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AppsFeedFragment.this.onError();
                    }
                });
            }
        });
    }

    /**
     * Loads referral statistics, then hands the adapter the given profile and the statistics
     * together in one redraw, so the adapter never holds one without the other from this path.
     * Neither is set when this request fails.
     */
    private void loadCustomerPartnerInfo(final UserResponse userResponse) {
        Map<String ,String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getActivity()));
            }
        };
        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                Statistics statistics = response.getData();
                appsFeedAdapter.setUserResponse(userResponse);
                appsFeedAdapter.setPartnerStatistics(statistics);
                appsFeedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiError error) {
                AppsFeedFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                AppsFeedFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadCustomerPartnerInfo(userResponse);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AppsFeedFragment.this.onError();
                    }
                });
            }
        });
    }

    /**
     * Requests the profile a second time, separately from loadProfile, and passes the response on
     * to loadCustomerPartnerInfo.
     */
    private void loadPromoCode() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getActivity()));
            }
        };
        params = ApiUtils.addSign(params);

        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                loadCustomerPartnerInfo(response);
            }

            @Override
            public void onFailure(ApiError error) {
                AppsFeedFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                AppsFeedFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadPromoCode();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        AppsFeedFragment.this.onError();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the roulette screen reloads the whole feed, whatever the result code or
        // data.
        if (requestCode == ROULETTE_WINDOW) {
            loadApps();
        }
    }}
