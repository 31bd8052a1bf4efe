/*
 * Records a walking or running session built from a chosen duration and speed. onWalkAction
 * queries purchases and checks the entitlement limit, then makes sure a Google sign-in exists,
 * refreshing an expired one silently. doWalk and populateActivity then turn the duration and speed
 * into per-minute activity, step and distance data sets and hand them to a read task whose
 * listeners carry on. A new session may start only after the last session's end time plus the
 * chosen duration has passed; otherwise a cooldown alarm is scheduled, or coolDownNow notifies at
 * once when that time is already past. init must run before the rest, because it sets appContext,
 * the view model, the sign-in client and billing; getResources runs it lazily.
 */
package com.cymevo.flibble.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import c0.p;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import app.billing.BillingManager;
import app.billing.PurchasesQueryStep;

import fit.HistoryReadListener;
import main.MainViewModel;

import h3.i_2;
import h3.w_2;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import q2.f_2;

import r2.g_2;
import r2.o_2;

import z2.z0_2;

public class WidgetActivity extends MainActivity {
    /**
     * Both request codes fold the class's identity hash to 16 bits and then add 4 and 5, so the
     * tap intent and the alarm broadcast get different codes; the identity hash, and therefore
     * both codes, can change from one process run to the next.
     */
    public static final int NOTIFICATION_REQUEST_CODE = (System.identityHashCode(WidgetActivity.class) & 0xffff) + 4 & 0xffff;
    public static final int ALARM_REQUEST_CODE = (System.identityHashCode(WidgetActivity.class) & 0xffff) + 5 & 0xffff; // PendingIntent.getBroadcast !== .getActivity

    public static final Random RANDOM = new Random();
    public Context appContext;
    public SharedPreferences preferences;
    public boolean milesPreferred;
    public EntitlementManager entitlementManager;
    public BillingManager billingManager;
    /**
     * Within this class it is only ever set to true, so onWalkAction treats null and false alike
     * and tries the purchase query again.
     */
    public Boolean purchasesQueried = null; // triple-state: null, true, false

    public MainViewModel viewModel = null;
    public c2.a_2 signInClient = null;

