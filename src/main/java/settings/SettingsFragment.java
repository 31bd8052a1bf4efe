package settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;
import androidx.preference.b_2;

import com.cymevo.flibble.app.EntitlementManager;
import com.cymevo.flibble.app.R;

import java.util.Locale;

/**
 * The settings screen: the app's preferences from xml/preferences.
 */
public class SettingsFragment extends b_2 {

    public SettingsFragment() {
    }

    @Override
    public final void E(final Bundle bundle) {
        super.E(bundle);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(n());
        // With nothing stored, the switch starts from the locale's unit, as isMilesPreferred reads
        // it.
        if (!preferences.contains("use_miles")) {
            preferences.edit().putBoolean("use_miles", main.Units.usesMiles(Locale.getDefault())).apply();
        }
        addPreferencesFromResource(R.xml.preferences);
        // MainActivity's fragment manager never holds this fragment, so the repeat rule of
        // updateSubscriptionUi is applied here: enabled only for a monthly or yearly subscriber.
        final EntitlementManager entitlement = EntitlementManager.instance;
        final boolean hasPremium = entitlement != null && (entitlement.premium || entitlement.trial);
        final Preference repeatPreference = d("repeat");
        if (repeatPreference != null) {
            if (repeatPreference.x != hasPremium) {
                repeatPreference.x = hasPremium;
                repeatPreference.l(repeatPreference.A());
                repeatPreference.k();
            }
        } else {
            Log.e("FitAs.Settings", "Could not find repeatPreference!");
        }
    }
}
