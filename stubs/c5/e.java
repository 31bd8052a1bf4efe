// Stand-in for Firebase Crashlytics: writes what it is given to android.util.Log.
package c5;

import android.util.Log;

import g5.y_2;

public final class e {
    private static e instance;

    /** The core that keeps the log lines. */
    public final y_2 a = new y_2();

    private e() {
    }

    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Records a non-fatal exception by logging it. */
    public void b(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
