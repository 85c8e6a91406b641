/*
 * Application subclass that publishes its single instance statically, remembers the current
 * activity, and starts the app's SDKs once per process. The system constructs it, calls
 * attachBaseContext, then onCreate. The constructor publishes the instance and attachBaseContext
 * installs MultiDex. onCreate then initializes crash reporting, Facebook, AppsFlyer, VK,
 * Preferences and the image loader in that order. Activities keep mCurrentActivity current through
 * setCurrentActivity and clearReferences, while the analytics Tracker is built on first request
 * and reused.
 */
package com.dalratro.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dalratro.app.pref.Preferences;
import com.dalratro.app.util.Foreground;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKAccessTokenTracker;
import com.vk.sdk.VKSdk;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    private static App instance;

    public App() {
        // Set in the constructor rather than in onCreate, so getApp already returns this object to
        // code that runs before onCreate finishes.
        instance = this;
    }

    public static App getApp() {
        return instance;
    }

    /**
     * Read by getCurrentActivity; null until an activity registers and again after the registered
     * one clears itself.
     */
    private Activity mCurrentActivity = null;

    /**
     * Started in onCreate just before VKSdk.initialize; the callback takes no action on either
     * token.
     */
    VKAccessTokenTracker vkAccessTokenTracker = new VKAccessTokenTracker() {
        @Override
        public void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken) {
        }
    };

    /**
     * Clears the current activity only when it is the given one.
     */
    public void clearReferences(Activity activity) {
        // Comparing first keeps a newer registration intact: if B registered after A, a late
        // clearReferences(A) leaves B current. The argument must be non-null because equals is
        // called on it.
        Activity currActivity = getCurrentActivity();
        if (activity.equals(currActivity)) {
            setCurrentActivity(null);
        }
    }

    public Activity getCurrentActivity() {
        return this.mCurrentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(getBaseContext());
        Foreground.init(this);
        // Crashlytics starts here, before the Crashlytics.setBool call below that writes into it.
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.appsflyer_dev_id));
        vkAccessTokenTracker.startTracking();
        VKSdk.initialize(this);
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(getApplicationContext());
        // The crash key is true only when Play Services reports SUCCESS, so crash reports show
        // whether Play Services was usable.
        Crashlytics.setBool("googlePlayServicesAvailable", code == ConnectionResult.SUCCESS);
        Preferences.init(this);
        // Runs last; ImageLoader calls elsewhere depend on this init having completed.
        initImageLoader();
    }

    private void initImageLoader() {
        // Defaults for every display request: bitmaps cached in memory and on disk, a 1500 ms
        // fade-in, and the target view left as is while loading.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(1500))
                .build();

        // Five normal-priority threads take tasks in FIFO order. Cache files are named by the MD5
        // of the URI, and the disk cache has no size limit, placed in the cache directory with
        // external storage preferred.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY)
                .threadPoolSize(5)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true)))
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    private Tracker mTracker;

    /**
     * Synchronized so that two threads making the first call together still create just one
     * Tracker from R.xml.global_tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load by the time the SDKs
        // start.
        MultiDex.install(base);
    }
}
