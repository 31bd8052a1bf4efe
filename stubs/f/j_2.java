// Stand-in for AppCompatDelegate's default night mode, applied through the framework UiModeManager.
package f;

import android.app.UiModeManager;
import android.content.Context;

public final class j_2 {
    /** The default night mode: -1 follows the system, 1 is day, 2 is night. */
    public static int k = -1;
    /** Application context recorded by h_2.onCreate, or null before any. */
    static Context c;

    /** Records the mode and, once an application context is known, applies it to the application. */
    public static void y(int nightMode) {
        k = nightMode;
        final Context context = c;
        if (context == null) {
            return;
        }
        final UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager == null) {
            return;
        }
        // 1 and 2 force day and night; every other mode follows the system.
        if (nightMode == 1) {
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
        } else if (nightMode == 2) {
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES);
        } else {
            uiModeManager.setApplicationNightMode(UiModeManager.MODE_NIGHT_AUTO);
        }
    }
}
