/*
 * Drives MainActivity under Robolectric through its walk button, checking what lands in the
 * signed-in account's fitness store, the toasts, the countdown, the exact cooldown alarm and the
 * notification that ends the cooldown. Every test starts from TestSupport.reset because the app's
 * cooldown state lives in statics that outlast a test. Time moves only when a test runs the main
 * looper with TestSupport.idle or idleFor, so task answers, countdown ticks and delayed dialogs
 * happen at those calls. Several tests write MainViewModel.activityEndTimeMillis and
 * MainActivity.cooldownState directly to put the cooldown in a chosen state before walking or
 * calling notifyCooldown.
 */
package com.cymevo.flibble.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import main.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import z2.z0_2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the main screen's walk to the fitness store, and the cooldown to its notification. */
@RunWith(RobolectricTestRunner.class)
public class WalkTest {
    /**
     * The wait tests count the cooldown as seven minutes from activityEndTimeMillis, so an end of
     * now - SEVEN_MIN + x leaves x milliseconds to wait; for example x = 120900 leaves just over
     * two minutes.
     */
    private static final long SEVEN_MIN = 7 * 60000L;
    /**
     * Kept so tests can pause, resume and recreate the same activity; after recreate the activity
     * field must be read again from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private void start() {
        // setup runs create, start and resume; the idle after it delivers the work those steps
        // post to the looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();
    }

    /**
     * setText fires the activity's text watchers as typing would, so the view model sees the value
     * before the next line.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void walk() {
        // The idle after the click delivers the fitness task's answer, so the session, toasts and
        // countdown exist when the caller asserts.
        activity.findViewById(R.id.fab_walk).performClick();
        TestSupport.idle();
    }

    private void idleFor(long millis) {
        // Advances the paused looper's clock, running delayed posts such as countdown ticks, the 3
        // s subscribe dialog and pending repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int count(GoogleSignInAccount account) {
        long now = System.currentTimeMillis();
        // The window runs from an hour back to a minute ahead so a session that ends just now is
        // still counted.
        return TestSupport.sessions(account, now - 3600000L, now + 60000L).size();
    }

    private Notification notice(long endMillis) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the end time in whole minutes, so the same end passed to
        // notifyCooldown must be used here; an end of 600000 ms gives id 10.
        return shadowOf(manager).getNotification((int) (endMillis / 60000));
    }

    @Test
    public void walkReachesTheStoreThenTheCooldownEndsInItsNotification() {
        GoogleSignInAccount account = TestSupport.signIn("walk@example.com");
        start();
        type(R.id.speedText, "6.0");
        SeekBar bar = activity.findViewById(R.id.seekBarDuration);
        bar.setProgress(5);
        // The listener is called by hand with fromUser true, as a drag would; the duration text
        // assert below shows it took effect.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals("5", text(R.id.durationText));
        walk();

        // one session of the last 5 minutes, with five one-minute points in each data set
        long now = System.currentTimeMillis();
        s2.c_2.a_2 request = new s2.c_2.a_2();
        request.a = now - 3600000L;
        request.b = now;
        request.e = true;
        // Reads like TestSupport.sessions but keeps the answer, because the data sets of the
        // session are read from that same answer below.
        h3.w_2<s2.d_2> read = new q2.d_2(activity, new q2.f_2(activity, account)).c(request.a());
        TestSupport.idle();
        List<r2.f_2> sessions = read.h().j;
        assertEquals(1, sessions.size());
        r2.f_2 session = sessions.get(0);
        // The test reads k as the end and j as the start: the end lies within 10 s of now and the
        // session is exactly 300000 ms long.
        assertTrue(now - session.k < 10000);
        assertEquals(300000L, session.k - session.j);
        assertEquals("walking", z0_2.a[session.o]);
        List<DataSet> sets = read.h().k(session);
        // Three data sets, read below in order as activity, steps and distance, each with one
        // point per minute.
        assertEquals(3, sets.size());
        // populateFitData: (103 + end % 20) steps a minute times sqrt(speed / 55), 1000 × width m a step
        double multi = Math.sqrt(60 / 55.0);
        // Speed 6.0 is held as 60 tenths, so multi = sqrt(60 / 55) ≈ 1.0445; if the end % 20 is 7,
        // (7 + 103) × 1.0445 ≈ 114.9 floors to 114 steps a minute.
        int perMinute = (int) Math.floor((session.k % 20 + 103) * multi);
        float metres = 0F;
        for (int i = 0; i < 5; i++) {
            DataPoint act = sets.get(0).l.get(i), steps = sets.get(1).l.get(i), dist = sets.get(2).l.get(i);
            for (DataPoint point : new DataPoint[]{act, steps, dist}) {
                // Point i covers minute i of the session: from start + i × 60000 to one minute
                // later, in every set.
                assertEquals(session.j + i * 60000L, point.startMillis);
                assertEquals(session.j + i * 60000L + 60000L, point.endMillis);
            }
            // Whole numbers are held as raw float bits, so floatToRawIntBits recovers the activity
            // index and the step count.
            assertEquals("walking", z0_2.a[Float.floatToRawIntBits(act.N(r2.c_2.m).l)]);
            int n = Float.floatToRawIntBits(steps.N(r2.c_2.o).l);
            // Steps may differ from the expected rate by up to 2 per point, so the check allows
            // that range.
            assertTrue(n + " steps, " + perMinute + " a minute", Math.abs(n - perMinute) <= 2);
            // Distance is steps × multi × 0.001 km, times 1000 for metres; 114 steps at 1.0445
            // give about 119.1 m.
            assertEquals(1000F * ((float) (multi * 0.001) * n), dist.N(r2.c_2.v).l, 1e-4F);
            metres += dist.N(r2.c_2.v).l;
        }
        for (DataSet set : sets)
            assertEquals(5, set.l.size());
        // The view model keys the walk's distance by session start, holding the five points'
        // metres summed and rounded.
        assertEquals(Integer.valueOf(Math.round(metres)), activity.viewModel.distanceByStartTime.get(session.j));

        // the summary shows, the countdown replaces the walk button, the end time is saved
        String summary = activity.viewModel.lastSessionSummary;
        // Five minutes at 114 a minute give 570 steps and 0.60 km; Locale.ROOT keeps a decimal
        // point whatever the default locale.
        assertTrue(summary, summary.startsWith("walking 5 min, " + perMinute * 5 + " steps, ")
                && summary.endsWith(String.format(Locale.ROOT, "%.2f km", multi * 0.001 * perMinute * 5)));
        assertEquals(summary, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_walk).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countdown).getVisibility());
        String left = text(R.id.countdown);
        // With a 5-minute cooldown just begun the countdown reads 4:5x, so only minutes 4 or 5 are
        // accepted.
        assertTrue(left, left.matches("[45]:[0-5]\\d"));
        idleFor(2000L);
        // Two seconds of looper time must change the text, showing the countdown ticks on posted
        // callbacks.
        assertNotEquals(left, text(R.id.countdown));
        assertEquals(session.k, activity.preferences.getLong("last_activity_end_time_millis", 0L));
        // The end is kept both in preferences, which survive the process, and in the static the
        // cooldown checks read.
        assertEquals(session.k, MainViewModel.activityEndTimeMillis);

        // walking again at once: wait, nothing new
        walk();
        // A few seconds into the 5-minute cooldown the wait shows in whole minutes rounded down,
        // here 4, and no second session is written.
        assertEquals("Please wait 4 minutes", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(account));

        // pause: an exact alarm for CooldownAlarmReceiver 400 ms before the end
        controller.pause();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(session.k + 300000L - 400L, alarm.triggerAtTime);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(CooldownAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // delivered to CooldownAlarmReceiver alone (as the system does), it reaches cooldownReceiver
        new CooldownAlarmReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
        // The receiver's work is posted, so the looper must run before the notification can be
        // looked up.
        TestSupport.idle();
        Notification notice = notice(session.k);
        assertNotNull(notice);
        assertEquals("cooldown", notice.getChannelId());
        assertEquals("Flibble", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(summary, notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Reaching the end from state 0 posts the notice and leaves the state at rest.
        assertEquals(0, MainActivity.cooldownState);
        controller.resume();
        // Back in the foreground after the cooldown, the walk button returns and the countdown
        // hides.
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_walk).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.countdown).getVisibility());

        // rotation brings back speed, durations, end time, summary and the walk's distance
        controller.recreate();
        // recreate builds a new instance, so the field must point at it before the restore checks.
        activity = controller.get();
        TestSupport.idle();
        assertEquals("6.0", text(R.id.speedText));
        assertEquals("5", text(R.id.durationText));
        assertEquals(5, activity.viewModel.nextActivityDuration);
        assertEquals(5, ((SeekBar) activity.findViewById(R.id.seekBarDuration)).getProgress());
        assertEquals(session.k, MainViewModel.activityEndTimeMillis);
        assertEquals(summary, activity.viewModel.lastSessionSummary);
        assertEquals(Integer.valueOf(Math.round(metres)), activity.viewModel.distanceByStartTime.get(session.j));
    }

    @Test
    public void waitCountsSecondsUnderTwoMinutesAndTheLastSecondLetsTheWalkGo() {
        // The thresholds read as: 120.9 s left shows "2 minutes", 119.9 s shows "119 seconds", so
        // under two minutes the wait is given in seconds, rounded down.
        GoogleSignInAccount account = TestSupport.signIn("wait@example.com");
        start();
        MainViewModel.activityEndTimeMillis = System.currentTimeMillis() - SEVEN_MIN + 120900L;
        walk();
        assertEquals("Please wait 2 minutes", ShadowToast.getTextOfLatestToast());
        MainViewModel.activityEndTimeMillis = System.currentTimeMillis() - SEVEN_MIN + 119900L;
        walk();
        assertEquals("Please wait 119 seconds", ShadowToast.getTextOfLatestToast());
        // Neither refused walk writes a session.
        assertEquals(0, count(account));
        // 1 s or less left: the walk goes (7 minutes need no subscription)
        MainViewModel.activityEndTimeMillis = System.currentTimeMillis() - SEVEN_MIN + 1000L;
        walk();
        assertEquals(1, count(account));
    }

    @Test
    public void refusedWalksSendNothing() {
        // Not signed in, the walk stops at the toast and starts the sign-in screen for a result.
        start();
        // not signed in: the message and the sign-in screen
        walk();
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        assertEquals(c2.SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        GoogleSignInAccount account = TestSupport.signIn("rules@example.com");
        // a speed of "." is no number: nothing changes
        type(R.id.speedText, ".");
        // 55 is the starting speed in tenths, 5.5 km/h; a "." parses to no number, so neither the
        // model nor the bar moves.
        assertEquals(55, activity.viewModel.activitySpeed);
        assertEquals(55, ((SeekBar) activity.findViewById(R.id.seekBarSpeed)).getProgress());
        // 8 minutes unsubscribed: the rule, then the subscribe dialog 3 s later
        type(R.id.durationText, "8");
        walk();
        assertEquals(activity.getString(R.string.please_subscribe_rule), ShadowToast.getTextOfLatestToast());
        // The subscribe dialog is absent right after the toast and present only after 3 s of
        // looper time.
        assertNull(activity.u().E("acquire_dialog"));
        idleFor(3000L);
        assertNotNull(activity.u().E("acquire_dialog"));
        assertEquals(0, count(account));
        // a subscriber walks 8 minutes
        EntitlementManager.instance.premium = true;
        walk();
        assertEquals(1, count(account));
    }

    @Test
    public void cooldownEndActsOnItsState() {
        GoogleSignInAccount account = TestSupport.signIn("state@example.com");
        start();
        long end = System.currentTimeMillis() - SEVEN_MIN;
        MainViewModel.activityEndTimeMillis = end;
        // 0: the notice still shows, the state stays at rest
        activity.notifyCooldown("at rest", end);
        assertEquals("at rest", notice(end).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, MainActivity.cooldownState);
        // 1: to rest
        MainActivity.cooldownState = 1;
        activity.notifyCooldown("one", end);
        assertEquals(0, MainActivity.cooldownState);
        // 2 with the repeat preference off: to rest, no walk
        MainActivity.cooldownState = 2;
        activity.notifyCooldown("two", end);
        // A second of looper time gives any posted walk its chance before asserting none happened.
        idleFor(1000L);
        assertEquals(0, MainActivity.cooldownState);
        assertEquals(0, count(account));
        // 2 with repeat on and 5 s left: the repeat waits for the end of the cooldown
        activity.preferences.edit().putBoolean("repeat", true).commit();
        MainActivity.cooldownState = 2;
        MainViewModel.activityEndTimeMillis = end + 5000L;
        // With 5 s still left the repeat must not walk yet; 4 s of looper time still find no
        // session.
        activity.notifyCooldown("later", end);
        idleFor(4000L);
        assertEquals(0, count(account));
        // Moving the end back with no other call brings the walk within 2 s, so the waiting repeat
        // reads activityEndTimeMillis again rather than once.
        MainViewModel.activityEndTimeMillis = end;
        idleFor(2000L);
        assertEquals(1, count(account));
    }

    @Test
    public void repeatWalksSilentlyUnlessTheUserStopsIt() {
        GoogleSignInAccount account = TestSupport.signIn("repeat@example.com");
        start();
        activity.preferences.edit().putBoolean("repeat", true).commit();
        MainViewModel.activityEndTimeMillis = System.currentTimeMillis() - SEVEN_MIN;
        MainActivity.cooldownState = 2;
        activity.notifyCooldown("", MainViewModel.activityEndTimeMillis);
        idleFor(1000L);
        assertEquals(1, count(account));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, MainActivity.cooldownState);
        // stop repeat during that cooldown: state 1, so its end brings no walk
        shadowOf(activity).clickMenuItem(R.id.action_stop_repeat);
        assertEquals(1, MainActivity.cooldownState);
        // the stop still holds for the next end in state 2: one repeat skipped, then they go on
        for (int expected : new int[]{1, 2}) {
            MainViewModel.activityEndTimeMillis = System.currentTimeMillis() - SEVEN_MIN;
            MainActivity.cooldownState = 2;
            activity.notifyCooldown("", MainViewModel.activityEndTimeMillis);
            idleFor(1000L);
            assertEquals(expected, count(account));
        }
    }

    @Test
    public void restoreKeepsTheDistancesOfTheLastTwoDays() {
        TestSupport.signIn("restore@example.com");
        start();
        long now = System.currentTimeMillis();
        // 172800000 ms is 48 hours: this entry starts a minute inside that window and the next a
        // minute outside it.
        activity.viewModel.addDistance(700, now - 172800000L + 60000L);
        activity.viewModel.addDistance(900, now - 172800000L - 60000L);
        controller.recreate();
        activity = controller.get();
        // After recreate only the entry inside the 48-hour window is left.
        assertEquals(1, activity.viewModel.distanceByStartTime.size());
        assertEquals(Integer.valueOf(700), activity.viewModel.distanceByStartTime.get(now - 172800000L + 60000L));
    }
}
