package com.jalmevik.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmevik.socialnetgate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;

/** Playing the recording of a saved voice campaign. */
public class AudioStreamerTest extends CampaignTestBase {

    @Test
    public void theRecordingOfASavedVoiceCampaignPlaysInTheStreamer() throws Exception {
        String audio = backend.url() + "uploads/9_AUD_greeting.mp3";
        JsonObject c = new JsonObject();
        c.addProperty("userID", "7");
        c.addProperty("title", "Greeting");
        c.addProperty("type", "voice");
        c.addProperty("audio", audio);
        c.addProperty("bulk", "no");
        c.addProperty("contacts", "");
        c.addProperty("campaign_status", "draft");
        backend.table("campaigns").add(c);
        Campaign campaign = openCampaign();
        openComposer(campaign, R.id.campaign_voice_llayout);
        waitFor(() -> listed(campaign, 2).size() == 1);
        ((com.handmark.pulltorefresh.library.PullToRefreshListView) campaign.campaignmainscreen.fr_campaign_listscreen
                .slides.get(2).getView().findViewById(R.id.listview_camapign)).getRefreshableView()
                .performItemClick(null, 1, 1);
        idle();

        click(campaign, R.id.primary_image);
        Intent play = nextStarted(campaign);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(audio, play.getDataString());
        ResolveInfo player = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(play, 0);
        assertEquals(AudioStreamer.class.getName(), player.activityInfo.name);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioStreamer streamer = Robolectric.buildActivity(AudioStreamer.class, play).setup().get();
        idle();
        assertEquals("9_AUD_greeting.mp3", ((TextView) streamer.findViewById(R.id.textview_filename)).getText().toString());
        assertEquals(View.VISIBLE, streamer.findViewById(R.id.layout_player).getVisibility());
        View button = streamer.findViewById(R.id.imageview_paybutton);
        assertEquals("Stop", button.getContentDescription().toString());
        button.performClick();
        assertEquals("Play", button.getContentDescription().toString());
    }

    @Test
    public void audioSharedByAnotherAppAsAContentUriIsOpenedThroughTheResolver() throws Exception {
        Uri audio = Uri.parse("content://com.example.files/audio/42");
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), audio),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioStreamer streamer = Robolectric.buildActivity(AudioStreamer.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(audio, "audio/mpeg")).setup().get();
        idle();
        assertEquals(audio, player[0].getSourceUri());
        assertEquals(View.VISIBLE, streamer.findViewById(R.id.layout_player).getVisibility());
    }

    @Test
    public void audioThePlayerCannotOpenClosesTheStreamerAndReleasesThePlayer() throws Exception {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
            player[0] = shadow;
        });
        AudioStreamer streamer = Robolectric.buildActivity(AudioStreamer.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(backend.url() + "uploads/missing.mp3"), "audio/mpeg")).setup().get();
        idle();
        assertTrue(streamer.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }
}
