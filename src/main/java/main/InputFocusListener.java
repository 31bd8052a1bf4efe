package main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.flibble.app.MainActivity;

/**
 * Focus on the speed and duration fields: the hint image and texts make room while a field has
 * the focus and come back when it leaves.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {
    public final MainActivity activity;
    public final ImageView hintImage;
    public final TextView hintText1;
    public final TextView hintText2;

    public InputFocusListener(MainActivity activity, ImageView hintImage, TextView hintText1, TextView hintText2) {
        this.activity = activity;
        this.hintImage = hintImage;
        this.hintText1 = hintText1;
        this.hintText2 = hintText2;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // focus gained hides the hints, focus lost shows them again
        MainActivity.setVisibilityAll(hasFocus ? View.GONE : View.VISIBLE, hintImage, hintText1, hintText2);
    }
}
