// Stand-in for Play Billing's service connection; the stand-in never binds a service.
package k1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class t_2 implements ServiceConnection {
    /** Lock guarding b and c. */
    public final Object a = new Object();
    /** True once the connection was ended on purpose; no more notifications then. */
    public boolean b;
    /** The state listener told about connection changes. */
    public c_2 c;

    public t_2(c_2 listener) {
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        c_2 listener;
        synchronized (a) {
            listener = b ? null : c;
        }
        // Reports a working connection unless the connection was ended.
        if (listener != null) {
            listener.a(new e(0, ""));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        c_2 listener;
        synchronized (a) {
            listener = b ? null : c;
        }
        // Reports the loss unless the connection was ended.
        if (listener != null) {
            listener.c();
        }
    }
}
