/*
 * Base for builders whose build returns the configured service object.
 */
package com.evtetro.sdk.intouch;

import com.evtetro.sdk.intouch.exception.ServicesException;

public abstract class IntouchBuilder {
    public abstract Object build() throws ServicesException;
}
