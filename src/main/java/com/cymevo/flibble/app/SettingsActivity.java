/*
 * Hosts the settings fragment as the whole content view. It also offers static readers for the
 * unit and day/night preferences, and each reader returns a default when the preferences object is
 * null.
 */
package com.cymevo.flibble.app;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.y_2;

import settings.SettingsFragment;

import f.h_2;
import f.j_2;

import java.util.Locale;

public class SettingsActivity extends h_2 {
    /** when in doubt, the code sets day night mode to this value */
    public static final int defaultDayNight = j_2.k;

    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SettingsFragment configFragment;

        configFragment = new SettingsFragment();
        final y_2 fm = u();
        final androidx.fragment.app.a_2 trns = new androidx.fragment.app.a_2(fm);
        // Adds the fragment to the android.R.id.content container under the tag flibble.Settings.
        trns.d(android.R.id.content, configFragment, "flibble.Settings");
        trns.f(false);
    }

    public static boolean isMilesPreferred (SharedPreferences preferences) {
        if (preferences == null) {
            return false;
        }
        // When use_miles has never been stored, the default locale decides through
        // main.Units.usesMiles.
        return preferences.getBoolean("use_miles", main.Units.usesMiles(Locale.getDefault()));
    }

    public static int getDayNightMode (final SharedPreferences preferences) {
        int mode = defaultDayNight;
        if (preferences == null) {
            return mode;
        }
        try {
            // getInt throws when day_night was saved as a string, for example by a list
            // preference. The fallback parses that string, and if parsing fails too,
            // defaultDayNight is kept.
            mode = preferences.getInt("day_night", mode);
        }
        catch (Exception e) {
            // fall back to a value stored as a string
            try {
                mode = Integer.parseInt(preferences.getString("day_night", String.valueOf(mode)));
            }
            catch (Exception xe) {
                // ignore
            }
        }
        return mode;
    }
}
