/*
 * Robolectric tests that sign in a test account, start MainActivity and put sessions into the
 * fitness store, either by clicking the walk button or by inserting one distance point through
 * SessionInsertListener.insertSession. Each test then opens the history dialog from the menu and
 * checks its rows and the view model's distanceByStartTime against what the store holds. Each step
 * that queues work is followed by idle() before its results are checked. The tests cover the row
 * texts, the dialog's time window, miles in a miles locale, the correction of odd distance totals
 * and the case with no account.
 */
package com.cymevo.flibble.app;

import android.graphics.Rect;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.history.HistoryAdapter;
import app.history.HistoryFragment;
import app.history.HistoryItemDecoration;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import main.SessionInsertListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.cymevo.flibble.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the history dialog reads the last day's sessions back from the fitness store. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One minute in milliseconds; all offsets and lengths below are built from it.
     */
    private static final long MIN = 60000L;

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void twoWalksShowAsTwoBoundRowsAndTheArrowCloses() {
        GoogleSignInAccount account = signIn("history-two@example.com");
        MainActivity activity = startMain();
        walk(activity, 55, 5);
        // The cooldown is over.
        main.MainViewModel.activityEndTimeMillis -= 60 * MIN;
        // Speed 80 is 8.0 km/h and is stored as a running session, as the names check expects,
        // while 55 (5.5 km/h) gave walking.
        walk(activity, 80, 6);
        List<r2.f_2> stored = sessions(account, 0L, Long.MAX_VALUE);
        assertEquals(2, stored.size());
        // Emptied so the later comparison sees only the entries that the dialog adds while reading
        // the store.
        activity.viewModel.distanceByStartTime.clear();

        shadowOf(activity).clickMenuItem(R.id.action_history);
        HistoryFragment dialog = activity.historyDialog;
        assertTrue(dialog.getDialog().isShowing());
        // The wait view shows until the asynchronous read has finished.
        assertEquals(View.VISIBLE, dialog.waitView.getVisibility());
        idle();
        assertEquals(View.GONE, dialog.waitView.getVisibility());
        android.widget.Toolbar toolbar = dialog.getView().findViewById(R.id.toolbar);
        assertEquals("History", String.valueOf(toolbar.getTitle()));
        assertEquals(2, dialog.recyclerView.getChildCount());
        java.text.DateFormat clock = DateFormat.getTimeFormat(activity);
        Map<Long, Integer> totals = new HashMap<>();
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            r2.f_2 session = stored.get(i);
            View row = dialog.recyclerView.getChildAt(i);
            // The walks overlap in real time, so each row sums what the store holds in its window.
            int metres = metres(account, session.j, session.k);
            assertTrue(metres > 0);
            // Start time mapped to metres, the form that distanceByStartTime must take.
            totals.put(session.j, metres);
            names.add(session.l);
            assertEquals(session.l, text(row, R.id.name));
            // The activity column is the second word of the name, e.g. "walking" from "FitAs
            // walking 5 min".
            assertEquals(session.l.split(" ")[1], text(row, R.id.activity));
            assertEquals(clock.format(new Date(session.j)) + "\u2013" + clock.format(new Date(session.k)), text(row, R.id.time));
            // Metres over 1000 with two decimals, e.g. 550 m gives "Distance: 0.55 km".
            assertEquals(String.format(Locale.ROOT, "Distance: %.2f km", metres / 1000.0), text(row, R.id.distance));
        }
        // The TreeSet sorts the names, so this check does not depend on row order.
        assertEquals("[FitAs running 6 min, FitAs walking 5 min]", names.toString());
        assertEquals(totals, new HashMap<>(activity.viewModel.distanceByStartTime));
        // A view that is no row, as during a removal, gets the regular spacing.
        Rect rect = new Rect();
        // The bare view has no adapter position, so it gets 8, the decoration's second size, not
        // 32.
        new HistoryItemDecoration((HistoryAdapter) dialog.recyclerView.getAdapter(), 32, 8).d(rect, new View(activity), dialog.recyclerView);
        assertEquals(8, rect.bottom);

        // The toolbar's navigation button; clicking it dismisses the dialog, so after idle the
        // fragment is no longer added.
        navigationButton(toolbar).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aWalkOfTwoDaysAgoDoesNotShow() {
        GoogleSignInAccount account = signIn("history-window@example.com");
        MainActivity activity = startMain();
        long now = System.currentTimeMillis();
        // Two days (2 × 1440 min) plus 5 minutes back, outside the window; the second walk runs
        // from 65 to 60 minutes back.
        store(activity, account, now - 2 * 1440 * MIN - 5 * MIN, now - 2 * 1440 * MIN, 500f);
        store(activity, account, now - 65 * MIN, now - 60 * MIN, 700f);

        HistoryFragment dialog = history(activity);
        assertEquals(1, dialog.recyclerView.getChildCount());
        assertEquals("Distance: 0.70 km", text(dialog.recyclerView.getChildAt(0), R.id.distance));
        // Only the recent walk is recorded, keyed by its start time.
        assertEquals(Map.of(now - 65 * MIN, 700), new HashMap<>(activity.viewModel.distanceByStartTime));
    }

    @Test
    public void inAMilesLocaleTheRowShowsMiles() {
        // Country "US" makes Units.usesMiles true.
        Locale.setDefault(Locale.US);
        GoogleSignInAccount account = signIn("history-miles@example.com");
        MainActivity activity = startMain();
        // 5.0 mph
        walk(activity, 80, 4);
        // 8.0 km/h × 0.621371 = 4.97, which shows as 5.0 mph.
        r2.f_2 session = sessions(account, 0L, Long.MAX_VALUE).get(0);
        int metres = metres(account, session.j, session.k);

        HistoryFragment dialog = history(activity);
        // The same metres in miles: km × 0.621371, two decimals, unit "mi".
        assertEquals(String.format(Locale.ROOT, "Distance: %.2f mi", metres / 1000.0 * 0.621371),
                text(dialog.recyclerView.getChildAt(0), R.id.distance));
    }

    @Test
    public void distanceTotalsAreCorrectedForUnits() {
        GoogleSignInAccount account = signIn("history-units@example.com");
        MainActivity activity = startMain();
        // The cases start 10 minutes apart and last at most 2 minutes, so they never overlap and
        // all fall within the last day.
        long t = System.currentTimeMillis() - 300 * MIN;
        // Start offset, length and stored metres of each session, and the total the row keeps.
        long[][] cases = {
                {0, 2 * MIN, 600000, 600},       // above 500000: ÷1000
                {10, 2 * MIN, 500000, 500000},   // not above: untouched
                {20, MIN, 20, 20000},            // under 50 over a minute: ×1000
                {30, MIN - 1000, 20, 20},        // under a minute: untouched
                {40, 2 * MIN, 50, 50},           // not under 50: untouched
                {50, 2 * MIN, 0, 0}};            // zero: the row is left alone
        Map<Long, Integer> expected = new HashMap<>();
        for (long[] c : cases) {
            store(activity, account, t + c[0] * MIN, t + c[0] * MIN + c[1], c[2]);
            // The zero case is left out of the expected map.
            if (c[3] > 0) {
                expected.put(t + c[0] * MIN, (int) c[3]);
            }
        }

        HistoryFragment dialog = history(activity);
        assertEquals(expected, new HashMap<>(activity.viewModel.distanceByStartTime));
        // Child 2 is the third case: 20 m over one minute becomes 20000 m, shown as "20.00 km".
        assertEquals("Distance: 20.00 km", text(dialog.recyclerView.getChildAt(2), R.id.distance));
        // Child 5 is the zero case, whose distance text stays empty.
        assertEquals("", text(dialog.recyclerView.getChildAt(5), R.id.distance));
    }

    @Test
    public void withoutAccountNothingIsReadAndTheWaitEnds() {
        MainActivity activity = startMain();
        HistoryFragment dialog = history(activity);
        assertEquals(View.VISIBLE, dialog.waitView.getVisibility());
        // The 1.5 s idle lets the posted retry run; it finds no account, logs "not signed in" and
        // ends the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, dialog.waitView.getVisibility());
        assertEquals(0, dialog.recyclerView.getChildCount());
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HistoryFragment")) {
            log += item.msg + "\n";
        }
        assertTrue(log, log.contains("not signed in"));
        // No read of the store was started.
        assertFalse(log, log.contains("reading fitness history"));
    }

    private static void walk(MainActivity activity, int speed, int minutes) {
        // Speed in units of 0.1 km/h, duration in minutes, set straight in the view model.
        activity.viewModel.activitySpeed = speed;
        activity.viewModel.nextActivityDuration = minutes;
        // The real walk button is clicked, so the whole path runs through to the insert.
        activity.findViewById(R.id.fab_walk).performClick();
        idle();
    }

    private static HistoryFragment history(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_history);
        idle();
        return activity.historyDialog;
    }

    /** A session with one distance point, inserted as the app inserts its walks. */
    private static void store(MainActivity activity, GoogleSignInAccount account, long start, long end, float metres) {
        DataSet.a_2 set = DataSet.M(activity.dataSources[2]);
        // The point spans the session's own window, so a read of that window finds its metres.
        set.a(DataPoint.M(activity.dataSources[2]).b(r2.c_2.v, metres).c(start, end, java.util.concurrent.TimeUnit.MILLISECONDS).a());
        // The minutes are (end − start) / MIN, truncated, so a length of MIN − 1000 gives "0 min".
        SessionInsertListener.insertSession(new q2.d_2(activity, new q2.f_2(activity, account)), start, end,
                "walking", (int) ((end - start) / MIN), new DataSet[]{set.b()}, "");
        idle();
    }

    private static int metres(GoogleSignInAccount account, long start, long end) {
        h3.w_2<t2.a_2> task = new q2.c_2(context(), new q2.f_2(context(), account)).readData(DataType.y, start, end);
        idle();
        float sum = 0f;
        // Every point of every returned data set is summed, then rounded to whole metres.
        for (DataSet set : ((t2.b_2) task.h().k).j) {
            for (DataPoint point : set.l) {
                sum += point.N(r2.c_2.v).l;
            }
        }
        return Math.round(sum);
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation button; with none the test
            // fails.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
