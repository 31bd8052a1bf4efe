/*
 * Builds the history list's binder lookup by activity name: "walking" and "running" each get their
 * own row binder, and "unknown" gets the summary binder.
 */
package binding;

import android.content.Context;

import details.DetailBinder;
import details.DetailRowBinder;
import details.DetailSummaryBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * The history list's binders, looked up by the name of a session's activity.
 */
public final class DetailBinderSet {
    public final Map<String, DetailBinder> bindersByActivity = new HashMap<>();
    public Context context;
    public final DetailRowBinder walkingBinder = new DetailRowBinder();
    public final DetailRowBinder runningBinder = new DetailRowBinder();
    public final DetailSummaryBinder summaryBinder = new DetailSummaryBinder();

    /**
     * The map holds the same instances as the three fields, so a context set through a field
     * reaches the binder that the map returns.
     */
    public DetailBinderSet() {
        this.bindersByActivity.put("walking", this.walkingBinder);
        this.bindersByActivity.put("running", this.runningBinder);
        this.bindersByActivity.put("unknown", this.summaryBinder);
    }
}
