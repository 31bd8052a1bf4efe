// Stand-in for AppCompatActivity, over the framework Activity and its action bar.
package f;

import android.app.ActionBar;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.y_2;

public class h_2 extends FragmentActivity {
    private y_2 fragments;
    private v_2 delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is applied through the application from now on.
        j_2.c = getApplicationContext();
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
