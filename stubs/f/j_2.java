// Stand-in for AppCompatDelegate's default night mode: f.h_2 gives each activity night for 2, day for 1, the system's otherwise; a change recreates the running activities.
package f;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    /** The default night mode: -1 follows the system, 1 is day, 2 is night. */
    public static int k = -1;
    /** The activities created and not yet destroyed, kept by h_2. */
    public static final List<h_2> running = new ArrayList<>();

    /** Sets the default mode; when it changes, the running activities are recreated with it. */
    public static void y(int nightMode) {
        if (nightMode == k) {
            return;
        }
        k = nightMode;
        for (final h_2 activity : new ArrayList<>(running)) {
            if (!activity.isFinishing()) {
                activity.recreate();
            }
        }
    }
}
