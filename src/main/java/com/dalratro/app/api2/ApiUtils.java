package com.dalratro.app.api2;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiUtils {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    public interface SessionRenewListener {
        void onSessionRenewed();

        void onSessionRenewFailed();
    }

    /**
     * ANDROID_ID, stable for this device and app signing key; sent as udidLight.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Puts into the given map the MD5 of its parameters sorted by key, and returns that same map.
     */
    public static Map<String, String> addSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!ApiConstants.PARAM_SIGN.equals(entry.getKey())) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        params.put(ApiConstants.PARAM_SIGN, generateMd5Hash(builder.toString()));
        return params;
    }

    /**
     * Drops the stored token, so the request goes out with the default one, and creates the
     * customer again to get a new token.
     */
    public static void renewSession(Context context, Api api, final SessionRenewListener listener) {
        TokenStorage.getInstance().removeToken();

        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.PARAM_CLIENT_ID, CLIENT_ID);
        params.put(ApiConstants.PARAM_UDID_LIGHT, getDeviceId(context));
        params = addSign(params);

        api.createCustomer(params, new ApiCallback<GenericResponse<Object>>() {
            @Override
            public void onSuccess(GenericResponse<Object> result, Response response) {
                String token = ((LinkedTreeMap) result.getData()).get("access_token").toString();
                TokenStorage.getInstance().saveToken(token);
                listener.onSessionRenewed();
            }

            @Override
            public void onFailure(ApiError error) {
                listener.onSessionRenewFailed();
            }

            @Override
            public void onNetworkError() {
                listener.onSessionRenewFailed();
            }

            @Override
            public void onSessionExpired() {
                listener.onSessionRenewFailed();
            }
        });
    }

    public static void createErrorReport(Activity activity, String request, String response, String error) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.PARAM_UDID_LIGHT, getDeviceId(activity));
        params.put(ApiConstants.PARAM_REQUEST_INFO, request);
        params.put(ApiConstants.PARAM_RESPONSE_INFO, response);
        params.put(ApiConstants.PARAM_ERROR_INFO, error);
        params = addSign(params);

        ApiFactory.newInstance().createErrorReport(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse result, Response response) {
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

            @Override
            public void failure(RetrofitError retrofitError) {
                // the report's own failure is not reported again
            }
        });
    }

    /**
     * Needs READ_PHONE_STATE; null without it.
     */
    public static String getIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String generateMd5Hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Blocks, so it must not run on the main thread. Null when the id cannot be obtained.
     */
    public static String getAdId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getGUID() {
        return UUID.randomUUID().toString();
    }
}
