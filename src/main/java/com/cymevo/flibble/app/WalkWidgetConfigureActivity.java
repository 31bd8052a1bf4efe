/*
 * Configuration screen shown when a walk widget is placed. It loads the widget's speed and
 * duration and lets the user change each through a seek bar or a text field, keeping the two in
 * step. Each change regenerates the title as the walk distance. speedTimes10 (km/h times ten) and
 * durationMinutes are the state that all listeners share. Saving stores the title and seek bar
 * positions, refreshes the widget, and returns the widget id as an OK result.
 */
package com.cymevo.flibble.app;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.e0_2;
import androidx.appcompat.widget.j0_2;
import androidx.preference.e;

/**
 * The configuration screen for the {@link WalkWidget WalkWidget} AppWidget.
 */
public class WalkWidgetConfigureActivity extends Activity {
    public EditText titleEdit;
    public SeekBar speedSeekBar;
    public EditText speedEdit;
    public SeekBar durationSeekBar;
    public EditText durationEdit;
    /**
     * Set in onCreate from the app's unit preference. When true, the speed field shows and accepts
     * mph, while the stored values stay in km/h times ten.
     */
    public boolean useMiles;

    /**
     * Current speed in tenths of km/h, so 120 means 12.0 km/h. The speed seek bar's progress uses
     * the same scale.
     */
    public int speedTimes10;
    public int durationMinutes;
    /**
     * Stays invalid until onCreate reads EXTRA_APPWIDGET_ID. An id that remains invalid finishes
     * the activity at once.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public final View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick (View v) {
            final String title = titleEdit.getText().toString();
            putSetting(WalkWidgetConfigureActivity.this, widgetId, "title", title);
            // The seek bar positions are saved, not the text fields. The text watchers move the
            // bars whenever the typed value parses.
            putSetting(WalkWidgetConfigureActivity.this, widgetId, "speedTimes10", String.valueOf(speedSeekBar.getProgress()));
            putSetting(WalkWidgetConfigureActivity.this, widgetId, "durationMinutes", String.valueOf(durationSeekBar.getProgress()));

            // It is the responsibility of the configuration activity to update the app widget
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WalkWidgetConfigureActivity.this);
            WalkWidget.updateWidget(WalkWidgetConfigureActivity.this, appWidgetManager, widgetId);

            // Make sure we pass back the original appWidgetId
            final Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Replaces the CANCELED result set in onCreate, so the host keeps the placed widget.
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    public static void putSetting (WalkWidgetConfigureActivity context, int appWidgetId, String name, String value) {
        // Keys have the form appwidget_<name>_<id>, for example appwidget_title_7. All widgets
        // share one private preferences file.
        final SharedPreferences.Editor prefs = context.getSharedPreferences("com.cymevo.flibble.app.WalkWidget", MODE_PRIVATE).edit();
        prefs.putString("appwidget_" + name + "_" + appWidgetId, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later getSetting calls already see the value.
        prefs.apply();
    }

    // Read a setting of this widget from the SharedPreferences.
    // If there is no setting saved, return the given default
    public static String getSetting (Context context, int appWidgetId, String key, String defaultValue) {
        final SharedPreferences prefs = context.getSharedPreferences("com.cymevo.flibble.app.WalkWidget", MODE_PRIVATE);
        // A null lookup default separates a missing key from any stored value, including an empty
        // string.
        final String value = prefs.getString("appwidget_" + key + "_" + appWidgetId, null);
        if (value != null)
            return value;
        return defaultValue;
    }

    public static void removeSetting (int appWidgetId, Context context, String key) {
        final SharedPreferences.Editor prefs = context.getSharedPreferences("com.cymevo.flibble.app.WalkWidget", MODE_PRIVATE).edit();
        prefs.remove("appwidget_" + key + "_" + appWidgetId);
        prefs.apply();
    }

    @Override
    public final void onCreate (Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        // The unit choice comes from the preferences file named by e.a(this), read through
        // SettingsActivity.isMilesPreferred.
        final SharedPreferences preferences = getSharedPreferences(e.a(this), MODE_PRIVATE);
        useMiles = SettingsActivity.isMilesPreferred(preferences);

        setContentView(R.layout.walk_widget_configure);
        final TextView speedLabelView = (TextView) findViewById(R.id.speedLabel);
        final String speedUnit = useMiles ? "mph" : "km/h";
        speedLabelView.setText(getString(R.string.lblSpeedTxt, speedUnit));
        titleEdit = (EditText) findViewById(R.id.appwidget_text);
        speedEdit = (EditText) findViewById(R.id.speedText);
        durationEdit = (EditText) findViewById(R.id.durationText);
        speedSeekBar = (SeekBar) findViewById(R.id.seekBarSpeed);
        durationSeekBar = (SeekBar) findViewById(R.id.seekBarDuration);
        findViewById(R.id.add_button).setOnClickListener(saveListener);
        // From API 26 on, the seek bars are also passed to e0_2.o and j0_2.p. In every case speed
        // tops out at 160 (16.0 km/h) and duration at 60 minutes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            e0_2.o(speedSeekBar);
            speedSeekBar.setMax(160);
            j0_2.p(durationSeekBar);
        }
        else {
            speedSeekBar.setMax(160);
        }
        durationSeekBar.setMax(60);

        // Find the widget id from the intent.
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // read widget settings to set the UI elements
        speedTimes10 = Integer.parseInt(getSetting(WalkWidgetConfigureActivity.this, widgetId, "speedTimes10", "120"));
        speedSeekBar.setProgress(speedTimes10);
        speedEdit.setText(main.Units.speedText(useMiles, speedTimes10 * 0.1f));
        durationMinutes = Integer.parseInt(getSetting(WalkWidgetConfigureActivity.this, widgetId, "durationMinutes", "5"));
        durationSeekBar.setProgress(durationMinutes);
        durationEdit.setText(String.valueOf(durationMinutes));
        // Integer arithmetic runs first: 120 * 5 / 6 = 100, and times 0.01 gives 1.0, which is
        // km/h times minutes over 60. The division truncates, so 125 * 5 / 6 = 104 gives 1.04.
        final double distance = (speedTimes10
                * durationMinutes / 6) * 0.01f;
        final String distStr = main.Units.distanceText(useMiles, distance);
        // The title starts as the distance text, and each later valid speed or duration change
        // rewrites it.
        titleEdit.setText(distStr);

        // connect UI elements together
        final TextWatcher speedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged (CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged (Editable editable) {
                // Empty or non-numeric input throws NumberFormatException, which is ignored, so
                // the fields keep their last valid state.
                try {
                    // Typed mph is converted to km/h: 5 mph becomes 8.0467, and the floor of that
                    // times ten gives 80.
                    double val = Double.parseDouble(editable.toString());
                    // if it is miles convert to km
                    if (useMiles)
                        val *= 1.60934;
                    speedTimes10 = (int) Math.floor(val * 10);
                    // min 1 km/h
                    if (speedTimes10 < 10)
                        speedTimes10 = 10;
                    // This setProgress call is not fromUser, so the seek bar listener returns
                    // early and does not rewrite the text being typed.
                    if (speedSeekBar.getProgress() != speedTimes10)
                        speedSeekBar.setProgress(speedTimes10);
                    final double dist = (speedTimes10
                            * durationMinutes / 6) * 0.01f;
                    titleEdit.setText(main.Units.distanceText(useMiles, dist));
                }
                catch (NumberFormatException ignored) {
                }
            }
        };
        speedEdit.addTextChangedListener(speedWatcher);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from the watchers are not from the user, so they return here
                // and cannot feed back.
                if (!fromUser)
                    return;
                final int seekBarValue = seekBar.getProgress();
                // An equal value means nothing changed, so the text updates are skipped.
                if (seekBarValue == speedTimes10)
                    return;
                speedTimes10 = seekBarValue;
                // Progress 0 is raised to 1, that is 0.1 km/h.
                if (speedTimes10 < 1) {
                    speedTimes10 = 1;
                    seekBar.setProgress(1);
                }
                final String speed = main.Units.speedText(useMiles, speedTimes10 * 0.1f);
                // setText fires speedWatcher, which parses the text back and may adjust
                // speedTimes10 and the seek bar again.
                speedEdit.setText(speed);
                final double dist = (speedTimes10
                        * durationMinutes / 6) * 0.01f;
                titleEdit.setText(main.Units.distanceText(useMiles, dist));
            }

            @Override
            public void onStartTrackingTouch (SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch (SeekBar seekBar) {
            }
        });

        final TextWatcher durationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged (CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged (Editable editable) {
                try {
                    // Durations below 1 minute become 1. The seek bar caps at 60, but
                    // durationMinutes can hold a larger typed value.
                    durationMinutes = Integer.parseInt(editable.toString());
                    if (durationMinutes < 1)
                        durationMinutes = 1;
                    // The guard and the seek bar listener's fromUser check keep this update from
                    // looping back into the text field.
                    if (durationSeekBar.getProgress() != durationMinutes)
                        durationSeekBar.setProgress(durationMinutes);
                    final double dist = (speedTimes10
                            * durationMinutes / 6) * 0.01f;
                    titleEdit.setText(main.Units.distanceText(useMiles, dist));
                }
                catch (NumberFormatException ignored) {
                }
            }
        };
        durationEdit.addTextChangedListener(durationWatcher);

        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;
                final int seekBarValue = seekBar.getProgress();
                if (seekBarValue == durationMinutes)
                    return;
                durationMinutes = seekBarValue;
                // Progress 0 is raised to 1 minute, both in the field and on the bar.
                if (durationMinutes < 1) {
                    durationMinutes = 1;
                    seekBar.setProgress(1);
                }
                final String duration = String.valueOf(durationMinutes);
                // setText fires durationWatcher, which reparses the same number and finds the seek
                // bar already matching.
                durationEdit.setText(duration);
                final double dist = (speedTimes10
                        * durationMinutes / 6) * 0.01f;
                titleEdit.setText(main.Units.distanceText(useMiles, dist));
            }

            @Override
            public void onStartTrackingTouch (SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch (SeekBar seekBar) {
            }
        });
    }

}
