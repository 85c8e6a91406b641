/*
 * Stores small app settings in one private SharedPreferences file behind a process-wide singleton:
 * init builds the instance from a Context, and getInstance hands it out afterwards. Each getter
 * reads one key and falls back to a fixed value when the key was never written. Each setter writes
 * its key through apply, which updates the in-memory values at once and saves to disk in the
 * background. The payout field history is kept as one comma-joined string and split back into a
 * list on read.
 */
package com.dalratro.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalratro.app.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Preferences {

    private static final String PREFERENCES_KEY = "appcent";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IS_ACTIVATED = "is_activated";
    private static final String KEY_API_SERVER = "api_server";
    private static final String KEY_GCM_TOKEN_SENT = "gcm_token_sent";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_FIRST_ENTER = "is_first_enter";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_BATTERY = "battery";
    private static final String KEY_AVATAR_PATH = "avatar_path";
    private static final String KEY_OTHER_TASK_CONFIG_URL = "other_task_config_url";

    /**
     * Null until init runs; getInstance never creates it, so init must be called before anything
     * calls getInstance.
     */
    private static Preferences instance;

    private final SharedPreferences sharedPreferences;

    private Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the shared instance with a new one.
     */
    public static void init(Context context) {
        instance = new Preferences(context);
    }

    public static Preferences getInstance() {
        return instance;
    }

    public boolean isGcmTokenSent() {
        return sharedPreferences.getBoolean(KEY_GCM_TOKEN_SENT, false);
    }

    public void setIsGcmTokenSent(boolean isGcmTokenSent) {
        sharedPreferences.edit().putBoolean(KEY_GCM_TOKEN_SENT, isGcmTokenSent).apply();
    }

    public boolean isFirstEnter() {
        // Defaults to false when never set, so a fresh install reads false until
        // setIsFirstEnter(true) is called.
        return sharedPreferences.getBoolean(KEY_FIRST_ENTER, false);
    }

    public void setIsFirstEnter(boolean isFirstEnter) {
        sharedPreferences.edit().putBoolean(KEY_FIRST_ENTER, isFirstEnter).apply();
    }

    public String getCountry() {
        // Returns null, not an empty string, when no country has been saved.
        return sharedPreferences.getString(KEY_COUNTRY, null);
    }

    public void setCountry(String country) {
        sharedPreferences.edit().putString(KEY_COUNTRY, country).apply();
    }

    public String getApiServer() {
        return sharedPreferences.getString(KEY_API_SERVER, "http://api.backend.example");
    }

    public void setApiServer(String apiServer) {
        sharedPreferences.edit().putString(KEY_API_SERVER, apiServer).apply();
    }

    public String getOtherTaskConfigUrl() {
        // Falls back to Constants.OTHER_TASK_CONFIG_URL until a URL is stored.
        return sharedPreferences.getString(KEY_OTHER_TASK_CONFIG_URL, Constants.OTHER_TASK_CONFIG_URL);
    }

    public void setOtherTaskConfigUrl(String url) {
        sharedPreferences.edit().putString(KEY_OTHER_TASK_CONFIG_URL, url).apply();
    }

    public void setAvatarPath(String path) {
        sharedPreferences.edit().putString(KEY_AVATAR_PATH, path).apply();
    }

    public String getAvatarPath() {
        // Returns an empty string when no avatar path is stored, so a missing path reads as empty
        // rather than null.
        return sharedPreferences.getString(KEY_AVATAR_PATH, "");
    }

    public boolean isUserActivated() {
        return sharedPreferences.getBoolean(KEY_IS_ACTIVATED, false);
    }

    public void setIsUserActivated(boolean isUserActivated) {
        sharedPreferences.edit().putBoolean(KEY_IS_ACTIVATED, isUserActivated).apply();
    }

    public String getBatteryTechnology() {
        return sharedPreferences.getString(KEY_BATTERY, "");
    }

    public void setBatteryTechnology(String battery) {
        sharedPreferences.edit().putString(KEY_BATTERY, battery).apply();
    }

    public void setPayoutFieldHistory(List<String> history) {
        // Turns List.toString output into a comma-only string: [a, b] prints as "[a, b]", loses
        // its brackets to become "a, b", and then "a,b" once every space is dropped.
        String historyString = history.toString().replace("[", "")
                .replace("]", "")
                .replace(" ", "");
        sharedPreferences.edit().putString(KEY_SEARCH_HISTORY, historyString).apply();
    }

    public List<String> getPayoutFieldHistory() {
        String historyString = sharedPreferences.getString(KEY_SEARCH_HISTORY, null);
        // Null means nothing was ever stored, and an empty mutable list is returned in that case.
        if (historyString == null) {
            return new ArrayList<>();
        } else {
            // Splits on commas and copies the result into a new ArrayList so callers can add or
            // remove items, which the fixed-size Arrays.asList view alone would not allow; "a,b"
            // yields [a, b].
            return new ArrayList<>(Arrays.asList(historyString.split(",")));
        }
    }
}
