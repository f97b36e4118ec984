/*
 * Declares one no-argument void method, recordAudio, for implementers to provide.
 */
package com.jalmevik.socialnetgate.api;

public interface IPickAudio {
    public void recordAudio();
}
