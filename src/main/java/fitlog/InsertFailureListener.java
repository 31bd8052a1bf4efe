package fitlog;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;

import h3.e_2;

/**
 * Failure step of the session read and insert: logs the exception and shows a short message
 * through the activity (a snackbar on the main screen, a toast from the widget).
 */
public final class InsertFailureListener implements e_2 {
    public final MainActivity activity;

    public InsertFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void c(Exception e) {
        Log.e("FitAs.insert", "Could not log the session", e);
        String reason = e == null ? "unknown error" : e.getLocalizedMessage();
        activity.showError("FitAs.insert", "Could not log the session: " + reason);
    }
}
