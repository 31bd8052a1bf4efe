/*
 * A user's click starts a walk that is not silent, unlike RepeatWalkTask's runs; the hints are
 * hidden with the same helper that InputFocusListener uses on focus changes.
 */
package main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.flibble.app.MainActivity;

/**
 * Click on the walk button: the hint image and texts go away and a walk starts.
 */
public final class WalkClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final ImageView hintImage;
    public final TextView hintText1;
    public final TextView hintText2;

    public WalkClickListener(MainActivity activity, ImageView hintImage, TextView hintText1, TextView hintText2) {
        this.activity = activity;
        this.hintImage = hintImage;
        this.hintText1 = hintText1;
        this.hintText2 = hintText2;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.setVisibilityAll(View.GONE, hintImage, hintText1, hintText2);
        // False means not silent, so SessionInsertListener shows the summary snackbar after the
        // insert.
        activity.onWalkAction(false);
    }
}
