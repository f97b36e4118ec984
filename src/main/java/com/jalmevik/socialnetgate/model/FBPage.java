/*
 * Serializable holder for a Facebook page's name, access token, id and profile image, with a
 * toString that joins three of those values.
 */
package com.jalmevik.socialnetgate.model;

import java.io.Serializable;

public class FBPage implements Serializable {
    String page_name, page_access_token, page_id,page_profile_image;

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getPage_access_token() {
        return page_access_token;
    }

    public void setPage_access_token(String page_access_token) {
        this.page_access_token = page_access_token;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }
    public String getPage_profile_image() {
        return page_profile_image;
    }

    public void setPage_profile_image(String page_profile_image) {
        this.page_profile_image = page_profile_image;
    }



    @Override
    public String toString() {
        // Joins the token, id and name with single spaces. Nulls print as the text null, so token
        // "t", id "5" and no name give "t 5 null". The profile image is left out.
        return new StringBuilder(String.valueOf(page_access_token)).append(" ").append(page_id).append(" ").append(page_name).toString();
    }
}
