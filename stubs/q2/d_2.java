// Replacement for the Google Fit sessions client: an in-process store of the inserted sessions, per account.
package q2;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import h3.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class d_2 {
    // Each account's sessions with their data sets, by e-mail.
    private static final Map<String, List<Stored>> STORE = new HashMap<>();

    private final String accountKey;

    public d_2(Context context, f_2 options) {
        this.accountKey = options.account.m;
    }

    // The account's sessions overlapping [a, b] by start time, with their data when e is set.
    public w_2<s2.d_2> c(s2.c_2 request) {
        List<r2.f_2> sessions = new ArrayList<>();
        Map<r2.f_2, List<DataSet>> dataSets = new IdentityHashMap<>();
        for (Stored stored : stored(this.accountKey)) {
            r2.f_2 session = stored.session;
            if (session.j > request.b || session.k < request.a) {
                continue;
            }
            sessions.add(session);
            if (request.e) {
                // The points that lie within the session.
                List<DataSet> sets = new ArrayList<>();
                for (DataSet set : stored.dataSets) {
                    sets.add(within(set, session.j, session.k));
                }
                dataSets.put(session, sets);
            }
        }
        w_2<s2.d_2> task = new w_2<>();
        task.p(new s2.d_2(sessions, dataSets));
        return task;
    }

    // Stores the session with its data sets; a session that does not start before it ends, or an
    // empty set, fails the task and stores nothing.
    public w_2<Void> insertSession(r2.f_2 session, DataSet[] dataSets) {
        w_2<Void> task = new w_2<>();
        if (session == null || dataSets == null) {
            task.o(new IllegalArgumentException("A session and its data sets are required"));
            return task;
        }
        if (session.j >= session.k) {
            task.o(new IllegalArgumentException("Session start " + session.j + " is not before its end " + session.k));
            return task;
        }
        List<DataSet> copies = new ArrayList<>();
        for (DataSet set : dataSets) {
            if (set == null || set.isEmpty()) {
                task.o(new IllegalArgumentException("Empty data set in session " + session.m));
                return task;
            }
            copies.add(within(set, Long.MIN_VALUE, Long.MAX_VALUE));
        }
        synchronized (STORE) {
            List<Stored> account = STORE.get(this.accountKey);
            if (account == null) {
                account = new ArrayList<>();
                STORE.put(this.accountKey, account);
            }
            account.add(new Stored(session, copies));
        }
        task.p(null);
        return task;
    }

    // The account's stored sessions, by start time.
    static List<Stored> stored(String accountKey) {
        List<Stored> copy;
        synchronized (STORE) {
            List<Stored> account = STORE.get(accountKey);
            copy = account == null ? new ArrayList<Stored>() : new ArrayList<>(account);
        }
        Collections.sort(copy, new Comparator<Stored>() {
            @Override
            public int compare(Stored first, Stored second) {
                return Long.compare(first.session.j, second.session.j);
            }
        });
        return copy;
    }

    // A copy of the set with the points that lie within [start, end].
    private static DataSet within(DataSet set, long start, long end) {
        DataSet.a_2 builder = DataSet.M(set.k);
        for (DataPoint point : set.l) {
            if (point.startMillis >= start && point.endMillis <= end) {
                builder.a(point);
            }
        }
        return builder.b();
    }

    static final class Stored {
        final r2.f_2 session;
        final List<DataSet> dataSets;

        Stored(r2.f_2 session, List<DataSet> dataSets) {
            this.session = session;
            this.dataSets = dataSets;
        }
    }
}
