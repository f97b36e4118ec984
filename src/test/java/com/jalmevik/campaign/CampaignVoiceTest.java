package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Config(shadows = CampaignVoiceTest.Microphone.class)
public class CampaignVoiceTest extends CampaignTestBase {

    /** The device's microphone: a recording leaves some sound in the recorder's output file. */
    @Implements(android.media.MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] { 1, 2, 3, 4 });
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
        idle();
    }

    @Test
    public void recordChooseAndSendAVoiceCampaign() throws Exception {
        contact("21", "Bo", "Berg", of("31=+46700000001"), of());
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_voice_llayout);
        ((EditText) campaign.findViewById(R.id.editTexttitle)).setText("Greeting");

        click(campaign, R.id.imageview_showpopup);
        View record = campaign.findViewById(R.id.publisher_home_record_button);
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);

        click(campaign, R.id.textview_choosecontacts);
        ChooseContactsCampaign chooser = openChooser(campaign);
        tick(chooser, "+46700000001");
        finishChooser(campaign, chooser);
        campaign.next.performClick();
        popupItem("Send");
        waitFor(() -> backend.table("campaigns").all().size() == 1);
        message();
        ok();

        JsonObject sent = backend.table("campaigns").all().get(0);
        assertEquals("voice", sent.get("type").getAsString());
        assertEquals("processed", sent.get("campaign_status").getAsString());
        String audio = sent.get("audio").getAsString();
        assertTrue(audio, audio.startsWith(backend.url() + "uploads/") && audio.endsWith(".mp3"));
        assertEquals("+46700000001", backend.table("campaign_results").all().get(0).get("phonenumber").getAsString());
    }
}