    /**
     * Static, so every instance shares it; startCooldownTimer sets it to 1 and notifyCooldown sets
     * it back to 0.
     */
    public static int cooldownState = 0; // 0: idle, 1: we are in cool down state
    public PendingIntent cooldownAlarmIntent; // alarm
    public final BroadcastReceiver walkActionReceiver = new BroadcastReceiver() {
        /**
         * Takes duration and speed of a walk from the intent and starts it.
         * @param context
         * @param intent carries duration and speed extras
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the extras are missing, the defaults are 6 minutes and a speed value of 120. A
            // broadcast passes fromButton false, so the 7-minute limit for non-subscribers applies
            // to it.
            viewModel.nextActivityDuration = intent.getIntExtra("com.cymevo.flibble.EXTRA_DURATION_MINUTES", 6);
            viewModel.activitySpeed = intent.getIntExtra("com.cymevo.flibble.EXTRA_SPEED_TIMES_10", 120);
            onWalkAction(false);
        }
    };
    /**
     * Three sources in a fixed order: 0 activity segments, 1 step count, 2 distance.
     * populateActivity builds and reads its data sets by these indexes.
     */
    public final r2.a_2[] DATA_TYPES;

    public WidgetActivity() {
        o_2 activityApplication = new o_2("com.cymevo.flibble.app");
        DataType activityType = DataType.q;
        h2.n_2.k("Must set data type", activityType != null);
        r2.a_2 activitySource = new r2.a_2(activityType, 0, null, activityApplication, "Fit As - activity segments");
        o_2 stepsApplication = new o_2("com.cymevo.flibble.app");
        DataType stepsType = DataType.n;
        h2.n_2.k("Must set data type", stepsType != null);
        r2.a_2 stepsSource = new r2.a_2(stepsType, 0, null, stepsApplication, "Fit As - step count");
        o_2 distanceApplication = new o_2("com.cymevo.flibble.app");
        DataType distanceType = DataType.y;
        h2.n_2.k("Must set data type", distanceType != null);
        DATA_TYPES = new r2.a_2[]{activitySource, stepsSource, new r2.a_2(distanceType, 0, null, distanceApplication, "Fit As - distance")};
    }

    @Override
    public final synchronized void loadPreferences() {
        // When the key is missing, activityEndTimeMillis keeps its current static value rather
        // than resetting, while the user hash falls back to an empty string.
        milesPreferred = SettingsActivity.isMilesPreferred(preferences = PreferenceManager.getDefaultSharedPreferences(appContext));
        MainViewModel.activityEndTimeMillis = preferences.getLong("last_activity_end_time_millis", MainViewModel.activityEndTimeMillis);
        MainViewModel.fitnessUserHash = preferences.getString("fitness_user_hash", "");
    }

    @Override
    @SuppressLint("UnspecifiedImmutableFlag")
    public final void notifyCooldown(final String cooldownDetail, final long cooldownTime) {
        final Intent notificationIntent = new Intent(appContext, WidgetActivity.class);
        notificationIntent.setPackage("com.cymevo.flibble.app");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent be used once; FLAG_IMMUTABLE exists only from API 23,
        // so it is added only on those versions.
        final int PENDING_FLAGS = PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        final PendingIntent contentIntent = PendingIntent.getActivity(
                appContext, NOTIFICATION_REQUEST_CODE, notificationIntent, // request code differentiates it from the alarm broadcast
                PENDING_FLAGS);

        p builder = new p(appContext, "cooldown");
        Notification notification = builder.p;
        notification.icon = R.drawable.ic_font_awesome_5_solid_walking_colored;
        builder.e = p.b(appContext.getString(R.string.app_name));
        builder.f = p.b(cooldownDetail);
        builder.c(true);
        builder.n = 5 * 60 * 1000L; // time-out after 5 minutes
        // The notification's timestamp is the cooldown time passed in, which coolDownNow supplies
        // as the last activity's end time.
        notification.when = cooldownTime;
        builder.i = true;
        builder.g = contentIntent;

        // one notification id per minute of cooldown time
        final NotificationManager notificationManager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            try {
                // Example: a cooldownTime of 90,000 ms and one of 119,999 ms both give id 1, so
                // calls within the same minute replace each other, while times a minute apart
                // stack as separate notifications.
                notificationManager.notify((int) (cooldownTime / 60000L), builder.a());
            } catch (RuntimeException e) {
                Log.e("FitAs.notifyCooldown", "caught exposed File Uri", e);
                c5.e.a().b(e);
            }
        }
        // Only the static state changes here; a call while in state 0 is logged and leaves the
        // state at 0.
        switch (cooldownState) {
            case 0:
                Log.e("FitAs.notifyCooldown", "Unexpected CoolDown Notification when already at rest state 0");
                break;
            case 1:
                cooldownState = 0; // back to rest state 0 once the cool down is over
                break;
        }
    }

    @Override
    public final void saveUserHash(final GoogleSignInAccount account) {
        String userHash;
        if (null == account) {
            userHash = null;
        } else {
            userHash = account.l != null ? account.l : account.k;
            Log.i("FitAs.getUserHash", "userHash=" + userHash);
        }

        MainViewModel.fitnessUserHash = userHash;
        // A null account stores null, which SharedPreferences treats like removing the key, so the
        // next loadPreferences reads the empty default.
        preferences.edit().putString("fitness_user_hash", MainViewModel.fitnessUserHash).apply();
    }

