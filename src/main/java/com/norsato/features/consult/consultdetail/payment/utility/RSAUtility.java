/*
 * Encrypts a string with an RSA public key and returns Base64 ciphertext, or null on any failure.
 */
package com.norsato.features.consult.consultdetail.payment.utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {
    public static String encrypt(String text, String key) {
        try {
            java.security.KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key string must be Base64 text of an X.509 encoded public key.
            X509EncodedKeySpec x509KeySec = new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
            PublicKey publicKey = keyFactory.generatePublic(x509KeySec);
            // get an RSA cipher object
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 padding, the input may be at most the key length in bytes minus 11;
            // longer text throws here.
            byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
            // Base64.DEFAULT inserts newlines into longer output.
            String encrypted=Base64.encodeToString(cipherText, Base64.DEFAULT);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every failure is only printed, so callers see null.
        return null;
    }
}
