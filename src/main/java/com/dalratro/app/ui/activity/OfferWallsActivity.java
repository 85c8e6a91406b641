/*
 * Shows a list of partner offer walls and reward videos for the user's country, starts each
 * partner's SDK, and opens the chosen one when its row is tapped. On every resume,
 * loadProfileAndDoNext fetches the signed profile to learn the country. getOtherTasksList then
 * downloads the partner configuration with OkHttp, and showPartnersList rebuilds the shared
 * offerwallItems list from the entry for that country. On the UI thread it then builds the adapter
 * and calls initSdks. SDK callbacks report through onOfferReady, which marks rows of one type
 * ready and refreshes the adapter. onOfferWallClick refuses rows that are not ready and hands the
 * rest to the matching SDK or to the AppflyMobi URL chain.
 */
package com.dalratro.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.aarki.Aarki;
import com.dalratro.app.R;
import com.dalratro.app.api.model.OfferWallItem;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.OtherTask;
import com.dalratro.app.api2.model.Partner;
import com.dalratro.app.api2.model.PartnersList;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.adapter.OfferwallsAdapter;
import com.dalratro.app.ui.listener.OfferWallClickListener;
import com.dalratro.app.util.Constants;
import com.dalratro.app.util.Logger;
import com.dalratro.app.util.RootUtil;
import com.dalratro.app.util.Utils;
import com.dalratro.app.util.WrapContentLinearLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioEvent;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evlara.android.AdManager;
import net.evlara.android.os.OffersManager;
import net.evlara.android.video.VideoAdListener;
import net.evlara.android.video.VideoAdManager;
import net.evlara.android.video.VideoAdRequestListener;

public class OfferWallsActivity extends ApiActivity implements OfferWallClickListener {

    /**
     * Passed to startActivityForResult for the Fyber offer wall; onActivityResult only logs the
     * request code it gets back.
     */
    private final static int FYBER_OFFERWALL_REQUEST_CODE = 8795;

    /**
     * One OkHttp client and one Gson instance, used by getOtherTasksList for the configuration
     * download and its parsing.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    /**
     * Static, so every instance of this activity shares it. showPartnersList clears and refills
     * it, the adapter renders it, and onOfferReady flips the ready flags of its items.
     */
    private static final List<OfferWallItem> offerwallItems = new ArrayList<>();

    private OfferwallsAdapter offerwallsAdapter;
    VunglePub vunglePub;
    /**
     * Filled only by the Fyber brand-engage callback when offers are available; a FYBER_VIDEO
     * click does nothing while it is still null.
     */
    private Intent fyberVideoIntent;

    /**
     * Null until initSuperSonic runs from initSdks, which is why onPause checks it before
     * forwarding the pause.
     */
    private Supersonic supersonic;
    /**
     * Assigned only in initObroRio and fired by runTrialOfferWall when the TRIAL_OFFER row is
     * tapped.
     */
    private ObrorioEvent trialOfferWallEvent;
    /**
     * Offer wall callbacks for Supersonic. Only a successful init changes UI state, by marking the
     * SUPERSONIC_OFFERWALL row ready; the remaining callbacks just log.
     */
    private final OfferwallListener superSonicOfferwallListener = new OfferwallListener() {
		
		@Override
        public void onOfferwallInitSuccess() {
            Log.e("onOfferwallInitSuccess","onOfferwallInitSuccess");
           onOfferReady(OfferWallItem.OfferWallType.SUPERSONIC_OFFERWALL, true);
        }
		
		@Override
        public void onOfferwallInitFail(SupersonicError supersonicError) {
			Log.e("onOfferwallInitFail","onOfferwallInitFail");

        }
		
		@Override
        public void onOfferwallOpened() {
			Log.e("onOfferwallOpened","onOfferwallOpened");
        }
		
		@Override
        public void onOfferwallShowFail(SupersonicError supersonicError) {
        	Log.e("onOfferwallShowFail","onOfferwallShowFail");

        }
		
		// Logs the credited amount and returns true for every credit notification, whatever the
		// totals are.
		@Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        	Logger.i(OfferWallsActivity.class, "Supersonic ad credited: " + credits);
        	Log.e("onOfferwallAdCredited","onOfferwallAdCredited");
            return true;
        }
		
		@Override
        public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
       