    @Override
    public final void onWalkAction(boolean fromButton) {
        // query purchases once, as soon as the billing client answered OK
        if (billingManager != null && billingManager.lastResponseCode == 0 && !Boolean.TRUE.equals(purchasesQueried)) {
            // The step runs at once when setup is complete and is queued otherwise; in both cases
            // the flag is set to true right away, so a query that fails later is not retried from
            // here.
            final PurchasesQueryStep purchaseQuery = new PurchasesQueryStep(5, billingManager);
            if (billingManager.setupComplete) {
                purchaseQuery.run();
            } else {
                billingManager.executeWhenReady(purchaseQuery);
            }
            purchasesQueried = true;
        }
        // A button press skips the entitlement check entirely. Example: a broadcast asking for 10
        // minutes from a user with neither premium nor trial stops with the subscribe message,
        // while one asking for 7 minutes goes on.
        boolean premium = fromButton || entitlementManager.premium || entitlementManager.trial;
        // For non-subscribers
        if (!premium && viewModel.nextActivityDuration > 7) {
            showError("FitAs.WalkAction", appContext.getString(R.string.please_subscribe_rule));
            return; // abort for non-subscribers who have selected more than 7 minutes duration
        }

        // A missing account is replaced from n2.a_2.m only when that call returns non-null.
        if (null == viewModel.signedInAccount) {
            Log.w("FitAs.WalkAction", "No Current Signed In Accounts");

            GoogleSignInAccount account = n2.a_2.m(appContext);

            if (account != null) {
                viewModel.signedInAccount = account;
            }
        }

        // With no account, the method shows a message and starts interactive sign-in; it does not
        // resume the walk afterwards.
        if (null == viewModel.signedInAccount) {
            Log.w("FitAs.WalkAction", "No signed in account");
            showError("FitAs.WalkAction", "Please sign in first");
            signIn();
        } else { // preferred account but is it expired?
            Log.i("FitAs.WalkAction", String.format("Signed In Account is %s", viewModel.signedInAccount.m));
            // An expired account leads to silent sign-in, and doWalk then runs asynchronously
            // inside the callback, not here.
            if (viewModel.signedInAccount.isExpired()) {
                Log.w("FitAs.WalkAction", "Last Signed In Account is null or expired");
                signInClient.e().m(
                        new h3.d_2<GoogleSignInAccount>() {
                            @Override
                            public void e(final i_2<GoogleSignInAccount> task) {
                                Log.w("FitAs.silentSignIn", "silentSignIn completed");
                                if (task.k()) {
                                    Log.w("FitAs.silentSignIn", "successful");
                                    final GoogleSignInAccount signedInAccount = task.h();
                                    // The account is replaced only by a non-null, unexpired
                                    // result, yet doWalk runs either way; populateActivity then
                                    // builds the data but skips the upload if the account is still
                                    // expired.
                                    if (signedInAccount != null && !signedInAccount.isExpired()) {
                                        viewModel.signedInAccount = signedInAccount;
                                    }
                                    saveUserHash(viewModel.signedInAccount);
                                    doWalk();
                                } else {
                                    Exception e1 = task.g();
                                    Log.e("FitAs.silentSignIn", "Error during Silent SignIn", e1);
                                    showError("FitAs.WalkAction", "Please sign in and try again");
                                    signIn();
                                }
                            }
                        });
            } else {
                doWalk();
            }
        }
    }

