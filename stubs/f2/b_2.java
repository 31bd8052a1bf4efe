// Stand-in for the Play services API exception: a failure carrying its status.
package f2;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {
    public final Status j;

    public b_2(Status status) {
        super("status " + h2.n_2.i(status).k);
        this.j = status;
    }
}
