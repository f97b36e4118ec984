/*
 * Sends one form-encoded POST to a configurable backend path on a background thread and reports
 * the outcome to an IAPIService callback. The constructor fixes the URL, form data and response
 * type. doInBackground checks connectivity, posts the data and reads the body into a string, or
 * returns one of two message constants. onPostExecute runs afterwards and picks the callback by
 * comparing that string with the constants, so a response body equal to a constant is treated as
 * that outcome.
 */
package com.jalmevik.socialnetgate.api;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmevik.socialnetgate.NetworkUtils;
import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class that call for the commom API Service
 *
 */
public class APIService extends AsyncTask<String, String, String> {

    /**
     * Returned for non-2xx statuses, protocol and I/O failures and encoding errors; onPostExecute
     * maps it to onApiError with the URL.
     */
    private static final String API_ERROR = "Please try again later!";
    /**
     * Returned only when the device is offline; onPostExecute maps it to onNetworkError.
     */
    private static final String NET_ERROR = "Internet not available";

    /**
     * Receives exactly one callback per run, from onPostExecute.
     */
    private IAPIService apiResponse;
    private Context context;
    private List<NameValuePair> data;
    private APIResponseType type;
    private String url;
    private boolean isSuccess;
    private File file;

    public APIService(final Context context, final IAPIService apiResponse,
                      final List<NameValuePair> data, final String apiFn, final APIResponseType type) {
        this.context = context;
        this.type = type;
        this.apiResponse = apiResponse;
        this.data = data;
        // The base comes from the system property api.url, or the built-in default when it is
        // unset, and apiFn is appended as is with no separator added, so apiFn "login" lands
        // directly after the base's trailing slash.
        APIService.this.url = System.getProperty("api.url", "https://api.backend.example/v1/") + apiFn;
        System.out.println("url " + APIService.this.url);
        System.out.println(type + "-EXEC");
        data.iterator();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(final String... params) {
        // Checked first, so no client is built and nothing is sent while offline.
        if (!NetworkUtils.isOnline(context)) {
            isSuccess = false;
            return NET_ERROR;
        }

        final HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        StringBuilder buffer = null;
        try {
            // Form pairs are URL-encoded as UTF-8; an unsupported charset lands in the outer catch
            // and becomes API_ERROR.
            httppost.setEntity(new UrlEncodedFormEntity(data, "utf-8"));
            HttpResponse response;
            InputStream inputStream = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                response = httpClient.execute(httppost);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Only 2xx counts as success: 200 and 299 pass, while 199, 301 or 500 return
                // API_ERROR without reading the body.
                if (statusCode < 200 || statusCode >= 300) {
                    isSuccess = false;
                    return API_ERROR;
                }
                inputStream = response.getEntity().getContent();
                reader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(reader);

                buffer = new StringBuilder();
                String str = "";
                // readLine strips line terminators, so a body of "a", newline, "b" comes back as
                // "ab".
                while ((str = bufferedReader.readLine()) != null) {
                    buffer.append(str);

                }
                isSuccess = true;
                return buffer.toString();
            } catch (ClientProtocolException cpe) {
                System.out.println("First Exception caz of HttpResponese :"
                        + cpe);
                isSuccess = false;
                return API_ERROR;
            } catch (IOException ioe) {
                System.out.println("Second Exception caz of HttpResponse :"
                        + ioe);
                return API_ERROR;
            } finally {
                // Each stream is closed in its own try so that one failing close does not skip the
                // others; such failures are only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException uee) {
            System.out
                    .println("An Exception given because of UrlEncodedFormEntity argument :"
                            + uee);
            return API_ERROR;
        }

    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        // The constant sits on the left of equals. Any string other than the two constants,
        // including an empty body, goes to getAPIResponse together with the type given to the
        // constructor.
        if (API_ERROR.equals(result)) {
            apiResponse.onApiError(url);
        } else {
            if(result.equals(NET_ERROR)) {
                apiResponse.onNetworkError();
            } else {
                apiResponse.getAPIResponse(type, result);
            }
        }
    }
}
