/*
 * Home-screen widget provider. Each widget shows a title, and tapping it sends a walk broadcast
 * back to this provider. That broadcast reads the widget's saved speed and duration, shows a
 * toast, and passes the intent to a shared WidgetActivity. The WidgetActivity lives in a static
 * field, is created on first need, and is destroyed when the last widget is disabled. Per-widget
 * settings come from WalkWidgetConfigureActivity and are removed when their widget is deleted.
 */
package com.cymevo.flibble.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Locale;

public class WalkWidget extends AppWidgetProvider {
    /**
     * Shared by all widgets of this provider. It stays null until getWidgetActivity creates it and
     * is reset to null by onDisabled.
     */
    public static WidgetActivity widgetActivity;

    @Override
    public final void onReceive (Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.cymevo.flibble.WALK_ACTION".equals(action)) {
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // Settings are stored as strings. Defaults of 120 (12.0 km/h) and 6 minutes apply when
            // this widget has nothing saved.
            final int speedTimes10 = Integer.parseInt(WalkWidgetConfigureActivity.getSetting(context, appWidgetId, "speedTimes10", "120"));
            final String durationMinutesString = WalkWidgetConfigureActivity.getSetting(context, appWidgetId, "durationMinutes", "6");
            // The parsed numbers are added to the same intent, so its later receiver gets them as
            // int extras.
            intent.putExtra("com.cymevo.flibble.EXTRA_SPEED_TIMES_10", speedTimes10);
            intent.putExtra("com.cymevo.flibble.EXTRA_DURATION_MINUTES", Integer.parseInt(durationMinutesString));

            final Locale locale = Locale.getDefault();
            // Stored speed is km/h times ten, so 120 becomes 12.0.
            final double speed = speedTimes10 * 0.1f;
            final String units = main.Units.usesMiles(locale)
                    ? "mph" : "km/h";
            final double displaySpeed;
            // For these four countries the km/h value is converted to miles per hour, so 12.0
            // shows as 7.5. Every other country shows the km/h value.
            switch (locale.getCountry()) {
                case "LR":
                case "MM":
                case "GB":
                case "US":
                    displaySpeed = speed * 0.621371;
                    break;
                default:
                    displaySpeed = speed;
            }
            Toast.makeText(context, "FitAs: " + durationMinutesString + " min @ " + String.format(locale, "%.1f " + units, displaySpeed), Toast.LENGTH_SHORT).show();

            // getWidgetActivity creates the shared instance if needed and calls signInIfExpired
            // before its walkActionReceiver handles the intent.
            getWidgetActivity(context).walkActionReceiver.onReceive(context, intent);
        }
        else {
            // Standard widget broadcasts go to AppWidgetProvider, which dispatches them to
            // onUpdate, onDeleted, onEnabled and onDisabled.
            super.onReceive(context, intent);
        }
    }

    public static WidgetActivity getWidgetActivity (Context context) {
        if (widgetActivity == null) {
            widgetActivity = new WidgetActivity();
            widgetActivity.init(context);
        }
        widgetActivity.signInIfExpired("WalkWidget");
        return widgetActivity;
    }

    public static void updateWidget (Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final CharSequence widgetText = WalkWidgetConfigureActivity.getSetting(context, appWidgetId, "title", context.getString(R.string.widget_label));

        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.walk_widget);
        views.setTextViewText(R.id.appwidget_text, widgetText);


        final Intent walkIntent = new Intent(context, WalkWidget.class);
        walkIntent.setAction("com.cymevo.flibble.WALK_ACTION");
        walkIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes each widget's intent distinct. Without
        // it, all widgets would share one PendingIntent under request code 0, and
        // FLAG_UPDATE_CURRENT would overwrite its widget id extra.
        walkIntent.setData(Uri.parse(walkIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_IMMUTABLE exists only from API 23 (M), hence the version check.
        final PendingIntent walkPendingIntent = PendingIntent.getBroadcast(context, 0, walkIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.appwidget_top, walkPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public final void onUpdate (Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public final void onDeleted (Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            // These three keys match the ones the configure screen's save listener writes.
            WalkWidgetConfigureActivity.removeSetting(appWidgetId, context, "title");
            WalkWidgetConfigureActivity.removeSetting(appWidgetId, context, "speedTimes10");
            WalkWidgetConfigureActivity.removeSetting(appWidgetId, context, "durationMinutes");
        }
    }

    @Override
    public final void onDisabled (Context context) {
        // Release the shared widget activity when the last widget is disabled
        if (widgetActivity != null) {
            // Later walk broadcasts or onEnabled build a fresh instance through getWidgetActivity.
            widgetActivity.onDestroy();
            widgetActivity = null;
        }
    }

    @Override
    public final void onEnabled (Context context) {
        // Create the shared widget activity when the first widget is created
        getWidgetActivity(context);
    }
}
