// Stand-in for Google sign-in options: the fitness access asked for.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    private final q2.b_2 fitnessOptions;

    public GoogleSignInOptions(q2.b_2 fitnessOptions) {
        this.fitnessOptions = fitnessOptions;
    }
}
