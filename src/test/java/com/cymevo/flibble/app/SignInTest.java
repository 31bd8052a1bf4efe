/*
 * Tests signing in and out from MainActivity's menu, driving the sign-in screen by hand through
 * its intent and result. signInFromMenu plays the whole round trip: the menu click, building
 * SignInActivity from the started intent, typing and submitting, then feeding its result code and
 * intent back to MainActivity and idling the looper. Menu state is checked through menu(), which
 * builds a fresh menu on every call, so visibility and titles reflect the view model at that
 * moment. Two tests place an account straight into the view model, one also setting the stored
 * fitness_user_hash, to set up expired and signed-in states.
 */
package com.cymevo.flibble.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.internal.view.menu.MenuBuilder;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import c2.SignInActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
    @Before
    public void setUp() {
        // Clears shared state before each test.
        TestSupport.reset();
    }

    /** The menu as the framework builds and prepares the options panel. */
    private static Menu menu(MainActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        // Calling prepare after create means any visibility or title the activity sets while
        // preparing shows in the returned menu.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /**
     * When signed out, the menu offers Sign in and hides both Sign out and History.
     */
    private static void assertSignedOutMenu(MainActivity activity) {
        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.action_sign_out).isVisible());
        assertFalse(menu.findItem(R.id.action_history).isVisible());
    }

    /**
     * Depth-first search that returns the view itself if it matches, else the first match among
     * its children in child order, or null when there is none. The sign-in screen is searched this
     * way for its first EditText and first Button.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Chooses "Sign in" in the menu, types the e-mail in the sign-in screen and hands its answer back. */
    private static void signInFromMenu(MainActivity activity, String email) {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_sign_in));
        // The click is expected to start the sign-in screen for a result; its intent is reused
        // below both to build the screen and to address the result.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        View root = screen.findViewById(android.R.id.content);
        find(root, EditText.class).setText(email);
        find(root, Button.class).performClick();
        // The screen finishing shows it has set its result, which is then read off its shadow.
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets work posted while the result was handled run before the caller checks state.
        TestSupport.idle();
    }

    @Test
    public void signInFromMenuShowsAccountTitleAndHistory() {
        MainActivity activity = TestSupport.startMain();
        assertSignedOutMenu(activity);

        signInFromMenu(activity, "walker@example.org");

        GoogleSignInAccount account = activity.viewModel.signedInAccount;
        // The account's m must equal the typed address, and its l is what MainActivity stores as
        // fitness_user_hash.
        assertEquals("walker@example.org", account.m);
        assertEquals(account.l, activity.preferences.getString("fitness_user_hash", null));
        Menu menu = menu(activity);
        assertFalse(menu.findItem(R.id.action_sign_in).isVisible());
        assertTrue(menu.findItem(R.id.action_sign_out).isVisible());
        // This longer address is shortened in the title, while the shorter address in the sign-out
        // test appears in full.
        assertEquals("Sign out walker@...", menu.findItem(R.id.action_sign_out).getTitle().toString());
        assertTrue(menu.findItem(R.id.action_history).isVisible());
    }

    @Test
    public void emptyEmailLogsTheFailureAndKeepsNoAccount() {
        MainActivity activity = TestSupport.startMain();
        // Clears earlier logs so that only lines from this sign-in are searched.
        ShadowLog.clear();

        signInFromMenu(activity, "");

        boolean logged = false;
        // One matching line under this tag is enough; the |= keeps a found match while later lines
        // are checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FitAs.handleSignInRes"))
            logged |= item.msg.equals("signInResult:failed code=8");
        assertTrue(logged);
        assertNull(activity.viewModel.signedInAccount);
        // With "" as the default, a missing hash and an empty one look alike here.
        assertEquals("", activity.preferences.getString("fitness_user_hash", ""));
        assertSignedOutMenu(activity);
    }

    @Test
    public void expiredAccountOnResumeIsRenewedSilentlyWithAStoredHashElseSignInOpens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.idle();
        // Signed in over an hour ago: the account is expired, its hash stored.
        GoogleSignInAccount expired = new GoogleSignInAccount("renew@example.org", null, System.currentTimeMillis() - 1000L);
        n2.a_2.keep(expired);
        activity.viewModel.signedInAccount = expired;
        activity.preferences.edit().putString("fitness_user_hash", expired.l).commit();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;

        // Pause then resume runs the activity's resume path against the expired account.
        controller.pause().resume();
        TestSupport.idle();

        GoogleSignInAccount renewed = activity.viewModel.signedInAccount;
        // A new account object with the same address and N() false shows the expired one was
        // replaced without opening the sign-in screen.
        assertNotSame(expired, renewed);
        assertEquals("renew@example.org", renewed.m);
        assertFalse(renewed.N());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // No stored hash: the sign-in screen opens instead.
        activity.viewModel.signedInAccount = expired;
        // With the hash emptied, the same expired account leads to the sign-in screen instead, and
        // the view model keeps the old account object.
        activity.preferences.edit().putString("fitness_user_hash", "").commit();
        controller.pause().resume();
        TestSupport.idle();

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
        assertSame(expired, activity.viewModel.signedInAccount);
    }

    @Test
    public void signOutBringsBackSignInAndAWalkAsksToSignInFirst() throws Exception {
        // An account whose photo is a local image file.
        File png = new File(TestSupport.context().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 5 by 3 bitmap makes its size a recognisable mark when it comes back as the menu
            // icon.
            Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The third value lies one hour (3600000 ms) ahead, where the renewal test used a past
        // one.
        GoogleSignInAccount account = new GoogleSignInAccount("out@ex.org", Uri.fromFile(png), System.currentTimeMillis() + 3600000L);
        n2.a_2.keep(account);
        MainActivity activity = TestSupport.startMain();
        activity.viewModel.signedInAccount = account;

        assertEquals("Sign out out@ex.org", menu(activity).findItem(R.id.action_sign_out).getTitle().toString());
        // The photo loads on its own thread, then is kept and shown.
        for (int i = 0; i < 500 && activity.viewModel.profilePhoto == null; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        BitmapDrawable icon = (BitmapDrawable) menu(activity).findItem(R.id.action_sign_out).getIcon();
        assertEquals(5, icon.getBitmap().getWidth());
        assertEquals(3, icon.getBitmap().getHeight());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_sign_out));
        TestSupport.idle();

        assertNull(activity.viewModel.signedInAccount);
        assertNull(activity.viewModel.profilePhoto);
        assertSignedOutMenu(activity);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;

        activity.findViewById(R.id.fab_walk).performClick();
        TestSupport.idle();

        // A walk while signed out both shows this toast and starts the sign-in screen.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
    }
}
