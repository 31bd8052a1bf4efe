// Stand-in for androidx's ListPreference: the framework ListPreference.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A framework ListPreference here, unlike androidx's, which extends androidx's own
 * DialogPreference.
 */
public class ListPreference extends android.preference.ListPreference {
    public ListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
