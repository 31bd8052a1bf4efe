// Stand-in for Play Billing's QueryProductDetailsParams and its builders.
package k1;

import java.util.List;

public final class j_2 {
    /** Products asked for. */
    public final List<b_2> a;

    public j_2(a_2 builder) {
        this.a = builder.a;
    }

    /** Builder of the params. */
    public static final class a_2 {
        public List<b_2> a;
    }

    /** One product asked for. */
    public static final class b_2 {
        /** Product id. */
        public final String a;
        /** Product type ("subs"). */
        public final String b;

        public b_2(a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        /** Builder of one product. */
        public static final class a_2 {
            public String a;
            public String b;
        }
    }
}
