package androidx.activity;

import android.util.Log;

import app.history.HistoryFragment;

/**
 * Posted to a HistoryFragment's handler; kind 2 hides the wait view after a failed load.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final HistoryFragment fragment;

    public b_2(int kind, HistoryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // The history client could not be made: show the (empty) list instead of waiting.
                this.fragment.setLoading(false);
                break;
            }

            default: {
                Log.w("HistoryFragment", "b_2: unknown kind " + this.kind);
                break;
            }
        }
    }
}
