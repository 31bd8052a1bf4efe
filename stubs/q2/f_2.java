// Replacement for the Google Fit client options: the account the clients act for.
package q2;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class f_2 {
    final GoogleSignInAccount account;

    public f_2(Context context, GoogleSignInAccount account) {
        this.account = h2.n_2.i(account);
    }
}
