/*
 * Activity that restores a saved UserContact from default shared preferences as JSON and sends
 * contact-merge requests to the API. mergeContacts builds the request parameters and passes them
 * to callAPI, which shows a progress dialog and starts an APIService task; the result comes back
 * through getAPIResponse, tagged with the response type.
 */
package com.jalmevik.socialnetgate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jalmevik.socialnetgate.api.APIService;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.enums.APIResponseType;
import com.jalmevik.socialnetgate.model.UserContact;
import com.jalmevik.socialnetgate.utils.TaskHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InviteContacts extends BaseActivity implements IAPIService {

    /**
     * Rebuilt on each mergeContacts call, so only the most recent request's parameters are kept.
     */
    private ArrayList<NameValuePair> data;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge);
        SharedPreferences appSharedPrefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("MyObject", "");
        UserContact obj = gson.fromJson(json, UserContact.class);
    }

    public void mergeContacts(ArrayList<String> sites) {
        data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", appDataPref.getPrefs("apikey")));
        data.add(new BasicNameValuePair("userID", appDataPref.getPrefs("userID")));
        String contactids = "";
        // Joins ids with commas, e.g. ["4","9","12"] gives "4,9,12"; an empty list sends an empty
        // string, and an empty first id is dropped, since the next id is then treated as the
        // first.
        for (String ids : sites) {
            if (contactids.length() == 0)
                contactids = ids;
            else
                contactids = contactids + "," + ids;
        }
        data.add(new BasicNameValuePair("contactsids", contactids));
        callAPI("contacts/contactsMerge", data, APIResponseType.GET_MERGE_CONTACT);
    }

    @Override public void callAPI(String APiFunction, List<NameValuePair> data,
                                  APIResponseType type) {
        // Shown before the task starts, so it is visible while the request runs.
        showProgressDialog();
        TaskHelper.execute(new APIService(this, this, data, APiFunction, type));
    }

    @Override public void getAPIResponse(APIResponseType type, String result) {
        // Only GET_MERGE_CONTACT is handled; results of any other type are ignored.
        switch (type) {
            case GET_MERGE_CONTACT:
                System.out.println(result);
                break;
        }
    }
}
