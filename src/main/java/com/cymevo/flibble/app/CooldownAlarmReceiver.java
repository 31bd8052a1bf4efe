/*
 * Receives an alarm broadcast and forwards its message and start time as a new broadcast limited
 * to this package. It also logs how long has passed since that start time. The incoming extras are
 * read once and copied unchanged into the outgoing intent.
 */
package com.cymevo.flibble.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

public class CooldownAlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive (Context context, Intent intent) {
        final BaseBundle extras = intent.getExtras();
        final String msg;
        final long start;
        // Without extras, the message is empty and start is 0, so the logged elapsed time counts
        // from the epoch.
        if (extras == null) {
            msg = "";
            start = 0;
        }
        else {
            msg = extras.getString("message");
            start = extras.getLong("millis", 0);
        }
        final Intent msgIntent = new Intent("com.cymevo.flibble.app:cooldownAlarm");
        // setPackage limits delivery to receivers inside this app's package.
        msgIntent.setPackage("com.cymevo.flibble.app");
        msgIntent.putExtra("message", msg);
        msgIntent.putExtra("millis", start);
        Log.i("FitAs.CAR", "got broadcast: " + msg);
        final long nowMilli = System.currentTimeMillis();
        // Example: elapsedMilli 125340 gives 125 s and 340 ms, which splits into 2 min and 5 s.
        final long elapsedMilli = nowMilli - start;
        final long elapsed = (elapsedMilli) / 1000;
        final long elapsedMs = (elapsedMilli) % 1000;
        final long elapsedMin = elapsed / 60;
        final long elapsedSec  = elapsed % 60;
        Log.i("FitAs.CAR", "elapsed=" + elapsedMin + "m, " + elapsedSec + "s, " + elapsedMs + "ms");
        context.sendBroadcast(msgIntent);
    }
}
