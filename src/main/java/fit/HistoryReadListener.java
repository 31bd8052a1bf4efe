package fit;

import android.util.Log;

import com.cymevo.flibble.app.WidgetActivity;
import com.google.android.gms.fitness.data.DataSet;

import fitlog.InsertFailureListener;

import h3.f_2;
import h3.w_2;

import main.MainViewModel;
import main.SessionInsertListener;

/**
 * The widget's success step of the read of the walk's window: the three data sets go into the
 * fitness store as one session; when that succeeds the end time and the summary are kept in the
 * view model and the default preferences, the summary shows as a toast and the cooldown starts.
 * WidgetActivity is never attached to a window, so only what it owns or overrides is used here.
 */
public final class HistoryReadListener implements f_2 {
    public final WidgetActivity activity;
    public final long startMillis;
    public final long endMillis;
    public final String activityName;
    public final int durationMinutes;
    public final DataSet[] dataSets;
    public final q2.d_2 sessionsClient;
    public final double stepWidth;
    public final int stepCount;

    public HistoryReadListener(WidgetActivity activity, long startMillis, long endMillis, String activityName,
                               int durationMinutes, DataSet[] dataSets, q2.d_2 sessionsClient,
                               double stepWidth, int stepCount) {
        this.activity = activity;
        this.startMillis = startMillis;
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
            Log.i("FitAs.widgetInsert", ((s2.d_2) result).j.size() + " sessions already overlap the window");
        final String summary = SessionInsertListener.summarize(activityName, durationMinutes, stepCount, stepWidth, activity.milesPreferred);
        w_2<Void> task = SessionInsertListener.insertSession(sessionsClient, startMillis, endMillis, activityName,
                durationMinutes, dataSets, summary);
        task.c(h3.k_2.a, new f_2() {
            @Override
            public final void a(Object ignored) {
                Log.i("FitAs.widgetInsert", "Session inserted: " + summary);
                MainViewModel.activityEndTimeMillis = endMillis;
                activity.viewModel.lastSessionSummary = summary;
                // The main screen reads both keys back in loadPreferences.
                if (activity.preferences != null)
                    activity.preferences.edit()
                            .putLong("last_activity_end_time_millis", endMillis)
                            .putString("last_session_summary", summary)
                            .apply();
                activity.showError("FitAs.widgetInsert", summary);
                activity.startCooldownTimer();
            }
        });
        task.b(h3.k_2.a, new InsertFailureListener(activity));
    }
}
