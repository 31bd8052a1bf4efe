// Stand-in for the custom-tabs helper giving the default locale as a language tag.
package o;

import java.util.Locale;

public final class a_2 {
    private a_2() {
    }

    public static String a() {
        return Locale.getDefault().toLanguageTag();
    }
}
