/*
 * Builds a country record from an org.json JSONObject by copying seven string values through the
 * setters. Its toString renders the record as just the country name.
 */
package com.jalmevik.socialnetgate.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Country {

    public Country(JSONObject json) {
        // Keys are read one at a time in this order. If getString throws a JSONException, for
        // example for a missing key, the fields set before it keep their values and the rest stay
        // null. The exception is printed rather than thrown, so the caller still gets an object.
        try {
            setId(json.getString("id"));
            setCountry(json.getString("country"));
            setCountrycode(json.getString("countrycode"));
            setPayment(json.getString("payment"));
            setNetcoins(json.getString("netcoins"));
            setSmileycoins(json.getString("smileycoins"));
            setAudiocoins(json.getString("audiocoins"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getNetcoins() {
        return netcoins;
    }

    public void setNetcoins(String netcoins) {
        this.netcoins = netcoins;
    }

    public String getSmileycoins() {
        return smileycoins;
    }

    public void setSmileycoins(String smileycoins) {
        this.smileycoins = smileycoins;
    }

    public String getAudiocoins() {
        return audiocoins;
    }

    public void setAudiocoins(String audiocoins) {
        this.audiocoins = audiocoins;
    }
    private String id;
    private String country;
    private String countrycode;
    private String payment;
    private String netcoins,smileycoins,audiocoins;
    /**
     * Returns only the country name, which is null if that key failed to load.
     */
    @Override
    public String toString() {
        return  getCountry();
    }

}
