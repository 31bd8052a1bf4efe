// Replacement for a Google Fit data read result: the data sets read.
package t2;

import com.google.android.gms.fitness.data.DataSet;

import java.util.List;

public final class b_2 {
    public final List<DataSet> j;

    public b_2(List<DataSet> dataSets) {
        this.j = dataSets;
    }
}
