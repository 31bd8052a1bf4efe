// Stand-in for androidx's PreferenceFragmentCompat: a framework PreferenceScreen shown in a ListView.
package androidx.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.n_2;

public abstract class b_2 extends n_2 {
    private android.preference.PreferenceManager manager;
    private PreferenceScreen screen;
    private ListView list;

    /** Inflates the preferences XML into the screen; they persist in the default shared preferences. */
    public void addPreferencesFromResource(int xmlRes) {
        if (manager == null) {
            manager = new android.preference.PreferenceManager(getActivity(), 100);
        }
        screen = manager.inflateFromResource(getActivity(), xmlRes, screen);
        if (list != null) {
            screen.bind(list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        if (screen != null) {
            screen.bind(list);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    /** Hands a picker's answer (the ringtone picker's) to the preference that asked, as the framework's manager does. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; screen != null && i < screen.getPreferenceCount(); i++) {
            final Object preference = screen.getPreference(i);
            if (preference instanceof android.preference.PreferenceManager.OnActivityResultListener
                    && ((android.preference.PreferenceManager.OnActivityResultListener) preference)
                            .onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    /** The preference with the key, or null. */
    public Preference d(String key) {
        final android.preference.Preference preference = screen == null ? null : screen.findPreference(key);
        return preference == null ? null : new Preference(preference);
    }
}
