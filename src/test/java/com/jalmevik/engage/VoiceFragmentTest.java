package com.jalmevik.engage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalmevik.campaign.AudioStreamer;
import com.jalmevik.socialnetgate.R;

import fakebackend.FakeBackend;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VoiceFragmentTest extends EngageTest {

    private EngageMain engage;
    private View tab;
    private ListView inbox;

    private void openVoiceTab() throws Exception {
        engage = openEngage();
        engage.findViewById(R.id.textview_tab_voice).performClick();
        tab = engage.getSupportFragmentManager().findFragmentByTag("voice").getView();
        inbox = tab.findViewById(R.id.listview_text);
        waitFor(() -> !"Loading...".equals(text(tab, R.id.textview_empty)));
    }

    private JsonObject voice(String from, String url, String date, boolean read) {
        return message("voice", "", from, url, date, read);
    }

    private ListView openThread(int position, int rows) throws Exception {
        shadowOf(inbox).performItemClick(position);
        ListView thread = tab.findViewById(R.id.listview_text_details);
        waitForRows(thread, rows);
        return thread;
    }

    /** Holds the record button while the microphone gives the bytes; returns the recording. */
    private File record(byte[] audio) throws Exception {
        tab.findViewById(R.id.imageview_showpopup).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Audio_layout).getVisibility());
        View button = tab.findViewById(R.id.publisher_home_record_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Robolectric's recorder writes nothing: the test puts the microphone's bytes in its output file.
        Field output = VoiceFragment.class.getDeclaredField("audiofileUri");
        output.setAccessible(true);
        File recording = new File((String) output.get(engage.getSupportFragmentManager().findFragmentByTag("voice")));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SocialNetGate"), recording.getParentFile());
        Files.write(recording.toPath(), audio);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return recording;
    }

    @Test
    public void openingVoiceMessagesShowsTheirThreadsAndCountsThemRead() throws Exception {
        JsonObject first = voice("5551112222", "https://voice.example/m1.mp3", "2026-01-05 10:00:00", false);
        voice("5553334444", "https://voice.example/m2.mp3", "2026-01-04 10:00:00", false);
        openVoiceTab();
        waitForRows(inbox, 2);
        assertEquals("(1 reply)", text(row(inbox, 0), R.id.email_replies));
        assertEquals("2", text(engage.getWindow().getDecorView(), R.id.textview_badge_voice));

        ListView thread = openThread(0, 1);
        assertEquals("Completed", text(row(thread, 0), R.id.textview_status_left));
        waitFor(() -> "1".equals(first.get("mark_read").getAsString()));
        assertEquals("1", text(engage.getWindow().getDecorView(), R.id.textview_badge_voice));

        engage.onBackPressed();
        openThread(1, 1);
        assertEquals(View.GONE, engage.findViewById(R.id.textview_badge_voice).getVisibility());
    }

    @Test
    public void playingAVoiceMessageHandsItsAudioToAPlayer() throws Exception {
        voice("5551112222", "https://voice.example/m1.mp3", "2026-01-05 10:00:00", true);
        openVoiceTab();
        waitForRows(inbox, 1);
        ListView thread = openThread(0, 1);

        row(thread, 0).findViewById(R.id.imageview_play_left).performClick();

        Intent play = shadowOf(engage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://voice.example/m1.mp3", play.getDataString());
        assertEquals("audio/*", play.getType());
        assertEquals(AudioStreamer.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(play, 0).activityInfo.name);
    }

    @Test
    public void aTextReplyToACallerIsStoredAsSentAndShownInTheThread() throws Exception {
        JsonObject first = voice("5551112222", "https://voice.example/m1.mp3", "2026-01-05 10:00:00", true);
        openVoiceTab();
        waitForRows(inbox, 1);
        ListView thread = openThread(0, 1);

        ((EditText) tab.findViewById(R.id.edittext_reply_box)).setText("Call you back at five");
        tab.findViewById(R.id.textview_submit).performClick();
        waitForRows(thread, 2);

        assertEquals("Your text message has been sent to 5551112222", latestDialogMessage());
        JsonObject sent = backend.table("messages").first("parent_id", first.get("id").getAsString());
        assertEquals("text", sent.get("type").getAsString());
        assertEquals("Call you back at five", sent.get("sms_txt").getAsString());
        assertEquals("Call you back at five", text(row(thread, 0), R.id.textview_status_right));
    }

    @Test
    public void aRecordedReplyIsUploadedAndSentAsAVoiceMessage() throws Exception {
        JsonObject first = voice("5551112222", "https://voice.example/m1.mp3", "2026-01-05 10:00:00", true);
        openVoiceTab();
        waitForRows(inbox, 1);
        ListView thread = openThread(0, 1);

        byte[] audio = {1, 2, 3, 4};
        File recording = record(audio);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_audio).getVisibility());

        tab.findViewById(R.id.textview_send).performClick();
        waitForRows(thread, 2);

        FakeBackend.Upload upload = backend.requestsTo("files/postAudiofile").get(0).files.get("uploadedfile");
        assertArrayEquals(audio, upload.data);
        JsonObject sent = backend.table("messages").first("parent_id", first.get("id").getAsString());
        assertEquals("voice", sent.get("type").getAsString());
        assertEquals("5551112222", sent.get("to_source").getAsString());
        try (InputStream served = new URL(sent.get("voice_txt").getAsString()).openStream()) {
            assertArrayEquals(audio, served.readAllBytes());
        }
        assertEquals("Your voice message has been sent to 5551112222", latestDialogMessage());
        assertEquals("Sent", text(row(thread, 0), R.id.textview_status_right));
        assertFalse(recording.exists());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_audio).getVisibility());
    }

    @Test
    public void aDeletedRecordingIsGoneAndNotSent() throws Exception {
        voice("5551112222", "https://voice.example/m1.mp3", "2026-01-05 10:00:00", true);
        openVoiceTab();
        waitForRows(inbox, 1);
        openThread(0, 1);
        File recording = record(new byte[] {1, 2});

        tab.findViewById(R.id.delete_image).performClick();
        assertFalse(recording.exists());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_audio).getVisibility());
        tab.findViewById(R.id.textview_send).performClick();

        assertEquals("Audio file URI is missing", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requestsTo("files/postAudiofile").isEmpty());
    }
}
