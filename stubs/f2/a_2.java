// Stand-in for the Play services API description: its client builder, options and client types.
package f2;

import android.content.Context;
import android.os.Looper;

public final class a_2 {
    private a_2() {
    }

    // Builds the client of an API.
    public abstract static class a_3<T, O> {
        public abstract e a(Context context, Looper looper, h2.c_2 settings, c_2 options, d_2.a_2 connectionCallbacks,
                d_2.b_2 failureListener);
    }

    // The options an API client is built with.
    public interface c_2 {
    }

    // A client of an API.
    public interface e {
    }
}
