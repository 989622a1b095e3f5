/*
 * Immutable value pairing a numeric error code, such as the constants declared here, with a
 * message. Both are fixed at construction.
 */
package com.evtetro.sdk.tracking.utils;

public class TrackingError {
    public static final int UNKNOWN_ERROR = 0;
    public static final int INVALID_PUBLISHABLE_KEY_ERROR = 1;
    public static final int AUTHORIZATION_ERROR = 2;
    public static final int PERMISSION_DENIED_ERROR = 3;
    public static final int GPS_PROVIDER_DISABLED_ERROR = 4;

    private final int code;
    private final String message;

    /**
     * Chains through the one-argument form, so the code becomes UNKNOWN_ERROR with an empty
     * message.
     */
    public TrackingError() {
        this(UNKNOWN_ERROR);
    }

    /**
     * The code isn't checked against the declared constants, so any int is kept as given.
     */
    public TrackingError(int errorCode) {
        this(errorCode, "");
    }

    public TrackingError(int errorCode, String message) {
        this.code = errorCode;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
