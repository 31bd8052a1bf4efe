// Stand-in for AlarmManagerCompat: sets an exact alarm that also fires while idle.
package c0;

import android.app.AlarmManager;
import android.app.PendingIntent;

public final class h_2 {
    private h_2() {
    }

    public static void a(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
    }
}
