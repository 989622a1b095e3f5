/*
 * Base for request services sending asynchronously, reporting to T.
 */
package com.evtetro.sdk.intouch;

public abstract class IntouchService<T> {

    public abstract void enqueueCall(T callback);
    public abstract void cancelCall();
}
