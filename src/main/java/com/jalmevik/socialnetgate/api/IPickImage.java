/*
 * Declares two no-argument void methods, openGallery and takePicture, for implementers to provide.
 */
package com.jalmevik.socialnetgate.api;

public interface IPickImage {
    public void openGallery();

    public void takePicture();

}
