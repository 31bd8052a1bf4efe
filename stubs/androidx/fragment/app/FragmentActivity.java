// Stand-in for androidx's FragmentActivity: the framework Activity, which hosts framework fragments itself.
package androidx.fragment.app;

public class FragmentActivity extends android.app.Activity {
}
