// Stand-in for the Crashlytics "write a log line" task: writes the line to android.util.Log.
package g5;

import android.util.Log;

public final class q_2 implements Runnable {
    public final u_2 a;
    /** Milliseconds since the core was made. */
    public final long b;
    public final String c;

    public q_2(u_2 controller, long timestamp, String message) {
        this.a = controller;
        this.b = timestamp;
        this.c = message;
    }

    @Override
    public void run() {
        Log.i("FirebaseCrashlytics", "+" + this.b + " ms: " + this.c);
    }
}
