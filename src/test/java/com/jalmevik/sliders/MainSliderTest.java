package com.jalmevik.sliders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalmevik.socialnetgate.BackendTest;
import com.jalmevik.socialnetgate.HomeScreen;
import com.jalmevik.socialnetgate.R;
import com.jalmevik.socialnetgate.SignupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainSliderTest extends BackendTest {

    @Test
    public void nextThroughTheSlidesThenDoneOpensSignup() {
        MainSlider slider = Robolectric.buildActivity(MainSlider.class).setup().get();
        TextView next = (TextView) slider.findViewById(R.id.textViewNext);
        ViewPager pager = (ViewPager) slider.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount() - 1; i++) {
            next.performClick();
        }
        assertEquals("Done", next.getText().toString());
        next.performClick();

        assertTrue(prefs.getPrefs1("slider").length() > 1);
        assertEquals(SignupActivity.class.getName(),
                shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slider.isFinishing());
    }

    @Test
    public void skipWithALoggedInUserOpensHome() {
        prefs.setPrefs("userID", "7");
        MainSlider slider = Robolectric.buildActivity(MainSlider.class).setup().get();
        slider.findViewById(R.id.textViewSkip).performClick();

        assertEquals(HomeScreen.class.getName(),
                shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
    }
}
