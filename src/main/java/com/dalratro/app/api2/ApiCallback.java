/*
 * Turns Retrofit's success and failure calls into four hooks that a caller implements: onSuccess,
 * onFailure, onNetworkError and onSessionExpired. success dispatches on status 500, on isSuccess,
 * and on the error code or text of the parsed body. failure first sends non-network errors to the
 * server through ApiUtils.createErrorReport and then dispatches on the error kind. Some errors are
 * handled here without any hook: a redirect to ErrorCountryActivity, or a settings dialog on the
 * activity from App.getApp().getCurrentActivity(). A caller therefore cannot count on exactly one
 * hook per request.
 */
package com.dalratro.app.api2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.ui.activity.ErrorCountryActivity;
import com.dalratro.app.util.Constants;
import com.dalratro.app.util.SharedToast;
import com.crashlytics.android.Crashlytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public abstract class ApiCallback<T extends GenericResponse> implements Callback<T> {

    /**
     * Runs only for a non-null body whose status is not 500 and whose isSuccess is true.
     */
    public abstract void onSuccess(T result, Response response);

    /**
     * Gets the errors not handled here, as an ApiError built from the body in success or parsed
     * from the error body in failure.
     */
    public abstract void onFailure(ApiError error);

    public abstract void onNetworkError();

    public abstract void onSessionExpired();

    @Override
    public void success(T result, Response response) {

        // A null body calls no hook at all.
        if (result != null) {
            // Checked before isSuccess, so a 500 with a body counts as a network error even if the
            // body reports success.
            if (response.getStatus() == 500) {
                onNetworkError();
            } else if (result.isSuccess()) {
                onSuccess(result, response);
            } else {
                // Codes 6, 7 and 2 start ErrorCountryActivity with the localized error text.
                // NEW_TASK and CLEAR_TASK clear the back stack, the current activity is finished,
                // and no hook is called.
                if (result.getError() == 6 || result.getError() == 7 || result.getError() == 2) {
                    try {
                        // A null activity throws here and is caught and logged, so no redirect
                        // happens.
                        Activity activity = App.getApp().getCurrentActivity();
                        if (!activity.isFinishing()) {
                            Intent cIntent = new Intent(activity, ErrorCountryActivity.class);
                            cIntent.putExtra("error_text", result.getErrorTextLocalized());
                            cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(cIntent);
                            activity.finish();
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } else if (result.getError() == ApiConstants.NO_IDFA_ERROR) {
                    //нет доступа к IDFA
                    try {
                        final Activity activity = App.getApp().getCurrentActivity();
                        // OK opens system settings with REQ_CODE_SETTINGS, so the result returns
                        // to this activity; no hook is called.
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.error))
                                .setMessage(activity.getString(R.string.dialog_no_idfa_text))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), Constants.REQ_CODE_SETTINGS);
                                    }
                                })
                                .setCancelable(true)
                                .create().show();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } else if ("ERROR_TOKEN_INVALID_GRANT".equals(result.getErrorText())) {
                    onSessionExpired();
                } else {
                    ApiError apiError = new ApiError(result);
                    onFailure(apiError);
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        final Activity activity = App.getApp().getCurrentActivity();

        if (retrofitError != null && activity != null) {
            // Only non-network failures that have a current activity are reported to the server.
            if (retrofitError.getKind() != RetrofitError.Kind.NETWORK) {

                String request = "";
                String response = "";
                String error = "";

                if (retrofitError.getUrl() != null) {
                    request = retrofitError.getUrl();
                }

                if (retrofitError.getResponse() != null) {
                    try {
                        if (retrofitError.getResponse().getReason() != null) {
                            response += "REASON: " + retrofitError.getResponse().getReason();
                        }
                        if (retrofitError.getResponse().getBody() != null) {
                            // The body is cast to TypedByteArray; any other body type throws, and
                            // the catch leaves response holding only the reason.
                            response += " CONTENT: " + new String(((TypedByteArray) retrofitError.getResponse().getBody()).getBytes());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (retrofitError.getCause() != null) {
                    error = retrofitError.getCause().toString();
                }
                if (retrofitError.getKind() != null) {
                    error += " ERROR KIND = " + retrofitError.getKind();
                }

                if (retrofitError.getMessage() != null) {
                    error += " ERROR MESSAGE = " + retrofitError.getMessage();
                }

                // An UNAUTHORIZED_ERROR status on the errorReport call itself is not reported
                // again, so a failing report cannot trigger another report. The return also skips
                // every hook.
                if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == ApiConstants.UNAUTHORIZED_ERROR && request.contains("errorReport")) {
                    return;
                }

                // Example report: request is the URL, response is "REASON: Bad Request CONTENT:
                // <body>", and error is "<cause> ERROR KIND = HTTP ERROR MESSAGE = 400 Bad
                // Request".
                ApiUtils.createErrorReport(activity, request, response, error);

            }
        }

        // NETWORK also shows a no-internet toast when an activity exists; HTTP goes to
        // onNetworkError without reading the body.
        if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            onNetworkError();
            if (activity != null) {
                SharedToast.show(activity.getString(R.string.no_internet_connection));
            }
        } else if (retrofitError.getKind() == RetrofitError.Kind.HTTP) {
            onNetworkError();
        } else {
            //обрабатываем ошибку, если из API2 вернулся код ошибки
            //ошибка может быть распознана только в том случае, если ответ идет в формате JSON
            ApiError apiError = (ApiError) retrofitError.getBodyAs(ApiError.class);
            if (apiError == null) { //если в ответе пришел не JSON - проблемы с сетью
                onNetworkError();
            } else if ("ERROR_TOKEN_INVALID_GRANT".equals(apiError.getErrorText())) { // если токен не прошел авторизацию - сессия не коректная
                onSessionExpired();
            } else if (apiError.getError() == ApiConstants.NO_IDFA_ERROR) { //нет доступа к IDFA
                try {
                    // Same settings dialog as in success, shown on the activity fetched at the
                    // top.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.error))
                            .setMessage(activity.getString(R.string.dialog_no_idfa_text))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), Constants.REQ_CODE_SETTINGS);
                                }
                            })
                            .setCancelable(true)
                            .create().show();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            } else {
                onFailure(apiError);
            }
        }
    }
}
