package com.jalmevik.socialnetgate.api;

/**
 * provide back press event handling
 *
 */
public interface BackpressListener {
    /**
     * Called when the back button is pressed, for the implementer to handle.
     */
    void onBackPressed();
}
