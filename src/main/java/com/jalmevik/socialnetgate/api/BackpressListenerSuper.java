package com.jalmevik.socialnetgate.api;

/**
 * Provide back press push
 *
 */
public interface BackpressListenerSuper {

    /**
     * Pass back button pressed event.
     */

    void passonBackPressed();
}
