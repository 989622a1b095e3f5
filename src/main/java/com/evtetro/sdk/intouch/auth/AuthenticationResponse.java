/*
 * Gson mapping of the token response, read from the snake_case keys access_token, token_type and
 * expires_in. Each field stays null when its key is absent.
 */
package com.evtetro.sdk.intouch.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the client-credentials token request; only the access token is read by the SDK.
 */
public class AuthenticationResponse {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * Boxed Long, so a missing expires_in gives null, not 0; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("expires_in")
    @Expose
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
