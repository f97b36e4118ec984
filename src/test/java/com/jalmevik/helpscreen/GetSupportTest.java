package com.jalmevik.helpscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GetSupportTest extends BackendTest {

    @Test
    public void supportShowsTheContactForTheUsersCountryAsLinksWithTheTerms() throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("in");
        prefs.setPrefs("apikey", "key");
        // as SplashScreen stored them
        prefs.setPrefs1(HelpScreen.KEY_TERMS, backend.start.publicContent.get("terms_of_use"));
        prefs.setPrefs1(HelpScreen.KEY_PRIVACY, backend.start.publicContent.get("privacy_policy"));

        GetSupport support = Robolectric.buildActivity(GetSupport.class).setup().get();
        TextView contact = support.findViewById(R.id.textViewSupport);
        waitFor(() -> contact.getText().length() > 0);

        assertEquals("IN", backend.requestsTo("user/getsupport_info").get(0).get("country_code"));
        ClickableSpan[] links = ((Spanned) contact.getText()).getSpans(0, contact.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(contact);
        assertEquals("tel:+91-80-5550-0100", shadowOf(support).getNextStartedActivity().getDataString());
        links[1].onClick(contact);
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals("support.in@socialnetgate.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(backend.start.publicContent.get("terms_of_use"),
                ((TextView) support.findViewById(R.id.textViewTerms)).getText().toString());
        assertEquals(backend.start.publicContent.get("privacy_policy"),
                ((TextView) support.findViewById(R.id.textViewPrivacy)).getText().toString());
    }
}
