/*
 * Declares five fixed build environment values as an enum type.
 */
package com.evtetro.sdk.tracking;

public enum  BuildEnvironment {
    DEVELOPMENT, UAT, LIVE, HONDA, INTERNAL
}
