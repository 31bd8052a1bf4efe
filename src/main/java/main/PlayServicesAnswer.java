package main;

import android.util.Log;

import h3.d_2;
import h3.i_2;

/**
 * Answer of the Play-services availability check made on resume: logs success or the exception.
 */
@SuppressWarnings("rawtypes")
public final class PlayServicesAnswer implements d_2 {
    public final int kind;

    public PlayServicesAnswer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void e(i_2 task) {
        if (task.k())
            Log.i("FitAs.playServices", "Google Play services are available");
        else
            Log.w("FitAs.playServices", "Google Play services are not available", task.g());
    }
}
