package listeners;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.history.HistoryAdapter;
import app.history.HistoryFragment;
import app.history.HistoryItemDecoration;
import app.history.DistanceSumListener;

import com.google.android.gms.fitness.data.DataType;

import details.ActivityDetail;

import h3.k_2;
import h3.w_2;

import java.util.ArrayList;

import q2.c_2;

import s2.d_2;

/**
 * Success step of the history dialog's session read: one row per session, a distance read per
 * session, and the list shown in place of the wait view.
 */
public final class SessionsReadListener implements h3.f_2 {
    public final HistoryFragment fragment;
    public final c_2 historyClient;
    public final ArrayList<ActivityDetail> rows;
    /** The adapter of the load that started this read. */
    public final HistoryAdapter adapter;

    public SessionsReadListener(final HistoryFragment fragment, final c_2 historyClient, final ArrayList<ActivityDetail> rows) {
        this.fragment = fragment;
        this.historyClient = historyClient;
        this.rows = rows;
        this.adapter = fragment.adapter;
    }

    @Override
    public final void a(final Object o) {
        final d_2 response = (d_2) o;
        final FragmentActivity host = this.fragment.n();
        // A finishing or destroyed host gets no rows and no further reads.
        if (host == null || host.isFinishing() || host.isDestroyed()) {
            Log.w("HistoryFragment", "sessions read, but the host is gone");
            return;
        }
        final HistoryAdapter adapter = this.adapter;
        // A later load has replaced this one's adapter: its own read fills the list.
        if (adapter != this.fragment.adapter) {
            Log.i("HistoryFragment", "sessions read for a replaced list, dropped");
            return;
        }
        Log.i("HistoryFragment", "sessions read: " + response.j.size());
        // Rebinds the rows once a session's distance has been summed into its row.
        final h3.f_2 refresh = new h3.f_2() {
            @Override
            public final void a(final Object result) {
                adapter.d();
            }
        };
        for (final r2.f_2 session : response.j) {
            final ActivityDetail row = new ActivityDetail(session);
            this.rows.add(row);
            final w_2 task = this.historyClient.readData(DataType.y, session.j, session.k);
            task.c(k_2.a, new DistanceSumListener(this.fragment, session.k - session.j, row, session.j));
            task.c(k_2.a, refresh);
        }
        adapter.rows = this.rows;
        final RecyclerView recyclerView = this.fragment.recyclerView;
        recyclerView.setAdapter(adapter);
        // Bottom spacing in pixels: 32 under the last row, 8 under every other one.
        recyclerView.addItemDecoration(new HistoryItemDecoration(adapter, 32, 8));
        this.fragment.setLoading(false);
    }
}
