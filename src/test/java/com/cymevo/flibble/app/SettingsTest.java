/*
 * Drives the settings screen under Robolectric and checks that its choices reach the main screen
 * and the stored preferences. Two tests leave MainActivity for Settings and come back. They pause
 * and stop it before building SettingsActivity, then restart it after Back, mirroring a real trip
 * to Settings and back. Preferences are reached by list position through list() and item(), so the
 * asserted key order use_miles, day_night, wakelock, repeat, tone fixes which index each click
 * hits. Day/night values are checked both as stored ints and as strings read back through
 * getDayNightMode.
 */
package com.cymevo.flibble.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Runs before each test so every test starts from the state TestSupport sets up rather
        // than what an earlier test left behind.
        TestSupport.reset();
    }

    /** The settings screen's list of preferences, as shown. */
    private static ListView list(SettingsActivity settings) {
        return settings.findViewById(android.R.id.list);
    }

    /**
     * The adapter's item at a position is the Preference itself; positions follow the key order
     * asserted in the first test, so 1 is day_night, 3 is repeat and 4 is tone.
     */
    private static Preference item(ListView list, int position) {
        return (Preference) list.getAdapter().getItem(position);
    }

    /** Settings from the menu; "Use miles" and a tone chosen on the screen reach MainActivity on its return. */
    @Test
    public void settingsChangedOnTheScreenReachMainActivity() {
        TestSupport.signIn("settings7a@example.com");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        MainActivity main = mainController.get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the main screen here, then restarting it later, makes the settings
        // changes arrive on its return rather than at its first creation.
        mainController.pause().stop();

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = controller.get();
        ListView list = list(settings);
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.append(item(list, i).getKey()).append(' ');
        }
        // The trailing space comes from the loop appending one after every key, the last included.
        assertEquals("use_miles day_night wakelock repeat tone ", keys.toString());
        assertFalse("repeat needs a subscription", item(list, 3).isEnabled());

        // Position 0 is use_miles, so this click switches to miles; position 4 is tone, which
        // starts the ringtone picker for a result.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Hands back the picker's answer as if a tone had been chosen; the same URI is expected
        // later under the tone preference.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The settings screen is torn down before the main one resumes, as it would be after Back.
        controller.pause().stop().destroy();

        mainController.restart().start().resume();
        TestSupport.idle();
        // The expected 3.4 agrees with the main screen's 5.5 km/h default expressed in miles per
        // hour (5.5 / 1.609 ≈ 3.42, shown to one decimal).
        assertEquals("Speed (mph)", ((TextView) main.findViewById(R.id.speedLabel)).getText().toString());
        TextView speed = main.findViewById(R.id.speedText);
        assertEquals("Speed in mph", speed.getHint().toString());
        assertEquals("3.4", speed.getText().toString());
        assertEquals(tone.toString(), main.preferences.getString("tone", ""));

        // a subscriber finds "Repeat" enabled
        EntitlementManager.instance.premium = true;
        // A new screen is built so that the premium flag set just above is already in place when
        // its preferences are set up.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(item(list(settings), 3).isEnabled());
    }

    /** Day/night chosen in its dialog is stored as an int; a value stored as a string is still read. */
    @Test
    public void intListPreferenceStoresIntsAndReadsStrings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Position 1 is day_night; clicking it opens its choice dialog.
        list(settings).performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // the dismiss that the click posts to the dialog's window does not run here: done as it would
        dialog.dismiss();
        TestSupport.idle();
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(settings);
        // getAll() returns the stored object itself, so this checks that the type is Integer and
        // not the string "2".
        assertEquals(Integer.valueOf(2), preferences.getAll().get("day_night"));

        // The same key is overwritten with a string to check that a new screen still reads it.
        preferences.edit().putString("day_night", "1").commit();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference dayNight = (ListPreference) item(list(settings), 1);
        assertEquals("1", dayNight.getValue());
        // The summary is the entry shown for the value 1.
        assertEquals("Day", dayNight.getSummary().toString());
    }

    /** Night chosen in Settings: after Back the main screen comes back in the night configuration. */
    @Test
    public void nightChosenInSettingsShowsOnTheMainScreenAfterBack() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        // Before any choice, the main screen runs in the day configuration.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(mainController.get()));
        mainController.pause().stop();

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        list(settings).performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.dismiss();
        TestSupport.idle();
        settings.onBackPressed();
        controller.pause().stop().destroy();

        mainController.restart().start().resume();
        TestSupport.idle();
        MainActivity main = mainController.get();
        // After Back and the main screen's return, both its configuration and the stored int 2
        // show night.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(main));
        assertEquals(2, main.preferences.getInt("day_night", 0));
        // A freshly built settings screen also comes up in night mode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
    }

    private static int nightMode(Activity activity) {
        // uiMode packs several fields; masking with UI_MODE_NIGHT_MASK keeps only the night bits,
        // so the result compares directly with UI_MODE_NIGHT_NO or UI_MODE_NIGHT_YES.
        return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * getDayNightMode is expected to fall back to defaultDayNight for null preferences, a missing
     * key and a non-numeric string. It should accept the value stored either as an int or as a
     * numeric string.
     */
    @Test
    public void dayNightModeFallbacks() {
        int fallback = SettingsActivity.defaultDayNight;
        assertEquals(fallback, SettingsActivity.getDayNightMode(null));
        // A separate preferences file, opened with mode 0 (private), keeps these writes out of the
        // default preferences that the screens read.
        SharedPreferences preferences = TestSupport.context().getSharedPreferences("t7", 0);
        assertEquals(fallback, SettingsActivity.getDayNightMode(preferences));
        preferences.edit().putInt("day_night", 2).commit();
        assertEquals(2, SettingsActivity.getDayNightMode(preferences));
        preferences.edit().putString("day_night", "1").commit();
        assertEquals(1, SettingsActivity.getDayNightMode(preferences));
        preferences.edit().putString("day_night", "dark").commit();
        assertEquals(fallback, SettingsActivity.getDayNightMode(preferences));
    }
}
