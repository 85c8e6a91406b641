/*
 * Runs one-shot commands delivered by start intents, and the only command it recognizes sends the
 * device's installed package names to the server. onStartCommand reads the command extra and
 * either starts the upload or logs and stops. The upload is asynchronous, so the service stays
 * alive until one of the API callbacks calls stopSelf. On an expired session the callback renews
 * the session and reruns the whole upload, reading the package list again.
 */
package com.dalratro.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit.client.Response;

public class ApiService extends Service {

    /**
     * Intent extra key whose string value selects the command; if it is missing or null, the
     * service logs an error and stops at once.
     */
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_SEND_INSTALLED_APPS = "send_installed_apps";

    /**
     * One API client per service instance, shared by the first upload and by any rerun after
     * session renewal.
     */
    private final Api api = ApiFactory.newInstance();

    @Override
    public IBinder onBind(@NonNull Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        // A null intent carries no command to run, so the service stops immediately.
        if (intent == null) {
            stopSelf();
        } else {
            if (!intent.hasExtra(EXTRA_COMMAND)) {
                Logger.e(ApiService.class, "Command should not be null");
                stopSelf();
            } else {
                String command = intent.getStringExtra(EXTRA_COMMAND);

                if (command != null) {
                    switch (command) {
                        case COMMAND_SEND_INSTALLED_APPS:
                            // The upload's callbacks stop the service once it finishes or fails.
                            sendInstalledApps();
                            break;

                        default:
                            Logger.e(ApiService.class, "Unknown command: " + command);
                            stopSelf();
                            break;
                    }
                } else {
                    Logger.e(ApiService.class, "Command should not be null");
                    stopSelf();
                }
            }
        }

        // If the process is killed mid-upload, the system does not recreate the service, and the
        // command is lost until something starts it again.
        return START_NOT_STICKY;
    }

    private void sendInstalledApps() {
        Logger.i(ApiService.class, "Sending the installed apps");

        List<String> packages = getInstalledPackages();
        // Serializes the names as one JSON array string, e.g. ["com.a","com.b"], because the
        // request parameters are a flat string-to-string map.
        final String packagesSerialized = new JSONArray(packages).toString();

        // The double-brace initializer is an anonymous HashMap subclass. Its block captures
        // packagesSerialized, which is why that local is declared final.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(ApiService.this));
            put("applicationPackageNameList", packagesSerialized);
        }};
        // The map returned by addSign replaces the original, so the request sends whatever addSign
        // produced.
        params = ApiUtils.addSign(params);
        api.noticeInstall(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                Logger.i(ApiService.class, "Packages sent!");
                // stopSelf() is called without a start id, so it stops the service even if a newer
                // start command arrived in the meantime.
                stopSelf();
            }

            @Override
            public void onFailure(ApiError error) {
                Logger.e(ApiService.class, "Failed to send the packages: " + error.getErrorText());
                stopSelf();
            }

            @Override
            public void onNetworkError() {
                Logger.e(ApiService.class, "Failed to send the packages: Network error");
                stopSelf();
            }

            @Override
            public void onSessionExpired() {
                // If renewal succeeds, sendInstalledApps runs again from scratch and rebuilds the
                // parameters; if it fails, the service ends without another attempt.
                ApiUtils.renewSession(ApiService.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        sendInstalledApps();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        stopSelf();
                    }
                });
            }
        });
    }

    private List<String> getInstalledPackages() {
        List<String> packages = new ArrayList<>();
        List<ApplicationInfo> infos =
                getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info : infos) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
