/*
 * Builds the REST client for the Api interface with Retrofit. newInstance joins four pieces: an
 * endpoint read from Preferences once, when it runs; an OkHttp client limited to HTTP/1.1 and
 * wrapped so each call first checks for a network; a request interceptor that adds a versioned
 * Accept header and a Bearer token; and a Gson converter with custom deserializers for the listed
 * response types. The interceptor looks the token up on every request, so a token saved or removed
 * in TokenStorage after the Api is built takes effect on the next call.
 */
package com.dalratro.app.api2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalratro.app.App;
import com.dalratro.app.R;
import com.dalratro.app.api2.model.CountriesList;
import com.dalratro.app.api2.response.AppsWithStatusesResponse;
import com.dalratro.app.api2.response.BalanceResponse;
import com.dalratro.app.api2.response.ClientVersionResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.PayoutTicketMethodItemListResponse;
import com.dalratro.app.api2.response.TasksHistoryResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.api2.response.deserializer.CountriesDeserializer;
import com.dalratro.app.api2.response.deserializer.GenericDeserializer;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

public class ApiFactory {
    public static Api newInstance() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Preferences.getInstance().getApiServer())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(createClient())
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Accept", "application/vnd.dalratro.api+json;version=2");
                        String token = TokenStorage.getInstance().getToken();
                        // no stored token yet: fall back to the default one
                        if (Utils.replaceNull(token).length() == 0) {
                            token = ApiConstants.TOKEN;
                        }

                        // Example: a stored token abc gives the header value "Bearer abc". An
                        // empty or null stored token gives "Bearer " followed by
                        // ApiConstants.TOKEN.
                        request.addHeader("Authorization", String.format("Bearer %s", token));
                    }
                })
                .setConverter(createConverter())
                .build();

        return restAdapter.create(Api.class);
    }

    /**
     * Limiting the protocol list to HTTP/1.1 stops OkHttp from negotiating HTTP/2 with the server.
     * OkHttp rejects a list that lacks HTTP_1_1, so that entry cannot be removed.
     */
    private static Client createClient() {

        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setProtocols(protocols);
        OkClient okClient = new OkClient(okHttpClient);
        // The OkClient is wrapped so the connectivity check runs before every network call.
        return new WrappedClient(okClient);
    }

    /**
     * Each listed type is parsed by a custom deserializer rather than by Gson's reflective field
     * mapping. A new response type not registered here falls back to that default mapping.
     * CountriesList alone uses CountriesDeserializer.
     */
    private static Converter createConverter() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(EmptyResponse.class, new GenericDeserializer<>())
                .registerTypeAdapter(AppsWithStatusesResponse.class, new GenericDeserializer<>())
                .registerTypeAdapter(TasksHistoryResponse.class, new GenericDeserializer<>())
                .registerTypeAdapter(UserResponse.class, new GenericDeserializer<>())
                .registerTypeAdapter(BalanceResponse.class, new GenericDeserializer<>())
                .registerTypeAdapter(CountriesList.class, new CountriesDeserializer())
                .registerTypeAdapter(PayoutTicketMethodItemListResponse.class, new GenericDeserializer<>())
                .registerTypeAdapter(ClientVersionResponse.class, new GenericDeserializer<>())
                .create();

        return new GsonConverter(gson);
    }

    /**
     * Decorator that fails fast when no network is active, then delegates unchanged.
     * NoConnectivityException is an IOException, so Retrofit treats it as a network failure and
     * carries the localized message.
     */
    static class WrappedClient implements Client {
        Client wrappedClient;

        public WrappedClient(Client client) {
            wrappedClient = client;
        }

        @Override
        public Response execute(Request request) throws IOException {

            Context context = App.getApp();
            ConnectivityManager cm = (ConnectivityManager)
                    context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still coming up. The wrapped
            // client can still fail later with an ordinary IOException.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            if (!isConnected) {
                throw new NoConnectivityException(context.getString(R.string.no_internet_connection));
            }

            return wrappedClient.execute(request);
        }
    }

    private static class NoConnectivityException extends IOException {

        NoConnectivityException(String message) {
            super(message);
        }

    }

}
