/*
 * Sends a form-encoded POST on a background thread and hands the outcome to an IAnyAPIService
 * callback. The constructor builds the URL and logs every form pair. doInBackground checks
 * connectivity, posts the pairs and reads the response text. onPostExecute reports both the
 * offline message and the server-failure message through onApiError with the request URL, so the
 * callback receives the same call for both, and passes any other text on as the response.
 */
package com.jalmevik.socialnetgate.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalmevik.socialnetgate.NetworkUtils;
import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The params passed to execute are ignored; the String result carries either the response body or
 * one of the two message constants.
 */
public class AnyAPIService extends AsyncTask<String, String, String> {

    private static final String API_ERROR = "Please try again later!";
    /**
     * Although it names a connection problem, onPostExecute reports it through onApiError, just
     * like API_ERROR.
     */
    private static final String NET_ERROR = "Check your internet connection!";

    private IAnyAPIService apiResponse;
    private Context context;
    private List<NameValuePair> data;
    private APIResponseType type;
    private String url;
    private boolean isSuccess;
    private File file;

    public AnyAPIService(final Context context, final IAnyAPIService apiResponse,
                         final List<NameValuePair> data, final String apiFn, final APIResponseType type) {
        this.context = context;
        this.type = type;
        this.apiResponse = apiResponse;
        this.data = data;
        // The base comes from the system property api.url, or the default when it is unset, and
        // apiFn is appended with nothing in between.
        AnyAPIService.this.url = System.getProperty("api.url", "https://api.backend.example/v1/") + apiFn;
        System.out.println("url " + AnyAPIService.this.url);
        System.out.println(type + "-EXEC");
        // Every pair is logged at error level as name and value; the per-pair catch keeps one
        // failing entry, such as a null element, from stopping the loop or the constructor.
        Iterator<NameValuePair> itra = data.iterator();
        while (itra.hasNext()) {
            try {
                NameValuePair name = itra.next();
                // Appending "" turns a null name or value into the text "null" instead of passing
                // null to the log call.
                Log.e(name.getName() + "", name.getValue() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(final String... params) {
        // Checked before any client is built, so nothing is sent while offline.
        if (!NetworkUtils.isOnline(context)) {
            isSuccess = false;
            return NET_ERROR;
        }
        final HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        StringBuilder buffer = null;
        try {
            // No charset is passed here, so the pairs are encoded with the library's default
            // charset rather than an explicitly named one.
            httppost.setEntity(new UrlEncodedFormEntity(data));
            HttpResponse response;
            InputStream inputStream = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                response = httpClient.execute(httppost);
                final int statusCode = response.getStatusLine().getStatusCode();
                // Only 2xx is accepted: 204 passes, while 301 or 404 return API_ERROR before the
                // body is read.
                if (statusCode < 200 || statusCode >= 300) {
                    isSuccess = false;
                    return API_ERROR;
                }
                inputStream = response.getEntity().getContent();
                reader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(reader);

                buffer = new StringBuilder();
                String str = "";
                // Lines are joined without their terminators, so a two-line body arrives as one
                // line.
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
                // Each stream gets its own try so that a failing close cannot skip the remaining
                // ones.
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
        // Only strings other than the two constants reach getAPIResponse, tagged with the type
        // given to the constructor.
        if (API_ERROR.equals(result)) {
            apiResponse.onApiError(url);
        } else if (NET_ERROR.equals(result)) {
            apiResponse.onApiError(url);
        } else {
            apiResponse.getAPIResponse(type, result);
        }
    }
}