        	   Log.e("onGetOfferwallCreditsFail","onGetOfferwallCreditsFail");

        }
		
		@Override
        public void onOfferwallClosed() {
			Log.e("onOfferwallClosed","onOfferwallClosed");
        }
	};
    private final RewardedVideoListener superSonicVideoListener = new RewardedVideoListener() {

		@Override
		public void onRewardedVideoInitSuccess() {
		}

		@Override
		public void onRewardedVideoInitFail(SupersonicError error) {
		}

		@Override
		public void onRewardedVideoAdOpened() {
		}

		@Override
		public void onRewardedVideoAdClosed() {
		}

		// Passes the SDK's availability straight through, so this row can switch from ready back
		// to not ready when no video is left.
		@Override
		public void onVideoAvailabilityChanged(boolean available) {
			onOfferReady(OfferWallItem.OfferWallType.SUPERSONIC_VIDEO, available);
		}

		@Override
		public void onVideoStart() {
		}

		@Override
		public void onVideoEnd() {
		}

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
        	Logger.i(OfferWallsActivity.class, "Supersonic video rewarded: " + placement.getPlacementName());
        }

        @Override
        public void onRewardedVideoShowFail(SupersonicError error) {
        }
	
	};
	/**
	 * A successful NativeX session marks the NATIVEX row ready. A failed one leaves the flag as it
	 * was, which for a freshly built list means not ready.
	 */
	private final SessionListener nativeXSessionListener = new SessionListener() {
		@Override
		public void createSessionCompleted(boolean success,
				boolean isOfferWallEnabled, String premiumOfferWallMessage) {
			if (success) {
				Logger.i(OfferWallsActivity.class, "NativeX initialized!");
				onOfferReady(OfferWallItem.OfferWallType.NATIVEX, true);
			} else {
				Logger.e(OfferWallsActivity.class, "Failed to initialize NativeX!");
			}
		}
	};
    
    /**
     * A FETCHED event from fetchAd also marks NATIVEX ready, so either this or the session
     * callback is enough to enable the row; ERROR only logs.
     */
    private final OnAdEventV2 nativeXOnAdEvent = new OnAdEventV2() {
		
		@Override
		public void onEvent(AdEvent adEvent, AdInfo adInfo, String adNetwork) {
			switch (adEvent) {
				case ERROR:
					Logger.e(OfferWallsActivity.class, "Failed to fetch ad!");
					break;
				case FETCHED:
					onOfferReady(OfferWallItem.OfferWallType.NATIVEX, true);
	                break;
				default:
					break;
	        }
		}
	};
	
    /**
     * Every status other than AppNotRegistered counts as success and enables the AARKI row.
     */
    private final Aarki.AarkiListener aarkiListener = new Aarki.AarkiListener() {
        @Override
        public void onFinished(Aarki.Status status) {
        	if (status == Aarki.Status.AppNotRegistered){
        		Logger.e(OfferWallsActivity.class, "App is not registered in Aarki!");
            }else{
            	onOfferReady(OfferWallItem.OfferWallType.AARKI, true);
            }      
        }
    };
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress view has to be looked up before initApi and the loading calls, because
        // showProgressView and hideProgressView work on it.
        setContentView(R.layout.activity_offer_walls);

        progressView = findViewById(R.id.rl_progress);

        initApi();
        setupUi();

        Utils.trackScreen(this, "Экран: " + getString(R.string.title_other_tasks));
        
        // Paired with OffersManager.onAppExit in onDestroy.
        OffersManager.getInstance(this).onAppLaunch();
        
    }

    private void setupUi() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.title_other_tasks));

        setupDisclaimer();
    }

    /**
     * The rules text is parsed as HTML from a string resource, and tapping its card toggles the
     * text between VISIBLE and GONE.
     */
    private void setupDisclaimer() {
        final TextView rulesTv = (TextView) findViewById(R.id.rules_tv);
        rulesTv.setText(Html.fromHtml(getString(R.string.offerwall_rules)));
        findViewById(R.id.rules_cv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final View rulesTv = findViewById(R.id.rules_tv);
                if (rulesTv.getVisibility() == View.GONE) {
                    rulesTv.setVisibility(View.VISIBLE);
                } else {
                    rulesTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wires the RecyclerView to the static offerwallItems list. It must run before any
     * onOfferReady update is processed, because that update calls notifyDataSetChanged on
     * offerwallsAdapter.
     */
    private void setupOfferwallsRv() {
        final RecyclerView offersRv = (RecyclerView) findViewById(R.id.offers_rv);

        final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        offersRv.setLayoutManager(linearLayoutManager);

        offerwallsAdapter = new OfferwallsAdapter(this, this, offerwallItems);
        offersRv.setAdapter(offerwallsAdapter);
    }

    /**
     * Runs on every resume, so returning from an offer wall reloads the profile, rebuilds the list
     * and calls initSdks again. Failures are only reported to Crashlytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            loadProfileAndDoNext();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }


        // vunglePub stays null until initVungle runs, so a resume before the list has loaded skips
        // this call.
        if(vunglePub != null)
            vunglePub.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (supersonic != null) {
            supersonic.onPause(this);
        }

        if(vunglePub != null)
            vunglePub.onPause();
    }

    /**
     * Called from the profile success callback with the user's country code. The progress view is
     * shown after the request is enqueued, and every completion path hides it again.
     */
    public void getOtherTasksList(final String country) throws Exception {

        // The configuration URL comes from Preferences, not from the signed API used for the
        // profile.
        final Request request = new Request.Builder()
                .url(Preferences.getInstance().getOtherTaskConfigUrl())
                .build();

        // OkHttp calls back on a worker thread, so the views are touched on the UI thread.
        final Runnable hideProgress = new Runnable() {
            @Override
            public void run() {
                hideProgressView();
            }
        };
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressView();
                        onError();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // An error status is handled as a failed request.
                if (!response.isSuccessful()) {
                    onFailure(response.request(), new IOException("Unexpected code " + response));
                    return;
                }

                try {
                    // The body is streamed straight into Gson as a PartnersList, which is iterated
                    // as a sequence of Partner entries, each listing country codes and its own
                    // partner tasks.
                    final PartnersList partnersResponse = gson.fromJson(response.body().charStream(), PartnersList.class);
                    boolean isPartnerAvailable = false;
                    // The break leaves only the inner country loop, so every partner entry that
                    // lists the country calls showPartnersList on the UI thread; each call clears
                    // the shared list, so the last match is what remains.
                    for (final Partner partner : partnersResponse) {
                        for (final String code : partner.getCountries()) {
                            if (code.equals(country)) {
                                isPartnerAvailable = true;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPartnersList(partner.getPartners());
                                    }
                                });
                                break;
                            }
                        }
                    }
                    // No entry lists the country: the progress view is hidden and the screen keeps
                    // whatever list it had.
                    if (!isPartnerAvailable) {
                        runOnUiThread(hideProgress);
                    }

                } catch (Exception e) {
                    // A parse or iteration failure hides the progress view and is reported to
                    // Crashlytics; unlike onFailure, it does not call onError.
                    runOnUiThread(hideProgress);
                    Crashlytics.logException(e);
                }
            }

        });
        if (!isFinishing()) {
            showProgressView();
        }
    }

    private void loadProfileAndDoNext() {
        // The profile request carries the device id under udidLight and is signed by
        // ApiUtils.addSign before sending. This is a different helper from the strong UDID that
        // getIdForSdk passes to the SDKs.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(OfferWallsActivity.this));
            }
        };
        params = ApiUtils.addSign(params);
        api.getProfile(params, new ApiCallback<UserResponse>() {

            @Override
            public void onSuccess(UserResponse model, retrofit.client.Response response) {
                // Hides the progress view for the profile call at once; getOtherTasksList shows it
                // again for its own request.
                hideProgressView();
                try {
                    getOtherTasksList(model.getData().getCountry());
                } catch (Exception e) {
                    onError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                hideProgressView();
                showErrorToast(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                hideProgressView();
                onError();
            }

            // On session expiry the session is renewed and the whole profile chain restarts; if
            // renewal fails, onError is called.
            @Override
            public void onSessionExpired() {
                hideProgressView();
                ApiUtils.renewSession(OfferWallsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadProfileAndDoNext();

                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
        if (!isFinishing()) {
            showProgressView();
        }
    }

    /**
     * Runs on the UI thread: the shared list is rebuilt here, then the adapter is set up and the
     * SDKs are started.
     */
    private void showPartnersList(final ArrayList<OtherTask> offerList) {
        // position counts only the partners that survive the filter and starts at 1. It rises
        // before the id is matched, so a kept partner with an unknown id still uses a number.
        // Example: active A, inactive B, active unknown C, active D gives A=1, C takes 2 with no
        // row, D=3.
        int position = 0;
        offerwallItems.clear();
        for (int i = 0; i < offerList.size(); i++) {
            final OtherTask partner = offerList.get(i);
            // Inactive partners are dropped, and on a rooted device so are partners flagged
            // isBlockedRoot.
            if (!partner.isActive() || (RootUtil.isDeviceRooted() && partner.isBlockedRoot())) {
                continue;
            }
            position++;

           
            String taskTitle = partner.getDescription();
            // The Russian description is the default; the English one is used only when the
            // current language is exactly "en".
            if (Utils.getCurrentLanguage(this).equals("en")) {
                taskTitle = partner.getDescriptionEn();
            }

            // Each known partner id becomes one row of its type; ids matching none of these
            // branches add nothing. Rows start with whatever ready state OfferWallItem gives them,
            // and SDK callbacks set it later.
            if (partner.getId() == Constants.PARTNER_FYBER_OFFERWALL){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.FYBER_OFFERWALL, position,
                        partner.getImage(), taskTitle));
            } else if (partner.getId() == Constants.PARTNER_NATIVEX){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.NATIVEX, position,
                        partner.getImage(), taskTitle));
            } else if (partner.getId() == Constants.PARTNER_FYBER_VIDEO){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.FYBER_VIDEO, position,
                        partner.getImage(), taskTitle));
            } else if (partner.getId() == Constants.PARTNER_SUPERSONIC_OFFERWALL){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.SUPERSONIC_OFFERWALL, position,
                        partner.getImage(), taskTitle));
            } else if (partner.getId() == Constants.PARTNER_SUPERSONIC_VIDEO){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.SUPERSONIC_VIDEO, position,
                        partner.getImage(), taskTitle));
            } else if (partner.getId() == Constants.PARTNER_AARKI){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.AARKI, position,
                        partner.getImage(), taskTitle));
            }else if (partner.getId() == Constants.PARTNER_EVLARA_VIDEO){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.EVLARA_VIDEO, position,
                        partner.getImage(), taskTitle));
            }else if (partner.getId() == Constants.PARTNER_EVLARA_OFFERWALL){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.EVLARA_OFFERWALL, position,
                        partner.getImage(), taskTitle));
            } else if(partner.getId() == Constants.PARTNER_APPFLY_MOBI){
            	OfferWallItem item = new OfferWallItem(OfferWallItem.OfferWallType.APPFLY_MOBI, position,
                partner.getImage(), taskTitle);
                // Only active partners get this far, so the AppflyMobi row starts ready and needs
                // no SDK callback.
                item.setReady(partner.isActive());
                offerwallItems.add(item);
            }else if(partner.getId() == Constants.PARTNER_VUNGLE){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.VUNGLE, position,
                        partner.getImage(), taskTitle));
            }else if(partner.getId() == Constants.PARTNER_TRIAL){
                offerwallItems.add(new OfferWallItem(OfferWallItem.OfferWallType.TRIAL_OFFER, position,
                        partner.getImage(), taskTitle));
            }

        }
        // The adapter is built before initSdks, so any onOfferReady that an SDK triggers during
        // init finds offerwallsAdapter set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    setupOfferwallsRv();
                    initSdks();
                    hideProgressView();
                }
            }


        });
    }

    /**
     * Each init registers this activity's listeners or marks rows ready. Several of them mark
     * their row ready right after init, without waiting for an SDK callback.
     */
    private void initSdks() {
        initSuperSonic();
        initNativeX();
        initAarki();
        initFyber();
        initVungle();
        initEvlaraOfferwall();
        initEvlaraVideo();
        initObroRio();
    }

    private void initObroRio(){
        // The event is created and the row marked ready at once, without waiting for any ObroRio
        // callback.
        Obrorio.setVerbosity(true);
        Obrorio.initApp(this, getString(R.string.obrorio_app_id));
        // Every SDK gets the same user id from getIdForSdk.
        Obrorio.setSid(getIdForSdk());
        Obrorio.setEventListener(new Obrorio.EventListener() {
            @Override
            public boolean shouldOpen(ObrorioEvent obrorioEvent) {
                return true;
            }

            @Override
            public void onUnavailable(ObrorioEvent obrorioEvent) {
                // ObroRio may call this off the UI thread, so the toast is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorToast(getString(R.string.no_task_now));
                    }
                });
            }

            @Override
            public void onClosed(ObrorioEvent obrorioEvent) {

            }

            @Override
            public void openFlow(ObrorioEvent obrorioEvent, String flow) {

            }
        });
        // The trial event is created right after the listener is set, and the TRIAL_OFFER row is
        // enabled at once. Whether offers exist shows up only when the event fires, through
        // onUnavailable.
        trialOfferWallEvent = Obrorio.createEvent(getString(R.string.obrorio_event_name));
        onOfferReady(OfferWallItem.OfferWallType.TRIAL_OFFER, true);
    }

    private void runTrialOfferWall(){
        // Requires initObroRio to have run; that is the only place trialOfferWallEvent is assigned.
        Log.e("runTrialOfferWall", "runTrialOfferWall: " + trialOfferWallEvent.getOfferCount());
        trialOfferWallEvent.fire();
    }
    
    /**
     * The offer wall row is enabled right after the credentials are passed to AdManager.
     */
    private void initEvlaraOfferwall(){
        AdManager.getInstance(this).init(getString(R.string.evlara_app_id), getString(R.string.evlara_app_secret));
        onOfferReady(OfferWallItem.OfferWallType.EVLARA_OFFERWALL, true);
    }
    
    private void showEvlaraOfferwalls(){
        OffersManager.getInstance(this).setCustomUserId(getIdForSdk());
        OffersManager.getInstance(this).showOffersWall();
    }

    /**
     * A video is requested up front, but the row is marked ready without waiting for the request
     * result. An empty or failed load surfaces only at play time, through onVideoPlayFail.
     */
    private void initEvlaraVideo(){
        VideoAdManager.getInstance(this).setCustomUserId(getIdForSdk());
        VideoAdManager.getInstance(this).requestVideoAd(new VideoAdRequestListener(){
            @Override
            public void onRequestSucceed(){
                Log.d("videoPlay", "request success");
            }

            @Override
            public void onRequestFail(int code){
                Log.d("videoPlay", "request fail,fail code:" + code);
            }
        });
        onOfferReady(OfferWallItem.OfferWallType.EVLARA_VIDEO, true);
    }

    private void playEvlaraVideo(){
        VideoAdManager.getInstance(this).setCustomUserId(getIdForSdk());
        // The user id is set again before showing, so it is current even if the id changed after
        // init.
        VideoAdManager.getInstance(this).showVideo(this, new VideoAdListener(){
            @Override
            public void onVideoPlayComplete(){
                Log.d("videoPlay", "complete");
            }   

            @Override
            public void onVideoPlayInterrupt(){
                Log.d("videoPlay", "interrupt");
            }
            
            @Override
            public void onVideoPlayFail(){
            	showErrorToast(getString(R.string.no_task_now));
            }

            @Override
            public void onVideoCallback(boolean rewarded) {
                
            }
        });
    }

    private void initVungle(){
        vunglePub = VunglePub.getInstance();
        vunglePub.init(this, getString(R.string.vungle_app_id));
        onOfferReady(OfferWallItem.OfferWallType.VUNGLE, true);
    }

    private void runVungleAd(){
        // Playability is checked at click time, not at init, so a ready VUNGLE row still shows the
        // no-task toast when nothing is loaded.
        if(vunglePub != null && vunglePub.isAdPlayable()){
            // The global config carries the user id, and a per-call override config marks this
            // play as incentivized.
            vunglePub.getGlobalAdConfig().setIncentivizedUserId(getIdForSdk());
            final AdConfig overrideConfig = new AdConfig();
            overrideConfig.setIncentivized(true);
            vunglePub.playAd(overrideConfig);
        }else {
            showErrorToast(getString(R.string.no_task_now));
        }
    }

    private void initSuperSonic() {
        supersonic = SupersonicFactory.getInstance();
        supersonic.setOfferwallListener(superSonicOfferwallListener);
        supersonic.setRewardedVideoListener(superSonicVideoListener);
        // Turns on client-side callbacks in the global Supersonic config before either init.
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        supersonic.initOfferwall(this, getString(R.string.supersonic_app_key), getIdForSdk());
        supersonic.initRewardedVideo(this, getString(R.string.supersonic_app_key), getIdForSdk());
        // Called here and not in the activity's onResume, because supersonic is null until this
        // method runs; onPause forwards the matching pause.
        supersonic.onResume(this);
    }
    
    private void initNativeX() {	
    	// Session creation uses the application context, while fetchAd uses the activity. Each
    	// call reports through its own listener field declared above.
    	MonetizationManager.createSession(
				getApplicationContext(), getString(R.string.nativex_app_id), getIdForSdk(), nativeXSessionListener);
		MonetizationManager.fetchAd(this, NativeXAdPlacement.Store_Open, nativeXOnAdEvent);
    }

    /**
     * Strong UDID shared by all SDK inits and clicks, and used as the click id in the AppflyMobi
     * URL.
     */
    private String getIdForSdk() {
        return Utils.getUDIDStrong(this);
    }

    private void initAarki() {
        Aarki.registerApp(this,
                getString(R.string.aarki_client_security_key),
                getIdForSdk(),
                aarkiListener);

        Aarki.setRewardListener(new Aarki.RewardListener() {
            @Override
            public void onFinished(String placementId, int reward) {
            	Logger.i(OfferWallsActivity.class, "Aarki rewarded: " + placementId + ", " + reward);
            }
        });
    }

    private void initFyber() {
        SponsorPay.start(getString(R.string.fyber_app_id),
                getIdForSdk(), getString(R.string.fyber_token), this);

        // The Fyber offer wall row is enabled right after start, while the video row waits for
        // brand-engage offers to become available.
        onOfferReady(OfferWallItem.OfferWallType.FYBER_OFFERWALL, true);
        SponsorPayPublisher.getIntentForMBEActivity(this, new SPBrandEngageRequestListener() {
            @Override
            public void onSPBrandEngageOffersAvailable(Intent intent) {
                // The intent is saved before the row is marked ready, so a FYBER_VIDEO click on a
                // ready row has an intent to start.
                fyberVideoIntent = intent;
                onOfferReady(OfferWallItem.OfferWallType.FYBER_VIDEO, true);
            }

            @Override
            public void onSPBrandEngageOffersNotAvailable() {
            }

            @Override
            public void onSPBrandEngageError(String message) {
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Retry restarts the whole chain from the profile request; onRefresh does nothing.
     */
    @Override
    public void onRetry() {
        try {
            loadProfileAndDoNext();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onOfferWallClick(final OfferWallItem offerWallItem) {
        // A null item or a row not yet marked ready by its SDK gets the no-task toast and nothing
        // opens.
        if (offerWallItem == null || !offerWallItem.isReady()) {
            showErrorToast(getString(R.string.no_task_now));
            return;
        }
        Utils.trackScreen(this, "Просмотр другого задания");
        Crashlytics.log("offer wall click " + offerWallItem.getOfferWallType());
        switch (offerWallItem.getOfferWallType()) {
            case SUPERSONIC_OFFERWALL:
            	Log.e("SUPERSONIC_OFFERWALL","SUPERSONIC_OFFERWALL");
                supersonic.showOfferwall();
                break;
            case SUPERSONIC_VIDEO:
            	Log.e("SUPERSONIC_VIDEO","SUPERSONIC_VIDEO");
                supersonic.showRewardedVideo();
                break;
            case AARKI:
            	Log.e("AARKI","AARKI");
                Aarki.showAds(this, getString(R.string.aarki_placement_id), new Aarki.AarkiListener() {
                    @Override
                    public void onFinished(Aarki.Status status) {
                        if (status == Aarki.Status.OK) {
                        	Logger.i(OfferWallsActivity.class, "Aarki add was shown!");
                        } else {
                        	Logger.e(OfferWallsActivity.class, "Failed to show Aarki ad: " + status.name());
                        }
                    }
                });
                break;
            case FYBER_OFFERWALL:
            	Log.e("FYBER_OFFERWALL","FYBER_OFFERWALL");
                // Launched for a result with FYBER_OFFERWALL_REQUEST_CODE.
                final Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(getApplicationContext(),
                        true);
                startActivityForResult(offerWallIntent, FYBER_OFFERWALL_REQUEST_CODE);
                break;
            case FYBER_VIDEO:
            	Log.e("FYBER_VIDEO","FYBER_VIDEO");
                if (fyberVideoIntent != null) {
                    startActivity(fyberVideoIntent);
                }
                break;
            case EVLARA_VIDEO:
                playEvlaraVideo();
                break;
            case EVLARA_OFFERWALL:
                showEvlaraOfferwalls();
                break;
            case VUNGLE:
                runVungleAd();
                break;
            case TRIAL_OFFER:
                runTrialOfferWall();
                break;
            case NATIVEX:
            	Log.e("NATIVEX","NATIVEX");
                MonetizationManager.showAd(this, "Store Open");
                break;
            case APPFLY_MOBI:
            	Log.e("APPFLY_MOBI","APPFLY_MOBI");
                loadAppflyMobi();
                break;
        }
    }


    /**
     * Safe to call from any SDK thread: the flag change and the adapter refresh are posted to the
     * UI thread. Every row whose type matches is updated, so duplicate rows of one type change
     * together.
     */
    private synchronized void onOfferReady(final OfferWallItem.OfferWallType offerWallType, final boolean isReady) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (final OfferWallItem offerWallItem : offerwallItems) {
                    if (offerWallItem.getOfferWallType() == offerWallType) {
                        offerWallItem.setReady(isReady);
                    }
                }
                // The whole list is refreshed even when no row matched the type.
                offerwallsAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * AppflyMobi chain: fetch the advertising id off the main thread, register a new GUID with the
     * API, then open a browser URL carrying the SDK user id, the GUID and the ad id.
     */
    private void loadAppflyMobi(){
        getAdIdAndDoNextStep();
    }
    
    private void getAdIdAndDoNextStep(){
        // doInBackground runs the ad-id lookup on a worker thread; onPostExecute returns to the UI
        // thread to go on or show a network toast.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ApiUtils.getAdId(OfferWallsActivity.this);
            }

            @Override
            protected void onPostExecute(String adId) {
                if (adId != null){
                    createGUIDAndLoadParner(adId);
                }else{
                    showNetworkErrorToast();
                }
            }
        };

        asyncTask.execute();
    }
    
    private void createGUIDAndLoadParner(final String adId){

        // The GUID comes from ApiUtils.getGUID and is signed like the profile parameters.
        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("guid", ApiUtils.getGUID());
            }
        };
        Map<String, String> paramsSigned = ApiUtils.addSign(params);


        api.createGUID(paramsSigned, new ApiCallback<EmptyResponse>() {

            @Override
            public void onSuccess(EmptyResponse model, retrofit.client.Response response) {
                hideProgressView();
                // The response data comes back as Gson's untyped LinkedTreeMap, and the server's
                // "guid" value is read from it, not the locally made one.
                String guid = ((LinkedTreeMap)model.getData()).get("guid").toString();
                String sdkUserId = getIdForSdk();

                // Query order: clickid is the SDK user id, source is the GUID, androidid is the
                // advertising id; the page is opened with ACTION_VIEW.
                String appflyURL = "http://appfly.mobi/red/YOUR_APPFLY_ID/?alg=2&clickid=" + sdkUserId + "&source=" + guid + "&androidid=" + adId;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appflyURL)));
            }

            @Override
            public void onFailure(ApiError error) {
                hideProgressView();
                onError(error);

                Logger.e(AppActivity.class, "Failed to send app opened status: " + error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                hideProgressView();
                Logger.e(AppActivity.class, "Failed to send app opened status: Network error");
            }

            @Override
            public void onSessionExpired() {
                // After renewal the chain restarts from loadAppflyMobi, so the ad id is fetched
                // and a new GUID is made again.
                ApiUtils.renewSession(OfferWallsActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        hideProgressView();
                        loadAppflyMobi();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        hideProgressView();
                        Logger.e(AppActivity.class, "Failed to renew session");
                    }
                });
            }
        });

        if (!isFinishing()) {
            showProgressView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; the result and the data are not used.
        Log.e("RESULT_CODE", requestCode + " ");
    }

    @Override
    protected void onDestroy() {
        // Releases the video manager and signals app exit to OffersManager before the superclass
        // tears the activity down.
        VideoAdManager.getInstance(this).onDestroy();
        OffersManager.getInstance(this).onAppExit();
        super.onDestroy();
    }
}
