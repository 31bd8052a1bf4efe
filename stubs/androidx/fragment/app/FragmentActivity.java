// Stand-in for androidx's FragmentActivity: the framework Activity, which hosts framework fragments itself.
package androidx.fragment.app;

import android.app.Fragment;
import android.content.Intent;

public class FragmentActivity extends android.app.Activity {
    /** Hands every answer on to the fragments too: a preference screen's pickers are started by the activity. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
