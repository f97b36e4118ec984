package com.jalmevik.publisher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.jalmevik.socialnetgate.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PublisherBusinessEcoSystemTest extends BusinessTest {

    @Test
    public void aTileOpensTheSetupOfItsBusinessAndTheFirstTileAddsOne() throws Exception {
        business("Berg Bakery", "bergbakery");
        String books = business("Lund Books", "lundbooks");
        prefs.setPrefs("businessID", "");
        PublisherBusinessEcoSystem screen = Robolectric.buildActivity(PublisherBusinessEcoSystem.class).setup().get();
        GridView grid = screen.findViewById(R.id.publisher_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());

        shadowOf(grid).performItemClick(2);
        Intent setup = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublisherBusinessSetup.class.getName(), setup.getComponent().getClassName());
        Robolectric.buildActivity(PublisherBusinessSetup.class, setup).setup();
        assertEquals(books, prefs.getPrefs("businessID"));

        shadowOf(grid).performItemClick(0);
        assertEquals(AddBusiness.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
