/*
 * Declares two no-argument void methods, openGallery_Video and takeVideo, for implementers to
 * provide.
 */
package com.jalmevik.socialnetgate.api;

public interface IPickVideo {
    public void openGallery_Video();

    public void takeVideo();
}
