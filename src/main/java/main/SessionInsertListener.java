package main;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.material.snackbar.Snackbar;

import fitlog.InsertFailureListener;

import h3.f_2;
import h3.w_2;

import java.util.UUID;

import z2.z0_2;

/**
 * Success step of the read of the walk's window: the walk's three data sets go into the fitness
 * store as one session of the chosen activity. When that insert succeeds the session becomes the
 * last one (end time and summary), the preferences are saved, the cooldown starts and the
 * countdown button replaces the walk button.
 */
public final class SessionInsertListener implements f_2 {
    public final MainActivity activity;
    public final long startMillis;
    public final boolean silent;
    public final long endMillis;
    public final String activityName;
    public final int durationMinutes;
    public final DataSet[] dataSets;
    public final q2.d_2 sessionsClient;
    public final double stepWidth;
    public final int stepCount;

    public SessionInsertListener(MainActivity activity, long startMillis, boolean silent, long endMillis,
                                 String activityName, int durationMinutes, DataSet[] dataSets,
                                 q2.d_2 sessionsClient, double stepWidth, int stepCount) {
        this.activity = activity;
        this.startMillis = startMillis;
        this.silent = silent;
        this.endMillis = endMillis;
        this.activityName = activityName;
        this.durationMinutes = durationMinutes;
        this.dataSets = dataSets;
        this.sessionsClient = sessionsClient;
        this.stepWidth = stepWidth;
        this.stepCount = stepCount;
    }

    @Override
    public final void a(Object result) {
        if (result instanceof s2.d_2)
            Log.i("FitAs.insert", ((s2.d_2) result).j.size() + " sessions already overlap the window");
        final String summary = summarize(activityName, durationMinutes, stepCount, stepWidth, activity.useMph);
        w_2<Void> task = insertSession(sessionsClient, startMillis, endMillis, activityName, durationMinutes, dataSets, summary);
        task.c(h3.k_2.a, new f_2() {
            @Override
            public final void a(Object ignored) {
                Log.i("FitAs.insert", "Session inserted: " + summary);
                MainViewModel.activityEndTimeMillis = endMillis;
                activity.viewModel.lastSessionSummary = summary;
                activity.savePreferences();
                activity.setLoadingVisible(false);
                // A silent repeat walk logs without a snackbar.
                if (!silent) {
                    activity.ensureWalkFab();
                    Snackbar snackbar = Snackbar.h(activity.fabWalk, summary);
                    snackbar.i();
                    snackbar.j();
                }
                activity.startCooldownTimer();
                // The countdown button takes the walk button's place while the cooldown runs.
                new CooldownUiTask(activity, 0).run();
            }
        });
        task.b(h3.k_2.a, new InsertFailureListener(activity));
    }

    /**
     * The one-line summary of a walk, e.g. "walking 5 min, 550 steps, 0.55 km". The step width is
     * a thousandth of the metres per step (the data points use width × steps × 1000 metres), so
     * width × steps is the distance in km; it shows in miles when useMiles is set.
     */
    public static String summarize(String activityName, int durationMinutes, int stepCount, double stepWidth, boolean useMiles) {
        double km = stepWidth * stepCount;
        return activityName + " " + durationMinutes + " min, " + stepCount + " steps, "
                + Units.distanceText(useMiles, km);
    }

    /**
     * Sends the data sets as one session named like "FitAs walking 5 min" that covers the walk's
     * window. An activity name missing from the list is stored as index 4 ("unknown"), as the
     * data points do.
     */
    public static w_2<Void> insertSession(q2.d_2 client, long startMillis, long endMillis, String activityName,
                                          int durationMinutes, DataSet[] dataSets, String description) {
        int activityIndex = 4;
        for (int index = 0; index < z0_2.a.length; index++) {
            if (z0_2.a[index].equals(activityName)) {
                activityIndex = index;
                break;
            }
        }
        String name = "FitAs " + activityName + " " + durationMinutes + " min";
        // The start time keeps identifiers readable; the random part keeps them unique.
        String identifier = "com.cymevo.flibble.app:" + startMillis + ":" + UUID.randomUUID();
        r2.f_2 session = new r2.f_2(name, identifier, description, activityIndex, startMillis, endMillis);
        Log.i("FitAs.insert", "Inserting session " + identifier + " (" + name + ")");
        return client.insertSession(session, dataSets);
    }
}
