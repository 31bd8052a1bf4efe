/*
 * Turns the result of a fitness read into a single distance and records it. Method a takes the
 * first data set whose type equals DataType.y, or builds an empty one if the result has none of
 * that type. It sums the float value of every point in that set. A positive total is rescaled when
 * it looks a factor of 1000 off, then rounded to whole metres. The rounded value is stored on the
 * row and passed to the fragment's view model with the timestamp.
 */
package app.history;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import details.ActivityDetail;

import h1.s_2;

import h2.n_2;

import h3.f_2;

import java.util.Collections;
import java.util.Iterator;

import r2.g_2;

public final class DistanceSumListener implements f_2 {
    public final HistoryFragment fragment;
        
    /**
     * Only the whole-second count of this is read, and only to decide whether a small total is
     * scaled up.
     */
    public final long durationMillis;
    public final ActivityDetail row;
    /**
     * Handed unchanged to addDistance together with the rounded total.
     */
    public final long timestampMillis;
    
    public DistanceSumListener(HistoryFragment fragment, long duration, ActivityDetail row, long timestamp) {
        this.fragment = fragment;
        this.durationMillis = duration;
        this.row = row;
        this.timestampMillis = timestamp;
    }
    
    @Override
    public final void a(final Object o) {
        final s_2 response = (t2.a_2) o;
        final DataType dataType = DataType.y;
        final Iterator iterator = ((t2.b_2) response.k).j.iterator();
        // Take the first data set of the requested type, or an empty one if none was returned
        DataSet set;
        do {
            if (!iterator.hasNext()) {
                n_2.k("Must set data type", dataType != null);
                set = DataSet.M(new r2.a_2(dataType, 1, null, null, "")).b();
                break;
            }
            set = (DataSet) iterator.next();
        } while (!dataType.equals(set.k.j));
        float total = 0.0f;
        for (Iterator points = Collections.unmodifiableList(set.l).iterator(); points.hasNext();) {
            final DataPoint point = (DataPoint) points.next();
            // Each point contributes the field r2.c_2.v; a point whose value is not in float
            // format trips the check below rather than being skipped.
            final g_2 value = point.N(r2.c_2.v);
            n_2.k("Value is not in float format", value.j == 2);
            total += value.l;
        }
        // A zero total, which includes an empty or missing data set, leaves the row and the view
        // model untouched.
        if (total > 0.0f) {
            // Correct totals that appear to be off by a factor of 1000
            if (total > 500000.0f) {
                // For example, 750000 becomes 750.
                total /= 1000.0f;
            }
            else if (total < 50.0f && this.durationMillis / 1000L >= 60L) {
                total *= 1000.0f;
            }
            // Math.round on a float rounds half up and returns an int, so 12.5 gives 13.
            final int distanceMetres = Math.round(total);
            this.row.distanceMetres = distanceMetres;
            this.fragment.viewModel.addDistance(distanceMetres, this.timestampMillis);
        }
    }
}
