package main;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.x_2;

import com.cymevo.flibble.app.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.LinkedHashMap;

/**
 * The one view model of the main screen and of the widget: the chosen speed and durations, the
 * last session, the signed-in account and the distances of the recent walks. It is seeded from
 * the saved-state handle that the provider builds from the defaults bundle.
 */
public final class MainViewModel {
    /**
     * End of the last logged session, shared by every instance. 0 until something seeds it.
     */
    public static long activityEndTimeMillis = 0L;
    /**
     * Hash of the fitness user; empty means no user is known.
     */
    public static String fitnessUserHash = "";

    public final x_2 savedState;
    /**
     * Speeds are in units of 0.1 km/h, durations in minutes.
     */
    public int activitySpeed;
    public int lastActivitySpeed;
    public int lastActivityDuration;
    public int nextActivityDuration;
    public String lastSessionSummary;
    public GoogleSignInAccount signedInAccount = null;
    /**
     * Asks for the activity, step and distance data types that MainActivity writes.
     */
    public final GoogleSignInOptions signInOptions;
    /**
     * Metres of each walk, keyed by its start time, in the order they were added.
     */
    public final LinkedHashMap<Long, Integer> distanceByStartTime = new LinkedHashMap<>();
    public Drawable profilePhoto = null;

    public MainViewModel(x_2 savedState) {
        this.savedState = savedState;
        // Keys missing from the handle (the widget's factory seeds none) fall back to the
        // first-start values of MainActivity: 5.5 km/h and 7 minutes.
        activitySpeed = intState("ActivitySpeed", 55);
        lastActivitySpeed = activitySpeed;
        lastActivityDuration = intState("LastActivityDurationMinutes", 7);
        nextActivityDuration = intState("NextActivityDurationMinutes", 7);
        Object summary = state("LastSessionSummary");
        lastSessionSummary = summary instanceof String ? (String) summary : "";
        // The static end time is taken from the handle only while nothing has set it yet, so a
        // second view model does not move it back to the default.
        if (activityEndTimeMillis == 0L) {
            Object endTime = state("ActivityEndTime");
            if (endTime instanceof Number)
                activityEndTimeMillis = ((Number) endTime).longValue();
        }
        signInOptions = new GoogleSignInOptions(MainActivity.fitnessOptions);
    }

    /**
     * Records the metres of a walk under its start time; a walk with the same start replaces the
     * earlier entry.
     */
    public final void addDistance(int metres, long startMillis) {
        distanceByStartTime.put(startMillis, metres);
    }

    private Object state(String key) {
        return savedState == null ? null : savedState.a.get(key);
    }

    private int intState(String key, int defaultValue) {
        Object value = state(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
