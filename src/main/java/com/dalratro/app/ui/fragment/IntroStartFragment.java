/*
 * Drives the first onboarding screen. Each path first makes sure READ_PHONE_STATE is granted, then
 * registers the device and opens a customer session before branching on an int target. checkDevice
 * gathers tokens off the UI thread, createCustomer stores the access token, and the target then
 * picks the next step: the promo flow (checkPromoCode, showSuccessView, createPromoCode), the
 * login screen with a country code, or a silent profile load that may swap the login button for
 * Facebook login. Facebook results come back through onActivityResult into the CallbackManager and
 * end in saveProfileParam or merge. Every request shows and hides the host WelcomeActivity's
 * progress view, so the fragment must sit in a WelcomeActivity.
 */
package com.dalratro.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.TokenStorage;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.CheckPromoCodeResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.ui.activity.IntroLoginActivity;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.ui.activity.PromoActivity;
import com.dalratro.app.ui.activity.WelcomeActivity;
import com.dalratro.app.util.Constants;
import com.dalratro.app.util.Logger;
import com.dalratro.app.util.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

/**
 * api, initApi, onError, onOk and the toast helpers are not declared here and come from
 * Api2Fragment or above.
 */
public class IntroStartFragment extends Api2Fragment {

    /**
     * btnLogin and btnFB share one place on screen: initFBButton hides the first and shows the
     * second.
     */
    Button btnStartEarn;
    Button btnLogin;
    Button btnFB;

    /**
     * Target codes passed from checkDevice through createCustomer to loadProfile and compared with
     * ==, so they must stay distinct. Each has its own permission request code: 2 for GO_TO_PROMO,
     * 1 for GO_TO_CABINET and 5 for INIT_BTNS.
     */
    int GO_TO_PROMO = 1;
    int GO_TO_CABINET = 2;
    int INIT_BTNS = 3 ;

    /**
     * Stays null until initFB runs, which is why onActivityResult checks it.
     */
    CallbackManager callbackManager;

    public static IntroStartFragment newInstance() {
        return new IntroStartFragment();
    }

    /**
     * Returns null when "friend_promo" was never stored. Callers treat an empty string the same as
     * null.
     */
    private String getFriendPromocode() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        return sp.getString("friend_promo", null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_start_new, container, false);
        btnStartEarn = (Button) view.findViewById(R.id.btn_start_earn);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnFB = (Button) view.findViewById(R.id.btn_fb);

        // Runs on every view creation, so a device check or a permission prompt starts without any
        // tap. It runs before initApi, but api is first used in createCustomer, which is reached
        // only from a callback after the background task. That result is posted to the main thread
        // only after onCreateView has returned.
        initBtns();

        btnStartEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the permission is missing, request code 2 lets onRequestPermissionsResult
                    // resume with GO_TO_PROMO once it is granted.
                    if (ContextCompat.checkSelfPermission(IntroStartFragment.this.getContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        checkDevice(GO_TO_PROMO);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 2);
                    }
                } catch (Exception e) {
                    // Any exception is only logged, so the tap has no visible effect.
                    Logger.e(getClass(), e.toString());
                }

            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Request code 1 maps back to GO_TO_CABINET after a grant.
                    if (ContextCompat.checkSelfPermission(IntroStartFragment.this.getContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        checkDevice(GO_TO_CABINET);
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
                    }
                } catch (Exception e) {
                    Logger.e(getClass(), e.toString());
                }
            }
        });
        initApi();
        return view;
    }


    /**
     * Same check as the buttons, with request code 5 mapping back to INIT_BTNS.
     */
    private void initBtns() {
        try {
            if (ContextCompat.checkSelfPermission(IntroStartFragment.this.getContext(), android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                checkDevice(INIT_BTNS);
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 5);
            }
        } catch (Exception e) {
            Logger.e(getClass(), e.toString());
        }
    }


    /**
     * First step of every flow. It fetches the GCM token and advertising id in the background,
     * registers them with createOrUpdateDevice, and only on success hands target to
     * createCustomer.
     */
    private void checkDevice(final int target) {
        new AsyncTask<Void,Void,String[]>(){

            @Override
            protected String[] doInBackground(Void... params) {
                // Index order matters: [0] is the GCM token and [1] the advertising id, read back
                // by the same positions in onPostExecute.
                return new String[]{Utils.getGcmToken(IntroStartFragment.this.getContext()), Utils.getAdvertisingId(IntroStartFragment.this.getContext())};
            }

            @Override
            protected void onPostExecute(String[] strings) {
                super.onPostExecute(strings);
                Utils.createOrUpdateDevice(IntroStartFragment.this.getContext(),strings[0], strings[1], new ApiCallback<GenericResponse<Object>>() {

                    @Override
                    public void onSuccess(GenericResponse<Object> response, Response rawResponse) {
                        createCustomer(target);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // On failure the progress view is hidden here. On success it stays up
                        // until createCustomer's callback hides it.
                        IntroStartFragment.this.showErrorToast(error.getErrorTextLocalized());
                        ((WelcomeActivity) getActivity()).hideProgressView();
                    }

                    @Override
                    public void onNetworkError() {
                        IntroStartFragment.this.showNetworkErrorToast();
                        ((WelcomeActivity) getActivity()).hideProgressView();
                    }

                    @Override
                    public void onSessionExpired() {
                        Log.e("onSessionExpired", "onSessionExpired");
                        // As in the other requests here: the session is renewed and the check
                        // sent again, which shows the progress view anew.
                        ((WelcomeActivity) getActivity()).hideProgressView();
                        ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                            @Override
                            public void onSessionRenewed() {
                                checkDevice(target);
                            }

                            @Override
                            public void onSessionRenewFailed() {
                                showNetworkErrorToast();
                            }
                        });
                    }} );
            }
        }.execute();

        // The task result arrives on the main thread only after this method returns, so the
        // progress view is shown before any callback can hide it.
        if (!getActivity().isFinishing()) {
            ((WelcomeActivity) getActivity()).showProgressView();
        }
    }


    /**
     * Opens a customer session for this device and saves its token. GO_TO_PROMO continues into the
     * promo flow, while any other target goes on to loadProfile.
     */
    private void createCustomer (final int target){
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("client_id", "YOUR_CLIENT_ID");
                put("udidLight", ApiUtils.getDeviceId(IntroStartFragment.this.getContext()));
            }
        };


        // The map is replaced by what addSign returns, so every entry must be put before this
        // call.
        params = ApiUtils.addSign(params);
        api.createCustomer(params, new ApiCallback<GenericResponse<Object>>() {

            @Override
            public void onSuccess(final GenericResponse<Object> response, Response rawResponse) {
                // Gson turns the untyped data object into a LinkedTreeMap. The response must carry
                // "access_token", because toString is called on what get returns.
                String token = ((LinkedTreeMap) response.getData()).get("access_token").toString();
                // The token is stored before any follow-up request is sent.
                TokenStorage.getInstance().saveToken(token);
                ((WelcomeActivity) getActivity()).hideProgressView();

                if (target == GO_TO_PROMO) {
                    // An empty or missing friend code, for example "", skips the check and goes
                    // straight to PromoActivity.
                    if (getFriendPromocode() != null && getFriendPromocode().length() > 0) {
                        checkPromoCode();
                    } else {
                        startActivity(new Intent(getActivity(), PromoActivity.class));
                    }
                } else {
                    // Both GO_TO_CABINET and INIT_BTNS go on to loadProfile.
                    loadProfile(target);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                showNetworkErrorToast();
            }
        });
    }

    /**
     * Redeems the stored friend code. It is reached only from the thanks button in
     * showSuccessView, so it runs after checkPromoCode has reported the code as valid.
     */
    private void createPromoCode() {

            Map<String, String> params = new HashMap<String, String>() {
                {
                    put("udidLight", ApiUtils.getDeviceId(getActivity()));
                    put("promoCode", getFriendPromocode());
                }
            };
            params = ApiUtils.addSign(params);
            api.createPromoCode(params, new ApiCallback<EmptyResponse>() {

                @Override
                public void onSuccess(EmptyResponse response, Response rawResponse) {
                    ((WelcomeActivity) getActivity()).hideProgressView();
                    openMainPage();
                }

                @Override
                public void onFailure(ApiError error) {
                    ((WelcomeActivity) getActivity()).hideProgressView();
                    IntroStartFragment.this.showErrorToast(error.getErrorTextLocalized());
                    // On failure the user still moves on, to PromoActivity instead of the main
                    // page.
                    startActivity(new Intent(getActivity(), PromoActivity.class));
                }

                @Override
                public void onNetworkError() {
                    ((WelcomeActivity) getActivity()).hideProgressView();
                    showNetworkErrorToast();
                }

                @Override
                public void onSessionExpired() {
                    ((WelcomeActivity) getActivity()).hideProgressView();
                    // After the session is renewed, the whole request is rebuilt and sent again. A
                    // failed renewal leaves the screen as it is.
                    ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                        @Override
                        public void onSessionRenewed() {
                            createPromoCode();
                        }

                        @Override
                        public void onSessionRenewFailed() {

                        }
                    });
                }
            });


        // As in checkDevice, the callback is delivered later on the main thread, so showing
        // progress after enqueueing is in order.
        if (!getActivity().isFinishing()) {
            ((WelcomeActivity) getActivity()).showProgressView();
        }
    }

    /**
     * Uses a view held statically by WelcomeActivity, so the success panel belongs to the host
     * activity rather than to this fragment's layout. Nothing is redeemed until the user taps
     * thanks.
     */
    private void showSuccessView() {
        View successPromo = WelcomeActivity.successPromoView;
        successPromo.setVisibility(View.VISIBLE);
        View btnThanks = successPromo.findViewById(R.id.btn_thanks);
        btnThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPromoCode();
            }
        });
    }

    /**
     * Asks the server whether the stored friend code is valid. A valid code leads to an analytics
     * event and the success panel, and an invalid one leads to PromoActivity.
     */
    private void checkPromoCode() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getActivity()));
                put("promoCode", getFriendPromocode());
            }
        };
        params = ApiUtils.addSign(params);
        api.checkPromoCode(params, new ApiCallback<CheckPromoCodeResponse>() {

            @Override
            public void onSuccess(CheckPromoCodeResponse response, Response rawResponse) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                if (response.getData().isValid()) {
                    Utils.trackEvent(getActivity(), "Партнерство по реферальной ссылке");
                    showSuccessView();
                } else {
                    startActivity(new Intent(getActivity(), PromoActivity.class));
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        checkPromoCode();
                    }

                    @Override
                    public void onSessionRenewFailed() {

                    }
                });
            }
        });

        if (!getActivity().isFinishing()) {
            ((WelcomeActivity) getActivity()).showProgressView();
        }


    }


    /**
     * Loads the user's profile to read its country. GO_TO_CABINET opens IntroLoginActivity with
     * that country. INIT_BTNS may switch the screen to Facebook login. Any other target does
     * nothing after the load.
     */
    private void loadProfile(final int target) {

        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getActivity()));
            }

        };

        params = ApiUtils.addSign(params);
        api.getProfile(params, new ApiCallback<UserResponse>() {

            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                ((WelcomeActivity) getActivity()).hideProgressView();

                String countryCode = response.getData().getCountry();

                // Example: a null or empty country becomes "RU", so GO_TO_CABINET starts
                // IntroLoginActivity with extra "country" = "RU".
                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = "RU"; // default
                }

                if (target == GO_TO_CABINET) {
                    Intent intent = new Intent(getContext(), IntroLoginActivity.class);
                    intent.putExtra("country", countryCode);
                    startActivity(intent);
                } else if (target == INIT_BTNS) {
                    // The Facebook button replaces the login button only when Utils.isMainCountry
                    // returns false for the code.
                    if (!Utils.isMainCountry(countryCode)) {
                       initFBButton();
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                ((WelcomeActivity) getActivity()).hideProgressView();
            }

            @Override
            public void onSessionExpired() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadProfile(target);
                    }

                    @Override
                    public void onSessionRenewFailed() {

                    }
                });
            }
        });

        if (!getActivity().isFinishing()) {
            ((WelcomeActivity) getActivity()).showProgressView();
        }



    }

    /**
     * Swaps the login button for the Facebook button and wires Facebook login.
     */
    private void initFBButton() {
        btnLogin.setVisibility(View.GONE);
        btnFB.setVisibility(View.VISIBLE);
        initFB();
    }

    private void initFB() {
        // A fresh CallbackManager is registered on the shared LoginManager singleton. Login
        // results reach it only through the forwarding in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Success", "Login");
                        // The Facebook access token string is passed to the server through
                        // saveProfileParam.
                        saveProfileParam(loginResult.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests only the "email" read permission. The outcome comes back through
                // onActivityResult to the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Collections.singletonList("email"));
            }
        });
    }


    /**
     * Attaches the Facebook token to the current profile. On success the main page opens.
     */
    private void saveProfileParam(final String tokenFB) {
        ((WelcomeActivity) getActivity()).showProgressView();

        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getActivity()));
                put("facebookToken", tokenFB);
            }
        };

        params = ApiUtils.addSign(params);
        api.updateProfile(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                openMainPage();
            }

            @Override
            public void onFailure(ApiError error) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                // Error code 22 is not shown to the user: the same token is retried through merge.
                // Any other error logs Facebook out and is reported.
                if (error.getError() == 22) {
                    merge(tokenFB);
                } else {
                    LoginManager.getInstance().logOut();
                    onError(error);
                }
            }

            @Override
            public void onNetworkError() {
                onError();
                showNetworkErrorToast();
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // After the session is renewed, the same token is sent again. If renewal
                        // fails, Facebook is logged out.
                        saveProfileParam(tokenFB);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onOk();
                        showNetworkErrorToast();
                        LoginManager.getInstance().logOut();
                    }
                });
            }
        });

    }


    /**
     * Second attempt after updateProfile returns error 22. It sends the same udidLight and
     * facebookToken pair to mergeRequest, which opens the main page on success and logs Facebook
     * out on any failure.
     */
    private void merge(final String tokenFB) {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getActivity()));
                put("facebookToken", tokenFB);
            }
        };

        params = ApiUtils.addSign(params);
        ((WelcomeActivity) getActivity()).showProgressView();
        api.mergeRequest(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                openMainPage();
            }

            @Override
            public void onFailure(ApiError error) {
                ((WelcomeActivity) getActivity()).hideProgressView();
                onError(error);
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onNetworkError() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                showNetworkErrorToast();
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onSessionExpired() {
                ((WelcomeActivity) getActivity()).hideProgressView();
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        merge(tokenFB);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        LoginManager.getInstance().logOut();
                    }
                });
            }
        });

    }

    /**
     * CLEAR_TASK with NEW_TASK removes the onboarding activities from the back stack, and finish()
     * also closes the host.
     */
    private void openMainPage() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * No refresh or retry action exists on this screen, so both overrides are empty.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Handles request codes 1, 2 and 5 together. If all results are granted, it resumes
     * checkDevice with the matching target. The first denial instead opens a dialog that asks
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
            case 2:
            case 5: {
                // An empty result array, as on a cancelled request, leads to nothing at all.
                if (grantResults.length > 0) {
                    for (int index = 0; index < grantResults.length; index++) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {

                            boolean showRationale = true;

                            // Before Android M the rationale call does not exist, so
                            // showRationale stays true and the dialog asks for the permission
                            // again.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                showRationale = shouldShowRequestPermissionRationale(permissions[index]);
                            }

                            // After a denial, false means the system will not show the prompt
                            // again, so the dialog sends the user to the app's settings page.
                            if (!showRationale) {
                                showMessageOKCancel(getString(R.string.allow_permission_phone_stage), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        // Request code 10 only reaches onActivityResult, which
                                        // forwards it to callbackManager. No device check starts
                                        // when the user returns from settings.
                                        startActivityForResult(intent, 10);
                                    }
                                });
                            } else {
                                showMessageOKCancel(getString(R.string.allow_permission_phone_stage), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Re-requests with the same requestCode, so a later grant
                                        // still maps to the original target.
                                        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE},
                                                requestCode);
                                    }
                                });
                            }

                            // a denied permission stops here; the device is checked only when all are granted
                            return;
                        }
                    }

                    // Example: request code 1 leads to checkDevice(GO_TO_CABINET), 2 to
                    // GO_TO_PROMO, and 5 to INIT_BTNS.
                    if (requestCode == 1) {
                        checkDevice(GO_TO_CABINET);
                    } else if (requestCode == 2) {
                        checkDevice(GO_TO_PROMO);
                    } else  {
                        checkDevice(INIT_BTNS);
                    }
                }
            }
            break;
            default:
                break;

        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Cancel has no listener and only
     * closes it.
     */
    public void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the settings that the no-advertising-id dialog opened: the device is checked
        // again.
        if (requestCode == Constants.REQ_CODE_SETTINGS) {
            initBtns();
        }
        // Activity results are forwarded only after initFB has created the manager. Before that
        // they are dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
