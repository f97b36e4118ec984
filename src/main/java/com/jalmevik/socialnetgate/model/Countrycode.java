package com.jalmevik.socialnetgate.model;

/**
 * One row of the country_formatt array: the country name, its dialing code and the length a local
 * number must have.
 */
public class Countrycode {

	private String country;
	private String dialing_code;
	private String max;
	private int pos;

	public Countrycode(String country, String dialing_code, String max) {
		this.country = country;
		this.dialing_code = dialing_code;
		this.max = max;
	}

	public String getCountry() {
		return country;
	}

	public String getDialing_code() {
		return dialing_code;
	}

	public String getMax() {
		return max;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	/**
	 * The spinner's text for this row, which ProfileComplete stores as the "country" pref and
	 * later matches against getCountry().
	 */
	@Override
	public String toString() {
		return country;
	}
}
