// Stand-in for ContextCompat: permission check and starting an activity, through the framework Context.
package d0;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class a_2 {
    private a_2() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** Starting activities. */
    public static final class a_3 {
        private a_3() {
        }

        public static void b(Context context, Intent intent, Bundle options) {
            context.startActivity(intent, options);
        }
    }
}
