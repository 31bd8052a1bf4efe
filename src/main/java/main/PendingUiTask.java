package main;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;

/**
 * Steps posted a second after the screen changes. Kind 0 restarts the cooldown with the changed
 * duration; kind 1 asks for the activity-recognition permission.
 */
public final class PendingUiTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public PendingUiTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing())
            return;
        switch (kind) {
            case 0:
                activity.startCooldownTimer();
                break;
            case 1:
                // The answer arrives in onRequestPermissionsResult under permissionRequestCode.
                activity.requestPermissions(new String[]{"android.permission.ACTIVITY_RECOGNITION"},
                        MainActivity.permissionRequestCode);
                break;
            default:
                Log.w("FitAs.pendingUi", "Unknown task kind " + kind);
                break;
        }
    }
}
