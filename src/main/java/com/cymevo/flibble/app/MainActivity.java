/*
 * Logs a walk or run of the chosen speed and duration into Google Fit, as per-minute activity,
 * step and distance data points that this activity builds itself. Logging runs through
 * onWalkAction, then doWalk, then populateFitData. That path first makes sure there is a signed-in
 * account, and it blocks a longer workout until the user subscribes. After each logged workout, a
 * cooldown as long as the workout must pass before the next one; it ends at activityEndTimeMillis
 * plus nextActivityDuration minutes. The static cooldownState tracks the cooldown, so it survives
 * a recreated activity in the same process. While the window is active, a countdown timer drives
 * the cooldown; otherwise an exact alarm does, and its broadcast calls notifyCooldown, which can
 * start the next walk when repeat is on. Preferences and the saved-state bundle carry the speed,
 * the durations, the end time and the distance history across restarts.
 */
package com.cymevo.flibble.app;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.f_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.y_2;
import androidx.lifecycle.b0;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import acquire.AcquireFragment;

import app.billing.BillingHost;
import app.billing.BillingManager;

import c0.p;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import f.h_2;
import f.j_2;

import fitlog.InsertFailureListener;

import g2.s_2;

import h3.l_2;
import h3.w_2;

import app.history.HistoryFragment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import k1.i_2;

import kotlin.collections.SetsKt;

import main.CooldownTimer;
import main.CooldownUiTask;
import main.CountdownClickListener;
import main.DeferredAction;
import main.InputFocusListener;
import main.MainViewModel;
import main.PendingUiTask;
import main.PhotoLoader;
import main.SessionInsertListener;
import settings.SettingsFragment;
import main.WalkClickListener;

import r2.g_2;
import r2.o_2;

import repeat.RepeatWalkTask;

import signin.SignOutListener;

import timer.CountdownTimer;

import z2.z0_2;

/**
 * Implements BillingHost, so the billing and acquire code can ask this activity for plan and
 * subscription flags and for its BillingManager. The static fields below outlive any one instance.
 * The instance fields are views, locks and services that a recreated activity looks up again.
 */
public class MainActivity extends h_2 implements BillingHost, i_2 {
	/**
	 * Sign-in result code, checked in onActivityResult; set once in the static block from the
	 * class identity hash.
	 */
	public final static int
			signInRequestCode;
	/**
	 * Request code for the notification's PendingIntent that reopens this activity.
	 */
	public final static int
			mainPendingRequestCode;
	/**
	 * Request code for the alarm broadcast. scheduleCooldownAlarm reuses it with
	 * FLAG_UPDATE_CURRENT, so each schedule replaces the previous PendingIntent instead of adding
	 * another.
	 */
	public final static int
			broadcastRequestCode;
	/**
	 * Compared in onRequestPermissionsResult to pick out the activity-recognition answer.
	 */
	public static final int
			permissionRequestCode;
	/**
	 * Built in the static block from the three fitness data types that dataSources also uses.
	 */
	public static final q2.b_2 fitnessOptions;
	public static final Random random;
	public static final int colorPink, colorOrange, colorTeal;
	/**
	 * Wall-clock time in milliseconds; -1 means no repeat window. populateFitData hides its wait
	 * snackbar while this lies in the future, and onPostResume drops state 2 when it is zero or
	 * less.
	 */
	public static long repeatDeadlineMillis;
	/**
	 * 0 = idle
	 * 1 = cooldown timer, but no repeat decision yet
	 * 2 = repeat enabled or decided yes
	 */
	public static int cooldownState;
	/**
	 * Set by the stop-repeat menu item. The next maybeRepeat consumes it and skips that one cycle,
	 * and a non-silent doWalk clears it.
	 */
	public static boolean repeatStoppedByUser;
	/**
	 * Kept false while the code writes to the speed and duration widgets itself, so the watchers
	 * and seek-bar listeners below ignore those programmatic changes and don't loop back into each
	 * other.
	 */
	public static boolean listenersEnabled;
	/**
	 * Shared across instances so a recreated activity can reconfigure the running timer; onDestroy
	 * cancels it and sets it to null.
	 */
	public static CountdownTimer cooldownTimer;
	public BillingManager billingManager;
	public AcquireFragment acquireDialog;
	public HistoryFragment historyDialog;
	public EntitlementManager appState;
	public View screenWait, screenMain;
	public AlarmManager alarmManager;
	public boolean useMph;
	public PendingIntent cooldownAlarmIntent;
	/**
	 * True between onSaveInstanceState and the next onResume. Dialogs are not shown while it is
	 * set, because committing a fragment transaction after the state is saved throws
	 * IllegalStateException.
	 */
	public boolean stateSaved = false;
	public SharedPreferences preferences = null;
	public PowerManager.WakeLock wakeLock = null;
	public PowerManager.WakeLock wakeUpLock = null;
	public Context appContext = null;
	public MainViewModel viewModel = null;
	public final Handler handler = new Handler();
	/**
	 * Null until the permission answer arrives. onPostResume asks again only while it is still
	 * null.
	 */
	public Boolean activityRecognitionGranted = null;
	public FloatingActionButton fabWalk = null;
	public ExtendedFloatingActionButton fabCountdown = null;
	/**
	 * Dynamic receiver for the cooldown alarm action; registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public final BroadcastReceiver cooldownReceiver;
	/**
	 * Order matters: populateFitData reads index 0 as activity segments, 1 as steps and 2 as
	 * distance, matching the order built in the initializer below.
	 */
	public final r2.a_2[] dataSources;

	static {
		// The identity hash differs between process runs, so these codes are not stable constants.
		// The mask keeps each code within 16 bits, as androidx activity results require. For
		// example, a masked hash of 0xFFFE gives a sign-in code of 0xFFFF and a pending code of
		// (0xFFFE + 4) & 0xFFFF = 2.
		int hashMain = System.identityHashCode(MainActivity.class) & 0xFFFF;
		signInRequestCode = hashMain + 1 & 0xFFFF;
		mainPendingRequestCode = hashMain + 4 & 0xFFFF;
		broadcastRequestCode = hashMain + 5 & 0xFFFF;
		permissionRequestCode = hashMain + 6 & 0xFFFF;

		// Each of the three data types is added twice, once with 0 and once with 1, before the
		// options object is built.
		q2.b_2.a_2 builder = new q2.b_2.a_2();
		DataType activityType = DataType.q;
		builder.a(activityType, 0);
		builder.a(activityType, 1);
		DataType stepType = DataType.n;
		builder.a(stepType, 0);
		builder.a(stepType, 1);
		DataType distanceType = DataType.y;
		builder.a(distanceType, 0);
		builder.a(distanceType, 1);
		fitnessOptions = new q2.b_2(builder);
		random = new Random();
		colorPink = Color.parseColor("#d81b60");
		colorOrange = Color.parseColor("#FFA500");
		colorTeal = Color.parseColor("#008577");
		// Initial cooldown values: no repeat window, idle state, no stop request, listeners off
		// until onPostResume fills the widgets, and no timer.
		repeatDeadlineMillis = -1L;
		cooldownState = 0;
		repeatStoppedByUser = false;
		listenersEnabled = false;
		cooldownTimer = null;
	}

