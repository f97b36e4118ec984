/*
 * Declares one void method, setdetails, which receives four strings: a business name, phone,
 * address and email.
 */
package com.jalmevik.socialnetgate.i;

public interface Ipopupbusiness {
	public  void setdetails(String businessname, String busienssphone,String businessAddress,String  businessemail);
}
