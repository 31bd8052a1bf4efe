/*
 * Shows the rows list in a RecyclerView using one view type and one row layout. Binding a row
 * means setting its session name, then handing the row to a DetailBinder looked up by the name of
 * the session's activity. f creates holders and passes the parent's context to the walking,
 * running and summary binders whenever that context differs from the last one seen. binderHolder
 * must be set before any holder is created or bound. A null rows list counts as empty.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import binding.DetailBinderSet;

import com.cymevo.flibble.app.R;

import details.ActivityDetail;
import details.ActivityDetailHolder;
import details.ActivityDetailSource;
import details.DetailBinder;

import java.util.List;
import java.util.Map;

import r2.f_2;

import z2.z0_2;

public final class HistoryAdapter extends RecyclerView.Adapter implements ActivityDetailSource {
    /**
     * Read without a null check in both f and onBindViewHolder, so it must be assigned first.
     */
    public BinderHolder binderHolder;
    /**
     * Null is treated as an empty list by getItemCount.
     */
    public List<ActivityDetail> rows;

    @Override
    public final int getItemCount() {
        final List<ActivityDetail> rows = this.rows;
        int size;
        if (rows == null) {
            size = 0;
        }
        else {
            size = rows.size();
        }
        return size;
    }

    @Override
    public final int getItemViewType(final int position) {
        // Every position reports the same type, so all rows share the layout inflated in f.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ActivityDetailHolder holder = (ActivityDetailHolder) viewHolder;
        final List<ActivityDetail> rows = this.rows;
        ActivityDetail row;
        if (rows == null) {
            row = null;
        }
        else {
            row = rows.get(position);
        }
        // A null list or a null element leaves the recycled holder exactly as it was.
        if (row != null) {
            final f_2 session = row.session;
            final String name = session.l;
            // A missing session name is shown as an empty string.
            holder.nameView.setText(name == null ? "" : name);
            final Map<String, DetailBinder> bindersByActivity = this.binderHolder.binders.bindersByActivity;
            // Resolve the name of the session's activity, falling back to "unknown"
            final int activityIndex = session.o;
            String activityName;
            // z0_2.a is only read for indexes inside it, so out-of-range values never index the
            // array.
            if (activityIndex < 0 || activityIndex >= z0_2.a.length || (activityName = z0_2.a[activityIndex]) == null) {
                activityName = "unknown";
            }
            final DetailBinder binder = bindersByActivity.get(activityName);
            // With no binder registered for the name, only the name view is updated for this row.
            if (binder != null) {
                binder.bind(row, holder);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder f(final RecyclerView parent, final int viewType) {
        final Context context = parent.getContext();
        // Hand the new context to the binders whenever it changes
        if (this.binderHolder.context != context) {
            final DetailBinderSet binders = this.binderHolder.binders;
            binders.context = context;
            binders.walkingBinder.setContext(context);
            binders.runningBinder.setContext(context);
            binders.summaryBinder.setContext(context);
            this.binderHolder.context = context;
        }
        // Passing false lets the row take its layout params from the parent without being attached
        // to it; RecyclerView attaches it later.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_row, parent, false);
        return new ActivityDetailHolder(itemView);
    }
}
