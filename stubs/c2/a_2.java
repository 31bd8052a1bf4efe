// Stand-in for the Google sign-in client: a stand-in screen, silent renewal of the kept account, sign-out.
package c2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import h3.w_2;

import java.util.concurrent.TimeUnit;

public final class a_2 {
    // A signed-in account expires this long after sign-in.
    static final long VALIDITY_MILLIS = TimeUnit.HOURS.toMillis(1L);
    // Status code when there is no account to renew: sign-in required.
    private static final int SIGN_IN_REQUIRED = 4;

    private final Context context;

    public a_2(Context context, GoogleSignInOptions options) {
        this.context = context;
    }

    // Silent sign-in: the kept account renewed for another hour, or a failure when none is kept.
    public w_2<GoogleSignInAccount> e() {
        w_2<GoogleSignInAccount> task = new w_2<>();
        GoogleSignInAccount kept = n2.a_2.m(this.context);
        if (kept == null) {
            task.o(n2.a_2.j(new Status(SIGN_IN_REQUIRED)));
        } else {
            GoogleSignInAccount renewed = new GoogleSignInAccount(kept.m, kept.o, System.currentTimeMillis() + VALIDITY_MILLIS);
            n2.a_2.keep(renewed);
            task.p(renewed);
        }
        return task;
    }

    // The intent of the stand-in sign-in screen.
    public Intent c() {
        return new Intent(this.context, SignInActivity.class);
    }

    // Sign-out: forgets the kept account.
    public w_2<Void> d() {
        n2.a_2.keep(null);
        w_2<Void> task = new w_2<>();
        task.p(null);
        return task;
    }
}
