package com.jalmevik.socialnetgate.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One netcoin package of response.netCoinConfig: how many coins, their price and the price of
 * each.
 */
public class Netcoins {

	private String netcoins;
	private String price;
	private String each;

	/**
	 * A missing key stops the reading, and the fields from that key on stay null.
	 */
	public Netcoins(JSONObject jsonObject) {
		try {
			netcoins = jsonObject.getString("netcoins");
			price = jsonObject.getString("price");
			each = jsonObject.getString("each");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getNetcoins() {
		return netcoins;
	}

	public String getPrice() {
		return price;
	}

	public String getEach() {
		return each;
	}
}
