/*
 * Collects device and app properties once, in the constructor, and serves them from fields. These
 * are the platform name, SDK level and default locale; the caller-supplied user agent, client id
 * and advertising data; the screen size from the default display; and version data from the
 * package manager. Several getters are aliases (getOs and getPlatform, getWidth and
 * getScreenWidth, getLocalization and getLocale), and isGaidEnabled is the inverse of
 * limitAdTracking. Only getOsVersion reads Build on each call.
 */
package com.obrorio.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.obrorio.android.logging.Logger2;

import java.util.Locale;

public final class DeviceInfo {

    private Logger2 logger;

    private String platform;
    private int sdkVersion;
    private int screenWidth;
    private int screenHeight;
    private String clientId;
    private String gaid;
    private boolean limitAdTracking;
    private String appVersion;
    private int appVersionCode;

    private String locale;

    private String userAgent;

    private Context context;

    public interface AdInfo {
        public String getGaid();
        public boolean isLimitAdTracking();
    }

    /**
     * adInfo must be non-null because both its methods are called directly; a null user agent or
     * GAID is only logged, leaving that field null.
     */
    public DeviceInfo(Context context, String userAgent, AdInfo adInfo, String clientId) {
        platform = "android";
        sdkVersion = Build.VERSION.SDK_INT;

        this.logger = Logger2.getInstance().forObject(this);
        this.userAgent = userAgent;
        if (this.userAgent == null) {
            logger.error("You must resolve User Agent first!");
        }

        this.clientId = clientId;

        this.gaid = adInfo.getGaid();
        if (this.gaid == null) {
            logger.error("You must resolve GAID first!");
        }

        // Captured once, so a later change of the default locale is not reflected.
        locale = Locale.getDefault().toString();
        limitAdTracking = adInfo.isLimitAdTracking();

        // Must be assigned before the two readers below, which both use it.
        this.context = context;
        readScreenSize();
        readPackageInfo();
    }

    @SuppressLint("NewApi")
    private void readScreenSize() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // API 13 and later fill a Point via getSize; older levels fall back to the separate width
        // and height calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;
            return;
        }
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();
    }

    private void readPackageInfo() {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.context.getPackageName(), 0);
            this.appVersion = info.versionName;
            this.appVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            logger.logException(e);
            // Marker values replace null when the package lookup fails.
            this.appVersion = "<error>";
            this.appVersionCode = -1;
        }
    }

    public String getPlatform() { return platform; }
    /**
     * Returned as text, e.g. level 21 gives "21".
     */
    public String getSdkVersion() { return Integer.toString(sdkVersion); }
    public String getUserAgent() { return userAgent; }

    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }

    public String getClientId() { return clientId; }
    public String getGaid() { return gaid; }
    public boolean isLimitAdTracking() { return limitAdTracking; }
    public String getAppVersion() { return appVersion; }
    public int getAppVersionCode() { return appVersionCode; }

    public String getLocale() { return locale; }

    public String getOs() { return platform; }
    public String getOsVersion() { return Build.VERSION.RELEASE; }
    public boolean isGaidEnabled() { return !limitAdTracking; }
    public int getWidth() { return screenWidth; }
    public int getHeight() { return screenHeight; }
    public String getLocalization() { return locale; }

}
