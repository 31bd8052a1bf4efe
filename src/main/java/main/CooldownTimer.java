package main;

import com.cymevo.flibble.app.MainActivity;

import java.util.Locale;

import timer.CountdownTimer;

/**
 * The on-screen cooldown: ticks every second on the countdown button and ends the cooldown on the
 * activity.
 */
public final class CooldownTimer extends CountdownTimer {
    public final MainActivity activity;

    public CooldownTimer(MainActivity activity, long millis) {
        super(millis, 1000L);
        this.activity = activity;
    }

    /**
     * Shows the time left as m:ss. Seconds are rounded up, so the last second reads 0:01 and a
     * 4-minute cooldown starts at 4:00.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        if (activity.isFinishing())
            return;
        activity.ensureCountdownButton();
        if (activity.fabCountdown == null)
            return;
        long seconds = (millisUntilFinished + 999L) / 1000L;
        activity.fabCountdown.setText(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public final void onFinish() {
        activity.coolDownNow();
    }
}
