// Stand-in for Play Billing's internal logger: writes to android.util.Log.
package a3;

import android.util.Log;

public final class i_2 {
    private i_2() {
    }

    /** Information. */
    public static void e(String tag, String message) {
        Log.i(tag, message);
    }

    /** Warning. */
    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    /** Warning with its cause. */
    public static void g(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
