// Stand-in for AppCompat's ActionBar, over the framework ActionBar.
package f;

import android.app.ActionBar;

public final class a_2 {
    private final ActionBar bar;

    a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows or hides the home-as-up arrow. */
    public void n(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }
}
