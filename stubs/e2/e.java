// Stand-in for the Play services availability check: services are always available.
package e2;

import android.app.Activity;

import h3.l_2;
import h3.w_2;

public final class e {
    public static final e e = new e();

    private e() {
    }

    // Answers a task already completed with success (code 0, available).
    public w_2<Void> d(Activity activity) {
        return l_2.d(null);
    }
}
