package com.jalmevik.socialnetgate.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of a Facebook page, filled by Gson from response.result. The "location" object is read
 * by JSONParser into a Location and set afterwards, so the field is transient and Gson leaves it
 * alone.
 */
public class FBPageDetails {

	private String id;
	private String name;
	private String username;
	private String about;
	private String phone;
	private transient Location location;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getAbout() {
		return about;
	}

	public String getPhone() {
		return phone;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Inner class, created through its page as page.new Location(json). A missing key stops the
	 * reading, and the fields from that key on stay null.
	 */
	public class Location {

		private String street;
		private String city;
		private String state;
		private String zip;
		private String country;

		public Location(JSONObject json) {
			try {
				street = json.getString("street");
				city = json.getString("city");
				state = json.getString("state");
				zip = json.getString("zip");
				country = json.getString("country");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public String getStreet() {
			return street;
		}

		public String getCity() {
			return city;
		}

		public String getState() {
			return state;
		}

		public String getZip() {
			return zip;
		}

		public String getCountry() {
			return country;
		}
	}
}
