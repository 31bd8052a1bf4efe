/*
 * Tests the subscription path: the menu entries, the product list dialog, how purchase updates set
 * EntitlementManager's flags and plan name, and the signature check. Entitlement is observed
 * through the Subscribe title, whether Unsubscribe is visible and whether an 8-minute walk is
 * refused. BillingManager's verifiedPurchases and productDetailsList are read and changed
 * directly, and h is called with e(code, "") and a purchase list. logged() searches Robolectric's
 * captured log by tag and substring.
 */
package com.cymevo.flibble.app;

import android.content.Intent;
import android.util.Base64;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import acquire.AcquireFragment;

import app.billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import k1.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The menu as the framework builds and prepares it. */
    private static Menu menu(MainActivity activity) {
        // RoboMenu stands in for the framework menu; calling create then prepare lets visibility
        // and titles set while preparing show in the returned menu.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static String title(Menu menu) {
        return menu.findItem(R.id.action_subscribe).getTitle().toString();
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 8 minutes is one over the 7-minute limit in the expected toast; the toast is reset first so
     * that an older one cannot satisfy the check.
     */
    private static void assertRefusedWalk(MainActivity activity) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.durationText)).setText("8");
        activity.fabWalk.performClick();
        TestSupport.idle();
        assertEquals("Walks over 7 minutes need a subscription", ShadowToast.getTextOfLatestToast());
    }

    private static Purchase purchase(String json) throws Exception {
        // Every purchase built here carries the same fixed signature, which
        // purchaseWithBadSignatureIsSkipped shows is rejected.
        return new Purchase(json, "bm90IGEgcmVhbCBzaWduYXR1cmU=");
    }

    @Test
    public void subscribeFromMenuListsProductsAndThePurchaseEndsUnpaid() {
        GoogleSignInAccount account = TestSupport.signIn("sub-flow@example.com");
        MainActivity activity = TestSupport.startMain();
        Menu menu = menu(activity);
        assertEquals("Subscribe", title(menu));
        assertFalse(menu.findItem(R.id.action_unsubscribe).isVisible());
        assertRefusedWalk(activity);

        shadowOf(activity).clickMenuItem(R.id.action_subscribe);
        TestSupport.idle();
        // The dialog is found by its fragment tag and must be visible.
        AcquireFragment dialog = (AcquireFragment) activity.getFragmentManager().findFragmentByTag("acquire_dialog");
        assertNotNull(dialog);
        assertTrue(dialog.isVisible());
        ViewGroup list = dialog.recyclerView;
        // Three products are listed in this order; child 2, the yearly basic one, is clicked
        // below.
        assertEquals(3, list.getChildCount());
        String[] titles = {"Tier1 Monthly Standard", "Tier1 Monthly V2", "Tier1 Yearly Basic"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }

        list.getChildAt(2).performClick();
        TestSupport.idle();
        // Response code 1 from the billing flow leaves everything unpaid: no flag, no plan name,
        // still Subscribe and the walk still refused.
        assertTrue(logged("BillingManager", "launchBillingFlow(tier1_yearly_basic) responseCode = 1"));
        EntitlementManager em = EntitlementManager.instance;
        assertFalse(em.premium || em.trial);
        assertNull(em.planName);
        menu = menu(activity);
        assertEquals("Subscribe", title(menu));
        assertFalse(menu.findItem(R.id.action_unsubscribe).isVisible());
        assertRefusedWalk(activity);
        long now = System.currentTimeMillis();
        // No session within one hour (3600000 ms) either side of now shows that the refused walks
        // recorded nothing.
        assertTrue(TestSupport.sessions(account, now - 3600000L, now + 3600000L).isEmpty());
    }

    @Test
    public void purchaseWithBadSignatureIsSkipped() throws Exception {
        MainActivity activity = TestSupport.startMain();
        BillingManager manager = activity.getBillingManager();
        // This purchase carries the fixed signature, so it is expected to be dropped before it
        // reaches verifiedPurchases or the flags.
        manager.h(new e(0, ""), Collections.singletonList(
                purchase("{\"productId\":\"tier1_monthly_standard\",\"purchaseToken\":\"t1\"}")));
        assertTrue(manager.verifiedPurchases.isEmpty());
        assertFalse(EntitlementManager.instance.premium);
        assertNull(EntitlementManager.instance.planName);
        assertTrue(logged("FirebaseCrashlytics", "but signature is bad. Skipping..."));
        assertEquals("Subscribe", title(menu(activity)));
    }

    @Test
    public void purchasesUpdatedByResponseCode() {
        MainActivity activity = TestSupport.startMain();
        BillingManager manager = activity.getBillingManager();
        EntitlementManager em = EntitlementManager.instance;
        // premium starts true so that any call that clears the flags shows up.
        em.premium = true;
        // a null list is only logged: no flag change, no product query
        manager.productDetailsList.clear();
        manager.h(new e(0, ""), null);
        TestSupport.idle();
        assertTrue(em.premium);
        assertTrue(manager.productDetailsList.isEmpty());
        assertTrue(logged("BillingManager", "purchases list was null"));
        // cancelled and unknown codes leave the flags, but the products are asked again
        manager.h(new e(1, ""), Collections.<Purchase>emptyList());
        manager.h(new e(6, ""), Collections.<Purchase>emptyList());
        TestSupport.idle();
        assertTrue(em.premium);
        // After the clear above, codes 1 and 6 are expected to refill the list with the 3
        // products.
        assertEquals(3, manager.productDetailsList.size());
        assertTrue(logged("BillingManager", "user cancelled the purchase flow"));
        assertTrue(logged("BillingManager", "got unknown responseCode: 6"));
        // 0 and 7 rebuild the flags from the verified purchases: there are none
        manager.h(new e(7, ""), Collections.<Purchase>emptyList());
        assertFalse(em.premium);
        // trial is set so that code 0 can be seen clearing it as well.
        em.trial = true;
        manager.h(new e(0, ""), Collections.<Purchase>emptyList());
        assertFalse(em.trial);
    }

    @Test
    public void skusSetTheFlagsAndTheLastMatchNamesThePlan() throws Exception {
        // The signing key is fixed, so the verified purchases are placed where a purchase query
        // would have put them; an update with code 0 rebuilds the flags from them.
        MainActivity activity = TestSupport.startMain();
        BillingManager manager = activity.getBillingManager();
        EntitlementManager em = EntitlementManager.instance;
        manager.verifiedPurchases.add(purchase("{\"productId\":\"tier1_yearly_basic\"}"));
        manager.h(new e(0, ""), Collections.<Purchase>emptyList());
        // The yearly product alone sets trial and names the plan.
        assertTrue(em.trial);
        assertFalse(em.premium);
        assertEquals("tier1_yearly_basic", em.planName);

        // This purchase lists several ids under productIds; its matching id tier1_monthly_v2 adds
        // premium and, being matched last, becomes the plan name.
        manager.verifiedPurchases.add(purchase("{\"productIds\":[\"x\",\"tier1_monthly_v2\",\"y\"]}"));
        manager.h(new e(0, ""), Collections.<Purchase>emptyList());
        assertTrue(em.trial && em.premium);
        assertEquals("tier1_monthly_v2", em.planName);

        manager.verifiedPurchases.clear();
        manager.verifiedPurchases.add(purchase("{\"productId\":\"tier1_monthly_standard\"}"));
        // tier2_gold matches no plan, so the monthly standard purchase keeps the name and trial
        // stays false.
        manager.verifiedPurchases.add(purchase("{\"productId\":\"tier2_gold\"}"));
        manager.h(new e(0, ""), Collections.<Purchase>emptyList());
        assertTrue(em.premium);
        assertFalse(em.trial);
        assertEquals("tier1_monthly_standard", em.planName);
    }

    @Test
    public void subscriberMenuAndUnsubscribeLink() {
        // The default locale sets the language parameter of the unsubscribe link, expected as
        // hl=de here.
        Locale.setDefault(Locale.GERMANY);
        MainActivity activity = TestSupport.startMain();
        EntitlementManager em = EntitlementManager.instance;
        em.trial = true;
        Menu menu = menu(activity);
        // trial alone shows the yearly title; once premium is set as well, the monthly title is
        // shown.
        assertEquals(activity.getString(R.string.subscribed_duration_yearly), title(menu));
        assertTrue(menu.findItem(R.id.action_unsubscribe).isVisible());
        em.premium = true;
        menu = menu(activity);
        assertEquals(activity.getString(R.string.subscribed_duration_monthly), title(menu));

        shadowOf(activity).clickMenuItem(R.id.action_unsubscribe);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?package=com.cymevo.flibble.app&hl=de",
                intent.getDataString());
    }

    @Test
    public void signatureCheckAcceptsOnlyTheSignedBytes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // The public key is passed as Base64 of its X.509 encoding with no line breaks.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"tier1_monthly_v2\",\"purchaseToken\":\"abc\"}";
        // The data is signed with SHA1withRSA over its UTF-8 bytes; the test expects true from z
        // for exactly this data and signature.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        byte[] signature = signer.sign();
        assertTrue(v4.b_2.z(key, data, Base64.encodeToString(signature, Base64.NO_WRAP)));

        // Changing one character of the data, from "abc" to "abd", must make the same signature
        // fail.
        assertFalse(v4.b_2.z(key, data.replace("abc", "abd"), Base64.encodeToString(signature, Base64.NO_WRAP)));
        byte[] changed = Arrays.copyOf(signature, signature.length);
        // XOR with 1 flips the lowest bit of byte 17 of the signature, which must also fail.
        changed[17] ^= 1;
        assertFalse(v4.b_2.z(key, data, Base64.encodeToString(changed, Base64.NO_WRAP)));
    }
}
