/*
 * Sign-in client contract that adds signing out and setting the account callbacks.
 */
package app.signin;

public interface SignInCallbacks extends f2.a_2.e {
    void signOut();

    void setAccount(g3.f_2 callbacks);
}
