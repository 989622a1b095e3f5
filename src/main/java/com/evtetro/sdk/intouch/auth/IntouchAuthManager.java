/*
 * Runs client-credentials sign-in, then device registration, and reports the outcome to one
 * IAuthListener. A Builder collects the client id, secret and device details. enqueueCall sends
 * the token request asynchronously. handleResponse then either saves the token and starts
 * InTouchCreateDevice, or maps the failure status to an InTouchError name. The credentials are
 * also saved in EvtetroAccountManager when the request is first built, so RetrofitApiClient can
 * renew the token later without this object.
 */
package com.evtetro.sdk.intouch.auth;

import android.content.Context;

import com.evtetro.sdk.intouch.InTouchCreateDevice;
import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.ICreateDeviceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.services.account.EvtetroAccountManager;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.utils.CorePreference;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class is used to make an api call to initiate the authentication process and then register the device
 */
public final class IntouchAuthManager {

    /**
     * Cached after the first build; a Retrofit Call can run only once, so each enqueueCall sends a
     * clone of it.
     */
    private Call<AuthenticationResponse> call = null;
    /**
     * Read when the request and the device are built; setters called after the first enqueueCall
     * do not change the cached token request.
     */
    protected Builder builder;

    private IntouchAuthManager(Builder builder) {
        this.builder = builder;
    }

    public void enqueueCall(final IAuthListener callback) {
        // Only the clone is executed, never the cached call, so later enqueueCall invocations can
        // clone it again and resend the same sign-in.
        getCall().clone().enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                // Failures of a cancelled call are dropped without calling the listener. Other
                // failures report the UNKNOWN_ISSUE name with a null code and message.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, null);
                    }
                }
            }
        });
    }

    private Call<AuthenticationResponse> getCall() {
        if (call != null) {
            return call;
        }
        Map<String, String> body = new HashMap<>();
        body.put("grant_type", GrantType.CLIENT_CREDENTIALS.getGrantType());
        body.put("client_id", builder.ClientId);
        body.put("client_secret", builder.ClientSecret);
        // Saved here so the authenticator in RetrofitApiClient can ask for a new token with the
        // same credentials when a tracking request is rejected.
        EvtetroAccountManager.getInstance().setAtlasClientId(builder.ClientId);
        EvtetroAccountManager.getInstance().setAtlasClientSecret(builder.ClientSecret);
        call = RetrofitApiClient.getOAuthApiClient().getOutPostToken(body);
        return call;
    }

    private void handleResponse(Response<AuthenticationResponse> response, final IAuthListener callbacks) {

        // A successful status with no body, such as 204, falls to the error branch. No case
        // matches it, so it reports UNKNOWN_ISSUE with code "204".
        if (response.isSuccessful() && response.body() != null) {
            EvtetroAccountManager.getInstance().setAccessToken(response.body().getAccessToken());
            // Device creation starts only after the new token is stored. It uses the context,
            // name, code and FCM token from the Builder.
            InTouchCreateDevice createDevice = new InTouchCreateDevice.Builder(builder.context)
                    .setDeviceName(builder.deviceName).setDeviceCode(builder.deviceCode)
                    .setFcmToken(builder.fcmToken).build();
            createDevice.enqueueCall(new ICreateDeviceListener() {
                @Override
                public void onSuccess(DeviceResponse deviceResponse) {
                    // The device response is persisted before the listener is told of success, and
                    // the listener then receives only the entity id.
                    CorePreference.getInstance().saveInitializationConfig(builder.context, deviceResponse);
                    if (callbacks != null) {
                        callbacks.onSuccess(deviceResponse.getEntityId());
                    }
                }

                @Override
                public void onError(String msg, String code, String message) {
                    if (callbacks != null) {
                        callbacks.onError(msg, code, message);
                    }
                }
            });

        } else {
            String msg;
            // Statuses without a case, such as 404, report UNKNOWN_ISSUE. In every branch the
            // listener also gets the status as text and the HTTP reason phrase.
            switch (response.code()) {
                case 403:
                    msg = InTouchError.LIMIT_EXCEEDED.toString();
                    break;
                case 400:
                    msg = InTouchError.INVALID_REQUEST.toString();
                    break;
                case 401:
                    msg = InTouchError.ACCESS_DENIED.toString();
                    break;
                case 500:
                    msg = InTouchError.SERVER_ERROR.toString();
                    break;
                case 503:
                    msg = InTouchError.SERVER_MAINTENANCE_BREAK.toString();
                    break;
                default:
                    msg = InTouchError.UNKNOWN_ISSUE.toString();
                    break;
            }
            if (callbacks != null) {
                callbacks.onError(msg, "" + response.code(), response.message());
            }
        }
    }

    /**
     * Maps each grant to the grant_type value sent in the token form. Sign-in here and token
     * renewal in RetrofitApiClient both send CLIENT_CREDENTIALS.
     */
    public enum GrantType {

        CLIENT_CREDENTIALS("client_credentials"), PASSWORD("password"), REFRESH_TOKEN("refresh_token"), SOCIAL("social");

        private String grantType;

        GrantType(String grantType) {
            this.grantType = grantType;
        }

        public String getGrantType() {
            return grantType;
        }
    }


    /**
     * Builder class is used to build the {@link IntouchAuthManager}. Call {@link Builder#build()}
     * method after setting all the attributes.
     * Context is required
     */
    public static class Builder extends IntouchBuilder {

        /**
         * Kept for the lifetime of the manager and passed to device creation and CorePreference;
         * nothing here checks it for null.
         */
        private final Context context;
        private String ClientId;
        private String ClientSecret;
        private String deviceName;
        private String deviceCode;
        private String fcmToken;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Set the clientId - application clientId
         *
         * @param clientId
         * @return
         */
        public Builder setClientId(String clientId) {
            this.ClientId = clientId;
            return this;
        }

        /**
         * Set the clientSecret - application clientSecret
         *
         * @param clientSecret
         * @return
         */
        public Builder setClientSecret(String clientSecret) {
            this.ClientSecret = clientSecret;
            return this;
        }

        /**
         * ability to override the device name from the SDK
         *
         * @param deviceName
         * @return
         */
        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        /**
         * set external id / unique identifier for the device, which can be used to associate same identifier in your internal system, optional
         *
         * @param deviceCode
         * @return
         */
        public Builder setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        /**
         * Set the FCM token passed on to the device creation
         *
         * @param fcmToken
         * @return
         */
        public Builder setFcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }


        @Override
        public IntouchAuthManager build() throws ServicesException {
            // Performs no validation, so any field left unset stays null until the token request
            // and the device are built from it.
            return new IntouchAuthManager(this);
        }
    }
}
