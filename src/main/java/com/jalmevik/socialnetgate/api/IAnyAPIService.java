package com.jalmevik.socialnetgate.api;

import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Same callbacks as IAPIService except onNetworkError; requests go through callAnyAPI instead.
 */
public interface IAnyAPIService {
	/**
	 * To get API response
	 * 
	 * @param responseType
	 *            APIResponseType
	 * @param response
	 *            String
	 */
	public void getAPIResponse(APIResponseType responseType, String response);

	/**
	 * Call any API with url,request params and response type
	 * 
	 * @param url
	 *            String
	 * @param params
	 *            List
	 * @param responseType
	 *            APIResponseType
	 */
	public void callAnyAPI(String url, List<NameValuePair> params,
			APIResponseType responseType);

	/**
	 * To handle API error
	 * 
	 * @param error
	 *            String
	 */
	public void onApiError(String error);
}