	{
		cooldownReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				// A broadcast without extras still posts a notification, with an empty message and
				// a time of 0.
				Bundle extras = intent.getExtras();
				String message = extras == null ? "" : extras.getString("message");
				long millis = extras == null ? 0L : extras.getLong("millis");
				Log.i("FitAs.cooldownAlarm", "" + message);
				notifyCooldown(message, millis);
				Log.i("FitAs.cooldownAlarm", "Done!");
			}
		};

		// Builds one data source per data type. Each has its own device object for this package
		// and a descriptive name, and the checks throw if a type constant were null.
		o_2 deviceActs = new o_2("com.cymevo.flibble.app");
		DataType activityType = DataType.q;
		h2.n_2.k("Must set data type", activityType != null);
		r2.a_2 dataSourceActs = new r2.a_2(activityType, 0, null, deviceActs, "Fit As - activity segments");

		o_2 deviceSteps = new o_2("com.cymevo.flibble.app");
		DataType stepType = DataType.n;
		h2.n_2.k("Must set data type", stepType != null);
		r2.a_2 dataSourceSteps = new r2.a_2(stepType, 0, null, deviceSteps, "Fit As - step count");

		o_2 deviceDistance = new o_2("com.cymevo.flibble.app");
		DataType distanceType = DataType.y;
		h2.n_2.k("Must set data type", distanceType != null);

		dataSources = new r2.a_2[]{
				dataSourceActs,
				dataSourceSteps,
				new r2.a_2(distanceType, 0, null, deviceDistance, "Fit As - distance")
		};
	}

	/**
	 * Takes a partial wake lock for the given number of milliseconds, only when the "wakelock"
	 * preference is on. onPostResume passes twice the next duration, so 7 minutes gives 840000 ms;
	 * doWalk passes twice the larger of the last and next durations.
	 */
	public final void acquireWakeLock(long millis) {
		if (preferences == null) {
			Log.w("FitAs.acquireWakeLock", "Shared Preferences was null");
			return;
		}
		boolean enabledPref = preferences.getBoolean("wakelock", false);
		if (!enabledPref) {
			Log.i("FitAs.acquireWakeLock", "WakeLock is disabled via preference");
			return;
		}
		Log.i("FitAs.acquireWakeLock", "WakeLock is enabled via preference");
		// A zero or negative timeout is refused, because acquire with a timeout needs a positive
		// value to release on its own.
		if (millis <= 0) {
			Log.w("FitAs.acquireWakeLock", "WakeLock timeout is in the past! Abort!");
			return;
		}
		// The lock object is created once and then reused across calls.
		if (null == wakeLock) {
			Log.i("FitAs.acquireWakeLock", "Creating WakeLock...");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (null == pm) {
				Log.w("FitAs.acquireWakeLock", "could not get Power Service");
				return;
			}
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FitAs:partial");
			Log.i("FitAs.acquireWakeLock", "WakeLock created!");
		} else if (wakeLock.isHeld()) {
			Log.i("FitAs.acquireWakeLock", "Releasing WakeLock, to reacquire with new parameters");
			wakeLock.release();
		}
		Log.i("FitAs.acquireWakeLock", "Acquiring WakeLock...");
		wakeLock.acquire(millis);
		Log.i("FitAs.acquireWakeLock", "WakeLock acquired!");
	}

	/**
	 * Ends the cooldown display: stops the countdown ticks, swaps the countdown button back to the
	 * walk button when the window is active, and cancels any pending cooldown alarm. It does not
	 * change cooldownState.
	 */
	public final void stopCooldown() {
		//stop counting down
		if (cooldownTimer != null) {
			cooldownTimer.handler.removeMessages(1);
			cooldownTimer.cancelled = true;
		}
		//hide countDown button
		ensureCountdownButton();
		// The button change needs a live window. The callback looks up the walk button again,
		// because the cached view may have been detached since.
		if (null != fabCountdown && !isFinishing() && isWindowActive()) {
			fabCountdown.e(1, new ExtendedFloatingActionButton.h_2() {
				@Override
				public final void a() {
					MainActivity act = MainActivity.this;
					act.ensureWalkFab();
					if (null != act.fabWalk && !act.isFinishing())
						act.fabWalk.m();
				}
			});
		}
		//cancel cool down alarm
		cancelCooldownAlarm();
	}

	@SuppressWarnings("SameParameterValue")
	public void signInIfExpired(String previousTag) {
		GoogleSignInAccount lastSignedIn = viewModel.signedInAccount;
		if (lastSignedIn != null && lastSignedIn.N()) {
			GoogleSignInAccount expired = viewModel.signedInAccount;
			Log.w(previousTag, "Last Signed In Account is expired, email=" + expired.m);
			setLoadingVisible(true);
			// A non-empty hash means saveUserHash ran for an earlier sign-in, so a silent attempt
			// has an account to restore.
			if (!MainViewModel.fitnessUserHash.isEmpty()) {
				Log.w(previousTag, "Last Signed In Account is expired, email=" + expired.m + ", attempting silentSignIn");
				GoogleSignInOptions gso = viewModel.signInOptions;
				h2.n_2.i(gso);
				c2.a_2 signInClient = new c2.a_2(this, gso);
				// The loading screen is hidden whatever the outcome. On failure the cached account
				// becomes null, so the next onWalkAction falls back to the last account or to
				// sign-in.
				signInClient.e().m(new h3.d_2<GoogleSignInAccount>() {
					@Override
					public final void e(h3.i_2<GoogleSignInAccount> task) {
						MainActivity.this.setLoadingVisible(false);
						if (task.k()) {
							Log.w("FitAs.silentSignIn", "successful");
							viewModel.signedInAccount = task.h();
						} else {
							Exception e = task.g();
							Log.e("FitAs.silentSignIn", "Error during Silent SignIn", e);
							if (e != null)
								c5.e.a().b(e);
							viewModel.signedInAccount = null;
						}
					}
				});
			} else {
				// No saved hash, so the user goes through interactive sign-in, and the result
				// comes back in onActivityResult under signInRequestCode.
				Log.w(previousTag, "Last Signed In Account is expired, email=" + expired.m + ", attempting interactive signIn");
				GoogleSignInOptions gso = viewModel.signInOptions;
				h2.n_2.i(gso);
				c2.a_2 signInClient = new c2.a_2(this, gso);
				Intent signInIntent = signInClient.c();
				startActivityForResult(signInIntent, signInRequestCode);
			}
		}
	}

	/**
	 * Reads saved preferences into the view model, keeping the model's current values as defaults
	 * for missing keys. Synchronized with savePreferences, so a read and a write on the same file
	 * do not interleave.
	 */
	public synchronized void loadPreferences() {
		String prefName = androidx.preference.e.a(this);
		preferences = getSharedPreferences(prefName, MODE_PRIVATE);
		// Applies the stored day/night choice before the values are read.
		j_2.y(SettingsActivity.getDayNightMode(preferences));
		viewModel.activitySpeed = preferences.getInt("speed", viewModel.activitySpeed);
		// Fallback chain for the next duration: a zero value takes the last duration, and if that
		// is also zero it becomes 7. With both at 0 and no "duration" key saved, the result is 7
		// minutes.
		if (viewModel.nextActivityDuration == 0)
			if (0 == (viewModel.nextActivityDuration = viewModel.lastActivityDuration))
				viewModel.nextActivityDuration = 7;
		// The default passed here is never below 1, so a missing key cannot leave a zero duration.
		// A stored value is used as it is.
		viewModel.nextActivityDuration = preferences.getInt("duration", Math.max(1, viewModel.nextActivityDuration));
		viewModel.lastActivitySpeed = preferences.getInt("last_activity_speed", viewModel.lastActivitySpeed);
		viewModel.lastActivityDuration = preferences.getInt("last_activity_duration", Math.max(1, viewModel.lastActivityDuration));
		MainViewModel.activityEndTimeMillis = preferences.getLong("last_activity_end_time_millis", MainViewModel.activityEndTimeMillis);
		// Always replaced from preferences, and an empty string when the key is absent.
		// signInIfExpired treats the empty string as never signed in.
		MainViewModel.fitnessUserHash = preferences.getString("fitness_user_hash", "");
		viewModel.lastSessionSummary = preferences.getString("last_session_summary", viewModel.lastSessionSummary);
	}

	/**
	 * Runs when a cooldown ends, and decides whether to log the next walk on its own. With repeat
	 * off, state 2 drops to 1 if more than 2 s of cooldown remain, otherwise to 0. With repeat on,
	 * state 2 is set and a silent RepeatWalkTask is posted after 500 ms, unless the user stopped
	 * this cycle.
	 */
	public final void maybeRepeat() {
		if (!isRepeatEnabled()) {
			// Example for repeat off: duration 7 and an end 5 minutes ago leave 120000 ms, which
			// is more than 2000, so the state becomes 1 and the countdown keeps running without a
			// repeat.
			if (2 == cooldownState) {
				stopRepeatIfRequested();
				long millis = viewModel.nextActivityDuration * 60000L;
				long endMillis = MainViewModel.activityEndTimeMillis + millis;
				if (endMillis - System.currentTimeMillis() > 2000)
					cooldownState = 1;
				else
					cooldownState = 0;
			}
			return;
		}
		// The stop request is consumed here, so only the current cycle is skipped and the next
		// cooldown can repeat again.
		if (repeatStoppedByUser) {
			Log.i("FitAs.maybeRepeat", "not repeating because this cycle was stopped by user");
			repeatStoppedByUser = false;
			return;
		}
		long millis = viewModel.nextActivityDuration * 60000L;
		long now = System.currentTimeMillis();
		// Only a deadline already in the future is pushed out, to 200 durations plus 3 s from now.
		// With 7 minutes that is 420000 × 200 + 3000 = 84003000 ms, about 23.3 hours.
		if (repeatDeadlineMillis > now)
			repeatDeadlineMillis = millis * 200L + now + 3000L;
		cooldownState = 2;
		handler.postDelayed(new RepeatWalkTask(this, true, 1), 500);
	}

	@SuppressLint("UnspecifiedImmutableFlag")
	public void notifyCooldown(String message, long millis) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setPackage("com.cymevo.flibble.app");
		// FLAG_IMMUTABLE exists only from API 23. FLAG_ONE_SHOT lets the tap reopen the activity
		// once.
		int pendingIntentFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				? PendingIntent.FLAG_ONE_SHOT
				: PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT;
		PendingIntent pendingIntent = PendingIntent.getActivity(this, mainPendingRequestCode, intent, pendingIntentFlags);

		final Uri uri = Uri.parse(preferences.getString("tone", ""));
		// workaround for exposed file URIs
		try {
			// A file: ringtone URI is read by system processes, so read permission is granted to
			// them before the notification plays it. A failure is logged and the notification is
			// still posted.
			if ("file".equals(uri.getScheme())) {
				Log.w("FitAs.notifyCooldown", "workaround for file URI exposed " + uri);
				grantUriPermission("com.android.systemui", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				grantUriPermission("android.app", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				grantUriPermission("android.media", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		} catch (Exception e) {
			Log.e("FitAs.notifyCooldown", "Error when checking uri: " + uri, e);
		}

		p builder = new p(this, "cooldown");
		builder.p.icon = R.drawable.ic_font_awesome_5_solid_walking_colored;
		builder.e = p.b(getString(R.string.app_name));
		builder.f = p.b(message);
		builder.c(false);

		builder.p.sound = uri;
		builder.p.audioStreamType = -1;
		builder.p.audioAttributes = new AudioAttributes.Builder()
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.build();
		builder.n = 5 * 60 * 1000;//ms
		builder.p.when = millis;
		builder.i = true;

		builder.g = pendingIntent;

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (null != notificationManager) {
			// The id is the end time in whole minutes, so a second notification for an end time in
			// the same minute replaces the first instead of stacking.
			int id = (int) (millis / 60000);
			try {
				// A RuntimeException raised while posting with the file URI is caught, so the
				// wake-up and state handling below still run.
				notificationManager.notify(id, builder.a());
			} catch (RuntimeException e) {
				Log.e("FitAs.notifyCooldown", "caught exposed File Uri", e);
			}
		}

		// wake the screen up for the notification
		wakeUp:
		{
			// Mirrors acquireWakeLock, but with a screen-bright lock that turns the screen on when
			// acquired. Any missing precondition skips only this block, through the labeled break.
			if (preferences == null) {
				Log.w("FitAs.acquireWakeUp", "Shared Preferences was null");
				break wakeUp;
			}
			if (!preferences.getBoolean("wakelock", false)) {
				Log.i("FitAs.acquireWakeUp", "WakeLock is disabled via preference");
				break wakeUp;
			}
			Log.i("FitAs.acquireWakeUp", "WakeLock is enabled via preference");
			if (null == wakeUpLock) {
				Log.i("FitAs.acquireWakeUp", "Creating WakeLock...");
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				if (null == pm) {
					Log.w("FitAs.acquireWakeUp", "could not get Power Service");
					break wakeUp;
				}
				wakeUpLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "FitAs:wakeup");
				Log.i("FitAs.acquireWakeUp", "WakeLock created!");
			} else if (wakeUpLock.isHeld()) {
				Log.i("FitAs.acquireWakeUp", "Releasing WakeLock, to reacquire with new parameters");
				wakeUpLock.release();
			}
			Log.i("FitAs.acquireWakeUp", "Acquiring WakeLock to WakeUp...");
			// The wake-up lock always gets a fixed 60 s timeout, independent of the workout
			// duration.
			wakeUpLock.acquire(60000L);
			Log.i("FitAs.acquireWakeUp", "WakeLock WakeUp acquired!");
		}

		// Moves the state machine on. State 0 is only logged. State 1 means no repeat, so the
		// state returns to idle. State 2 repeats now if at most 1 s of cooldown remains, or posts
		// a DeferredAction for the time left.
		switch (cooldownState) {
			case 0:
				Log.e("FitAs.notifyCooldown", "Unexpected CoolDown Notification when already at rest state 0");
				break;
			case 1:
				cooldownState = 0;
				break;
			case 2:
				// Example: with end time E and a duration of 7, the cooldown ends at E + 420000.
				// If the alarm fires 400 ms early, 400 ≤ 1000 and maybeRepeat runs at once.
				long endMillis = MainViewModel.activityEndTimeMillis + viewModel.nextActivityDuration * 60000L;
				long remainingMillis = endMillis - System.currentTimeMillis();
				if (remainingMillis <= 1000) {
					Log.i("FitAs.notifyCooldown", "maybe repeat...");
					maybeRepeat();
				} else {
					Log.i("FitAs.notifyCooldown", "maybe repeat after " + remainingMillis / 1000 + " sec...");
					handler.postDelayed(new DeferredAction(this, 0), remainingMillis);
				}
				break;
		}
	}

	/**
	 * Shows the AcquireFragment subscription dialog, unless the activity is finishing or destroyed
	 * or the instance state is already saved. When the billing manager has already produced a
	 * response code, the dialog is told at once that the manager is ready.
	 */
	public final void showSubscribeDialog() {
		if (isFinishing()) {
			Log.w("FitAs.subscribeAction", "ABORT because Main Activity isFinishing");
			return;
		}
		if (isDestroyed()) {
			Log.w("FitAs.subscribeAction", "ABORT because Main Activity isDestroyed");
			return;
		}
		// A fresh AcquireFragment replaces the cached one when there is none, or when either of
		// the two flags in its A field is set; otherwise the fragment restored by tag in onCreate
		// is reused.
		boolean show = acquireDialog == null || (acquireDialog.A != null && (acquireDialog.A.y || acquireDialog.A.z));
		if (show)
			acquireDialog = new AcquireFragment();
		show = acquireDialog == null || (!acquireDialog.B() && !acquireDialog.A());
		if (show) {
			y_2 fragmentManager = u();
			// Checked again after fetching the fragment manager, because the earlier checks may be
			// stale by the time the dialog is committed.
			if (isFinishing()) {
				Log.w("FitAs.subscribeAction", "ABORT because Main Activity isFinishing (2)");
				return;
			}
			if (isDestroyed()) {
				Log.w("FitAs.subscribeAction", "ABORT because Main Activity isDestroyed (2)");
				return;
			}
			try {
				// Both stateSaved and a second A() check gate the commit. An IllegalStateException
				// from a late commit is logged and reported, and the method returns before the
				// manager callback.
				if (!stateSaved && !acquireDialog.A()) {
					acquireDialog.l0(fragmentManager, "acquire_dialog");
				}
			} catch (IllegalStateException e) {
				Log.e("FitAs.subscribeAction", "Could not show the subscribe dialog!", e);
				c5.e.a().b(e);
				return;
			}
			// A code of -1 or less counts as no billing response yet, so onManagerReady is skipped
			// here.
			if (billingManager != null && billingManager.lastResponseCode > -1)
				acquireDialog.onManagerReady(this);
		}
	}

	/**
	 * Stores an identifier for the account in the static fitnessUserHash and in preferences, so
	 * signInIfExpired can later choose a silent sign-in. The first identifier field is used, or
	 * the second one when the first is null.
	 */
	public void saveUserHash(final GoogleSignInAccount lastSignedIn) {
		if (lastSignedIn == null) {
			Log.e("FitAs.saveUserHash", "null accounts");
			return;
		}
		String userHash = lastSignedIn.l;
		if (userHash == null)
			userHash = lastSignedIn.k;
		Log.i("FitAs.getUserHash", "email=" + lastSignedIn.m + " userHash=" + userHash);
		MainViewModel.fitnessUserHash = userHash;
		// apply() writes in the background, while savePreferences uses commit() and waits for the
		// write.
		preferences.edit().putString("fitness_user_hash", MainViewModel.fitnessUserHash).apply();
	}

	/**
	 * Writes every persisted field from the view model and the static state in one synchronous
	 * commit. The preferences handle is fetched again, so the method also works when called before
	 * loadPreferences.
	 */
	public final synchronized void savePreferences() {
		preferences = getSharedPreferences(androidx.preference.e.a(this), MODE_PRIVATE);
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.putInt("speed", viewModel.activitySpeed);
		preferencesEditor.putInt("last_activity_speed", viewModel.lastActivitySpeed);
		preferencesEditor.putInt("duration", viewModel.nextActivityDuration);
		preferencesEditor.putInt("last_activity_duration", viewModel.lastActivityDuration);
		preferencesEditor.putInt("day_night", j_2.k);
		preferencesEditor.putLong("last_activity_end_time_millis", MainViewModel.activityEndTimeMillis);
		preferencesEditor.putString("fitness_user_hash", MainViewModel.fitnessUserHash);
		preferencesEditor.putString("last_session_summary", viewModel.lastSessionSummary);
		// The same constant is compared in onCreate. Writing it here is what lets the next launch
		// restore the saved state instead of clearing the cache and the preferences.
		preferencesEditor.putString("app_version_code", String.valueOf(23507));
		preferencesEditor.commit();
	}

	@SuppressLint("UnspecifiedImmutableFlag")
	public synchronized void scheduleCooldownAlarm() {
		// The service is requested again if onCreate got null; without it no alarm is set, so
		// nothing fires in the background.
		if (alarmManager == null) {
			Log.e("FitAs.sCN", "Could not get ALARM_SERVICE, retry one more time...");
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (alarmManager == null) {
				Log.e("FitAs.sCN", "Still could not get ALARM_SERVICE, notifications and repeat will not work in the background!");
				return;
			} else
				Log.i("FitAs.sCN", "Got ALARM_SERVICE!");
		}
		Intent intent = new Intent(this, CooldownAlarmReceiver.class);
		intent.setAction("com.cymevo.flibble.app:cooldownAlarm");
		intent.setPackage("com.cymevo.flibble.app");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The extras use the same "message" and "millis" keys that cooldownReceiver reads back.
		intent.putExtra("message", viewModel.lastSessionSummary);
		intent.putExtra("millis", MainViewModel.activityEndTimeMillis);

		long millis = viewModel.nextActivityDuration * 60000L;
		// Example: with an end time E and a duration of 7, the trigger time is E + 420000 − 400.
		long triggerTime = MainViewModel.activityEndTimeMillis + millis - 400;

		cancelCooldownAlarm();

		int pendingIntentFlags = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				? PendingIntent.FLAG_UPDATE_CURRENT
				: PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		cooldownAlarmIntent = PendingIntent.getBroadcast(this, broadcastRequestCode, intent, pendingIntentFlags);
		// From API 23, setExactAndAllowWhileIdle fires even in doze. Before that, a plain set with
		// RTC_WAKEUP is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, cooldownAlarmIntent);
		} else
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, cooldownAlarmIntent);
	}

	/**
	 * Starts or refreshes the cooldown countdown. The time left is the end time plus the duration
	 * minus now. With none left it finishes at once through coolDownNow. With the window active it
	 * drives the shared timer; otherwise it schedules the alarm.
	 */
	public void startCooldownTimer() {
		long millis = viewModel.nextActivityDuration * 60000L;
		long endMillis = MainViewModel.activityEndTimeMillis + millis;
		long currentMillis = System.currentTimeMillis();
		long remainingMillis = endMillis - currentMillis;

		// Example: the last end was 8 minutes ago with a 7-minute duration, so remaining is −60000
		// ms and the log says 60 seconds.
		if (remainingMillis <= 0) {
			Log.w("FitAs.setBtnCoolDown", "Immediate action for missed cool down " + remainingMillis / 1000 + " seconds ago!");
			coolDownNow();
			return;
		}

		// The state becomes 2 when the repeat preference is on and 1 when it is off. maybeRepeat
		// and notifyCooldown use that to decide on repeating.
		cooldownState = isRepeatEnabled() ? 2 : 1;

		if (isWindowActive()) {
			CountdownTimer timer;
			// The existing timer is stopped and given the new remaining time and a 1 s interval,
			// instead of making a second timer that would also tick.
			if (cooldownTimer != null) {
				Log.i("FitAs.getCoolDownTmr", "reconfig existing cooldown timer...");
				timer = cooldownTimer;
				timer.handler.removeMessages(1);
				timer.cancelled = true;
				timer.millisInFuture = remainingMillis;
				timer.countdownInterval = 1000;
			} else
				timer = new CooldownTimer(this, remainingMillis);
			cooldownTimer = timer;

			// start the timer, or finish at once when no time is left
			synchronized (timer) {
				if (timer.millisInFuture <= 0L) {
					((CooldownTimer) timer).activity.coolDownNow();
				} else {
					// The stop time is based on elapsedRealtime, so a change of the wall clock
					// during the countdown does not move the timer's end.
					timer.stopTimeInFuture = SystemClock.elapsedRealtime() + timer.millisInFuture;
					Handler timerHandler = timer.handler;
					// Sending message 1 starts the ticks. stopCooldown, onPause and onDestroy
					// remove message 1 to stop them.
					timerHandler.sendMessage(timerHandler.obtainMessage(1));
					timer.cancelled = false;
				}
			}
		} else {
			scheduleCooldownAlarm();
		}
	}

	/**
	 * Refreshes the UI after billing data changes: hides the loading screen, tells an open acquire
	 * dialog's adapter its data changed, and updates the repeat preference. The final
	 * updateSubscriptionUi call runs in every case, so a true flag makes it run twice.
	 */
	public final void showRefreshedUi(boolean subIdChanged) {
		if (isFinishing()) {
			Log.w("FitAs.showRefreshedUi", "ABORT because Main Activity isFinishing");
			return;
		}
		if (isDestroyed()) {
			Log.w("FitAs.showRefreshedUi", "ABORT because Main Activity isDestroyed");
			return;
		}
		setLoadingVisible(false);
		if (subIdChanged) {
			updateSubscriptionUi();
		}

		if (acquireDialog != null) {
			Log.d("AcquireFragment", "Looks like purchases list might have been updated - refreshing" + " the UI");

			final RecyclerView.e adapter = this.acquireDialog.adapter;
			if (null != adapter) {
				adapter.d();
			}
		}
		updateSubscriptionUi();
	}

	/**
	 * Refreshes the cached account from the last signed-in one when the cache is empty or fails
	 * the N() check, saving its hash. It then always starts the interactive sign-in, whose result
	 * arrives in onActivityResult.
	 */
	public void signIn() {
		Log.i("FitAs.signIn", "signIn...");

		GoogleSignInAccount lastSignedIn = viewModel.signedInAccount;
		if (lastSignedIn == null || lastSignedIn.N()) {
			GoogleSignInAccount recentSignedIn = n2.a_2.m(this);
			if (recentSignedIn != null) {
				viewModel.signedInAccount = recentSignedIn;
				saveUserHash(recentSignedIn);
			}
		}//if account null or expired

		Log.i("FitAs.signIn", "Initiating signIn...");
		GoogleSignInOptions gso = viewModel.signInOptions;
		h2.n_2.i(gso);
		c2.a_2 signInClient = new c2.a_2(this, gso);
		Intent signInIntent = signInClient.c();
		startActivityForResult(signInIntent, signInRequestCode);
	}

	/**
	 * Premium here means subscribed or in trial. If the settings fragment is attached under the
	 * tag "flibble.Settings", its "repeat" preference follows that flag, and it is refreshed only
	 * when the stored flag actually differs.
	 */
	public final void updateSubscriptionUi() {
		boolean hasPremium = isSubscribed() || isProduction();
		//SettingsFragment
		androidx.fragment.app.n_2 existing = u().E("flibble.Settings");
		if (existing instanceof SettingsFragment) {
			Log.i("FitAs.updateUIPPU", "Found SettingsFragment, isSubscribed=" + hasPremium);
			androidx.preference.b_2 settingsFragment = (SettingsFragment) existing;
			Log.d("setRepeatPrefEn1", "start enabled=" + hasPremium);
			Preference repeatPreference = settingsFragment.d("repeat");
			if (repeatPreference != null) {
				if (repeatPreference.x != hasPremium) {
					repeatPreference.x = hasPremium;
					repeatPreference.l(repeatPreference.A());
					repeatPreference.k();
				}
			} else {
				Log.e("setRepeatPrefEn1", "Could not find repeatPreference!");
			}
		}
	}

	/**
	 * Entry point for logging a walk: persists inputs, applies the subscription rule, makes sure
	 * there is a usable account, and then calls doWalk. A silent call comes from repeat and skips
	 * the subscription message.
	 */
	public void onWalkAction(boolean silent) {
		if (isFinishing())
			return;
		savePreferences();
		ensureWalkFab();
		// Example: an unsubscribed user without trial and with a duration of 8 sees the subscribe
		// message, and a DeferredAction runs 3 s later. A duration of 7 passes.
		if (!silent && !isSubscribed() && !isProduction() && viewModel.nextActivityDuration > 7) {
			String message = getString(R.string.please_subscribe_rule);
			Log.w("FitAs.WalkAction", message);
			Snackbar snackbar = Snackbar.h(fabWalk, message);
			snackbar.i();
			snackbar.j();
			handler.postDelayed(new DeferredAction(this, 1), 3000);
			return;
		}
		// Falls back to the last signed-in account before asking the user to sign in.
		if (viewModel.signedInAccount == null) {
			Log.w("FitAs.WalkAction", "No Current Signed In Account");
			viewModel.signedInAccount = n2.a_2.m(this);
			Log.w("FitAs.WalkAction", "Last Signed In Account is " + viewModel.signedInAccount);
		}
		if (viewModel.signedInAccount == null) {
			Log.w("FitAs.WalkAction", "No signed in account");
			Snackbar snackbar = Snackbar.h(fabWalk, "Please sign in first");
			snackbar.i();
			snackbar.j();

			signIn();
		} else {
			String rule = String.format("Signed In Account is %s", viewModel.signedInAccount.m);
			Log.i("FitAs.WalkAction", rule);
			// When the account fails the N() check, a silent sign-in runs first. Success goes on
			// to doWalk; failure reports the error and starts the interactive sign-in.
			if (viewModel.signedInAccount.N()) {
				rule = "Last Signed In Account is expired";
				Log.w("FitAs.WalkAction", rule);
				setLoadingVisible(true);
				GoogleSignInOptions gso = viewModel.signInOptions;
				h2.n_2.i(gso);
				c2.a_2 signInClient = new c2.a_2(this, gso);

				signInClient.e().m(new h3.d_2<GoogleSignInAccount>() {
					@Override
					public final void e(h3.i_2<GoogleSignInAccount> task) {
						Log.w("FitAs.silentSignIn", "silentSignIn completed");
						setLoadingVisible(false);
						ensureWalkFab();
						if (task.k()) {
							Log.w("FitAs.silentSignIn", "successful");
							GoogleSignInAccount lastSignedIn = task.h();
							// The cached account is replaced only by a non-null result that passes
							// the N() check. saveUserHash then stores whichever account is cached,
							// and doWalk still runs.
							if (lastSignedIn != null && !lastSignedIn.N())
								viewModel.signedInAccount = lastSignedIn;
							saveUserHash(viewModel.signedInAccount);
							doWalk(silent);
						} else {
							Exception e = task.g();
							Log.e("FitAs.silentSignIn", "Error during Silent SignIn", e);
							c5.e.a().b(e);
							Snackbar snackbar = Snackbar.h(fabWalk, "Please sign in again");
							snackbar.i();
							snackbar.j();
							signIn();
						}
					}
				});
			} else
				doWalk(silent);
		}//if
	}

	@Override
	public final void h(k1.e billingResult, List<Purchase> purchases) {
		Log.i("FitAs.purchUpd", "billingResult=" + billingResult.a + " debug=" + billingResult.b);
		updateSubscriptionUi();
	}

	@Override
	public String getPlanName() {
		// Reads the plan name from EntitlementManager state.
		return appState.planName;
	}

	@Override
	public boolean isSubscribed() {
		// True only for the premium flag; isProduction reports the trial flag separately.
		return appState.premium;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
		//response to the sign-in intent
		if (requestCode == signInRequestCode) {
			c2.b_2 result;
			if (data == null) {
				result = new c2.b_2(null, Status.q);
			} else {
				Status signInStatus = data.getParcelableExtra("googleSignInStatus");
				GoogleSignInAccount signInAccount = data.getParcelableExtra("googleSignInAccount");
				if (signInAccount == null)
					result = new c2.b_2(null, signInStatus == null ? Status.q : signInStatus);
				else
					result = new c2.b_2(signInAccount, Status.o);
			}
			{
				Status status = result.j;
				// A status code of 0 or less, together with a non-null account, gives a completed
				// task. Any other case gives a task failed with an exception made from the status.
				boolean isSuccess = status.k <= 0;
				w_2<GoogleSignInAccount> task;
				GoogleSignInAccount googleSignInAccount;
				if (isSuccess && (googleSignInAccount = result.k) != null) {
					task = l_2.d(googleSignInAccount);
				} else {
					f2.b_2 exception = n2.a_2.j(status);
					task = new w_2<>();
					task.o(exception);
				}
				try {
					// A failed task throws here. The catch logs the status code, and the cached
					// account stays as it was.
					GoogleSignInAccount account = task.n();
					if (account != null) {
						viewModel.signedInAccount = account;
						saveUserHash(account);
					} else
						Log.w("FitAs.handleSignInRes", "failed null result");
				} catch (f2.b_2 e) {
					Log.w("FitAs.handleSignInRes", "signInResult:failed code=" + e.j.k);
				}
				return;
			}//handleSignInResult
		}
		Log.w("FitAs.onActivityRes", "Unhandled Request Code=" + requestCode + " Result=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Deletes depth-first, because File.delete cannot remove a non-empty directory. listFiles
	 * returns null for a non-directory or an I/O error, and that case is skipped.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory == null)
			return;
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children != null && children.length > 0)
				for (File file : children)
					deleteRecursive(file);
		}
		try {
			// The boolean result is ignored, so a file that cannot be deleted stays in place
			// without an error.
			fileOrDirectory.delete();
		} catch (Exception e) {
			Log.e("FitAs.deleteRec", "Error", e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getApplicationContext();
		ContextWrapper app = getApplication();
		if (app != null) {
			Log.i("FitAs.onCreate", "create: application=" + app);
			if (appContext != null) {
				Log.i("FitAs.onCreate", "create: appContext=" + appContext);
			}
			Context baseContext = app.getBaseContext();
			if (baseContext != null) {
				Log.i("FitAs.onCreate", "create: baseContext=" + baseContext);
			}
		}

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// set up the notification channel; without a NotificationManager the file URI workaround is skipped too
		notificationSetup:
		{
			// The channel id "cooldown" must match the id that notifyCooldown passes when building
			// its notification. Channels exist only from API 26.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				String name = getString(R.string.channel_name);
				String description = getString(R.string.channel_description);
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				NotificationChannel channel = new NotificationChannel("cooldown", name, importance);
				channel.setDescription(description);
				NotificationManager notificationManager = getSystemService(NotificationManager.class);
				if (notificationManager == null) {
					Log.w("FitAs.cr8tNotiChan", "Could not get NotificationManager");
					break notificationSetup;
				}
				notificationManager.createNotificationChannel(channel);
			}

			// Workaround for FileUriExposedException
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					// Called through reflection. Any failure is logged and reported, and startup
					// goes on.
					StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
				} catch (Exception e) {
					Log.e("FitAs.cr8tNotiChan", "Attempting to call StrictMode disableDeathOnFileUriExposure()", e);
					c5.e.a().b(e);
				}
			}
		}

		IntentFilter intentFilter = new IntentFilter("com.cymevo.flibble.app:cooldownAlarm");
		// From API 33 the receiver must declare itself exported or not; it is registered as not
		// exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(cooldownReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(cooldownReceiver, intentFilter);

		int mode = MODE_PRIVATE;
		String prefName = androidx.preference.e.a(this);
		// The flag lives in its own preferences file, so clearing the main preferences on a
		// version change does not make defaults load again.
		SharedPreferences prefs = getSharedPreferences("_has_set_default_values", mode);
		if (!prefs.getBoolean("_has_set_default_values", false)) {
			androidx.preference.e preferenceManager = new androidx.preference.e(this);
			preferenceManager.f = prefName;
			preferenceManager.g = mode;
			preferenceManager.c = null;
			preferenceManager.e(this);
			prefs.edit().putBoolean("_has_set_default_values", true).apply();
		}
		preferences = getSharedPreferences(androidx.preference.e.a(this), mode);
		{
			// The locale gives the default unit, and the stored preference overrides it when
			// preferences are available.
			useMph = main.Units.usesMiles(Locale.getDefault());
			if (preferences != null)
				useMph = SettingsActivity.isMilesPreferred(preferences);
		}//settings get
		Bundle defaultState = new Bundle();
		// The default end time is one hour ago, so with the default 7-minute duration no cooldown
		// is pending on first launch.
		defaultState.putLong("ActivityEndTime", System.currentTimeMillis() - 1000L * 60 * 60);
		defaultState.putInt("ActivitySpeed", 55);
		defaultState.putInt("LastActivityDurationMinutes", 7);
		defaultState.putInt("NextActivityDurationMinutes", 7);

		b0 viewModelProvider = new b0(getApplication(), this, defaultState);
		viewModel = viewModelProvider.a(MainViewModel.class);

		String reloadedAppVersionCode = preferences.getString("app_version_code", "");
		String currentAppVersionCode = String.valueOf(23507);
		// An empty stored version, as on a fresh install, or a different one takes the clearing
		// branch below.
		if (!reloadedAppVersionCode.isEmpty() && currentAppVersionCode.equals(reloadedAppVersionCode)) {
			Log.i("FitAs.onCreate", "No version change detected: "
					+ reloadedAppVersionCode + ", restoring state");
			MainViewModel model = viewModel;
			// A null bundle means a fresh start: the view model keeps the values from its
			// provider's default state.
			if (savedInstanceState == null) {
				Log.w("FitAs.restoreState", "savedInstanceState was null");
			} else {
				Log.i("FitAs.restoreState", "Restoring Instance State...");
				if (savedInstanceState.containsKey("ActivitySpeed")) {
					model.lastActivitySpeed = savedInstanceState.getInt("ActivitySpeed");
					Log.i("FitAs.restoreState", "Restored ActivitySpeed=" + model.lastActivitySpeed);
				} else {
					// Each missing key gets the same default as the default state bundle, and
					// every restored value is written back into savedState.
					model.lastActivitySpeed = 55;
				}
				androidx.lifecycle.x_2 state = model.savedState;
				state.b(model.lastActivitySpeed, "ActivitySpeed");
				model.activitySpeed = model.lastActivitySpeed;
				if (savedInstanceState.containsKey("LastActivityDurationMinutes")) {
					model.lastActivityDuration = savedInstanceState.getInt("LastActivityDurationMinutes");
					Log.i("FitAs.restoreState", "Restored LastActivityDurationMinutes=" + model.lastActivityDuration);
				} else {
					model.lastActivityDuration = 7;
				}
				state.b(model.lastActivityDuration, "LastActivityDurationMinutes");
				if (savedInstanceState.containsKey("NextActivityDurationMinutes")) {
					model.nextActivityDuration = savedInstanceState.getInt("NextActivityDurationMinutes");
					Log.i("FitAs.restoreState", "Restored NextActivityDurationMinutes=" + model.nextActivityDuration);
				} else {
					// A missing next duration takes the just-restored last duration, not a fixed
					// 7.
					model.nextActivityDuration = model.lastActivityDuration;
				}
				state.b(model.nextActivityDuration, "NextActivityDurationMinutes");
				if (savedInstanceState.containsKey("ActivityEndTime")) {
					MainViewModel.activityEndTimeMillis = savedInstanceState.getLong("ActivityEndTime");
					Log.i("FitAs.restoreState", "Restored ActivityEndTime=" + MainViewModel.activityEndTimeMillis);
				} else {
					MainViewModel.activityEndTimeMillis = System.currentTimeMillis() - 3600000L;
				}
				state.b(MainViewModel.activityEndTimeMillis, "ActivityEndTime");
				if (savedInstanceState.containsKey("LastSessionSummary")) {
					model.lastSessionSummary = savedInstanceState.getString("LastSessionSummary");
					Log.i("FitAs.restoreState", "Restored LastSessionSummary=" + model.lastSessionSummary);
				} else {
					model.lastSessionSummary = "";
				}
				state.b(model.lastSessionSummary, "LastSessionSummary");
				if (savedInstanceState.containsKey("DistanceHistoryTimes")) {
					long[] startTimes = savedInstanceState.getLongArray("DistanceHistoryTimes");
					int[] distances = savedInstanceState.getIntArray("DistanceHistoryM");
					if (startTimes != null && distances != null) {
						// Only pairs present in both arrays are read, so arrays of unequal length
						// cannot index past the shorter one.
						int count = Math.min(startTimes.length, distances.length);
						int restored = 0;
						for (int index = 0; index < count; index++) {
							long startTime = startTimes[index];
							// keep only the last two days
							if (System.currentTimeMillis() - startTime <= 172800000L) {
								model.distanceByStartTime.put(startTime, distances[index]);
								restored++;
							}
						}
						Log.i("FitAs.restoreState", "Restored " + restored + " entries to DISTANCE_METRE_BY_START_TIME");
					}
				}
				Log.i("FitAs.restoreState", "Restoring Instance State done.");
			}
		} else {
			Log.i("FitAs.onCreate", "Version change detected: previous="
					+ reloadedAppVersionCode + " current=" + currentAppVersionCode);
			// A version change discards the cache and every stored preference, including the
			// fitness user hash, so later sign-ins start from no saved state.
			try {
				/**得到cache目录*/
				File file = appContext.getCacheDir();
				if (file != null && file.exists())
					deleteRecursive(file);
			} catch (Exception e) {
				Log.w("FitAs.onCreate", "when attempting to delete app cache", e);
			}
			try {
				Log.i("FitAs.onCreate", "clearing shared preferences...");
				preferences.edit().clear().commit();
				Log.i("FitAs.onCreate", "done clearing shared preferences.");
			} catch (Exception e) {
				Log.w("FitAs.onCreate", "when attempting to delete app user preferences", e);
			}
		}//if version mismatch

		try {
			// An inflation error is logged and reported, and onCreate continues.
			setContentView(R.layout.activity_main);
		} catch (Exception e) {
			Log.e("FitAs.onCreate", "Error setting content view", e);
			c5.e.a().b(e);
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		x().z(toolbar);

		// The EntitlementManager instance supplies the premium and trial flags and the plan name,
		// and its listener is handed to BillingManager below.
		appState = EntitlementManager
				.getInstance(this, viewModel);

		// After recreation the dialog fragments are found again by the same tags used when showing
		// them, so the menu actions reuse them.
		if (savedInstanceState != null) {
			acquireDialog = (AcquireFragment) u().E("acquire_dialog");
			historyDialog = (HistoryFragment) u().E("history_dialog");
		}

		billingManager = new BillingManager(this, appState.listener);
		screenWait = findViewById(R.id.screen_wait);
		screenMain = findViewById(R.id.screen_main);

		ensureWalkFab();
		ensureCountdownButton();
		// Picks the starting button. With a live shared timer and at least 1 s of cooldown left,
		// the walk-button branch runs and its callback leads to the countdown button; otherwise
		// the countdown button gets the callback that leads back to the walk button.
		long millis = viewModel.nextActivityDuration * 60000L;
		long endMillis = MainViewModel.activityEndTimeMillis + millis;
		long remainingMillis = endMillis - System.currentTimeMillis();
		if (cooldownTimer != null && remainingMillis >= 1000)
			fabWalk.h(new FloatingActionButton.a_2() {
				@Override
				public final void a(FloatingActionButton fab) {
					MainActivity act = MainActivity.this;
					act.ensureCountdownButton();
					if (null != act.fabCountdown && !act.isFinishing() && act.isWindowActive())
						act.fabCountdown.e(0, null);
				}
			}, true);
		else {
			fabCountdown.e(1, new ExtendedFloatingActionButton.h_2() {
				@Override
				public final void a() {
					MainActivity act = MainActivity.this;
					act.ensureWalkFab();
					if (null != act.fabWalk && !act.isFinishing() && act.isWindowActive())
						act.fabWalk.m();
				}//onShown
			});
		}

		final ImageView hintImage = findViewById(R.id.imageView);
		final TextView speedHintText = findViewById(R.id.textView), durationHintText = findViewById(R.id.textView2);
		final TextView tvSpeed = findViewById(R.id.speedLabel);
		tvSpeed.setText(getString(R.string.lblSpeedTxt, useMph ? "mph" : "km/h"));
		final SeekBar speedSeekBar = findViewById(R.id.seekBarSpeed);
		final SeekBar durationSeekBar = findViewById(R.id.seekBarDuration);
		// setMin exists only from API 26. On older versions the minimum of 10 for speed and 1 for
		// duration comes from the clamps in the listeners.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			speedSeekBar.setMin(10);
			speedSeekBar.setMax(160);
			durationSeekBar.setMin(1);
		} else {
			speedSeekBar.setMax(160);
		}
		durationSeekBar.setMax(120);

		// One focus listener is shared by both text fields and gets the three hint views.
		final View.OnFocusChangeListener inputFocusListener = new InputFocusListener(this, hintImage, speedHintText, durationHintText);

		final TextWatcher speedTextWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Ignores text written by onPostResume or by the seek-bar listener while listeners
				// are off.
				if (!listenersEnabled)
					return;
				try {
					double enteredSpeed = Double.parseDouble(s.toString());
					// stored in units of 0.1 km/h
					viewModel.activitySpeed = (int) Math.floor((useMph ? enteredSpeed * 1.60934 : enteredSpeed) * 10.0);
					// Example: 5 mph gives floor(5 × 1.60934 × 10) = 80, that is 8.0 km/h. Any
					// value below 10 is clamped to 10.
					if (viewModel.activitySpeed < 10)
						viewModel.activitySpeed = 10;
					speedSeekBar.setProgress(viewModel.activitySpeed);
					viewModel.savedState.b(viewModel.activitySpeed, "ActivitySpeed");
					// A change is persisted at once, so the value survives even without a later
					// save.
					savePreferences();
				} catch (NumberFormatException ignored) {
				}
			}
		};
		final String speedHint = getString(R.string.speedTextHint, useMph ? "mph" : "km/h");
		final TextInputEditText speedField = findViewById(R.id.speedText);
		speedField.addTextChangedListener(speedTextWatcher);
		speedField.setOnFocusChangeListener(inputFocusListener);
		speedField.setHint(speedHint);
		((TextInputLayout) findViewById(R.id.speedTextLayout)).setHint(speedHint);

		speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Acts only on touches, not on setProgress calls from code.
				if (fromUser && listenersEnabled) {
					setVisibilityAll(View.VISIBLE, hintImage, speedHintText, durationHintText);
					viewModel.activitySpeed = seekBar.getProgress();
					if (viewModel.activitySpeed < 10) {
						viewModel.activitySpeed = 10;
						seekBar.setProgress(10);
					}
					// Writing the field fires the speed text watcher, which parses the text back
					// and sets the seek bar again.
					speedField.setText(main.Units.speedText(useMph, viewModel.activitySpeed * 0.1F));
					savePreferences();
					viewModel.savedState.b(viewModel.activitySpeed, "ActivitySpeed");
				}
			}
		});

		final TextWatcher durationTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!listenersEnabled)
					return;
				try {
					// Empty or non-numeric text throws NumberFormatException; the catch leaves the
					// duration as it was.
					viewModel.nextActivityDuration = Integer.parseInt(s.toString());
					if (viewModel.nextActivityDuration < 1)
						viewModel.nextActivityDuration = 1;
					durationSeekBar.setProgress(viewModel.nextActivityDuration);
					savePreferences();
					// During a cooldown, a PendingUiTask runs 1 s later to show the new end time;
					// when idle, the countdown UI is closed.
					if (cooldownState != 0) {
						handler.postDelayed(new PendingUiTask(MainActivity.this, 0), 1000);
					} else {
						stopCooldown();
					}
					viewModel.savedState.b(viewModel.nextActivityDuration, "NextActivityDurationMinutes");
				} catch (NumberFormatException ignore) {
				}
			}
		};

		final EditText durationField = findViewById(R.id.durationText);
		durationField.addTextChangedListener(durationTextWatcher);
		durationField.setOnFocusChangeListener(inputFocusListener);

		durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && listenersEnabled) {
					setVisibilityAll(View.VISIBLE, hintImage, speedHintText, durationHintText);
					viewModel.nextActivityDuration = seekBar.getProgress();
					if (viewModel.nextActivityDuration < 1) {
						viewModel.nextActivityDuration = 1;
						seekBar.setProgress(1);
					}
					String str = String.valueOf(viewModel.nextActivityDuration);
					// Listeners are off while writing the field, so the duration text watcher does
					// not parse the value again and repeat the save and the cooldown handling.
					listenersEnabled = false;
					durationField.setText(str);
					savePreferences();
					listenersEnabled = true;
					viewModel.savedState.b(viewModel.nextActivityDuration, "NextActivityDurationMinutes");
					if (cooldownState != 0)
						handler.postDelayed(new PendingUiTask(MainActivity.this, 0), 1000);
					else {
						stopCooldown();
					}
				}
			}
		});

		final View.OnClickListener walkClickListener = new WalkClickListener(this, hintImage, speedHintText, durationHintText);
		fabWalk.setOnClickListener(walkClickListener);
		// Any running timer is stopped here; onPostResume starts it again with the current
		// remaining time.
		if (cooldownTimer != null) {
			cooldownTimer.handler.removeMessages(1);
			cooldownTimer.cancelled = true;
		}
	}

	@SuppressLint("RestrictedApi")
	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Adds the version label as the first menu item, before the menu resource is inflated, so
		// getItem(0) refers to it.
		menu.add(getString(R.string.Version) + " " + 2.35 + "." + "07");

		menu.getItem(0).setIcon(R.drawable.ic_font_awesome_5_solid_walking_colored);

		getMenuInflater().inflate(R.menu.menu_main, menu);
		if (menu instanceof f_2) {
			((f_2) menu).s = true;
			Log.i("FitAs.onCreateMenu", "setting Icons Visible");
		}
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// A NullPointerException from unregistering is ignored, so the rest of the teardown
			// still runs.
			unregisterReceiver(cooldownReceiver);
		} catch (NullPointerException ignored) {
		}

		if (cooldownTimer != null) {
			cooldownTimer.handler.removeMessages(1);
			cooldownTimer.cancelled = true;
			cooldownTimer = null;
		}

		if (billingManager != null)
			billingManager.endConnection();

		releaseWakeLock(wakeLock);
		releaseWakeLock(wakeUpLock);

		super.onDestroy();
	}

	/**
	 * Event Handling for Individual menu item selected
	 * Identify single menu item by it's id
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		int id = item.getItemId();

		// Each handled item returns true; any other item goes to the superclass.
		if (id == R.id.action_settings) {

			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		if (id == R.id.action_subscribe) {
			showSubscribeDialog();
			return true;
		}
		if (id == R.id.action_unsubscribe) {
			if (isFinishing()) {
				Log.w("FitAs.unSubscribeAction", "ABORT because Main Activity isFinishing");
				return true;
			}
			if (isDestroyed()) {
				Log.w("FitAs.unSubscribeAction", "ABORT because Main Activity isDestroyed");
				return true;
			}
			// custom tab intent for the subscriptions page
			Intent i = new Intent("android.intent.action.VIEW");
			Bundle b;
			// A null binder under the session key makes the browser treat the intent as a custom
			// tab without a bound session.
			String tag = "android.support.customtabs.extra.SESSION";
			if (!i.hasExtra(tag)) {
				b = new Bundle();
				b.putBinder(tag, null);
				i.putExtras(b);
			}
			i.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
			i.putExtras(new Bundle());
			i.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

			// From API 24 the locale's language tag is sent as an Accept-Language header, unless
			// such a header is already present.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				String languageTag = Locale.getDefault().toLanguageTag();
				if (!TextUtils.isEmpty(languageTag)) {
					if (i.hasExtra("com.android.browser.headers")) {
						b = i.getBundleExtra("com.android.browser.headers");
					} else {
						b = new Bundle();
					}
					if (!b.containsKey("Accept-Language")) {
						b.putString("Accept-Language", languageTag);
						i.putExtra("com.android.browser.headers", b);
					}
				}
			}
			// Only a two-letter language code is appended as hl. For example "en" adds "&hl=en",
			// and a three-letter code adds nothing.
			String language = Locale.getDefault().getLanguage();
			i.setData(Uri.parse("https://play.google.com/store/account/subscriptions?package=com.cymevo.flibble.app"
					+ (language.length() == 2 ? "&hl=".concat(language) : "")));

			startActivity(i, null);
			return true;
		}
		if (id == R.id.action_sign_in) {
			signIn();
			return true;
		} else if (id == R.id.action_sign_out) {
			// Signs out through the client built from the view model's options; SignOutListener
			// handles the result.
			GoogleSignInOptions gso = viewModel.signInOptions;
			h2.n_2.i(gso);
			c2.a_2 signInClient = new c2.a_2(this, gso);
			signInClient.d().m(new SignOutListener(6, this));
			return true;
		}
		if (id == R.id.action_history) {
			Log.d("FitAs.historyAction", "Initiate history");
			if (isFinishing()) {
				Log.w("FitAs.historyAction", "ABORT because Main Activity isFinishing");
				return true;
			}
			if (isDestroyed()) {
				Log.w("FitAs.historyAction", "ABORT because Main Activity isDestroyed");
				return true;
			}
			// The history dialog is rebuilt under the same rule as the acquire dialog, and it
			// always gets the current view model before it is shown.
			boolean show = historyDialog == null || (historyDialog.A != null && (historyDialog.A.y || historyDialog.A.z));
			if (show)
				historyDialog = new HistoryFragment();
			historyDialog.viewModel = viewModel;
			// A single check covers a saved instance state and the dialog's B() and A() states.
			show = !stateSaved && !(historyDialog.B() || historyDialog.A());
			if (show) {
				y_2 fragmentManager = u();
				if (isFinishing()) {
					Log.w("FitAs.historyAction", "ABORT because Main Activity isFinishing (2)");
					return true;
				}
				if (isDestroyed()) {
					Log.w("FitAs.historyAction", "ABORT because Main Activity isDestroyed (2)");
					return true;
				}
				try {
					historyDialog.l0(fragmentManager, "history_dialog");
				} catch (IllegalStateException e) {
					Log.e("FitAs.historyAction", "Could not show the history dialog!", e);
					c5.e.a().b(e);
					return true;
				}
				Log.i("HistoryFragment", "onManagerReady");
				// After the dialog is committed, it is told that its data is ready, provided it
				// has a view model.
				if (historyDialog.viewModel != null)
					historyDialog.handleManagerAndUiReady();
				Log.i("HistoryFragment", "onManagerReady done");
			}
			return true;
		}
		if (id == R.id.action_stop_repeat) {
			// Marks the stop request, then lets stopRepeatIfRequested lower cooldownState if a
			// repeat is pending.
			repeatStoppedByUser = true;
			stopRepeatIfRequested();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (0 == cooldownState) return;
		long millis = viewModel.nextActivityDuration * 60000L;
		long endMillis = MainViewModel.activityEndTimeMillis + millis;
		long remainingMillis = endMillis - System.currentTimeMillis();
		if (remainingMillis > 0) {
			scheduleCooldownAlarm();
		}
		if (cooldownTimer != null) {
			cooldownTimer.handler.removeMessages(1);
			cooldownTimer.cancelled = true;
		}
	}

	@Override
	public final void onPostResume() {
		super.onPostResume();
		loadPreferences();

		useMph = SettingsActivity.isMilesPreferred(preferences);

		// With the preference on and no held lock, a lock of twice the next duration is taken.
		// With it off, both locks are released.
		boolean enabled = preferences != null && preferences.getBoolean("wakelock", false);
		if (enabled) {
			if (wakeLock == null || !wakeLock.isHeld()) {
				long millis = viewModel.nextActivityDuration * 2 * 60000L;
				acquireWakeLock(millis);
			}
		} else {
			releaseWakeLock(wakeLock);
			releaseWakeLock(wakeUpLock);
		}

		ensureWalkFab();
		if (fabWalk == null) {
			Log.e("FitAs.onPostResume", "FabWalk is null");
			return;
		}

		if (!fabWalk.isAttachedToWindow()) {
			Log.w("FitAs.onPostResume", "FabWalk is detached");
		}

		ensureCountdownButton();
		if (fabCountdown == null) {
			Log.e("FitAs.onPostResume", "fabCountdown is null");
			return;
		}
		if (!fabCountdown.isAttachedToWindow()) {
			Log.w("FitAs.onPostResume", "fabCountdown is detached");
		}

		// If neither button is visible, the walk button is brought back.
		if (fabWalk.getVisibility() != View.VISIBLE &&
				(fabCountdown.getVisibility() != View.VISIBLE)
				&& !isFinishing()) {
			Log.e("FitAs.onPostResume", "Both fabWalk and fabCountdown are not visible!");
			fabWalk.m();
		}
		Log.i("FitAs.onPostResume", "At least one button is visible");

		e2.e.e.d(this).m(new main.PlayServicesAnswer(6));
		signInIfExpired("FitAs.onPostResume");

		// Listeners are off while the stored values are written into the widgets, then turned on
		// again, so the writes are not saved again or read as user edits.
		listenersEnabled = false;
		((TextView) findViewById(R.id.speedLabel)).setText(getString(R.string.lblSpeedTxt, useMph ? "mph" : "km/h"));
		String speedHint = getString(R.string.speedTextHint, useMph ? "mph" : "km/h");
		TextInputEditText speedField = findViewById(R.id.speedText);
		speedField.setText(main.Units.speedText(useMph, viewModel.activitySpeed * 0.1F));
		speedField.setHint(speedHint);
		((TextInputLayout) findViewById(R.id.speedTextLayout)).setHint(speedHint);
		((TextInputEditText) findViewById(R.id.durationText)).setText(String.valueOf(viewModel.lastActivityDuration));
		((SeekBar) findViewById(R.id.seekBarSpeed)).setProgress(viewModel.lastActivitySpeed);
		((SeekBar) findViewById(R.id.seekBarDuration)).setProgress(viewModel.lastActivityDuration);
		listenersEnabled = true;

		// Reconciles the state with the preference and the repeat deadline. State 2 drops to 1
		// when repeat is off or the deadline is at or below zero; state 1 rises to 2 when repeat
		// is on and the deadline is ahead. State 1 then becomes 0 when less than 1 s of cooldown
		// remains.
		boolean repeatEnabled = isRepeatEnabled();
		Log.i("FitAs.onPostResume", "repeat preference = " + repeatEnabled);
		long repeatMs = (repeatDeadlineMillis - System.currentTimeMillis());
		if ((cooldownState == 2) && !repeatEnabled
				|| (cooldownState == 2) && (repeatDeadlineMillis <= 0)) {
			cooldownState = 1;
		} else if (repeatEnabled && cooldownState == 1 && repeatMs > 0)
			cooldownState = 2;
		long millis = viewModel.nextActivityDuration * 60000L;
		long endMillis = MainViewModel.activityEndTimeMillis + millis;
		long remainingMillis = endMillis - System.currentTimeMillis();
		if (cooldownState == 1 && remainingMillis <= 0)
			cooldownState = 0;
		if (cooldownState == 1 && remainingMillis < 1000) {
			cooldownState = 0;
		}

		if (isFinishing())
			return;
		// State 0 shows the walk button, hiding the countdown first if it is visible. States 1 and
		// 2 replace any alarm with the in-app timer, and post a CooldownUiTask when more than 1 s
		// remains.
		switch (cooldownState) {
			case 0:
				//check if "countdown" button is visible
				if (null != fabCountdown && fabCountdown.getVisibility() == View.VISIBLE)
					fabCountdown.e(1, new ExtendedFloatingActionButton.h_2() {
						@Override
						public final void a() {
							MainActivity act = MainActivity.this;
							act.ensureWalkFab();
							if (null != act.fabWalk && !act.isFinishing())
								act.fabWalk.m();
						}//onShown
					});
				else if (null != fabWalk && fabWalk.getVisibility() != View.VISIBLE) {
					fabWalk.m();
				}
				break;
			case 1:
			case 2:
				cancelCooldownAlarm();
				startCooldownTimer();
				if (remainingMillis > 1000)
					handler.postDelayed(new CooldownUiTask(this, 0), 1000);
				break;
		}//switch

		// Activity recognition is a runtime permission from API 29. The request is posted once per
		// activity instance, while no answer has been recorded.
		if (checkSelfPermission("android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED
				&& activityRecognitionGranted == null
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			handler.postDelayed(new PendingUiTask(this, 1), 1000);
		}
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem action_settings = menu.findItem(R.id.action_settings);
		MenuItem action_sign_in = menu.findItem(R.id.action_sign_in);
		MenuItem action_sign_out = menu.findItem(R.id.action_sign_out);
		MenuItem action_subscribe = menu.findItem(R.id.action_subscribe);
		MenuItem action_unsubscribe = menu.findItem(R.id.action_unsubscribe);
		MenuItem action_history = menu.findItem(R.id.action_history);

		Resources.Theme theme = getTheme();
		TypedValue value = new TypedValue();
		boolean dark;
		// A button colour with luminance below 0.5 counts as dark, so white icons are used; if the
		// attribute cannot be resolved, dark is assumed.
		if (theme.resolveAttribute(R.attr.colorButtonNormal, value, true)) {
			dark = Color.luminance(value.data) < 0.5;
		} else {
			Log.w("isMenuItemFgDark", "failed to resolve attribute R.attr.colorButtonNormal. default=true");
			dark = true;
		}
		if (dark) {
			action_sign_out.setIcon(R.drawable.ic_account_box_white_24dp);
			action_settings.setIcon(R.drawable.ic_settings_white_24dp);
			action_subscribe.setIcon(R.drawable.ic_subscribe_white_24dp);
			action_unsubscribe.setIcon(R.drawable.ic_unsubscribe_white_24dp);
			action_history.setIcon(R.drawable.ic_history_white_24dp);
		} else {
			action_sign_out.setIcon(R.drawable.ic_account_box_black_24dp);
			action_settings.setIcon(R.drawable.ic_settings_black_24dp);
			action_subscribe.setIcon(R.drawable.ic_subscribe_black_24dp);
			action_unsubscribe.setIcon(R.drawable.ic_unsubscribe_black_24dp);
			action_history.setIcon(R.drawable.ic_history_black_24dp);
		}

		GoogleSignInAccount account = n2.a_2.m(this);
		if (account == null) {
			action_sign_in.setVisible(true);
			action_sign_out.setVisible(false);
			action_sign_out.setTitle(R.string.action_sign_in);
			action_history.setVisible(false);
		} else {
			action_sign_in.setVisible(false);
			action_sign_out.setVisible(true);
			action_history.setVisible(true);
			String accountName = account.m;
			// A missing name shows as "1", and a name longer than 10 characters is cut to 7 plus
			// "...". For example "abcdefghijk" becomes "abcdefg...", while a 10-character name is
			// kept whole.
			if (accountName == null) {
				accountName = "1";
			} else if (accountName.length() > 10)
				accountName = accountName.substring(0, 7) + "...";
			action_sign_out.setTitle(getString(R.string.action_sign_out) + " " + accountName);
			// The profile photo loads on a background thread only while the view model has none;
			// after that the stored drawable is used directly.
			if (viewModel.profilePhoto == null)
				try {
					Uri uri = account.o;
					Log.i("FitAs.prepMenu", "photoUrl=" + uri);
					if (uri != null)
						new Thread(new PhotoLoader(this, action_sign_out, uri)).start();
				} catch (Exception ignored) {
				}
			else
				action_sign_out.setIcon(viewModel.profilePhoto);
		}
		// Subscribed users get the monthly title and trial users the yearly title; both see the
		// unsubscribe item. The repeat group that follows is visible only when repeat is enabled
		// and cooldownState is 2, because the negated expression reduces to exactly that.
		if (isSubscribed()) {
			action_subscribe.setTitle(R.string.subscribed_duration_monthly);
			action_unsubscribe.setVisible(true);
		} else {
			if (isProduction()) {
				action_subscribe.setTitle(R.string.subscribed_duration_yearly);
				action_unsubscribe.setVisible(true);
			} else {
				action_subscribe.setTitle(R.string.action_subscribe);
				action_unsubscribe.setVisible(false);
			}
		}
		//repeat
		menu.setGroupVisible(R.id.group_repeat
				, (!isRepeatEnabled() || cooldownState != 2) == false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		super.onResume();
		stateSaved = false;
		if (billingManager != null && billingManager.lastResponseCode == 0) {
			final Runnable executeOnConnectedService = new app.billing.PurchasesQueryStep(5, billingManager);
			if (billingManager.setupComplete)
				executeOnConnectedService.run();
			else
				billingManager.executeWhenReady(executeOnConnectedService);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stateSaved = true;
		MainViewModel model = viewModel;
		Log.i("FitAs.onSave", "Saving Instance State...");
		androidx.lifecycle.x_2 state = model.savedState;
		state.b(model.lastActivitySpeed, "ActivitySpeed");
		state.b(model.lastActivityDuration, "LastActivityDurationMinutes");
		state.b(model.nextActivityDuration, "NextActivityDurationMinutes");
		state.b(MainViewModel.activityEndTimeMillis, "ActivityEndTime");
		state.b(model.lastSessionSummary, "LastSessionSummary");
		LinkedHashMap values = state.a;
		for (String key : (LinkedHashSet<String>) SetsKt.plus(SetsKt.plus(values.keySet(), state.b.keySet()), state.c.keySet())) {
			// "Repeat" is never written to the bundle.
			if ("Repeat".equals(key)) {
				Log.i("FitAs.onSave", "Skipping key " + key);
				continue;
			}
			Object value = values.get(key);
			if (value == null)
				continue;
			if (value instanceof Boolean) {
				Log.i("FitAs.onSave", "Saving Boolean " + key + " = " + value);
				outState.putBoolean(key, (Boolean) value);
			} else if (value instanceof Integer) {
				Log.i("FitAs.onSave", "Saving Int " + key + " = " + value);
				outState.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				Log.i("FitAs.onSave", "Saving Long " + key + " = " + value);
				outState.putLong(key, (Long) value);
			} else if (value instanceof Float) {
				Log.i("FitAs.onSave", "Saving Float " + key + " = " + value);
				outState.putFloat(key, (Float) value);
			} else if (value instanceof String) {
				Log.i("FitAs.onSave", "Saving String " + key + " = " + value);
				outState.putString(key, (String) value);
			} else {
				String canonicalName = value.getClass().getCanonicalName();
				Log.e("FitAs.onSave", "Unhandled Class " + key + " = " + canonicalName);
				throw new IllegalStateException("Unhandled value type " + canonicalName + " for state key=" + key);
			}
		}
		// Start times and distances share an index, so entry i of one array belongs with entry i
		// of the other, in the map's iteration order.
		Set set = model.distanceByStartTime.entrySet();
		int size = set.size();
		long[] startTimes = new long[size];
		int[] distances = new int[size];
		Log.i("FitAs.onSave", "Saving DISTANCE_METRE_BY_START_TIME with " + size + " entries ");
		int index = 0;
		for (Map.Entry entry : (Set<Map.Entry>) set) {
			startTimes[index] = (Long) entry.getKey();
			distances[index] = (Integer) entry.getValue();
			index++;
		}
		outState.putLongArray("DistanceHistoryTimes", startTimes);
		outState.putIntArray("DistanceHistoryM", distances);
		Log.i("FitAs.onSave", "Saving Instance State done.");
		// A synchronous save, so the preferences match the bundle even if the process is killed
		// after this call.
		savePreferences();
	}

	@Override
	public boolean isProduction() {
		return appState.trial;
	}

	/**
	 * Builds and inserts one workout that ends now and lasts the chosen duration, unless the
	 * cooldown since the last end is still running. In that case it restarts the countdown and
	 * returns. Data is built per minute for activity, steps and distance, then inserted through
	 * the sessions client with success and failure listeners.
	 */
	public final void populateFitData(boolean silent) {
		// Negative or zero inputs become at least 1, so the later divisions and square root always
		// get a positive value.
		final int speed = Math.max(1, Math.abs(viewModel.activitySpeed));
		final int durationMinute = Math.max(1, Math.abs(viewModel.nextActivityDuration));

		long endMillis = System.currentTimeMillis();

		long coolDownMillis = durationMinute * 60000L;
		// Example: a duration of 7 with the last end 3 minutes ago leaves 420000 − 180000 = 240000
		// ms, which is more than 1000, so logging waits.
		long timeLeft = coolDownMillis - (endMillis - MainViewModel.activityEndTimeMillis);

		if (timeLeft > 1000) {
			String msg;
			long timeLeftSeconds = (timeLeft / 1000);

			// Under 120 s the wait is shown in seconds, otherwise in whole minutes. 240000 ms
			// becomes "Please wait 4 minutes", and 90000 ms becomes "Please wait 90 seconds".
			if (timeLeftSeconds < 120)
				msg = String.format("Please wait %d seconds", timeLeftSeconds);
			else
				msg = String.format("Please wait %d minutes", timeLeftSeconds / 60);

			Log.w("FitAs.AccessGFit", msg);
			startCooldownTimer();

			// The snackbar is skipped for silent runs, while a repeat deadline lies ahead, and
			// when the window is inactive.
			if (!silent && repeatDeadlineMillis < System.currentTimeMillis()
					&& isWindowActive()) {
				Snackbar snackbar = Snackbar.h(fabWalk, msg);
				snackbar.i();
				snackbar.j();
			}
			return;
		}

		setLoadingVisible(true);

		long startMillis = endMillis - coolDownMillis;
		// Example: speed 55 gives a factor of sqrt(1) = 1. The base is 103 to 122, say 110, so 110
		// steps per minute; 7 minutes give 770 steps, at 0.001 km, or 1 m, per step. Speed 110
		// gives a factor of about 1.414.
		int stepCountBase = (int) (endMillis % 20L) + 103;
		double speedFactor = Math.sqrt(speed / 55.0);
		int stepsPerMinute = (int) Math.floor(stepCountBase * speedFactor);
		double stepWidthKm = speedFactor * 0.001;
		int stepCountDelta = stepsPerMinute * durationMinute;
		DataSet[] dataSets = new DataSet[dataSources.length];

		s2.c_2.a_2 requestBuilder = new s2.c_2.a_2();
		requestBuilder.a = startMillis;
		requestBuilder.b = endMillis;
		requestBuilder.e = true;
		requestBuilder.f = true;
		s2.c_2 sessionRequest = requestBuilder.a();

		// The threshold 70 is 7.0 km/h, since speeds are in tenths: 55 logs walking and 110 logs
		// running.
		String activityToSet = speed < 70 ? "walking" : "running";
		long durationMillis = endMillis - startMillis;
		Log.i("FitAs.populate", String.format("dT %d ms, stepCountDelta %d, distancePerStep %.3f", durationMillis, stepCountDelta, stepWidthKm));
		ensureWalkFab();
		// With a duration of at least one minute the start is always before the end, so this
		// branch shows only if that arithmetic is ever broken.
		if (startMillis >= endMillis) {
			Log.e("FitAs.populate",
					String.format("start time must be before end time. startTimeMillis=%d endTimeMillis=%d",
							startMillis, endMillis));
			Snackbar snackbar = Snackbar.h(fabWalk,
					"ERROR: timing is corrupt! Start time must be before end time. Try again");
			snackbar.i();
			snackbar.j();
		} else if (stepCountDelta >= 1) {
			DataSet.a_2 activityBuilder = DataSet.M(dataSources[0]);
			DataSet.a_2 stepsBuilder = DataSet.M(dataSources[1]);
			DataSet.a_2 distanceBuilder = DataSet.M(dataSources[2]);
			long segmentStart = startMillis;
			float distanceTotal = 0.0F;
			// one data point per minute
			while (true) {
				// The last segment is cut at endMillis. Since the duration is a whole number of
				// minutes, every segment is a full 60000 ms.
				long segmentEnd = Math.min(segmentStart + 60000L, endMillis);
				int segmentSteps = (int) Math.round((double) stepCountDelta * (segmentEnd - segmentStart) / durationMillis);
				// Adds −2 to +2 steps of jitter to each segment's share. With 770 steps over 7
				// segments each share is 110, so 108 to 112 steps, and never fewer than 1.
				int steps = Math.max(1, random.nextInt(5) - 2 + segmentSteps);
				try {
					DataPoint.a_2 activityPoint = DataPoint.M(dataSources[0]);
					r2.c_2 activityField = r2.c_2.m;
					h2.n_2.k("Builder should not be mutated after calling #build.", !activityPoint.b);
					g_2 activityValue = activityPoint.a.N(activityField);
					// index of the activity name, 4 when it is not found
					int activityIndex = 0;
					while (true) {
						if (activityIndex >= z0_2.a.length) {
							activityIndex = 4;
							break;
						}
						if (z0_2.a[activityIndex].equals(activityToSet)) {
							break;
						}
						activityIndex++;
					}
					h2.n_2.k("Attempting to set an int value to a field that is not in INT32 format.  Please check the data type definition and use the right format.",
							activityValue.j == 1);
					activityValue.k = true;
					// Float.intBitsToFloat keeps the integer's bit pattern; the field does not
					// hold the number as a float value. The same applies to the step count below.
					activityValue.l = Float.intBitsToFloat(activityIndex);
					activityPoint.c(segmentStart, segmentEnd, TimeUnit.MILLISECONDS);
					activityBuilder.a(activityPoint.a());
				} catch (Exception e) {
					Log.e("FitAs.populate", "Adding activity datapoint", e);
				}
				try {
					DataPoint.a_2 stepsPoint = DataPoint.M(dataSources[1]);
					r2.c_2 stepsField = r2.c_2.o;
					h2.n_2.k("Builder should not be mutated after calling #build.", !stepsPoint.b);
					g_2 stepsValue = stepsPoint.a.N(stepsField);
					h2.n_2.k("Attempting to set an int value to a field that is not in INT32 format.  Please check the data type definition and use the right format.",
							stepsValue.j == 1);
					stepsValue.k = true;
					stepsValue.l = Float.intBitsToFloat(steps);
					stepsPoint.c(segmentStart, segmentEnd, TimeUnit.MILLISECONDS);
					stepsBuilder.a(stepsPoint.a());
				} catch (Exception e) {
					Log.e("FitAs.populate", "Adding steps datapoint", e);
				}
				// Example: 110 steps at 0.001 km per step gives 1000 × 0.11 = 110 m for that
				// minute.
				float distanceMeters = 1000.0F * ((float) stepWidthKm * steps);
				try {
					DataPoint.a_2 distancePoint = DataPoint.M(dataSources[2]);
					distancePoint.b(r2.c_2.v, distanceMeters);
					distancePoint.c(segmentStart, segmentEnd, TimeUnit.MILLISECONDS);
					distanceBuilder.a(distancePoint.a());
				} catch (Exception e) {
					Log.e("FitAs.populate", "Adding distanceD datapoint", e);
				}
				distanceTotal += distanceMeters;
				// When the segment reaches the end, the three data sets are built and the rounded
				// total distance is stored under the start time.
				if (segmentEnd >= endMillis) {
					dataSets[0] = activityBuilder.b();
					dataSets[1] = stepsBuilder.b();
					dataSets[2] = distanceBuilder.b();
					viewModel.addDistance(Math.round(distanceTotal), startMillis);
					break;
				}
				segmentStart = segmentEnd;
			}
		} else {
			Log.e("FitAs.populate",
					String.format("Workout must be at least 1 step stepCountDelta=%d", stepCountDelta));
			Snackbar snackbar = Snackbar.h(fabWalk, "ERROR: step-count is corrupt! Try again");
			snackbar.i();
			snackbar.j();
		}

		boolean emptyDataSet = false;
		// An empty data set aborts the whole insert, and the user sees the error message.
		if (dataSets[0].isEmpty()) {
			Log.w("FitAs.AccessGFit", "Empty Activity DataSet");
			emptyDataSet = true;
		}
		if (dataSets[1].isEmpty()) {
			Log.w("FitAs.AccessGFit", "Empty StepCount DataSet");
			emptyDataSet = true;
		}
		if (dataSets[2].isEmpty()) {
			Log.w("FitAs.AccessGFit", "Empty DistanceD DataSet");
			emptyDataSet = true;
		}
		if (emptyDataSet) {
			Log.e("FitAs.AccessGFit", "Abort logging due to at least one empty DataSet");
			showError("FitAs.AccessGFit", "Error! No data. Try a longer duration?");
			return;
		}
		GoogleSignInAccount account = viewModel.signedInAccount;
		// Insertion needs a cached account that passes the N() check; otherwise the method returns
		// without inserting.
		if (account == null) {
			Log.e("FitAs.AccessGFit", "Skip logging for null Google sign-in account 0");
			return;
		}
		if (account.N()) {
			Log.e("FitAs.AccessGFit", "Skip logging for expired Google sign-in account 0");
			setLoadingVisible(false);
			return;
		}
		q2.d_2 sessionsClient = new q2.d_2(this, new q2.f_2(this, account));
		Log.i("FitAs.AccessGFit", "logging session for account 0 " + account.m);
		w_2 task = sessionsClient.c(sessionRequest);
		SessionInsertListener insertListener = new SessionInsertListener(this, startMillis, silent, endMillis, activityToSet,
				durationMinute, dataSets, sessionsClient, stepWidthKm, stepCountDelta);
		s_2 executor = h3.k_2.a;
		// Both listeners run on the same executor; SessionInsertListener gets everything it needs
		// to finish the session insert.
		task.c(executor, insertListener);
		task.b(executor, new InsertFailureListener(this));
	}

	/**
	 * Releases only a lock that is held; a null or not-held lock is skipped. A lock with a timeout
	 * may already have released itself.
	 */
	public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
		if (null == wakeLock)
			return;
		if (!wakeLock.isHeld()) {
			Log.w("FitAs.releaseWakeLock", "WakeLock not held! " + wakeLock.toString());
			return;
		}
		wakeLock.release();
		Log.i("FitAs.releaseWakeLock", "WakeLock released! " + wakeLock.toString());
	}

	/**
	 * Applies one visibility to every given view; an empty list does nothing.
	 */
	public static void setVisibilityAll(int visibility, View... views) {
		for (View view : views)
			view.setVisibility(visibility);
	}

	/**
	 * Cancels only the PendingIntent that this instance stored in scheduleCooldownAlarm. A new
	 * instance has none until it schedules, so this is then just logged.
	 */
	public void cancelCooldownAlarm() {
		if (cooldownAlarmIntent == null) {
			Log.w("FitAs.cCN", "Attempt to cancel alarm but there was none");
			return;
		}
		if (alarmManager == null) {
			Log.e("FitAs.cCN", "Could not get ALARM_SERVICE, retry one more time...");
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			if (alarmManager == null) {
				Log.e("FitAs.cCN", "Still could not get ALARM_SERVICE, notifications and repeat will not work in the background!");
				return;
			} else
				Log.i("FitAs.cCN", "Got ALARM_SERVICE!");
		}
		Log.i("FitAs.cCN", "cancelling alarm: " + cooldownAlarmIntent);
		alarmManager.cancel(cooldownAlarmIntent);
		Log.i("FitAs.cCN", "cancelled alarm: " + cooldownAlarmIntent);
	}

	/**
	 * Acts only when the user asked to stop and a repeat is pending. More than 1 s of cooldown
	 * left drops to state 1, otherwise to 0. For example, 30 s left gives 1.
	 */
	public final void stopRepeatIfRequested() {
		if (repeatStoppedByUser && cooldownState == 2) {
			long millis = viewModel.nextActivityDuration * 60000L;
			long endMillis = MainViewModel.activityEndTimeMillis + millis;
			long remainingMillis = endMillis - System.currentTimeMillis();
			cooldownState = remainingMillis > 1000 ? 1 : 0;
		}
	}

	/**
	 * Finishes a cooldown now. The UI task runs only when both buttons exist, the countdown button
	 * is attached and the window is active. The notification, and the state change in
	 * notifyCooldown, happen in every case.
	 */
	public void coolDownNow() {
		Log.i("FitAs.coolDownNow", "");
		ensureCountdownButton();
		ensureWalkFab();
		if (null != fabCountdown && null != fabWalk && !isFinishing()
				&& fabCountdown.isAttachedToWindow()
				&& isWindowActive()) {
			runOnUiThread(new CooldownUiTask(this, 1));
		}
		notifyCooldown(viewModel.lastSessionSummary, MainViewModel.activityEndTimeMillis);
	}

	/**
	 * Records the speed and duration as the last workout, then logs it. Errors thrown while
	 * logging are shown, with the Google Fit error title, instead of crashing.
	 */
	public final void doWalk(boolean silent) {
		viewModel.lastActivitySpeed = viewModel.activitySpeed;
		// The wake-lock time is computed before the last duration is overwritten. Example: last 5
		// and next 10 give max(5, 10) × 2 = 20 minutes.
		long millis = Math.max(viewModel.lastActivityDuration, viewModel.nextActivityDuration) * 2 * 60000L;
		viewModel.lastActivityDuration = viewModel.nextActivityDuration;

		// Only a user-started walk clears the stop request and takes the wake lock; a silent
		// repeat leaves both alone.
		if (!silent) {
			repeatStoppedByUser = false;
			acquireWakeLock(millis);
		}
		try {
			populateFitData(silent);
		} catch (Exception e) {
			String title = "Google Fit error";
			Log.w("FitAs.doWalk", "Google Fit timed out", e);
			showError("FitAs.doWalk", title + ": " + e.getLocalizedMessage());
		}
	}

	/**
	 * A cached button is reused only while it is still attached. Otherwise it is looked up again
	 * and gets its padding and click listener again, because a new view would have neither.
	 */
	public final void ensureCountdownButton() {
		if (null != fabCountdown && fabCountdown.isAttachedToWindow()) {
			return;
		}
		fabCountdown = findViewById(R.id.countdown);
		fabCountdown.setIncludeFontPadding(false);
		fabCountdown.setOnClickListener(new CountdownClickListener(0, this));
	}

	/**
	 * Same rule as ensureCountdownButton; a walk button that is looked up again gets the teal tint
	 * again.
	 */
	public final void ensureWalkFab() {
		if (null != fabWalk && fabWalk.isAttachedToWindow()) {
			return;
		}
		fabWalk = findViewById(R.id.fab_walk);
		fabWalk.setBackgroundTintList(ColorStateList.valueOf(colorTeal));
	}

	/**
	 * A missing window counts as inactive, so callers fall back to alarms and skip UI changes.
	 */
	public final boolean isWindowActive() {
		final Window window = getWindow();
		if (window == null)
			return false;
		return window.isActive();
	}

	/**
	 * False while preferences are not loaded, so early calls never start a repeat.
	 */
	public final boolean isRepeatEnabled() {
		if (preferences == null)
			return false;
		return preferences.getBoolean("repeat", false);
	}

	/**
	 * show loading
	 * loading = false for reset UI state
	 */
	public final void setLoadingVisible(boolean loading) {
		// The two screens are always set to opposite states, so exactly one of them shows.
		screenMain.setVisibility(loading ? View.GONE : View.VISIBLE);
		screenWait.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows an error only to a user who can see it. Nothing happens when the window is inactive,
	 * and the snackbar appears only when the screen is interactive or no PowerManager is
	 * available.
	 */
	public void showError(String tag, String message) {
		if (!isWindowActive())
			return;
		setLoadingVisible(false);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm == null || pm.isInteractive()) {
			ensureWalkFab();
			Snackbar snackbar = Snackbar.h(fabWalk, message);
			snackbar.i();
			snackbar.j();
		}
	}

	@Override
	public BillingManager getBillingManager() {
		return billingManager;
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i("FitAs.onReqPermRes", "");
		if (requestCode == permissionRequestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				activityRecognitionGranted = Boolean.TRUE;
				Log.i("FitAs.onReqPermRes", "Activity Recognition permission granted");
			} else {
				Log.i("FitAs.onReqPermRes", "Activity Recognition permission denied");
				activityRecognitionGranted = Boolean.FALSE;
			}
		}
	}
}
