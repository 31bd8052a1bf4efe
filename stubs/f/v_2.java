// Stand-in for AppCompat's activity delegate: only installs a toolbar as the framework action bar.
package f;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public final class v_2 {
    private final Activity activity;

    v_2(Activity activity) {
        this.activity = activity;
    }

    /** Makes the toolbar the activity's action bar. */
    public void z(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
