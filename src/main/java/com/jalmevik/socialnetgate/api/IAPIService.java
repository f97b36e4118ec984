package com.jalmevik.socialnetgate.api;

import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Each request and reply carries an APIResponseType, so one implementer can serve many request
 * kinds by branching on it.
 */
public interface IAPIService {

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
	 * Call API with url, request params and response type
	 * 
	 * @param url
	 *            String
	 * @param params
	 *            List
	 * @param responseType
	 *            APIResponseType
	 */
	public void callAPI(String url, List<NameValuePair> params,
			APIResponseType responseType);

	/**
	 * To handle API error
	 * 
	 * @param error
	 *            String
	 */
	public void onApiError(String error);
    /**
     * Unlike onApiError, this callback carries no message string.
     */
    public void onNetworkError();
}
