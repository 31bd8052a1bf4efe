// Stand-in for androidx's Preference, wrapping a framework preference.
package androidx.preference;

public class Preference {
    /** The enabled state; k() applies it. */
    public boolean x;
    private final android.preference.Preference preference;

    Preference(android.preference.Preference preference) {
        this.preference = preference;
        this.x = preference.isEnabled();
    }

    /** Tells the dependents whether to disable themselves. */
    public void l(boolean disableDependents) {
        preference.notifyDependencyChange(disableDependents);
    }

    /** Whether the dependents should be disabled. */
    public boolean A() {
        return preference.shouldDisableDependents();
    }

    /** Applies x as the enabled state. */
    public void k() {
        preference.setEnabled(x);
    }
}