    public final void populateActivity() {
        // abs and then max(1) make every input positive: a speed of -30 becomes 30, and 0 becomes
        // 1.
        int speed = Math.max(1, Math.abs(viewModel.activitySpeed)); // at least 1
        int duration = Math.max(1, Math.abs(viewModel.nextActivityDuration)); // at least 1
        long endTime = System.currentTimeMillis();
        // Example: duration 6 gives 360,000 ms; if the last session ended 200,000 ms ago, 160,000
        // ms remain, and since 160 s is not under 120 the prompt says "Please wait 2 minutes"
        // (160,000/60/1000 with integer division). Waiting a full new duration keeps the new start
        // time (end minus duration) from falling before the last end.
        long sinceLastEndMillis = endTime - MainViewModel.activityEndTimeMillis; // time since the last activity ended
        long remainingMillis = duration * 60000L - sinceLastEndMillis;

        // A remainder of 1000 ms or less counts as elapsed.
        if (remainingMillis > 1000) {
            String prompt;
            if (remainingMillis / 1000 < 120) {
                prompt = String.format("Please wait %d seconds", remainingMillis / 1000);
            } else {
                prompt = String.format("Please wait %d minutes", remainingMillis / 60 / 1000);
            }
            Log.w("FitAs.AccessGFit", prompt);
            showError("FitAs.AccessGFit", prompt);

            startCooldownTimer();
            return;
        }

        long startTime = endTime - duration * 60000L;
        // Cadence ranges from 103 to 122, depending on the end time modulo 20.
        int baseCadence = 103 + (int) (endTime % 20);

        // A speed of 55 gives factor 1. Example: speed 120 gives sqrt(2.18) ≈ 1.477; with a
        // cadence of 110 that is floor(162.5) = 162 steps per minute, and over 6 minutes
        // stepCountDelta = 972.
        double speedFactor = Math.sqrt(speed / 55.);
        int stepsPerMinute = (int)Math.floor(baseCadence * speedFactor);
        final double distancePerStep = speedFactor * 0.001;
        // steps over the whole duration
        final int stepCountDelta = stepsPerMinute * duration;
        DataSet[] dataSet = new DataSet[DATA_TYPES.length]; // 3
        final s2.c_2.a_2 requestBuilder = new s2.c_2.a_2();
        requestBuilder.a = startTime;
        requestBuilder.b = endTime;
        requestBuilder.e = true;
        requestBuilder.f = true;
        // The read request covers the same start and end as the data sets; it is used only once
        // all three sets are non-empty.
        final s2.c_2 readRequest = requestBuilder.a();
        // Speeds below 70 are labelled walking and 70 or more running, so the default of 120 is
        // recorded as running.
        final String selectedActivity = speed < 70 ? "walking" : "running"; // Running/walking speeds
        // dt always equals duration × 60,000 ms, and since duration is at least 1 it is at least
        // one minute.
        long dt = endTime - startTime;
        Log.i("FitAs.populate", String.format("dT %d ms, stepCountDelta %d, distancePerStep %.3f", dt, stepCountDelta, distancePerStep));
        if(startTime < endTime) {
            if (stepCountDelta < 1) {
                Log.e("FitAs.populate", String.format("Workout must be at least 1 step stepCountDelta=%d", stepCountDelta));
                showError("FitAs.populate", "ERROR: step-count is corrupt! Try again");
            } else {
                DataSet.a_2 activityDataSet;
                DataSet.a_2 stepsDataSet;
                DataSet.a_2 distanceDataSet;

                activityDataSet = DataSet.M(DATA_TYPES[0]);
                stepsDataSet = DataSet.M(DATA_TYPES[1]);
                distanceDataSet = DataSet.M(DATA_TYPES[2]);

                float distanceOverall = 0;
                long slice = 60 * 1000L;
                // one data point per minute slice
                for (long endMark, startMark = startTime; startMark < endTime; startMark = endMark) {
                    endMark = Math.min(startMark + slice, endTime);
                    int steps = (int) Math.round((double) stepCountDelta * (endMark - startMark) / dt);
                    // nextInt(5) - 2 gives -2 to +2, so 162 becomes 160 to 164, never less than 1;
                    // the total can differ from stepCountDelta by up to 2 steps per minute.
                    steps = Math.max(1, steps + RANDOM.nextInt(5) - 2); // random variation of up to two steps

                    try {
                        final DataPoint.a_2 pointBuilder = DataPoint.M(DATA_TYPES[0]);
                        h2.n_2.k("Builder should not be mutated after calling #build.", !pointBuilder.b);
                        final g_2 value = pointBuilder.a.N(r2.c_2.m);
                        // index of the activity name, 4 when it is not listed
                        int activityIndex = 4;
                        for (int i = 0; i < z0_2.a.length; i++) {
                            if (z0_2.a[i].equals(selectedActivity)) {
                                activityIndex = i;
                                break;
                            }
                        }
                        h2.n_2.k("Attempting to set an int value to a field that is not in INT32 format.  Please check the data type definition and use the right format.",
                                value.j == 1);
                        value.k = true;
                        // Float.intBitsToFloat keeps the int's bit pattern rather than converting
                        // it, so index 7 is stored as the bits of 7, not as 7.0f.
                        value.l = Float.intBitsToFloat(activityIndex);
                        pointBuilder.c(startMark, endMark, TimeUnit.MILLISECONDS);
                        activityDataSet.a(pointBuilder.a());
                    } catch (Exception e) {
                        // Each point has its own try, so a failure for one type in one minute is
                        // logged and skipped while the other types still get that slice; the
                        // emptiness checks below catch a type that ended up with no points at all.
                        Log.e("FitAs.populate", "Adding activity datapoint", e);
                    }

                    try {
                        final DataPoint.a_2 pointBuilder = DataPoint.M(DATA_TYPES[1]);
                        h2.n_2.k("Builder should not be mutated after calling #build.", !pointBuilder.b);
                        final g_2 value = pointBuilder.a.N(r2.c_2.o);
                        h2.n_2.k("Attempting to set an int value to a field that is not in INT32 format.  Please check the data type definition and use the right format.",
                                value.j == 1);
                        value.k = true;
                        value.l = Float.intBitsToFloat(steps);
                        pointBuilder.c(startMark, endMark, TimeUnit.MILLISECONDS);
                        stepsDataSet.a(pointBuilder.a());
                    } catch (Exception e) {
                        Log.e("FitAs.populate", "Adding steps datapoint", e);
                    }

                    // This equals speedFactor × steps; for example 162 steps at factor 1.477 gives
                    // about 239.3. It is added to the total even if adding the point failed.
                    float distance = (float) distancePerStep * steps * 1000;
                    try {
                        final DataPoint.a_2 pointBuilder = DataPoint.M(DATA_TYPES[2]);
                        pointBuilder.b(r2.c_2.v, distance);
                        pointBuilder.c(startMark, endMark, TimeUnit.MILLISECONDS);
                        distanceDataSet.a(pointBuilder.a());
                    } catch (Exception e) {
                        Log.e("FitAs.populate", "Adding distanceD datapoint", e);
                    }
                    distanceOverall += distance;
                }
                dataSet[0] = activityDataSet.b();
                dataSet[1] = stepsDataSet.b();
                dataSet[2] = distanceDataSet.b();
                // The rounded total reaches the view model before the account checks, so it is
                // counted even when the upload is skipped later.
                if (null != viewModel) viewModel.addDistance(Math.round(distanceOverall), startTime);
            }
        } else {
            Log.e("FitAs.populate", String.format("start time must be before end time. startTimeMillis=%d endTimeMillis=%d", startTime, endTime));
            showError("FitAs.populate", "ERROR: timing is corrupt! Start time must be before end time. Try again");
        }
        boolean anyEmpty = false;

        if (dataSet[0].isEmpty()) {
            Log.w("FitAs.AccessGFit", "Empty Activity DataSet");
            anyEmpty = true;
        }
        if (dataSet[1].isEmpty()) {
            Log.w("FitAs.AccessGFit", "Empty StepCount DataSet");
            anyEmpty = true;
        }
        if (dataSet[2].isEmpty()) {
            Log.w("FitAs.AccessGFit", "Empty DistanceD DataSet");
            anyEmpty = true;
        }
        if (anyEmpty) {
            Log.e("FitAs.AccessGFit", "Abort logging due to at least one empty DataSet");
            showError("FitAs.AccessGFit", "Error! No data. Try a longer duration?");
        } else {
            // Invoke the History API to fetch the data with the query specified in the request.
            GoogleSignInAccount account = viewModel.signedInAccount;
            if (account == null) {
                Log.e("FitAs.AccessGFit", "Skip logging for null Google sign-in account 0");
                return;
            } else if (account.isExpired()) {
                Log.e("FitAs.AccessGFit", "Skip logging for expired Google sign-in account 0");
                return;
            } else {
                final q2.d_2 sessionsClient = new q2.d_2(appContext, new f_2(appContext, account));
                // The data sets, the time range, the activity label and the step figures are
                // passed to the success listener so it can continue once the read finishes;
                // failures go to InsertFailureListener.
                final w_2 responseTask = sessionsClient.c(readRequest);
                final HistoryReadListener readListener = new HistoryReadListener(this, startTime, endTime, selectedActivity,
                        duration, dataSet, sessionsClient, distancePerStep, stepCountDelta);
                responseTask.c(h3.k_2.a, readListener);
                responseTask.b(h3.k_2.a, new fitlog.InsertFailureListener(this));
            }
        }
    }

