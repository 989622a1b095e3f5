/*
 * Pairs each error kind with a numeric code and a message; most of the codes are HTTP statuses.
 */
package com.evtetro.sdk.intouch.auth;

public enum InTouchError {
    UNKNOWN_ISSUE(0, "Unknown issue"),
    SUCCESS(200, "Success"),
    SUCCESS_201(201, "Success"),
    DEVICE_NOT_FOUND(203, "Device not found"),
    CONTENT_NOT_FOUND(204, "No Content"),
    INVALID_REQUEST(400, "Bad request"),
    ACCESS_DENIED(401, "Unauthorized Request. Access to API is forbidden."),
    LIMIT_EXCEEDED(403, "Limit Exceeded"),
    URL_NOT_FOUND(404, "URL Not Found"),
    SERVER_ERROR(500, "Something went wrong"),
    SERVER_MAINTENANCE_BREAK(503, "Something went wrong"),
    /**
     * Uses 1, which is not an HTTP status, so a getCode value is not always a response code.
     */
    SDK_INITIALIZATION_ERROR(1,"SDK was not initialized"),
    DISABLE_AUTO_DEVICE_CREATION(423, "Auto device creation in selected account is disabled");

    int httpCode;
    String message;

    InTouchError(int code, String msg) {
        this.httpCode = code;
        message = msg;
    }

    public int getCode() {
        return httpCode;
    }

    /**
     * IntouchAuthManager reports toString(), which for an enum is the constant name such as
     * ACCESS_DENIED, not this message.
     */
    public String getMessage() {
        return message;
    }
}
