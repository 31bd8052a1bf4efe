// Stand-in for Play Billing's ProductDetailsResponseListener.
package k1;

import java.util.ArrayList;

public interface g_2 {
    void b(e result, ArrayList<f_2> productDetails);
}