    public final void doWalk() {
        milesPreferred = SettingsActivity.isMilesPreferred(preferences = PreferenceManager.getDefaultSharedPreferences(appContext));
        // The last speed and duration are recorded before populating, so they reflect this attempt
        // even when it only triggers a wait.
        viewModel.lastActivitySpeed = viewModel.activitySpeed;
        viewModel.lastActivityDuration = viewModel.nextActivityDuration;
        try {
            populateActivity();
        } catch (Exception e3) {
            Log.w("FitAs.doWalk", "Google Fit timed out", e3);
            showError("FitAs.doWalk", "Google Fit timed out!");
        }
    }

    public final void init(Context context) {
        appContext = context;
        loadPreferences();
        final Application application = new Application();
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(MainViewModel.class);
        final GoogleSignInOptions signInOptions = viewModel.signInOptions;
        h2.n_2.i(signInOptions);
        signInClient = new c2.a_2(appContext, signInOptions);
        // A null activity keeps whatever activity the singleton already holds; billing gets the
        // singleton's listener, so purchase updates reach the shared entitlement record.
        entitlementManager = EntitlementManager.getInstance(null, viewModel);
        billingManager = new BillingManager(context, entitlementManager.listener);
        // If the billing client has not answered with 0 yet, purchasesQueried stays null and
        // onWalkAction tries the query again.
        if (billingManager.lastResponseCode == 0) {
            final PurchasesQueryStep purchaseQuery = new PurchasesQueryStep(5, billingManager);
            if (billingManager.setupComplete) {
                purchaseQuery.run();
            } else {
                billingManager.executeWhenReady(purchaseQuery);
            }
            purchasesQueried = true;
        }
    }

