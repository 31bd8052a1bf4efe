package main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;

import com.cymevo.flibble.app.MainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.InputStream;

/**
 * Loads the account's photo on its own thread, then sets it as the menu item's icon on the UI
 * thread and keeps it in the view model, so the menu does not load it again.
 */
public final class PhotoLoader implements Runnable {
    public final MainActivity activity;
    public final MenuItem item;
    public final Uri uri;

    public PhotoLoader(MainActivity activity, MenuItem item, Uri uri) {
        this.activity = activity;
        this.item = item;
        this.uri = uri;
    }

    @Override
    public final void run() {
        final Drawable photo;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            // an unreadable image leaves the default icon
            if (bitmap == null) {
                Log.w("FitAs.photoLoader", "Could not decode the photo " + uri);
                return;
            }
            photo = new BitmapDrawable(activity.getResources(), bitmap);
        } catch (Exception e) {
            Log.e("FitAs.photoLoader", "Could not load the photo " + uri, e);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // a photo that arrives after sign-out or a change of account is dropped
                GoogleSignInAccount current = n2.a_2.m(activity);
                if (current == null || !uri.equals(current.o))
                    return;
                activity.viewModel.profilePhoto = photo;
                item.setIcon(photo);
            }
        });
    }
}
