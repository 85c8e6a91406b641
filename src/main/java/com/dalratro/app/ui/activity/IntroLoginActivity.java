/*
 * Logs this device into the user's existing account, opened from the intro with extra "country"
 * (default "RU"). The phone, masked for that country, goes to mergeRequest, which texts a code to
 * the account's phone; confirmPhone with that code moves the device to the account, and the task
 * feed opens. It is the merge chain of ProfileFragment (merge, checkCode) on a screen of its own,
 * a plain AppCompatActivity like PromoActivity.
 */
package com.dalratro.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.ConfirmPhoneResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.util.PhoneEditHelper;
import com.dalratro.app.util.SharedToast;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class IntroLoginActivity extends AppCompatActivity {

    EditText phoneEt;
    EditText codeEt;
    View phonePanel;
    View codePanel;
    View errorView;
    View progressView;
    PhoneEditHelper phoneHelper;

    protected Api api = ApiFactory.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_login);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        codeEt = (EditText) findViewById(R.id.code_et);
        phonePanel = findViewById(R.id.ll_phone);
        codePanel = findViewById(R.id.ll_code);
        errorView = findViewById(R.id.tv_error);
        progressView = findViewById(R.id.rl_progress);

        String country = getIntent().getStringExtra("country");
        phoneHelper = new PhoneEditHelper(phoneEt);
        phoneHelper.setMaskByCountry(country == null ? "RU" : country);

        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!phoneHelper.isPhoneComplete()) {
                    phoneEt.setError(getString(R.string.error_phone_length));
                } else {
                    merge(phoneHelper.getPhoneWithCode());
                }
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    checkCode(code);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getApp().setCurrentActivity(IntroLoginActivity.this);
    }

    @Override
    protected void onPause() {
        App.getApp().clearReferences(this);
        super.onPause();
    }

    /**
     * Asks to join the account of this phone; on success the server has texted the code to it and
     * the code step shows.
     */
    private void merge(final String phone) {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(IntroLoginActivity.this));
            put("phone", phone);
        }};
        params = ApiUtils.addSign(params);
        progressView.setVisibility(View.VISIBLE);

        api.mergeRequest(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                progressView.setVisibility(View.GONE);
                phonePanel.setVisibility(View.GONE);
                codePanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(ApiError error) {
                progressView.setVisibility(View.GONE);
                SharedToast.show(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                progressView.setVisibility(View.GONE);
                SharedToast.show(getString(R.string.network_error_message));
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(IntroLoginActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        merge(phone);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }

    /**
     * A confirmed code has moved this device to the account, so the feed opens as the root of a
     * new task; a wrong one shows incorrect_code and the user may try again.
     */
    private void checkCode(final String code) {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(IntroLoginActivity.this));
            put("smsCode", code);
        }};
        params = ApiUtils.addSign(params);
        progressView.setVisibility(View.VISIBLE);

        api.confirmPhone(params, new ApiCallback<ConfirmPhoneResponse>() {
            @Override
            public void onSuccess(ConfirmPhoneResponse response, Response rawResponse) {
                progressView.setVisibility(View.GONE);
                if (response.getData().isPhoneConfirm()) {
                    Intent intent = new Intent(IntroLoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                progressView.setVisibility(View.GONE);
                SharedToast.show(error.getErrorTextLocalized());
            }

            @Override
            public void onNetworkError() {
                progressView.setVisibility(View.GONE);
                SharedToast.show(getString(R.string.network_error_message));
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(IntroLoginActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        checkCode(code);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }
}
