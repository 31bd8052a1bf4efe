// Stand-in for androidx's PreferenceManager instance: names the default preferences and applies their defaults.
package androidx.preference;

import android.content.Context;

public final class e {
    /** Name of the preferences file written to. */
    public String f;
    /** Mode of that file. */
    public int g;
    /** Cache of the preferences (unused). */
    public Object c;

    public e(Context context) {
        this.f = a(context);
    }

    /** The default preferences name: the package name and "_preferences". */
    public static String a(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferencesName(context);
    }

    /** Writes the default values of res/xml/preferences.xml into the file f; without that XML nothing is written. */
    public void e(Context context) {
        final int id = context.getResources().getIdentifier("preferences", "xml", context.getPackageName());
        if (id != 0) {
            android.preference.PreferenceManager.setDefaultValues(context, f, g, id, true);
        }
    }
}
