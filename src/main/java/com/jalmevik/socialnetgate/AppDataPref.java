package com.jalmevik.socialnetgate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * String preferences in two stores. The first holds the signed-in user's data and is cleared at
 * logout; the second (prefs1) holds what outlives a user: intro slider, crash report, update
 * reminder, post count, terms. Unset keys read as "".
 */
public class AppDataPref {

	/**
	 * True once the user details have been fetched; set to false to have them fetched again on
	 * the next resume of a BaseActivity.
	 */
	public static boolean CALL_USER_DETAILS = false;

	private static final String PREFS_NAME = "SocialNetGatePrefs";
	private static final String PREFS1_NAME = "SocialNetGatePrefs1";

	private SharedPreferences prefs;
	private SharedPreferences prefs1;

	public AppDataPref(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs1 = context.getSharedPreferences(PREFS1_NAME, Context.MODE_PRIVATE);
	}

	public String getPrefs(String key) {
		return prefs.getString(key, "");
	}

	public void setPrefs(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getPrefs1(String key) {
		return prefs1.getString(key, "");
	}

	public void setPrefs1(String key, String value) {
		prefs1.edit().putString(key, value).commit();
	}

	/**
	 * Stores the list in order, as a JSON array under the key.
	 */
	public void putList(String key, ArrayList<String> list) {
		JSONArray array = new JSONArray();
		for (String item : list) {
			array.put(item);
		}
		setPrefs(key, array.toString());
	}

	/**
	 * The list stored by putList, or an empty list when none is stored.
	 */
	public ArrayList<String> getList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		String stored = getPrefs(key);
		if (stored.length() > 0) {
			try {
				JSONArray array = new JSONArray(stored);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Empties the first store (used at logout); prefs1 is kept.
	 */
	public void clearPrefs() {
		prefs.edit().clear().commit();
	}
}
