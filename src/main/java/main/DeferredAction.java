package main;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;

/**
 * Delayed steps. Kind 0 decides on a repeat at the end of a cooldown; kind 1 opens the subscribe
 * dialog after a walk was refused for its length.
 */
public final class DeferredAction implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public DeferredAction(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.maybeRepeat();
                break;
            case 1:
                activity.showSubscribeDialog();
                break;
            default:
                Log.w("FitAs.deferred", "Unknown action kind " + kind);
                break;
        }
    }
}