    @Override
    public final String getPlanName() {
        return entitlementManager.planName;
    }

    @Override
    public final boolean isSubscribed() {
        return entitlementManager.premium;
    }

    @Override
    public final boolean isProduction() {
        return entitlementManager.trial;
    }

    @Override
    public final void cancelCooldownAlarm() {
        if (null == cooldownAlarmIntent) {
            Log.w("FitAs.cCN", "Attempt to cancel alarm but there was none");
        }
    }

    @Override
    public final void coolDownNow() {
        Log.i("FitAs.coolDownNow", "");
        notifyCooldown(viewModel.lastSessionSummary, MainViewModel.activityEndTimeMillis);
    }

    @Override
    public final void signInIfExpired(String FITAS_SOURCE) {
        // Silently sign in again when the signed in account has expired
        if (viewModel.signedInAccount != null && viewModel.signedInAccount.isExpired()) {
            Log.w(FITAS_SOURCE, "Last Signed In Account is expired");
            // Unlike onWalkAction, a failure here clears the account to null, and the hash is
            // saved in both branches, so a failed refresh also removes the stored hash.
            signInClient.e().m(
                    new h3.d_2<GoogleSignInAccount>() {
                        @Override
                        public void e(final i_2<GoogleSignInAccount> task) {
                            if (task.k()) {
                                Log.w("FitAs.silentSignIn", "successful");
                                viewModel.signedInAccount = task.h();
                            } else {
                                Exception e1 = task.g();
                                Log.e("FitAs.silentSignIn", "Error during Silent SignIn", e1);
                                c5.e.a().b(e1);
                                viewModel.signedInAccount = null;
                            }
                            saveUserHash(viewModel.signedInAccount);
                        }
                    });
        }
    }

