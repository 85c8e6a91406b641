/*
 * Robolectric tests that call the api2 client over HTTP and check which ApiCallback outcome each
 * reply reaches. The test backend serves a session renewal and a real country list. A local JDK
 * HttpServer serves canned error replies. Error 6 must open ErrorCountryActivity with the
 * localized text, the no-IDFA error must show a dialog, and other errors must reach onFailure. In
 * the first two cases no callback method runs. Each test polls with TestBackend.waitFor because
 * replies come back asynchronously, and tearDown stops whichever server the test started.
 */
package com.dalratro.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiConstants;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.CountriesList;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.activity.ErrorCountryActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit.client.Response;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The api2 layer as the screens use it: ApiFactory's client, ApiCallback's dispatch, renewSession.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    private BackendServer backend;
    private HttpServer local;
    /** Replies of the local server by path. */
    private final Map<String, String> replies = new HashMap<>();

    @After
    public void tearDown() {
        // Either field can be null, because each test starts only one of the two servers.
        if (backend != null) backend.stop();
        if (local != null) local.stop(0);
    }

    @Test
    public void errorZeroReachesOnSuccessAndCountriesParseIntoAList() {
        // Gives the device a fixed ANDROID_ID before the session is renewed, so every run presents
        // the same device.
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        backend = TestBackend.start();
        final Api api = ApiFactory.newInstance();
        // A one-element array lets the anonymous listener set a flag the test can read. A plain
        // local boolean could not be assigned from inside it.
        final boolean[] renewed = new boolean[1];
        ApiUtils.renewSession(App.getApp(), api, new ApiUtils.SessionRenewListener() {
            @Override
            public void onSessionRenewed() {
                renewed[0] = true;
            }

            @Override
            public void onSessionRenewFailed() {
            }
        });
        // The country request is sent only after renewal reports success. A failed renewal leaves
        // the flag false, and the wait never sees true.
        waitFor(renewed);

        final List<GenericResponse<CountriesList>> got = new ArrayList<>();
        api.getPayoutTicketCountry(params(), new Recorder<GenericResponse<CountriesList>>() {
            @Override
            public void onSuccess(GenericResponse<CountriesList> result, Response response) {
                got.add(result);
            }
        });
        TestBackend.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return !got.isEmpty();
            }
        });
        // The reply's data parses into a list of countries. The test needs at least one entry and
        // a code on the first.
        CountriesList countries = got.get(0).getData();
        assertFalse(countries.isEmpty());
        assertNotNull(countries.get(0).getCode());
    }

    @Test
    public void countryErrorsOpenErrorCountryActivity() throws IOException {
        startLocal();
        // The localized text contains HTML, and the next screen must receive it unchanged in its
        // error_text extra.
        replies.put("/get/profile", "{\"success\":false,\"error\":6,\"error_text_localized\":\"<b>Not here</b>\"}");
        final Activity activity = currentActivity();
        Recorder<UserResponse> callback = new Recorder<>();
        ApiFactory.newInstance().getProfile(params(), callback);
        TestBackend.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Opening the country error screen finishes the current activity, so the test
                // waits for that finish.
                return activity.isFinishing();
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorCountryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("<b>Not here</b>", intent.getStringExtra("error_text"));
        // The country error is handled inside ApiCallback, so none of Recorder's four outcomes may
        // run.
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void noIdfaErrorShowsTheDialog() throws IOException {
        startLocal();
        // The reply carries only the error code and no text, so the dialog's message must come
        // from the app's own string resource.
        replies.put("/get/profile", "{\"success\":false,\"error\":" + ApiConstants.NO_IDFA_ERROR + "}");
        final Activity activity = currentActivity();
        Recorder<UserResponse> callback = new Recorder<>();
        ApiFactory.newInstance().getProfile(params(), callback);
        TestBackend.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the alert dialog's message view, and its text must equal
        // dialog_no_idfa_text.
        assertEquals(activity.getString(R.string.dialog_no_idfa_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void otherErrorsReachOnFailureWithTheLocalizedText() throws IOException {
        startLocal();
        // Both error_text and error_text_localized are sent, so the assertion on "Try later" shows
        // which one the ApiError getter returns.
        replies.put("/get/profile", "{\"success\":false,\"error\":5,\"error_text\":\"LIMIT\",\"error_text_localized\":\"Try later\"}");
        final Recorder<UserResponse> callback = new Recorder<>();
        ApiFactory.newInstance().getProfile(params(), callback);
        TestBackend.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return !callback.calls.isEmpty();
            }
        });
        // The list's text, "[failure]", proves that exactly one outcome ran and that it was
        // onFailure.
        assertEquals("[failure]", callback.calls.toString());
        assertEquals(5, callback.error.getError());
        assertEquals("Try later", callback.error.getErrorTextLocalized());
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        // The device id is put in before addSign, and the map addSign returns is what the request
        // sends.
        params.put(ApiConstants.PARAM_UDID_LIGHT, ApiUtils.getDeviceId(App.getApp()));
        return ApiUtils.addSign(params);
    }

    private static void waitFor(final boolean[] flag) {
        TestBackend.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return flag[0];
            }
        });
    }

    private static Activity currentActivity() {
        // setup creates, starts and resumes the activity so it can show dialogs and start screens.
        // Registering it as current lets the api layer's error handling act on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        App.getApp().setCurrentActivity(activity);
        return activity;
    }

    /** A local server for replies the stand-in does not give; the app is pointed at it. */
    private void startLocal() throws IOException {
        // Port 0 lets the system pick a free port, which getPort reads back below.
        local = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        local.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String reply = replies.get(path);
                // Content-Length must be the UTF-8 byte count, not the character count, so
                // body.length is what gets sent.
                byte[] body = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        local.start();
        // The client that ApiFactory builds after this call goes to the local server, so
        // startLocal must run before newInstance.
        Preferences.getInstance().setApiServer("http://localhost:" + local.getAddress().getPort());
    }

    /** Records which ApiCallback outcome ran. */
    private static class Recorder<T extends GenericResponse> extends ApiCallback<T> {
        /**
         * Outcome names, in the order the callbacks ran.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The error from the last onFailure, or null if onFailure never ran.
         */
        ApiError error;

        @Override
        public void onSuccess(T result, Response response) {
            calls.add("success");
        }

        @Override
        public void onFailure(ApiError error) {
            this.error = error;
            calls.add("failure");
        }

        @Override
        public void onNetworkError() {
            calls.add("networkError");
        }

        @Override
        public void onSessionExpired() {
            calls.add("sessionExpired");
        }
    }
}
