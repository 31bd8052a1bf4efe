// Stand-in for a Google sign-in result: its status and the account, null on failure.
package c2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public final class b_2 {
    public final Status j;
    public final GoogleSignInAccount k;

    public b_2(GoogleSignInAccount account, Status status) {
        this.k = account;
        this.j = status;
    }
}
