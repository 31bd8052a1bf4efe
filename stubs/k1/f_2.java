// Stand-in for Play Billing's ProductDetails: id, title, description and subscription offers.
package k1;

import java.util.ArrayList;

public final class f_2 {
    /** Product id. */
    public final String c;
    /** Title shown to the user. */
    public final String e;
    /** Description shown to the user. */
    public final String f;
    /** Subscription offers. */
    public final ArrayList<c_2> i;

    public f_2(String productId, String title, String description, ArrayList<c_2> offers) {
        this.c = productId;
        this.e = title;
        this.f = description;
        this.i = offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + c + ", title=" + e + ", offers=" + i.size() + "}";
    }

    /** One subscription offer. */
    public static final class c_2 {
        /** Offer token, handed to the purchase flow. */
        public final String a;

        public c_2(String offerToken) {
            this.a = offerToken;
        }
    }
}
