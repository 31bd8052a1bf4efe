package main;

import android.util.Log;
import android.view.View;

import com.cymevo.flibble.app.MainActivity;

/**
 * Clicks selected by kind. Kind 0 is the countdown button: it asks for a walk, which during a
 * cooldown answers with "Please wait ...".
 */
public final class CountdownClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public CountdownClickListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onWalkAction(false);
                break;
            default:
                Log.w("FitAs.countdownClick", "Unknown click kind " + kind);
                break;
        }
    }
}
