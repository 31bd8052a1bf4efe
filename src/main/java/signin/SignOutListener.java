package signin;

import android.util.Log;

import com.cymevo.flibble.app.MainActivity;

import h3.d_2;
import h3.i_2;

/**
 * Completion of the sign-out (kind 6): the view model forgets the account and its photo, and the
 * menu is rebuilt to offer "Sign in".
 */
public final class SignOutListener implements d_2<Void> {
    public final int kind;
    public final MainActivity activity;

    public SignOutListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void e(i_2<Void> task) {
        switch (kind) {
            case 6:
                if (task.k())
                    Log.i("FitAs.signOut", "signed out");
                else
                    Log.w("FitAs.signOut", "sign-out failed", task.g());
                // The account is dropped either way, so the next walk looks it up again.
                activity.viewModel.signedInAccount = null;
                activity.viewModel.profilePhoto = null;
                activity.invalidateOptionsMenu();
                break;
            default:
                Log.w("FitAs.signOut", "Unknown listener kind " + kind);
                break;
        }
    }
}
