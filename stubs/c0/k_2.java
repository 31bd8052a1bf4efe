// Stand-in for BundleCompat: puts a binder into a bundle.
package c0;

import android.os.Bundle;
import android.os.IBinder;

public final class k_2 {
    private k_2() {
    }

    public static void b(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
