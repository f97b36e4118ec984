/*
 * Builds a coin-transaction record from a JSON object by copying five string keys in a fixed
 * order, while the other eight fields are filled only through setters. Missing data does not reach
 * the caller as an exception: the constructor catches JSONException, prints it and leaves the
 * remaining fields unset.
 */
package com.jalmevik.socialnetgate.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Netcoin {

    /**
     * getString throws on the first absent key, which skips every later setter. For example, an
     * object without "number_of_coins" yields card_id and description set, but number_of_coins,
     * trx_datetime and type null. jsonObject must not be null, since only JSONException is caught
     * and a null argument ends in a NullPointerException.
     */
    public Netcoin(JSONObject jsonObject) {
        try {
            setCard_id(jsonObject.getString("card_id"));
            setDescription(jsonObject.getString("description"));
            setNumber_of_coins(jsonObject.getString("number_of_coins"));
            setTrx_datetime(jsonObject.getString("trx_datetime"));
            setType(jsonObject.getString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as the raw string from the JSON, so callers must parse it before any arithmetic or
     * numeric comparison.
     */
    private String number_of_coins;
    public String getNumber_of_coins(){
        return number_of_coins;
    }

    public void setNumber_of_coins(String number_of_coins){
        this.number_of_coins=number_of_coins;
    }

    /**
     * Each field the constructor does not read, such as this one, stays null until its setter
     * runs.
     */
    private String expiry_date;
    public String getExpiry_date(){
        return expiry_date;
    }
    public void setExpiry_date(String expiry_date){
        this.expiry_date=expiry_date;
    }

    private String created_date;
    public String getCreated_date(){
        return created_date;
    }
    public void setCreated_date(String created_date){
        this.created_date=created_date;
    }

    private String description;
    public String getDescription(){
        return description;
    }
    public void setDescription(String description){
        this.description=description;
    }

    private String updated_date;
    public String getUpdated_date(){
        return updated_date;
    }
    public void setUpdated_date(String updated_date){
        this.updated_date=updated_date;
    }

    private String id;
    public String getId(){
        return id;
    }
    public void setId(String id){
        this.id=id;
    }

    private String snguserid;
    public String getSnguserid(){
        return snguserid;
    }
    public void setSnguserid(String snguserid){
        this.snguserid=snguserid;
    }

    /**
     * Stored exactly as received and never parsed here, so ordering by it means parsing the text
     * first.
     */
    private String trx_datetime;
    public String getTrx_datetime(){
        return trx_datetime;
    }
    public void setTrx_datetime(String trx_datetime){
        this.trx_datetime=trx_datetime;
    }

    private String type;
    public String getType(){
        return type;
    }
    public void setType(String type){
        this.type=type;
    }

    private String ref_id;
    public String getRef_id(){
        return ref_id;
    }
    public void setRef_id(String ref_id){
        this.ref_id=ref_id;
    }


    private String card_id;
    public String getCard_id(){
        return card_id;
    }
    public void setCard_id(String card_id){
        this.card_id=card_id;
    }



    private String giftcard_id;
    public String getGiftcard_id(){
        return giftcard_id;
    }
    public void setGiftcard_id(String giftcard_id){
        this.giftcard_id=giftcard_id;
    }

    private String histrytext;
    public String getHistrytext(){
        return histrytext;
    }
    public void setHistrytext(String histrytext){
        this.histrytext=histrytext;
    }



}
