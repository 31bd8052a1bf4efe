/*
 * Ignores the handler it is given; if the FirebaseCrashlytics tag allows debug output, it logs
 * that no handler was registered.
 */
package app.logging;

import android.util.Log;

public final class CrashlyticsBreadcrumbHandler implements f5.b_2 {
    @Override
    public final void b(f5.a_2 handler) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
        }
    }
}