    @Override
    @SuppressLint("UnspecifiedImmutableFlag")
    public final synchronized void scheduleCooldownAlarm() {
        final Intent notificationIntent = new Intent(appContext, CooldownAlarmReceiver.class);
        notificationIntent.setAction("com.cymevo.flibble.app:cooldownAlarm");
        notificationIntent.setPackage("com.cymevo.flibble.app");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The extras carry the same summary and end time that coolDownNow passes to
        // notifyCooldown.
        notificationIntent.putExtra("message", viewModel.lastSessionSummary);
        notificationIntent.putExtra("millis", MainViewModel.activityEndTimeMillis);
        int duration = viewModel.nextActivityDuration;
        cancelCooldownAlarm();

        final int PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // A fixed request code and action together with FLAG_UPDATE_CURRENT make a reschedule
        // reuse the same PendingIntent with fresh extras, and AlarmManager replaces an earlier
        // alarm set with an equal PendingIntent.
        final PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, ALARM_REQUEST_CODE, notificationIntent, PENDING_FLAGS);

        cooldownAlarmIntent = alarmIntent;
        // The alarm fires 400 ms before the cooldown ends.
        ((android.app.AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP,
                MainViewModel.activityEndTimeMillis + duration * 60000L - 400, alarmIntent);
    }

    @Override
    public final void startCooldownTimer() {
        // This is the same remaining time as in populateActivity. Example: duration 6 and an end
        // 400,000 ms ago give -40,000, so coolDownNow runs at once and the log says 40 seconds
        // with a minus sign.
        long remainingMillis = viewModel.nextActivityDuration * 60000L + MainViewModel.activityEndTimeMillis - System.currentTimeMillis();
        if (remainingMillis <= 0L) { // the cool down is already over
            Log.w("FitAs.setBtnCoolDown", "Immediate action for missed cool down " + remainingMillis/1000L + " seconds ago!");
            coolDownNow();
        } else {
            cooldownState = 1;
            scheduleCooldownAlarm();
        }
    }

    @Override
    public final void signIn() {
        // A saved account is adopted when the current one is missing or expired, but the
        // interactive sign-in intent is started in every case.
        if (viewModel.signedInAccount == null || viewModel.signedInAccount.isExpired()) {
            // Get previous account if not
            GoogleSignInAccount account = n2.a_2.m(appContext);
            if (account != null) {
                viewModel.signedInAccount = account;
            }
        }
        Log.i("FitAs.signIn", "Initiating " + "signIn...");
        Intent signinIntent = signInClient.c();
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from appContext rather
        // than from an Activity.
        signinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appContext.startActivity(signinIntent);
    }

    @Override
    public final void showError(String FITAS_SOURCE, String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public final Resources getResources() {
        // When appContext is missing, init runs lazily on first use; if no application context
        // exists either, the method returns null.
        if (appContext == null) {
            Context applicationContext = getApplicationContext();
            if (applicationContext != null) init(applicationContext);
        }
        return appContext == null ? null : appContext.getResources();
    }

    @Override
    public final BillingManager getBillingManager() {
        return billingManager;
    }

    @Override
    public final void onDestroy() {
        // The billing connection is ended before the superclass teardown runs.
        if (billingManager != null) billingManager.endConnection();
        super.onDestroy();
    }
}
