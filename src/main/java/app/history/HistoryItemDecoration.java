package app.history;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import details.ActivityDetail;
import details.ActivityDetailSource;

import java.util.List;

/**
 * Sets only the bottom spacing of each row, with its own value for the last row.
 */
public final class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    public final ActivityDetailSource owner;
    public final int lastItemSpacing;
    public final int itemSpacing;
    /**
     * Argument order matters: i is the last-row spacing and i2 the spacing for every other row.
     */
    public HistoryItemDecoration(HistoryAdapter owner, int i, int i2) {
        this.owner = owner;
        this.lastItemSpacing = i;
        this.itemSpacing = i2;
    }
    
    @Override
    public final void d(Rect rect, View view, RecyclerView rv) {
        // Adapter position of the view, or -1 when it is not attached to an adapter
        RecyclerView.ViewHolder holder = RecyclerView.I(view);
        RecyclerView ownerView;
        int i;
        if (holder != null && (ownerView = holder.r) != null) {
            i = ownerView.F(holder);
        } else {
            i = -1;
        }
        List<ActivityDetail> rows = ((HistoryAdapter) this.owner).rows;
        if (rows != null && i >= 0) {
            ActivityDetail row = rows.get(i);
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        // A missing adapter or a position of -1 gets the regular spacing, never the last-row one.
        rect.bottom = (adapter != null && i == adapter.getItemCount() - 1) ? this.lastItemSpacing : this.itemSpacing;
    }
}
