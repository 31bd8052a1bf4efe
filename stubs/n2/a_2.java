// Stand-in for Google sign-in's account keeper: the last signed-in account, held in memory.
package n2;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class a_2 {
    private static volatile GoogleSignInAccount lastSignedIn;

    private a_2() {
    }

    // The last signed-in account, or null when none is kept.
    public static GoogleSignInAccount m(Context context) {
        return lastSignedIn;
    }

    // The exception that a failed status answers.
    public static f2.b_2 j(Status status) {
        return new f2.b_2(status);
    }

    // Keeps the account as the last signed-in one; null forgets it.
    public static void keep(GoogleSignInAccount account) {
        lastSignedIn = account;
    }
}
