// Stand-in for Play Billing's Purchase: signed JSON; the billing stand-in never makes one.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    /** The signed JSON as given. */
    public final String a;
    /** Its signature (base64). */
    public final String b;
    /** The JSON parsed. */
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.a = json;
        this.b = signature;
        this.c = new JSONObject(json);
    }

    /** The product ids: the "productIds" array, or else the single "productId". */
    public ArrayList<String> a() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = this.c.optJSONArray("productIds");
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                ids.add(array.optString(index));
            }
        } else if (this.c.has("productId")) {
            ids.add(this.c.optString("productId"));
        }
        return ids;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + this.a;
    }
}
