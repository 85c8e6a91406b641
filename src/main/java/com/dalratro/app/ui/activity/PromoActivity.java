/*
 * Runs the promo-code screen that comes before MainActivity. Each of three actions first registers
 * the device in checkDevice, which gathers a push token and an advertising id on a background
 * thread, sends them, and then branches on an int. Type 1 validates the typed code, type 2 creates
 * a customer and reports the promo as skipped, and type 0 creates a customer, submits the code and
 * opens MainActivity. Every request map goes through ApiUtils.addSign, and its ApiCallback
 * handlers hide the spinners and toast errors. The promoCode field carries the typed code from the
 * click handlers to the later requests.
 */
package com.dalratro.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.TokenStorage;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.CheckPromoCodeResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.util.SharedToast;
import com.dalratro.app.util.Utils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class PromoActivity extends AppCompatActivity {

    /**
     * Sent as client_id on the create-customer and skip requests.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    ImageView image1;
    ImageView image2;
    View successView;
    View panel1;
    View panel2;
    EditText editText;
    Button promoButton;
    Button skipButton;
    Button startEarnButton;
    View progressView;
    View progressPromo;
    TextView text1;
    TextView text2;
    TextView text3;
    /**
     * Snapshot of the edit text, set only by the submit button and the Enter key. It is read later
     * by checkPromoCode and applyPromoCode once the device call returns, so edits made in between
     * are not sent.
     */
    String promoCode;
    /**
     * Each activity instance builds its own Api client at construction.
     */
    protected Api api = ApiFactory.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);
        image1 = (ImageView) findViewById(R.id.intro_promo_image);
        image2 = (ImageView) findViewById(R.id.intro_promo_bottom_image);
        successView = findViewById(R.id.rl_success);
        panel1 = findViewById(R.id.intro_promo_panel1);
        panel2 = findViewById(R.id.intro_promo_panel2);
        editText = (EditText) findViewById(R.id.intro_promo_edittext);
        promoButton = (Button) findViewById(R.id.intro_promo_button);
        skipButton = (Button) findViewById(R.id.intro_skip_button);
        progressPromo = findViewById(R.id.progress_promo);
        progressView = findViewById(R.id.rl_progress);
        text1 = (TextView) findViewById(R.id.intro_promo_text1);
        text2 = (TextView) findViewById(R.id.intro_promo_text2);
        text3 = (TextView) findViewById(R.id.intro_promo_text3);

        startEarnButton = (Button) findViewById(R.id.start_earn_btn);
        // The buttons map to checkDevice's type codes: submit is 1, skip is 2 and start earning is
        // 0.
        promoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoCode = editText.getText().toString();
                checkDevice(1);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDevice(2);
            }
        });
        startEarnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDevice(0);
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press submit once instead of on both the
                // down and up events. Returning true consumes the key so the edit text does not
                // handle it too.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    promoCode = editText.getText().toString();
                    checkDevice(1);
                    return true;
                }
                return false;
            }
        });

        showKeyBoard();
    }

    private void showKeyBoard() {
        // Posts through a Handler on the main thread with a 200 ms delay, so the request runs
        // after onCreate has returned rather than during it. SHOW_IMPLICIT asks the input method
        // to show without forcing it.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    private void hideKeyboard() {
        // Uses the same 200 ms delay; hiding needs editText's window token.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 200);
    }

    /**
     * findViewById returns null if the layout lacks rl_progress, hence the null checks here and in
     * showProgressView.
     */
    public void hideProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void showProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with App while it is in the foreground. onPause and onDestroy
        // clear that reference again before calling super.
        App.getApp().setCurrentActivity(PromoActivity.this);
    }

    @Override
    protected void onPause() {
        App.getApp().clearReferences(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        App.getApp().clearReferences(this);
        super.onDestroy();
    }

    /**
     * Shows text1 and text2, hides text3 and swaps the top image to signal an invalid code. The
     * entered text is left in place for correction.
     */
    private void onPromoFailed() {
        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
        text3.setVisibility(View.GONE);
        image1.setImageResource(R.drawable.promo2);
    }

    /**
     * Hides the keyboard and reveals the success overlay; the activity stays open.
     */
    private void onPromoSuccess() {
        hideKeyboard();
        successView.setVisibility(View.VISIBLE);
    }


    private void checkPromoCode() {
        // The double-brace initializer is an anonymous HashMap subclass that captures
        // PromoActivity.this. addSign is applied to the finished map, and its return value
        // replaces params.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(PromoActivity.this));
            put("promoCode", promoCode);
        }};

        params = ApiUtils.addSign(params);
        api.checkPromoCode(params, new ApiCallback<CheckPromoCodeResponse>() {
            @Override
            public void onSuccess(CheckPromoCodeResponse response, Response rawResponse) {
                // The server's isValid flag picks the branch, and only a valid code is tracked as
                // an analytics event. Both spinners are hidden in every callback because
                // checkDevice showed one of them, depending on type.
                if (!response.getData().isValid()) {
                    onPromoFailed();
                } else {
                    Utils.trackEvent(PromoActivity.this,"Ввод партнерского промокода");
                    onPromoSuccess();
                }
                hideProgressView();
                progressPromo.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(ApiError error) {
                showError(error);
                hideProgressView();
                progressPromo.setVisibility(View.GONE);
            }

            @Override
            public void onNetworkError() {
                showNetworkErrorToast();
                hideProgressView();
                progressPromo.setVisibility(View.GONE);
            }

            @Override
            public void onSessionExpired() {
                showNetworkErrorToast();
                hideProgressView();
                progressPromo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The path for type 2 obtains a customer token first and then marks the promo as skipped. The
     * spinner is hidden between the two calls.
     */
    private void skipPromoByCreateCustomer() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("client_id", CLIENT_ID);
            put("udidLight", ApiUtils.getDeviceId(PromoActivity.this));
        }};

        params = ApiUtils.addSign(params);

        api.createCustomer(params, new ApiCallback<GenericResponse<Object>>() {
            @Override
            public void onSuccess(GenericResponse<Object> response, Response rawResponse) {
                // Gson turns the untyped data object into a LinkedTreeMap, so access_token is read
                // by key, and a response without it throws here. The token is saved before
                // chaining to skipPromoCode.
                String token = ((LinkedTreeMap) response.getData()).get("access_token").toString();
                TokenStorage.getInstance().saveToken(token);
                hideProgressView();
                skipPromoCode();
            }

            @Override
            public void onFailure(ApiError error) {
                hideProgressView();
                showError(error);
            }

            @Override
            public void onNetworkError() {
                hideProgressView();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                hideProgressView();
                showNetworkErrorToast();
            }
        });
    }

    /**
     * Final step of the type 2 path; the success handler records a registration event before
     * leaving.
     */
    private void skipPromoCode() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("client_id", CLIENT_ID);
            put("udidLight", ApiUtils.getDeviceId(PromoActivity.this));
        }};

        params = ApiUtils.addSign(params);

        api.skipPromoCode(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                hideProgressView();
                Utils.trackEvent(PromoActivity.this,"Регистрация Пользователя");
                Intent intent = new Intent(PromoActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the task, so MainActivity becomes its
                // root and Back cannot return here. finish() also ends this instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                hideProgressView();
                showError(error);
            }

            @Override
            public void onNetworkError() {
                hideProgressView();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                hideProgressView();
                showNetworkErrorToast();
            }
        });
    }

    /**
     * Submits the stored code for the new customer. All four callbacks are empty, so the result is
     * not reported and createCustomer navigates away without waiting for it.
     */
    private void applyPromoCode() {

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(PromoActivity.this));
            put("promoCode", promoCode);
        }};

        params = ApiUtils.addSign(params);

        api.createPromoCode(params, new ApiCallback<EmptyResponse>() {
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

    /**
     * type selects the follow-up after device registration: 1 runs checkPromoCode, 2 runs
     * skipPromoByCreateCustomer, and any other value runs createCustomer.
     */
    private void checkDevice(final int type) {
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                // The push token and advertising id are fetched in doInBackground, off the main
                // thread. onPostExecute then runs on the main thread with them at indexes 0 and 1.
                return new String[]{Utils.getGcmToken(PromoActivity.this), Utils.getAdvertisingId(PromoActivity.this)};
            }

            @Override
            protected void onPostExecute(String[] strings) {
                super.onPostExecute(strings);
                Utils.createOrUpdateDevice(PromoActivity.this, strings[0], strings[1], new ApiCallback<GenericResponse<Object>>() {
                    @Override
                    public void onSuccess(GenericResponse<Object> response, Response rawResponse) {
                        if (type == 1) {
                            checkPromoCode();
                        } else if (type == 2) {
                            skipPromoByCreateCustomer();
                        } else {
                            createCustomer();
                        }
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        showError(error);
                        hideProgressView();
                        progressPromo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNetworkError() {
                        showNetworkErrorToast();
                        hideProgressView();
                        progressPromo.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSessionExpired() {
                        showNetworkErrorToast();
                        hideProgressView();
                        progressPromo.setVisibility(View.GONE);
                    }
                });
            }
        }.execute();

        // This runs right after execute(), before the background work finishes, so the spinner is
        // up while the device call is in flight. Type 1 uses the small inline progressPromo and
        // other types use the full-screen progressView. The isFinishing check keeps the views of a
        // closing activity untouched.
        if (!isFinishing()) {
            if (type == 1) {
                progressPromo.setVisibility(View.VISIBLE);
            } else {
                showProgressView();
            }
        }
    }

    /**
     * The path for type 0 creates a customer, then submits the code and leaves for MainActivity.
     */
    private void createCustomer() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("client_id", CLIENT_ID);
            put("udidLight", ApiUtils.getDeviceId(PromoActivity.this));
        }};

        params = ApiUtils.addSign(params);

        api.createCustomer(params, new ApiCallback<GenericResponse<Object>>() {
            @Override
            public void onSuccess(GenericResponse<Object> response, Response rawResponse) {
                // Token handling matches skipPromoByCreateCustomer. Here the promo code is
                // submitted and MainActivity is started at once, clearing the task.
                String token = ((LinkedTreeMap) response.getData()).get("access_token").toString();
                TokenStorage.getInstance().saveToken(token);
                hideProgressView();
                applyPromoCode();
                Intent intent = new Intent(PromoActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(ApiError error) {
                hideProgressView();
                showError(error);
            }

            @Override
            public void onNetworkError() {
                hideProgressView();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                hideProgressView();
                showNetworkErrorToast();
            }
        });
    }

    void showError(ApiError error) {
        // Toasts the server's localized message through SharedToast.
        SharedToast.show(error.getErrorTextLocalized());
    }

    void showNetworkErrorToast() {
        // Used for network errors and expired sessions alike.
        SharedToast.show(getString(R.string.network_error_message));
    }
}
