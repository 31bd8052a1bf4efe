package repeat;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;

/**
 * A repeat walk, posted by maybeRepeat once a cooldown in state 2 is over. A silent walk skips
 * the subscription length check, the wake lock and the snackbars.
 */
public final class RepeatWalkTask implements Runnable {
    public final MainActivity activity;
    public final boolean silent;
    public final int kind;

    public RepeatWalkTask(MainActivity activity, boolean silent, int kind) {
        this.activity = activity;
        this.silent = silent;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Log.i("FitAs.repeatWalk", "repeat walk, silent=" + silent + " kind=" + kind);
        activity.onWalkAction(silent);
    }
}
