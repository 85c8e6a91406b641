/*
 * Static helpers for text checks, analytics, the clipboard, locale-dependent word forms, unit
 * conversion and device identification. The device path gathers hardware and system traits:
 * battery technology from preferences, the first accelerometer's properties, build fields, the
 * Wi-Fi MAC, the serial number and /proc/cpuinfo. createOrUpdateDevice sends these traits along
 * with the caller's push token and advertising ID, signs them with ApiUtils.addSign, and sends
 * them through a new Api instance. getUDIDStrong hashes the same traits unless an IMEI is
 * available. Several trait getters catch their failures and return an empty string instead of
 * throwing.
 */
package com.dalratro.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.pref.Preferences;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Utils {
    
    /** Gets InstanceID token; returns an empty string when the request fails. */
    public static String getGcmToken(Context context) {
        InstanceID instanceID = InstanceID.getInstance(context);
        try {
            // InstanceID.getToken blocks on network I/O, so it must be called off the main thread.
            return instanceID.getToken(context.getString(R.string.gcm_defaultSenderId), "GCM", null);
        } catch (IOException e) {
            return "";
        }
    }

    public static String replaceNull (String param){
        // Returns "" for null, empty, blank or "null" in any letter case; any other value is
        // returned as given, untrimmed.
        return isStringOk(param) ? param : "";
    }

    public static boolean isStringOk (String param){
        // For example, "NULL" and "   " fail, while " a " passes.
        return param != null && param.length() > 0 && !param.equalsIgnoreCase("null") && param.trim().length() > 0;
    }

    public static void trackScreen(Activity activity, String screenName) {
        // The cast throws ClassCastException if the activity's application is not an App; the
        // tracker is the app-wide shared instance.
        App application = (App) activity.getApplication();
        Tracker mTracker = application.getDefaultTracker();

        mTracker.enableAdvertisingIdCollection(true);

        // The screen name stays set on the shared tracker and goes with later hits until it is
        // changed.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackEvent(Activity activity, String eventName) {
        App application = (App) activity.getApplication();
        Tracker mTracker = application.getDefaultTracker();

        mTracker.enableAdvertisingIdCollection(true);

        // The category is always "event" and the action carries the name; no label or value is
        // sent.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("event").setAction(eventName).build());
    }

    public static String getAdvertisingId(Context context) {
        try {
            // getAdvertisingIdInfo blocks and must not be called on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            // When the user has limited ad tracking, the ID is not returned and the method falls
            // through to "".
            if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                return adInfo.getId();
            }
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void copyTextToClipboard(Context context, String text) {
        // Before Honeycomb, only the older text ClipboardManager exists; later versions store a
        // plain-text ClipData with a label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("review_text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /** Uses the IMEI when available, otherwise an MD5 hash of hardware characteristics. */
    public static String getUDIDStrong(Context context) {
        // Only the battery value can actually be null here, because it comes straight from
        // preferences; the other helpers already return non-null strings.
        String battery = getBatteryTechnology() == null ? "" : getBatteryTechnology();
        String sensor = getAccelerometerSensorData(context) == null ? "" : getAccelerometerSensorData(context);
        String manufacturer = Build.MANUFACTURER;
        String display = Build.DISPLAY;
        String board = Build.BOARD;
        String mac = getMacAddress(context) == null ? "" : getMacAddress(context);
        String serial = Build.SERIAL == null ? "" : Build.SERIAL;
        String cpu = getCpuInfo() == null ? "" : getCpuInfo();

        // The order and content of this concatenation decide the hash, so changing either changes
        // the fallback ID for every device. Empty traits drop out of the string.
        String stabUdi = battery + sensor + manufacturer + display + board + mac + serial + cpu;
        String imei = ApiUtils.getIMEI(context);
        // A non-empty IMEI is used as is; otherwise the result is the MD5 of the concatenated
        // traits.
        return imei != null && imei.length() != 0 ? imei : ApiUtils.generateMd5Hash(stabUdi);
    }

    public static void createOrUpdateDevice(final Context context, final String gcmToken, final String advertisingId, ApiCallback<GenericResponse<Object>> apiCallback) {
        String battery = getBatteryTechnology() == null ? "" : getBatteryTechnology();
        String sensor = getAccelerometerSensorData(context) == null ? "" : getAccelerometerSensorData(context);
        String manufacturer = Build.MANUFACTURER;
        final String display = Build.DISPLAY;
        String board = Build.BOARD;
        String mac = getMacAddress(context) == null ? "" : getMacAddress(context);
        String serial = Build.SERIAL == null ? "" : Build.SERIAL;
        String cpu = getCpuInfo() == null ? "" : getCpuInfo();
        final Locale locale = context.getResources().getConfiguration().locale;
        // The anonymous HashMap subclass fills itself in its initializer. The udidStrong entry
        // calls getUDIDStrong, which gathers all traits a second time.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("mobileApplicationPackageName", context.getPackageName());
                put("mobileApplicationName", context.getString(context.getApplicationInfo().labelRes));
                put("mobileApplicationVersion", "1.0.1");
                put("udidLight", ApiUtils.getDeviceId(context));
                put("udidStrong", Utils.getUDIDStrong(context));
                put("token", gcmToken);
                put("name", Build.DEVICE);
                put("model", Build.MODEL);
                put("version", String.valueOf(Build.VERSION.SDK_INT));
                put("idfa", advertisingId);
                put("os", "android");
                put("platform", "android");
                // The language and country are joined with a hyphen, for example "en-US"; a locale
                // without a country gives "en-".
                put("locale", locale.getLanguage() + "-" + locale.getCountry());
                put("root", RootUtil.isDeviceRooted() ? "yes" : "no");
                put("battery", battery);
                put("sensor", sensor);
                put("manufacturer", manufacturer);
                put("display", display);
                put("board", board);
                put("mac", mac);
                put("serial", serial);
                put("cpu", cpu);
                put("camera", "");
            }
        };
        // addSign receives the finished map, so any new field belongs in the initializer above,
        // before this call.
        ApiUtils.addSign(params);
        Api api = ApiFactory.newInstance();
        api.createOrUpdateDevice(params, apiCallback);
    }

    public static String getCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Gives the lowercase language code, for example "en"; the declension helpers compare the
        // result with "en".
        return locale.getLanguage().toLowerCase();
    }

    private static String getMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();
        // A null or empty address is normalized to "".
        if (macAddr == null || macAddr.length() <= 0) {
            macAddr = "";
        }
            return macAddr;
    }

    private static String getAccelerometerSensorData(Context context) {
        JSONObject obj = new JSONObject();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Only the first accelerometer is described; with none, the empty object serializes as
        // "{}".
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0) {
            try {
                Sensor sensor = sensors.get(0);
                obj.put("NAME", sensor.getName());
                obj.put("POWER", sensor.getPower());
                obj.put("VENDOR", sensor.getVendor());
                obj.put("RESOLUTION", sensor.getResolution());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj.toString();
    }

    private static String getCpuInfo() {
        String cpuinfo = "";
        try {
            // Runs cat as a child process and reads its standard output; if the process cannot
            // start, the result stays "".
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStream is = process.getInputStream();
            cpuinfo = getStringFromInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cpuinfo;
    }

    /**
     * Reads /proc/meminfo the same way getCpuInfo reads /proc/cpuinfo, but as an instance method
     * it needs a Utils object.
     */
    public String getMemoryInfo() {
        String meminfo = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/meminfo");
            InputStream is = process.getInputStream();
            meminfo = getStringFromInputStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return meminfo;
    }


    private static String getStringFromInputStream(InputStream stream) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(stream));
            // readLine strips line terminators, so each line is followed by "\n" again; on a read
            // error, the text read so far is returned.
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    private static String getBatteryTechnology() {
        String batteryTechnologyData = "";
        try {
            // An exception from Preferences is logged and gives "", but a null stored value is
            // passed through as null.
            batteryTechnologyData = Preferences.getInstance().getBatteryTechnology();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryTechnologyData;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId){
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Drops the fraction only for whole values, for example 3.0 gives "3", 3.5 gives "3.5" and
     * -2.5 gives "-2.5".
     */
    public static String getFormattedNumber(float value) {
        // The cast truncates toward zero and saturates at the int range, so 1e10f becomes
        // 2147483647, which differs from the value and gives "1.0E10".
        int valueInt = (int) value;
        if(valueInt != value) {
            return "" + value;
        }
        return valueInt + "";
    }

    public static String convertCurrencyToUnicode (String currencyName){
        String result = currencyName;

        // Matching ignores case; any other code is returned unchanged, and so is null.
        if (currencyName != null){
            if (currencyName.equalsIgnoreCase("KZT"))
                result = "\u20B8";
            else if (currencyName.equalsIgnoreCase("RUB"))
                result = "\u20BD";
            else if ( currencyName.equalsIgnoreCase("USD"))
                result = "$";
            else if ( currencyName.equalsIgnoreCase("EUR"))
                result = "\u20AC";
            else if ( currencyName.equalsIgnoreCase("GBP"))
                result = "\u00A3";
        }

        return result;
    }

    /**
     * The digit that picks a Russian plural form: the last one, so one form for 1 (21, 101),
     * another for 2–4 (22) and a third for the rest; 0 for 11–19, which take the third form.
     */
    private static int russianPluralDigit(int count) {
        // Trace: 21 gives 1 (first form), 112 gives 12, which is in 11 to 19, so 0, and 10 gives
        // 0. A negative count such as -1 gives -1, which falls to the third form.
        return count % 100 > 10 && count % 100 < 20 ? 0 : count % 10;
    }

    public static String getDeclinedStepsString (Context context, int stepsCount){
        // English uses singular only for 1; the Russian forms follow russianPluralDigit.
        int n = russianPluralDigit(stepsCount);
        // Any language other than "en" gets the Russian forms.
        return getCurrentLanguage(context).equals("en") ? (stepsCount == 1 ? "step" : "steps") : (n == 1 ? "ход" : (n > 1 && n < 5 ? "хода" : "ходов"));
    }

    public static String getDeclinedCentsString (Context context, int centsCount){
        int n = russianPluralDigit(centsCount);
        return getCurrentLanguage(context).equals("en") ? (centsCount == 1 ? "cent" : "cents") : (n == 1 ? "монету" : (n > 1 && n < 5 ? "монеты" : "монет"));
    }

    public static String getDeclinedDayString (Context context, int daysCount){
        int n = russianPluralDigit(daysCount);
        return getCurrentLanguage(context).equals("en") ? (daysCount == 1 ? "day" : "days") : (n == 1 ? "день" : (n > 1 && n < 5 ? "дня" : "дней"));
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The density is relative to DENSITY_DEFAULT (160 dpi), so 10 dp at 480 dpi gives 30 px;
        // the result is not rounded.
        float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static boolean isMainCountry (String countryCode){
        String code = Utils.replaceNull(countryCode);
        // Null becomes "" and returns false; the comparison is case-sensitive, so "ru" also
        // returns false.
        return code.equals("RU") || code.equals("KZ") || code.equals("UA") || code.equals("BY");
    }
}
