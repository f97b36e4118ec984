/*
 * Plain holder for three string fields, a card name, an interest rate and a minimum salary, with a
 * getter and setter for each and no checks.
 */
package com.jalmevik.socialnetgate;

public class Parent {
	private String CardName;
	private String Interest_rate;
	private String Minimum_salary;

	public String getCardName() {
		return CardName;
	}

	public String getMinimum_salary() {
		return Minimum_salary;
	}

	public String getInterest_rate() {
		return Interest_rate;
	}

	public void setCardName(String cardname) {
		CardName = cardname;
	}

	public void setMinimum_salary(String min) {
		Minimum_salary = min;
	}

	public void setInterest_Rate(String rate) {
		Interest_rate = rate;
	}
}
