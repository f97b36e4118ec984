/*
 * Declares one void method, setCountryID, which receives a country ID string.
 */
package com.jalmevik.socialnetgate.i;

public interface ITextViewCountryID {
    public void setCountryID(String countryID);
}
