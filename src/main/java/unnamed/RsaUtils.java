/*
 * Encrypts bytes with an RSA public key given as Base64 text. parsePublicKey decodes the text into
 * X.509 key bytes and builds the key, and encrypt then runs a PKCS#1 v1.5 cipher with it. Each
 * caught failure gives null instead of an exception.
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

/***
 * RSA工具类。<br>
 * 提供公钥加密方法。<br>
 *
 */
public final class RsaUtils {

    /** 日志输出标志 **/
    public static final String TAG = "RSAUtils";

    /** 日志输出标志 **/
    public static final boolean DEBUG = false;

    private RsaUtils() {

    }

    /***
     * 使用公钥加密数据
     */
    public static byte[] encrypt(byte[] source, String key) {
        PublicKey pubKey = parsePublicKey(key);
        byte[] resultByte = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // PKCS#1 padding limits one call to the key size in bytes minus 11, e.g. 245 bytes for
            // a 2048-bit key; longer input throws IllegalBlockSizeException and the method returns
            // null.
            resultByte = cipher.doFinal(source);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException ex) {
            // 加密失败时返回 null
        }

        return resultByte;
    }

    public static PublicKey parsePublicKey(String key) {
        PublicKey pubKey = null;
        // Null or empty text returns null before any decoding.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] keyBytes = null;
        try {
            keyBytes = Base64.decode(key.getBytes(), Base64.DEFAULT);

            new String(keyBytes);
        } catch (IllegalArgumentException ex) {
            // 非法的 Base64 内容，下面返回 null
        }
        // keyBytes stays null only when Base64 decoding threw.
        if (keyBytes == null) {
            return null;
        }

        // The bytes must be an X.509 SubjectPublicKeyInfo encoding; any other content fails in
        // generatePublic, and the method returns null.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            pubKey = keyFactory.generatePublic(x509EncodedKeySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException ex) {
            // 解析失败时返回 null
        }
        return pubKey;
    }

}
