// Stand-in for AppCompatActivity, over the framework Activity and its action bar.
package f;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.y_2;

public class h_2 extends FragmentActivity {
    private y_2 fragments;
    private v_2 delegate;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The default night mode: night for 2, day for 1; any other keeps the system's.
        if (j_2.k == 1 || j_2.k == 2) {
            final Configuration mode = new Configuration();
            mode.uiMode = j_2.k == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
            applyOverrideConfiguration(mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j_2.running.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        u().y = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        u().y = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        u().y = true;
    }

    @Override
    protected void onDestroy() {
        j_2.running.remove(this);
        // One made with new and never attached (the widget's) has no framework side to end.
        if (getApplication() != null) super.onDestroy();
        u().z = true;
    }

    /** The fragment manager of this activity (one per activity). */
    public final y_2 u() {
        if (fragments == null) {
            fragments = new y_2(this);
        }
        return fragments;
    }

    /** The delegate that installs a toolbar as the action bar. */
    public final v_2 x() {
        if (delegate == null) {
            delegate = new v_2(this);
        }
        return delegate;
    }

    /** The action bar, or null when the activity has none. */
    public final a_2 y() {
        final ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }
}
