/*
 * Stand-in for React Native's com.facebook.react.bridge.Promise: how a module answers one
 * JavaScript call. The host (or a test) hands in its own implementation.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
