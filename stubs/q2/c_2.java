// Replacement for the Google Fit history client: reads the points of a type from the account's stored sessions.
package q2;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import h3.w_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {
    private final String accountKey;

    public c_2(Context context, f_2 options) {
        this.accountKey = options.account.m;
    }

    // One data set per source of the type, holding its stored points inside [start, end].
    public w_2<t2.a_2> readData(DataType type, long startMillis, long endMillis) {
        Map<r2.a_2, DataSet.a_2> bySource = new LinkedHashMap<>();
        for (d_2.Stored stored : d_2.stored(this.accountKey)) {
            for (DataSet set : stored.dataSets) {
                if (!set.k.j.equals(type)) {
                    continue;
                }
                for (DataPoint point : set.l) {
                    if (point.startMillis >= startMillis && point.endMillis <= endMillis) {
                        DataSet.a_2 builder = bySource.get(set.k);
                        if (builder == null) {
                            builder = DataSet.M(set.k);
                            bySource.put(set.k, builder);
                        }
                        builder.a(point);
                    }
                }
            }
        }
        List<DataSet> sets = new ArrayList<>();
        for (DataSet.a_2 builder : bySource.values()) {
            sets.add(builder.b());
        }
        w_2<t2.a_2> task = new w_2<>();
        task.p(new t2.a_2(new t2.b_2(sets)));
        return task;
    }
}
