/*
 * Builds the Retrofit and OkHttp clients for the tracking API and caches them, and builds a fresh,
 * uncached client for the token endpoint on each use. Tracking requests pass through
 * AuthenticationInterceptor. It stamps the stored bearer token on each request, and on a 401 or
 * 400 it fetches a new token through the token client and retries once. Both clients also pass
 * through SERVER_URL, so one system property can redirect all their traffic. The tracking clients
 * are static and built on first use, so their interceptors keep the Context from the first
 * getInstance call.
 */
package com.evtetro.sdk.intouch.api;

import android.content.Context;

import com.evtetro.sdk.intouch.auth.AuthenticationResponse;
import com.evtetro.sdk.intouch.auth.IntouchAuthManager;
import com.evtetro.sdk.services.account.EvtetroAccountManager;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Common api to call all the {@link RetrofitApiServices} methods
 */
public class RetrofitApiClient {

    /**
     * Built once by getClient and shared by every later getInstance call.
     */
    private static Retrofit retrofit = null;
    /**
     * Also the monitor that authenticate synchronizes on. getClient assigns it before any tracking
     * request can be sent, so it is non-null by the time a response can fail.
     */
    private static OkHttpClient atlasOkHttpClient;
    /**
     * When the system property evtetro.server.url is set (e.g. http://127.0.0.1:18080), sends every
     * request to its scheme, host and port, keeping path and query; unset, requests go where named.
     */
    private static final Interceptor SERVER_URL = chain -> {
        // HttpUrl.parse also returns null for a value it cannot read, so a malformed property is
        // ignored just like an unset one.
        HttpUrl server = HttpUrl.parse(System.getProperty("evtetro.server.url", ""));
        Request request = chain.request();
        return chain.proceed(server == null ? request : request.newBuilder().url(request.url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
    };

    /**
     * Each call creates a new service proxy, but every proxy shares the one cached Retrofit
     * instance and its OkHttp client.
     */
    public static RetrofitApiServices getInstance(Context context) {
        return getClient(context).create(RetrofitApiServices.class);
    }

    public static RetrofitApiServices getOAuthApiClient() {
        return getTokenClient().create(RetrofitApiServices.class);
    }

    private static Retrofit getClient(Context context) {

        if (retrofit == null) {
            // Retrofit asks converter factories in the order they were added and uses the first
            // one that handles the type. The Gson factory claims every type, so
            // NullOnEmptyConverterFactory must stay ahead of it to be consulted at all.
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://tracking.example/")
                    .addConverterFactory(new NullOnEmptyConverterFactory())//PLEASE DO NOT REMOVE THIS CONVERTER FACTORY.
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getOkHttpClient(context))
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient getOkHttpClient(Context context) {
        if (atlasOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.certificatePinner(getCertificatePinner());
            // AuthenticationInterceptor is added before SERVER_URL, so headers are set first and
            // the host is rewritten last. Two separate instances act as interceptor and
            // authenticator, so they do not share a retryCount field.
            builder.connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(new AuthenticationInterceptor(context))
                    .addInterceptor(SERVER_URL)
                    .authenticator(new AuthenticationInterceptor(context));
            atlasOkHttpClient = builder.build();
        }
        return atlasOkHttpClient;
    }


    /**
     * Built anew on each call, without AuthenticationInterceptor. The token request made from
     * inside authenticate therefore carries no bearer token and cannot trigger authenticate again.
     */
    private static Retrofit getTokenClient() {

        return new Retrofit.Builder()
                .baseUrl("https://token.example/api/")
                .addConverterFactory(new NullOnEmptyConverterFactory())// PLEASE DO NOT REMOVE THIS CONVERTER FACTORY.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getTokenOkHttpClient())
                .build();
    }

    private static OkHttpClient getTokenOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(SERVER_URL);
        return builder.build();
    }

    /**
     * A connection to a host matching the pattern succeeds only if its certificate chain holds a
     * key with one of these hashes; hosts outside the pattern are not pinned.
     */
    private static CertificatePinner getCertificatePinner() {
        return new CertificatePinner.Builder()
                .add("*.legacy-maps.example", "sha256/2ilF2cqMoixaSpl4Zh3+3djhl5oFm00SC07clvOd/Ng=")
                .add("*.legacy-maps.example", "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=")
                .add("*.legacy-maps.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                .build();
    }

    /**
     * Serves two roles for the tracking client: as an Interceptor it adds the stored token to each
     * outgoing request, and as an Authenticator it renews the token after a rejected response.
     */
    static class AuthenticationInterceptor implements Interceptor, Authenticator {

        private final Context mContext;
        /**
         * Overwritten from the failed request's xObidanRetryCount header on every authenticate
         * call, so the header, not this field, carries the count between attempts.
         */
        private int retryCount = 0;
        private static AuthenticationInterceptor interceptor;

        public AuthenticationInterceptor(Context context) {
            mContext = context;
        }


        @Override
        public Response intercept(Chain chain) throws IOException {

            Request original = chain.request();
            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();
            requestBuilder.header("Accept", "application/json");

            // The token is read on every request, so a token saved by authenticate or
            // IntouchAuthManager is used by the next request without rebuilding the client. A null
            // token is formatted as the literal text null.
            String accessToken = EvtetroAccountManager.getInstance().getAccessToken();
            LogsUtils.d("intercept");
            setAuthHeader(requestBuilder, accessToken);
            return chain.proceed(requestBuilder.build());
        }

        private void setAuthHeader(Request.Builder builder, String accessToken) {
            builder.header("Authorization",
                    String.format("bearer %s", accessToken));
        }

        @Override
        public Request authenticate(Route route, Response response) throws IOException {


            if (response.code() == 401 || response.code() == 400) {
                // Serializes token renewal when several requests fail at once; each failing
                // request still fetches its own token, because the count comes from its own
                // headers.
                synchronized (atlasOkHttpClient) {
                    retryCount = retryCount(response);
                    System.out.println("" + retryCount);
                    // On the first rejection the header is absent, so the count is 0 and a token
                    // is fetched. The retry carries 1, so a second rejection returns null and
                    // OkHttp hands the rejected response to the caller.
                    if (retryCount > 0) {
                        return null;
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("grant_type", IntouchAuthManager.GrantType.CLIENT_CREDENTIALS.getGrantType());
                    map.put("client_id", EvtetroAccountManager.getInstance().getAtlasClientId());
                    map.put("client_secret", EvtetroAccountManager.getInstance().getAtlasClientSecret());

                    // Runs synchronously on the OkHttp thread, using the client credentials that
                    // IntouchAuthManager saved in EvtetroAccountManager. An IOException here
                    // propagates out of authenticate.
                    final retrofit2.Response<AuthenticationResponse> authresponse =
                            RetrofitApiClient.getOAuthApiClient().getOutPostToken(map).execute();

                    if (authresponse.body() != null) {
                        EvtetroAccountManager.getInstance().setAccessToken(authresponse.body().getAccessToken());
                    }
                    // If the body was null, the old token stays stored, and a 200 status still
                    // retries with that old token.
                    int responseCode = authresponse.code();
                    if (responseCode == 200) {
                        if (EvtetroAccountManager.getInstance().getAccessToken() != null) {
                            retryCount += 1;
                            return response.request().newBuilder()
                                    .header("Accept", "application/json")
                                    .header("Authorization", String.format("bearer %s", EvtetroAccountManager.getInstance().getAccessToken()))
                                    .header("xObidanRetryCount", "" + retryCount)
                                    .build();
                        }
                    }
                }
            }
            return null;
        }

        private int retryCount(Response response) {
            // A non-numeric header value makes Integer.parseInt throw NumberFormatException.
            return response.request().header("xObidanRetryCount") != null ? Integer.parseInt(response.request().header("xObidanRetryCount")) : 0;
        }
    }

}
