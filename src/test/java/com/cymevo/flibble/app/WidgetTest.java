/*
 * Exercises the WalkWidget provider, its configure screen and the shared WidgetActivity under
 * Robolectric. Widgets are created through the shadow AppWidgetManager and configured through
 * WalkWidgetConfigureActivity, which stores three string keys per widget, suffixed with its id, in
 * the WalkWidget preferences file. A tap on the rendered view then follows the main screen's path:
 * sign-in and subscription checks, a session written to the fitness store, the end time saved in
 * default preferences and a CooldownAlarmReceiver alarm. Delete and disable broadcasts go straight
 * to onReceive to check that settings and billing are released.
 */
package com.cymevo.flibble.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget (issue 8): placed, configured, tapped, deleted and disabled. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private static final String ID = AppWidgetManager.EXTRA_APPWIDGET_ID;
    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = TestSupport.context();
    }

    private AppWidgetManager manager() {
        return AppWidgetManager.getInstance(context);
    }

    private SharedPreferences settings() {
        // The per-widget settings file; speed, duration and title keys all end in "_" plus the
        // widget id.
        return context.getSharedPreferences("com.cymevo.flibble.app.WalkWidget", 0);
    }

    /** Placed through the framework's widget manager, which sends ENABLED and UPDATE to the provider. */
    private int place() {
        int id = shadowOf(manager()).createWidget(WalkWidget.class, R.layout.walk_widget);
        // The idle delivers what the enable and update broadcasts post, such as creating
        // WalkWidget.widgetActivity.
        TestSupport.idle();
        return id;
    }

    private WalkWidgetConfigureActivity configure(int id) {
        Intent intent = new Intent(context, WalkWidgetConfigureActivity.class).putExtra(ID, id);
        return Robolectric.buildActivity(WalkWidgetConfigureActivity.class, intent).setup().get();
    }

    /** The user's tap: a click on the widget's top view, which sends its PendingIntent. */
    private void tap(int id) {
        shadowOf(manager()).getViewFor(id).findViewById(R.id.appwidget_top).performClick();
        TestSupport.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private s2.d_2 read(GoogleSignInAccount account) {
        s2.c_2.a_2 request = new s2.c_2.a_2();
        // An hour back to now covers a session the tap just wrote.
        request.a = System.currentTimeMillis() - 3600000L;
        request.b = System.currentTimeMillis();
        request.e = true;
        h3.w_2<s2.d_2> task = new q2.d_2(context, new q2.f_2(context, account)).c(request.a());
        TestSupport.idle();
        return task.h();
    }

    @Test
    public void configuredWidgetTapLogsOneSessionThenCoolsDown() {
        GoogleSignInAccount account = TestSupport.signIn("widget-walk@example.com");
        int id = place();
        assertNotNull("the shared WidgetActivity is created", WalkWidget.widgetActivity);
        assertEquals(context.getString(R.string.widget_label), text(shadowOf(manager()).getViewFor(id), R.id.appwidget_text));

        WalkWidgetConfigureActivity screen = configure(id);
        View root = screen.getWindow().getDecorView();
        assertEquals("12.0", text(root, R.id.speedText));
        assertEquals("5", text(root, R.id.durationText));
        // The defaults give 12 km/h for 5 minutes, 12 × 5 / 60 = 1.00 km.
        assertEquals("1.00 km", text(root, R.id.appwidget_text));
        screen.speedEdit.setText("7.5");
        // Speed is held in tenths, 7.5 giving 75; 7.5 × 5 / 60 = 0.625 km shows as 0.62.
        assertEquals(75, screen.speedSeekBar.getProgress());
        assertEquals("0.62 km", text(root, R.id.appwidget_text));
        // the user drags the duration bar to 4
        screen.durationSeekBar.setProgress(4);
        shadowOf(screen.durationSeekBar).getOnSeekBarChangeListener().onProgressChanged(screen.durationSeekBar, 4, true);
        assertEquals("4", text(root, R.id.durationText));
        // 7.5 km/h for 4 minutes is 7.5 × 4 / 60 = 0.50 km.
        assertEquals("0.50 km", text(root, R.id.appwidget_text));
        root.findViewById(R.id.add_button).performClick();
        // Settings are stored as strings: speed in tenths, minutes and the shown title.
        assertEquals("75", settings().getString("appwidget_speedTimes10_" + id, null));
        assertEquals("4", settings().getString("appwidget_durationMinutes_" + id, null));
        assertEquals("0.50 km", settings().getString("appwidget_title_" + id, null));
        assertEquals("0.50 km", text(shadowOf(manager()).getViewFor(id), R.id.appwidget_text));
        // The result carries RESULT_OK and the widget id, which the launcher needs to keep a
        // configured widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(ID, -1));
        assertTrue(screen.isFinishing());

        tap(id);
        // The toast names the widget's saved minutes and speed, so the stored settings, not the
        // defaults, drove the walk.
        assertTrue(ShadowToast.showedToast("FitAs: 4 min @ 7.5 km/h"));
        s2.d_2 stored = read(account);
        assertEquals(1, stored.j.size());
        r2.f_2 session = stored.j.get(0);
        assertEquals(4 * 60000L, session.k - session.j);
        Set<DataType> kinds = new HashSet<>();
        for (DataSet set : stored.k(session)) {
            // The three sets must be of distinct types, each with four one-minute points for the
            // four minutes.
            kinds.add(set.k.j);
            assertEquals(4, set.l.size());
            for (DataPoint point : set.l)
                assertEquals(60000L, point.endMillis - point.startMillis);
        }
        assertEquals(3, kinds.size());
        assertEquals(session.k, PreferenceManager.getDefaultSharedPreferences(context).getLong("last_activity_end_time_millis", 0L));

        // The cooldown alarm fires 400 ms before end + 4 min; it is cancelled so the next read
        // finds the alarm the second tap sets.
        assertEquals(session.k + 4 * 60000L - 400, cooldownAlarm(true));

        // a second tap inside the cooldown logs nothing and sets the cooldown alarm again
        tap(id);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Please wait "));
        assertEquals(1, read(account).j.size());
        // This time the alarm is kept; its trigger matches the first because the end did not
        // change.
        assertEquals(session.k + 4 * 60000L - 400, cooldownAlarm(false));
    }

    /** The trigger time of the pending CooldownAlarmReceiver alarm, which is then cancelled or kept. */
    private long cooldownAlarm(boolean cancel) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(manager).getNextScheduledAlarm();
        assertEquals(CooldownAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        if (cancel)
            manager.cancel(alarm.operation);
        return alarm.getTriggerAtMs();
    }

    @Test
    public void tapIsRefusedOverSevenMinutesUnsubscribedAndWhenSignedOut() {
        int id = place();
        GoogleSignInAccount account = TestSupport.signIn("widget-refused@example.com");
        // Ten minutes exceeds the seven allowed without a subscription, so the tap is refused with
        // the rule.
        settings().edit().putString("appwidget_durationMinutes_" + id, "10").commit();
        tap(id);
        assertEquals(context.getString(R.string.please_subscribe_rule), ShadowToast.getTextOfLatestToast());
        assertEquals(0, read(account).j.size());

        n2.a_2.keep(null);
        // Clearing the settings brings back the 5-minute default, so only the missing sign-in can
        // refuse this tap.
        settings().edit().clear().commit();
        tap(id);
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c2.SignInActivity.class.getName(), started.getComponent().getClassName());
        // The sign-in screen is started from the app context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void configureScreenKeepsItsTextAndBarRules() {
        assertTrue("no widget id: closes at once",
                Robolectric.buildActivity(WalkWidgetConfigureActivity.class).setup().get().isFinishing());
        WalkWidgetConfigureActivity screen = configure(9);
        View root = screen.getWindow().getDecorView();
        // Below 1.0 km/h the speed is lifted to 10 tenths; 1.0 km/h for 5 minutes is 0.083 km,
        // shown as 0.08.
        screen.speedEdit.setText("0.5");
        assertEquals("under 1.0 km/h is lifted", 10, screen.speedSeekBar.getProgress());
        assertEquals("0.08 km", text(root, R.id.appwidget_text));
        // "." is no number: the speed stays 10 and the bar stays put.
        screen.speedEdit.setText(".");
        assertEquals(10, screen.speedTimes10);
        assertEquals(10, screen.speedSeekBar.getProgress());
        // An empty duration goes back to 5 minutes, so the distance stays 0.08 km.
        screen.durationEdit.setText("");
        assertEquals(5, screen.durationMinutes);
        assertEquals(5, screen.durationSeekBar.getProgress());
        assertEquals("0.08 km", text(root, R.id.appwidget_text));
    }

    @Test
    public void deletingAWidgetRemovesOnlyItsSettings() {
        int[] ids = shadowOf(manager()).createWidgets(WalkWidget.class, R.layout.walk_widget, 2);
        for (int id : ids)
            configure(id).findViewById(R.id.add_button).performClick();
        // Two widgets saved with defaults hold three keys each, six in all; deleting the first
        // must leave exactly the second's three.
        assertEquals(6, settings().getAll().size());
        new WalkWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(ID, ids[0]));
        assertEquals(3, settings().getAll().size());
        for (String key : settings().getAll().keySet())
            assertTrue(key, key.endsWith("_" + ids[1]));
    }

    @Test
    public void disablingTheLastWidgetEndsBillingAndDropsTheInstance() {
        place();
        // The shared instance owns a billing manager; disabling must destroy it and clear
        // WalkWidget.widgetActivity.
        BillingManager billing = WalkWidget.widgetActivity.billingManager;
        assertFalse(billing.isDestroyed());
        new WalkWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(billing.isDestroyed());
        assertNull(WalkWidget.widgetActivity);
    }
}
