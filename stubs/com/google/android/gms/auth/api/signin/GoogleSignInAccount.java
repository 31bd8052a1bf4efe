// Stand-in for a Google sign-in account: made from an e-mail, expiring at a set time.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public final class GoogleSignInAccount implements Parcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel source) {
            String email = source.readString();
            String photo = source.readString();
            long expiresAtMillis = source.readLong();
            return new GoogleSignInAccount(email, photo == null ? null : Uri.parse(photo), expiresAtMillis);
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    // id: a decimal number derived from the e-mail
    public final String k;
    // obfuscated id: a hex hash of the e-mail
    public final String l;
    // e-mail
    public final String m;
    // photo, may be null
    public final Uri o;
    private final long expiresAtMillis;

    public GoogleSignInAccount(String email, Uri photo, long expiresAtMillis) {
        this.m = h2.n_2.i(email);
        this.o = photo;
        this.expiresAtMillis = expiresAtMillis;
        // Both ids come from the SHA-256 of the e-mail, case ignored, so one e-mail always has
        // the same ids.
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        this.k = new BigInteger(1, Arrays.copyOf(digest, 8)).toString();
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            hex.append(String.format(Locale.ROOT, "%02x", digest[i] & 0xff));
        }
        this.l = hex.toString();
    }

    // Expired once now reaches the expiry time.
    public boolean N() {
        return System.currentTimeMillis() >= this.expiresAtMillis;
    }

    // The same check as N().
    public boolean isExpired() {
        return N();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m);
        dest.writeString(this.o == null ? null : this.o.toString());
        dest.writeLong(this.expiresAtMillis);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + this.m + "}";
    }
}
