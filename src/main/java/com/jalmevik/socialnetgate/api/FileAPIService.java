/*
 * Sends form pairs as a multipart POST on a background thread, turning values that end in certain
 * media or contact suffixes into file parts and the rest into UTF-8 text parts. The constructor
 * walks the pairs once, builds the multipart body and sets missingFile when a listed file cannot
 * be opened. doInBackground refuses to send if the device is offline or missingFile is set, and
 * otherwise posts the body and reads the reply. onPostExecute uses both the returned string and
 * isSuccess to choose among three IAPIService callbacks.
 */
package com.jalmevik.socialnetgate.api;

import android.content.Context;
import android.os.AsyncTask;

import com.jalmevik.socialnetgate.NetworkUtils;
import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads form fields as multipart; the body is built in the constructor, and any files are read
 * from disk only while the request is sent.
 */
public class FileAPIService extends AsyncTask<String, String, String> {

    /**
     * Used both for request failures and for missing files; onPostExecute checks for it before
     * looking at isSuccess.
     */
    private static final String API_ERROR = "Please try again later!";

    private IAPIService apiResponse;
    private Context context;
    private List<NameValuePair> data;
    private APIResponseType type;
    private String url;
    /**
     * Becomes true only after a 2xx body has been read and is false on every other path;
     * onPostExecute relies on this to single out the offline case.
     */
    private boolean isSuccess;
    /**
     * Built once in the constructor and sent unchanged as the request body.
     */
    private MultipartEntity reqEntity;
    private File file;
    /**
     * Set by the constructor when any listed file cannot be opened; doInBackground checks it only
     * after the connectivity check, so being offline takes precedence.
     */
    private boolean missingFile;
    public FileAPIService(final Context context, final IAPIService apiResponse,
                          final List<NameValuePair> data, final String apiFn, final APIResponseType type) {

        this.context = context;
        this.type = type;
        this.apiResponse = apiResponse;
        this.data = data;
        // The base comes from the system property api.url, or the default when it is unset, and
        // apiFn is appended directly.
        FileAPIService.this.url = System.getProperty("api.url", "https://api.backend.example/v1/") + apiFn;
        System.out.println(type + "-EXEC FILE UPLOAD");
        Iterator<NameValuePair> itra = data.iterator();
        reqEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE);

        // Every value must be non-null, because it is lower-cased and tested before anything else.
        while (itra.hasNext()) {

            NameValuePair name = itra.next();

            System.out.println(name.getName() + " " + name.getValue());
            // Values that look like media or contact file paths are uploaded as file parts
            String lower = name.getValue().toLowerCase(Locale.US);
            // For example, "clip.MP4" is sent as a file part, but "photo.jpeg" or "song.wav" go
            // out as text parts holding the path string.
            if (lower.endsWith(".jpg") ||
                    lower.endsWith(".mp4") || lower.endsWith(".mp3") ||
                    lower.endsWith(".vcf")){
                // The suffix test ignores case. The file field keeps only the last file seen.
                file = new File(name.getValue());
                System.out.println(name.getName() + " file " + name.getValue());
                FileInputStream f = null;
                try {
                    f = new FileInputStream(file);
                    // The file is only opened here: if it is missing or unreadable, the error is
                    // printed and the upload is reported as an API error. Its content is streamed
                    // when the request is sent.
                    FileBody body=new FileBody(file);
                    // The part keeps the pair's name, so the server receives the file under the
                    // same field name the caller used.
                    reqEntity.addPart(name.getName(), body);


                } catch (FileNotFoundException e) {
                    // The part is skipped but later pairs are still processed; this flag is what
                    // stops the upload.
                    missingFile = true;
                    System.out.println(file.getAbsolutePath());
                    System.out.println(file.getName());
                    e.printStackTrace();
                }catch (IOException e) {
                    missingFile = true;
                    e.printStackTrace();
                } finally {
                    // Closing this stream does not affect the part, since the FileBody holds the
                    // File rather than this stream.
                    if (f != null) {
                        try {
                            f.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                try {

                    // Text values are always tagged UTF-8; if that charset were rejected, only a
                    // trace would be printed and the pair would be left out.
                    reqEntity.addPart(name.getName(), new StringBody(name
                            .getValue(), Charset.forName("UTF-8")));

                } catch (UnsupportedEncodingException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(final String... params) {

        // Checked before missingFile, so an offline device reports a network error even when a
        // file is missing.
        if (!NetworkUtils.isOnline(context)) {
            isSuccess = false;
            // isSuccess is false, so onPostExecute reports this as a network error.
            return "Check your internet connection!";
        }

        if (missingFile) {
            isSuccess = false;
            return API_ERROR;
        }

        final HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);


        try {
            // The next line replaces this entity, so only the multipart body is sent; building it
            // can still throw UnsupportedEncodingException, which the outer catch turns into
            // API_ERROR.
            httppost.setEntity(new UrlEncodedFormEntity(data));
            httppost.setEntity(reqEntity);

            HttpResponse response;
            try {
                response = httpClient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only 2xx is accepted: 201 passes, while 413 or 500 return API_ERROR without
                // reading the body.
                if (statusCode < 200 || statusCode >= 300) {
                    isSuccess = false;
                    return API_ERROR;
                }
                InputStream inputStream = response.getEntity().getContent();
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(reader);

                StringBuilder buffer = new StringBuilder();
                String str = "";
                // Lines are joined without their terminators, so a multi-line reply becomes one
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
                // Runs on every exit from the inner try, including the error returns, and releases
                // the client's connections.
                httpClient.getConnectionManager().shutdown();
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
        // Every failure that returns API_ERROR goes here even though isSuccess is false. The only
        // remaining result with isSuccess false is the offline message, which goes to
        // onNetworkError, and a read 2xx body goes to getAPIResponse.
        if (API_ERROR.equals(result)) {
            apiResponse.onApiError(url);
        } else if (!isSuccess) {
            apiResponse.onNetworkError();
        } else {
            apiResponse.getAPIResponse(type, result);
        }
    }
}
