package com.jalmevik.socialnetgate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.enums.APIResponseType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class APIServiceTest extends BackendTest {

    private final List<String> calls = new ArrayList<>();

    private final IAPIService screen = new IAPIService() {
        public void getAPIResponse(APIResponseType type, String response) {
            calls.add(type + " " + response);
        }

        public void callAPI(String url, List<NameValuePair> params, APIResponseType type) {
        }

        public void onApiError(String error) {
            calls.add("apiError " + error);
        }

        public void onNetworkError() {
            calls.add("networkError");
        }
    };

    private void post(String path, APIResponseType type, String version) throws Exception {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", "key"));
        data.add(new BasicNameValuePair("version", version));
        new APIService(RuntimeEnvironment.getApplication(), screen, data, path, type).execute();
        waitFor(() -> !calls.isEmpty());
    }

    @Test
    public void postsTheFormAndHandsTheReplyOnWithItsType() throws Exception {
        backend.start.androidVersion = "2.0";
        post("publisher/get_android_version", APIResponseType.GET_LATEST_VERSION, "1.5");

        assertEquals("1.5", backend.requestsTo("publisher/get_android_version").get(0).get("version"));
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("GET_LATEST_VERSION {\"result_message\":\"Version 2.0"));
    }

    @Test
    public void offlineDeviceGetsNetworkErrorAndNoRequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        post("publisher/get_android_version", APIResponseType.GET_LATEST_VERSION, "1.0");

        assertEquals("[networkError]", calls.toString());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void anErrorStatusIsReportedAsAnApiErrorNotAsAReply() throws Exception {
        post("publisher/no_such_path", APIResponseType.GET_LATEST_VERSION, "1.0");

        assertEquals("[apiError " + backend.url() + "publisher/no_such_path]", calls.toString());
    }

    @Test
    public void anUploadedFileIsReadWhenTheRequestIsSentNotWhenTheTaskIsMade() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("first words".getBytes(StandardCharsets.UTF_8));
        }
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("apikey", "key"));
        data.add(new BasicNameValuePair("uploadedfile", voice.getPath()));
        FileAPIService upload = new FileAPIService(RuntimeEnvironment.getApplication(), screen, data,
                "files/postAudiofile", APIResponseType.FILE_UPLOAD);
        try (FileOutputStream out = new FileOutputStream(voice, true)) {
            out.write(" and the rest".getBytes(StandardCharsets.UTF_8));
        }
        upload.execute();
        waitFor(() -> !calls.isEmpty());

        assertTrue(calls.toString(), calls.get(0).startsWith("FILE_UPLOAD {\"URL\""));
        assertEquals("first words and the rest", new String(backend.requestsTo("files/postAudiofile").get(0)
                .files.get("uploadedfile").data, StandardCharsets.UTF_8));
    }
}
