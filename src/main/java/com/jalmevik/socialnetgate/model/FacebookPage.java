/*
 * Plain holder for a business's Facebook page: the business id plus the page name, id, access
 * token and profile image. All are strings that stay null until set. Unlike FBPage, this class is
 * not Serializable and keeps Object's default toString.
 */
package com.jalmevik.socialnetgate.model;

public class FacebookPage {
    /**
     * The fields are package-private, so classes in this package can set them without using the
     * setters.
     */
    String businessID,facebook_pagename,facebook_pageid,facebook_pageaccesstoken,facebook_pageprofileimage;

    /**
     * Explicit no-arg constructor that sets nothing.
     */
    public FacebookPage() {
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getFacebook_pageid() {
        return facebook_pageid;
    }

    public void setFacebook_pageid(String facebook_pageid) {
        this.facebook_pageid = facebook_pageid;
    }

    public String getFacebook_pagename() {
        return facebook_pagename;
    }

    public void setFacebook_pagename(String facebook_pagename) {
        this.facebook_pagename = facebook_pagename;
    }

    public String getFacebook_pageaccesstoken() {
        return facebook_pageaccesstoken;
    }

    public void setFacebook_pageaccesstoken(String facebook_pageaccesstoken) {
        this.facebook_pageaccesstoken = facebook_pageaccesstoken;
    }

    public String getFacebook_pageprofileimage() {
        return facebook_pageprofileimage;
    }

    public void setFacebook_pageprofileimage(String facebook_pageprofileimage) {
        this.facebook_pageprofileimage = facebook_pageprofileimage;
    }
}
