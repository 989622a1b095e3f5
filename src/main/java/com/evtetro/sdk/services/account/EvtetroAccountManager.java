package com.evtetro.sdk.services.account;

/**
 * Holds, in memory, the access token and the client id and secret it was fetched with, so the
 * interceptor and authenticator of RetrofitApiClient can sign requests and fetch a new token.
 */
public class EvtetroAccountManager {

    /**
     * Created once when the class loads; the private constructor stops any other instance.
     */
    private static final EvtetroAccountManager instance = new EvtetroAccountManager();

    /**
     * The fields are volatile so a value set on one thread is seen by the request threads. The
     * three fields are still set one at a time, not together.
     */
    private volatile String accessToken;
    private volatile String atlasClientId;
    private volatile String atlasClientSecret;

    private EvtetroAccountManager() {
    }

    public static EvtetroAccountManager getInstance() {
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAtlasClientId() {
        return atlasClientId;
    }

    public void setAtlasClientId(String atlasClientId) {
        this.atlasClientId = atlasClientId;
    }

    public String getAtlasClientSecret() {
        return atlasClientSecret;
    }

    public void setAtlasClientSecret(String atlasClientSecret) {
        this.atlasClientSecret = atlasClientSecret;
    }
}
