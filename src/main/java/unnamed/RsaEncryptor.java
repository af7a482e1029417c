/*
 * Encrypts bytes with an RSA public key given as Base64 text. parsePublicKey decodes the text and
 * builds the key from X.509-encoded bytes. encrypt then runs a single RSA/ECB/PKCS1Padding pass,
 * and each step turns a caught failure into a null result instead of an exception.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
    public final static boolean DEBUG = false;
    public final static String TAG = "RSAUtils";

    public static byte[] encrypt(final byte[] encryptBytes, final String base64Key) {
        /*获取公钥*/
        PublicKey publicKey = RsaEncryptor.parsePublicKey(base64Key);
        /*初始化Cipher*/
        byte[] encrypted = null;
        // any failure leaves the result null
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // A single doFinal call means the input must fit in one block: with PKCS#1 v1.5
            // padding that is the key size in bytes minus 11, so a 2048-bit key takes at most 245
            // bytes, and longer input yields null.
            encrypted = cipher.doFinal(encryptBytes);
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        return encrypted;
    }

    public static PublicKey parsePublicKey(final String publicKey) {
        // Null or empty text returns null before any decoding.
        if (TextUtils.isEmpty(publicKey)) {
            return null;
        }

        byte[] key = null;
        try {
            key = Base64.decode(publicKey.getBytes(), Base64.DEFAULT);
            new String(key);
        } catch (IllegalArgumentException iae) {
        }

        // Malformed Base64 throws IllegalArgumentException, which leaves key null and ends the
        // method here.
        if (key == null) {
            return null;
        }

        /*通过X509编码的Key指令获得公钥对象*/
        KeyFactory keyFactory = null;
        PublicKey parsedKey = null;
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            parsedKey = keyFactory.generatePublic(x509KeySpec);
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeySpecException e) {
        }

        return parsedKey;
    }
}
