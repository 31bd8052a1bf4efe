/*
 * Adds bottom spacing under each history row: the last adapter position gets lastItemSpacing,
 * every other row gets itemSpacing. The view's adapter position is found through its ViewHolder
 * and owning RecyclerView, and is compared with the item count of the adapter currently set on the
 * list.
 */
package app.history;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import details.ActivityDetail;
import details.ActivityDetailSource;

import java.util.List;

public final class HistoryItemDecoration extends RecyclerView.ItemDecoration {
    public final ActivityDetailSource owner;
    public final int lastItemSpacing;
    public final int itemSpacing;
    /**
     * Argument order matters: the last-row spacing comes before the spacing for every other row.
     */
    public HistoryItemDecoration(HistoryAdapter owner, int lastItemSpacing, int itemSpacing) {
        this.owner = owner;
        this.lastItemSpacing = lastItemSpacing;
        this.itemSpacing = itemSpacing;
    }
    
    @Override
    public final void d(Rect rect, View view, RecyclerView rv) {
        // Adapter position of the view, or -1 when it is not attached to an adapter
        RecyclerView.ViewHolder holder = RecyclerView.I(view);
        RecyclerView ownerView;
        int position;
        if (holder != null && (ownerView = holder.r) != null) {
            position = ownerView.F(holder);
        } else {
            // A view with no holder or no owning RecyclerView gets position −1.
            position = -1;
        }
        List<ActivityDetail> rows = ((HistoryAdapter) this.owner).rows;
        if (rows != null && position >= 0) {
            ActivityDetail row = rows.get(position);
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        // With 5 items, position 4 gets lastItemSpacing and positions 0–3 get itemSpacing. A null
        // adapter always gives itemSpacing. With an empty adapter the count minus one is −1, so a
        // view with position −1 gets lastItemSpacing.
        rect.bottom = (adapter != null && position == adapter.getItemCount() - 1) ? this.lastItemSpacing : this.itemSpacing;
    }
}
