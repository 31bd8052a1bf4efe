/*
 * Client builder that pairs the g3.a_2 client type with SignInOptions; its factory method a casts
 * the options it receives to SignInOptions.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder extends f2.a_2.a_3<g3.a_2, SignInOptions> {

    public SignInClientBuilder() {
    }

    @Override
    public final f2.a_2.e a(Context context, Looper looper, h2.c_2 settings, f2.a_2.c_2 options, f2.d_2.a_2 connectionCallbacks, f2.d_2.b_2 failureListener) {
        SignInOptions signInOptions = (SignInOptions) options;
        throw null;
    }
}
