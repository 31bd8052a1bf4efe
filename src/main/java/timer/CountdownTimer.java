package timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to stopTimeInFuture on the main looper. Message 1 is one tick: it reports the time
 * left and queues the next tick, at most countdownInterval later. The owner starts it by setting
 * stopTimeInFuture and sending message 1, and stops it by removing message 1 and setting
 * cancelled.
 */
public abstract class CountdownTimer {
    public final Handler handler;
    public boolean cancelled = false;
    public long millisInFuture;
    public long countdownInterval;
    public long stopTimeInFuture;

    public CountdownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1)
                    return;
                synchronized (CountdownTimer.this) {
                    // A cancelled timer ignores a tick that was already queued.
                    if (cancelled)
                        return;
                    long left = stopTimeInFuture - SystemClock.elapsedRealtime();
                    if (left <= 0) {
                        onFinish();
                    } else {
                        onTick(left);
                        // The next tick comes after one interval, or at the end when less is left;
                        // none is queued when onTick cancelled the timer.
                        if (!cancelled)
                            sendMessageDelayed(obtainMessage(1), Math.min(left, CountdownTimer.this.countdownInterval));
                    }
                }
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
