package main;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Swaps the two buttons. Kind 0 brings up the countdown button in place of the walk button; kind 1
 * gives the walk button back at the end of the cooldown.
 */
public final class CooldownUiTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public CooldownUiTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing())
            return;
        switch (kind) {
            case 0:
                // The cooldown may have ended while this task waited; the walk button stays then.
                if (MainActivity.cooldownState == 0) {
                    Log.i("FitAs.cooldownUi", "cooldown over, countdown button not shown");
                    break;
                }
                activity.ensureWalkFab();
                if (activity.fabWalk == null)
                    break;
                // The countdown button comes up once the walk button is hidden.
                activity.fabWalk.h(new FloatingActionButton.a_2() {
                    @Override
                    public final void a(FloatingActionButton fab) {
                        activity.ensureCountdownButton();
                        if (null != activity.fabCountdown && !activity.isFinishing() && activity.isWindowActive())
                            activity.fabCountdown.e(0, null);
                    }
                }, true);
                break;
            case 1:
                activity.ensureCountdownButton();
                if (activity.fabCountdown == null)
                    break;
                // The walk button comes back once the countdown button is hidden.
                activity.fabCountdown.e(1, new ExtendedFloatingActionButton.h_2() {
                    @Override
                    public final void a() {
                        activity.ensureWalkFab();
                        if (null != activity.fabWalk && !activity.isFinishing())
                            activity.fabWalk.m();
                    }
                });
                break;
            default:
                Log.w("FitAs.cooldownUi", "Unknown task kind " + kind);
                break;
        }
    }
}
