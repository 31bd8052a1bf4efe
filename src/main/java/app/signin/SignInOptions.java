/*
 * Options type for the sign-in builder; it declares no fields and only an empty constructor.
 */
package app.signin;

public final class SignInOptions implements f2.a_2.c_2 {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    public SignInOptions() {
    }
}
