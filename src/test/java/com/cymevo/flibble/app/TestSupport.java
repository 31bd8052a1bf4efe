package com.cymevo.flibble.app;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;
import java.util.Locale;

import main.MainViewModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app keeps state in statics, which live on from one test to the next,
 * so every test starts from reset().
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() {
        // The jobs are tried in a locale that uses km/h; Robolectric sets the default back before each test.
        Locale.setDefault(Locale.CANADA);
        n2.a_2.keep(null);
        EntitlementManager.instance = null;
        WalkWidget.widgetActivity = null;
        MainViewModel.activityEndTimeMillis = 0L;
        MainViewModel.fitnessUserHash = "";
        MainActivity.cooldownState = 0;
        MainActivity.cooldownTimer = null;
        MainActivity.repeatDeadlineMillis = -1L;
        MainActivity.repeatStoppedByUser = false;
        MainActivity.listenersEnabled = false;
        WidgetActivity.cooldownState = 0;
        // Activities of earlier tests are never destroyed: the night mode forgets them.
        f.j_2.k = -1;
        f.j_2.running.clear();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is posted to the main looper, task answers among it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account the sign-in stand-in keeps, as if the user had signed in; it expires in an hour. */
    public static GoogleSignInAccount signIn(String email) {
        GoogleSignInAccount account = new GoogleSignInAccount(email, null, System.currentTimeMillis() + 3600000L);
        n2.a_2.keep(account);
        return account;
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The sessions of the account's fitness store that overlap the window, read back as the app reads them. */
    public static List<r2.f_2> sessions(GoogleSignInAccount account, long startMillis, long endMillis) {
        s2.c_2.a_2 builder = new s2.c_2.a_2();
        builder.a = startMillis;
        builder.b = endMillis;
        builder.e = true;
        h3.w_2<s2.d_2> task = new q2.d_2(context(), new q2.f_2(context(), account)).c(builder.a());
        idle();
        return task.h().j;
    }
}
