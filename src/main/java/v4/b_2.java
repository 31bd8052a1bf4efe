package v4;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's public key (RSA, SHA1withRSA).
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * True only when signature (base64) is a valid SHA1withRSA signature of signedData under the
     * base64 X.509 public key. Empty or null data, key or signature give false, and so does a
     * signature that is not base64 or does not match. A key that cannot be decoded or is not a
     * valid X.509 RSA key throws IOException: that is a fault of the app, not of the purchase.
     */
    public static boolean z(String base64PublicKey, String signedData, String signature) throws IOException {
        if (base64PublicKey == null || base64PublicKey.isEmpty()
                || signedData == null || signedData.isEmpty()
                || signature == null || signature.isEmpty()) {
            Log.w("FitAs.verifyPurchase", "Purchase verification failed: missing data.");
            return false;
        }

        PublicKey publicKey;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has RSA; without it nothing can be verified.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            // The key is not base64 or not an X.509 RSA key.
            throw new IOException("Invalid key specification: " + e);
        }

        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // A signature that is not base64 cannot match.
            Log.w("FitAs.verifyPurchase", "Base64 decoding of the signature failed.");
            return false;
        }

        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(signatureBytes)) {
                Log.w("FitAs.verifyPurchase", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has SHA1withRSA; without it nothing can be verified.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            // The decoded key cannot verify RSA signatures.
            throw new IOException("Invalid key: " + e);
        } catch (SignatureException e) {
            // A signature of the wrong form does not match.
            Log.w("FitAs.verifyPurchase", "Signature exception: " + e);
            return false;
        }
    }
}
