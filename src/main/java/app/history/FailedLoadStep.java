package app.history;

import android.util.Log;

/**
 * Posted to a HistoryFragment's handler; kind 2 hides the wait view after a failed load.
 */
public final class FailedLoadStep implements Runnable {
    public final int kind;
    public final HistoryFragment fragment;

    public FailedLoadStep(int kind, HistoryFragment fragment) {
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
                Log.w("HistoryFragment", "FailedLoadStep: unknown kind " + this.kind);
                break;
            }
        }
    }
}
