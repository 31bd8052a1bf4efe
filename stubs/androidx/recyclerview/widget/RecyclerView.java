// Replacement for androidx RecyclerView over a framework vertical LinearLayout: one bound holder per item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Map<View, ViewHolder> holders = new HashMap<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Attaches the adapter and builds its rows. */
    public void setAdapter(Adapter a) {
        if (adapter != null) {
            adapter.owner = null;
        }
        adapter = a;
        if (a != null) {
            a.owner = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Adds a decoration and applies it to the rows already shown. */
    public void addItemDecoration(ItemDecoration d) {
        decorations.add(d);
        decorate();
    }

    /** The holder of a row view, or null when the view is no row of a RecyclerView. */
    public static ViewHolder I(View child) {
        final ViewParent parent = child.getParent();
        return parent instanceof RecyclerView ? ((RecyclerView) parent).holders.get(child) : null;
    }

    /** The adapter position of a holder of this list, or -1. */
    public int F(ViewHolder holder) {
        return holder.r == this ? holder.position : -1;
    }

    /** Drops every row, then creates, binds and adds one holder per item. */
    private void rebuild() {
        removeAllViews();
        for (ViewHolder old : holders.values()) {
            old.r = null;
        }
        holders.clear();
        if (adapter == null) {
            return;
        }
        final int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            final ViewHolder holder = adapter.f(this, adapter.getItemViewType(position));
            holder.r = this;
            holder.position = position;
            holders.put(holder.itemView, holder);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
        decorate();
    }

    /** Sets each row's bottom margin to the sum of the decorations' bottom offsets. */
    private void decorate() {
        if (decorations.isEmpty()) {
            return;
        }
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            int bottom = 0;
            for (ItemDecoration decoration : decorations) {
                final Rect rect = new Rect();
                decoration.d(rect, child, this);
                bottom += rect.bottom;
            }
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            final MarginLayoutParams margins = params instanceof MarginLayoutParams
                    ? (MarginLayoutParams) params : generateLayoutParams(params);
            margins.bottomMargin = bottom;
            child.setLayoutParams(margins);
        }
    }

    /** Adapter base: item count, view types, holder creation and binding. */
    public static abstract class e {
        RecyclerView owner;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Creates a holder for a view type. */
        public abstract ViewHolder f(RecyclerView parent, int viewType);

        /** The data changed: the attached list rebuilds every row. */
        public final void d() {
            if (owner != null) {
                owner.rebuild();
            }
        }
    }

    /** The adapter under its public name. */
    public static abstract class Adapter extends e {
    }

    /** A row view and the list it is shown in. */
    public static class ViewHolder {
        public final View itemView;
        /** The list showing this holder, or null. */
        public RecyclerView r;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Offsets around rows; only the bottom offset is applied. */
    public static class ItemDecoration {
        public void d(Rect outRect, View view, RecyclerView parent) {
        }
    }
}
