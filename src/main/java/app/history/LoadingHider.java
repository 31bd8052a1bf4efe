/*
 * Runnable posted by HistoryFragment that hides the wait view and shows the list. Both branches of
 * run, for kind 0 and for any other kind, do the same thing.
 */
package app.history;

public final class LoadingHider implements Runnable {
    public final int kind;
    public final HistoryFragment fragment;
    public LoadingHider(HistoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                this.fragment.setLoading(false);
                break;
            }

            case 0: {
                this.fragment.setLoading(false);
                break;
            }
        }
    }
}
