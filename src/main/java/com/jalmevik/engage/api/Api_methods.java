/*
 * Builds request URLs for the Instagram v1 REST API from an API-method name and an HTTP-style
 * verb, both compared case-insensitively. Both builders write into the shared url field and clear
 * it first, so any pair they do not recognise returns an empty string.
 */
package com.jalmevik.engage.api;

public class Api_methods
{
	protected String instagram_url= "https://api.instagram.com/v1/";
	String instagram_append="/?";
	String instagram_access="access_token=";
	public String instagram_method="";

	public String instagram_access_token= "YOUR_INSTAGRAM_ACCESS_TOKEN";
	public String instagram_user_id= "YOUR_INSTAGRAM_USER_ID";
	
	    private String url="";
	    public String generate_instagram_url(String apimethod, String method_type)
	    {
	    	url="";
	    	// Records the requested API method even when no URL is built, for example for users
	    	// with Post.
	    	instagram_method=apimethod;
	    	if(apimethod.equalsIgnoreCase("users"))
	    	{
	    		if(method_type.equalsIgnoreCase("Get"))
	    		{
	    			url=instagram_url;
	    		}
	    		else if(method_type.equalsIgnoreCase("Post"))
	    		{
	    			
	    		}
	    		else if(method_type.equalsIgnoreCase("Del"))
	    		{
	    			
	    		}
	    		
	    	}
	    	else if(apimethod.equalsIgnoreCase("media"))
	    	{
	    		 if(method_type.equalsIgnoreCase("post"))
	    		{
	    			 
	    			 url=instagram_url;
	    		}
	    		 else if(method_type.equalsIgnoreCase("Get"))
	    		 {
	    			 url=instagram_url+"media/";
	    		 }
	    	}
	    	
	    	return url;
	    }
	    
	    //generate_instagram_feed_url
	    public String generate_instagram_feed_url(String apimethod, String method_type)
	    {
	    	url="";
	    	// Only the feed and Get pair gives a path: the base URL plus users/self/.
	    	if(apimethod.equalsIgnoreCase("feed"))
	    	{
	    		if(method_type.equalsIgnoreCase("Get"))
	    		{
	    			url=instagram_url+"users/self/";
	    		}
	    	}
	    	
	    	return url;
	    	
	    }
}
