// Stand-in for TypedArrayUtils.getAttr: the attribute if the theme resolves it, else the fallback.
package e0;

import android.content.Context;
import android.util.TypedValue;

public final class i_2 {
    private i_2() {
    }

    public static int a(Context context, int attr, int fallbackAttr) {
        final TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? attr : fallbackAttr;
    }
}
