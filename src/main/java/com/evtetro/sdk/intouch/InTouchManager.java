package com.evtetro.sdk.intouch;

/**
 * <p>
 * This class provides access to service and controller components.
 * </p>
 * There are two type of components,
 * <br/>1. Services - used to hit API requests.
 * <br/>2. Controller - used to control SDK behaviour.
 */
class InTouchManager {

    /**
     * This factory class provides access to service and controller components.
     *
     * @return the shared factory instance
     */
    static InTouchManagerFactory getFactory(){
        // Every call returns the same process-wide factory.
        return InTouchManagerFactory.getInstance();
    }

}
