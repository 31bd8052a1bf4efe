/*
 * Checks that the main and please-update screens open and show their content, and that
 * ShadowPainter derives its three colours from a base colour. Each test starts from
 * TestSupport.reset(). text() both reads a TextView and asserts that it is shown, so a hidden
 * field fails the test instead of passing on its text.
 */
package com.cymevo.flibble.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toolbar;

import app.ui.shadow.ShadowPainter;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 2: the app opens and shows its screens; the first commit's ShadowPainter works. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The launcher opens without a throw on the main screen, filled from the defaults in km/h. */
    @Test
    public void mainActivityShowsTheMainScreen() {
        MainActivity activity = TestSupport.startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.isShown());
        assertEquals(activity.getString(R.string.app_name), String.valueOf(toolbar.getTitle()));
        assertEquals(activity.getString(R.string.lblSpeedTxt, "km/h"), text(activity, R.id.speedLabel));
        // The texts are expected to agree with the seek bars below: 5.5 with progress 55, and 7
        // with progress 7.
        assertEquals("5.5", text(activity, R.id.speedText));
        assertEquals("7", text(activity, R.id.durationText));
        SeekBar speed = activity.findViewById(R.id.seekBarSpeed), duration = activity.findViewById(R.id.seekBarDuration);
        assertEquals(55, speed.getProgress());
        assertEquals(7, duration.getProgress());
        assertTrue(speed.isShown() && duration.isShown());
        assertTrue(activity.findViewById(R.id.fab_walk).isShown());
    }

    /** Start, middle and end colours are the base colour with alpha 68, 20 and 0; the alpha is replaced. */
    @Test
    public void shadowPainterColours() {
        ShadowPainter painter = new ShadowPainter();
        assertColours(painter, 0x000000);
        // 0x80123456 carries alpha 0x80, which is dropped: start becomes 0x44123456 (alpha 68),
        // middle 0x14123456 (alpha 20) and end 0x00123456.
        painter.setBaseColor(0x80123456);
        assertColours(painter, 0x123456);
    }

    @Test
    public void pleaseUpdateActivityShowsItsText() {
        Activity activity = Robolectric.buildActivity(PleaseUpdateActivity.class).setup().get();
        // The first child of the content view is taken as the screen's TextView.
        View shown = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shown.isShown());
        assertEquals(activity.getString(R.string.please_update), ((TextView) shown).getText().toString());
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertTrue(view.isShown());
        return view.getText().toString();
    }

    private static void assertColours(ShadowPainter painter, int rgb) {
        assertEquals(0x44000000 | rgb, painter.startColor);
        assertEquals(0x14000000 | rgb, painter.midColor);
        assertEquals(rgb, painter.endColor);
        // The paint is expected to carry the start colour.
        assertEquals(painter.startColor, painter.shadowPaint.getColor());
    }
}
