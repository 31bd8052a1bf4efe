/*
 * Holds the shared sign-in api object; loading the class also builds a client builder and profile
 * and email scopes.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInConstants {
    public static final f3.b_2 api = new f3.b_2();

    static {
        new SignInClientBuilder();
        new Scope("profile", 1);
        new Scope("email", 1);
    }
}
