/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactMethod. React Native can't run on
 * this machine (its runtime is native code for phones); this marks the module methods that
 * JavaScript may call, as the host reads them.
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks React Native's isBlockingSynchronousMethod element.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
