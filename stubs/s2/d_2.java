// Replacement for a Google Fit session read response: the sessions found and their data sets.
package s2;

import com.google.android.gms.fitness.data.DataSet;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import r2.f_2;

public final class d_2 {
    public final List<f_2> j;
    private final Map<f_2, List<DataSet>> dataSets;

    public d_2(List<f_2> sessions, Map<f_2, List<DataSet>> dataSets) {
        this.j = Collections.unmodifiableList(sessions);
        this.dataSets = dataSets;
    }

    // The data sets of a session, empty when none were read.
    public List<DataSet> k(f_2 session) {
        List<DataSet> sets = this.dataSets.get(session);
        return sets == null ? Collections.<DataSet>emptyList() : Collections.unmodifiableList(sets);
    }
}
