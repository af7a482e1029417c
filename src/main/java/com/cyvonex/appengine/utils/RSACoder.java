/*
 * Encrypts a byte array with an RSA public key supplied as a Base64 string. encryptByPublicKey
 * first turns the string into a PublicKey through getPublicRSAKey, then runs a single PKCS#1 v1.5
 * cipher pass. Every failure along the way is swallowed and surfaces only as a null return, so
 * callers must check for null.
 */
package com.cyvonex.appengine.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 功能：RSA 公钥加密
 *
 */
public class RSACoder {
    private static final String TAG = "RSAUtils";
    private static final boolean DEBUG = false;
    /**
     * 公钥加密
     *
     * @param publicKeyStr 经过base64
     * @return 加密结果，失败时为 null
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKeyStr) {
        byte[] des = null;
        PublicKey publicRSAKey = getPublicRSAKey(publicKeyStr);

        Cipher cipher = null;
        try {
            // 使用默认RSA
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicRSAKey);
            // doFinal encrypts in one block, so data must fit the key size minus 11 bytes of
            // padding, e.g. at most 245 bytes for a 2048-bit key; longer input raises
            // IllegalBlockSizeException and yields null.
            des = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (BadPaddingException e) {
        } catch (IllegalBlockSizeException e) {
        }
        // 加密失败时返回 null
        return des;
    }
    /**
     * 从字符串中加载公钥
     *
     * @param publicKeyStr
     *            公钥数据字符串
     * @return 公钥，加载失败时为 null
     */
    private static PublicKey getPublicRSAKey(String publicKeyStr) {
        if (TextUtils.isEmpty(publicKeyStr))
            return null;

        KeyFactory keyFactory = null;
        X509EncodedKeySpec keySpec = null;
        PublicKey pubRSAKey = null;
        byte[] buffer = null;

        try {
            // decode expects the Base64 text of a DER-encoded X.509 SubjectPublicKeyInfo, which is
            // what the X509EncodedKeySpec below parses.
            buffer = Base64.decode(publicKeyStr.getBytes(), Base64.DEFAULT);
            new String(buffer);
        } catch (IllegalArgumentException e) {
            // 非法 Base64 时 buffer 保持为 null
        }

        if (buffer == null)
            return null;

        keySpec = new X509EncodedKeySpec(buffer);

        try {
            keyFactory = KeyFactory.getInstance("RSA");
            // A key of another algorithm or malformed DER raises an InvalidKeySpecException, which
            // is a GeneralSecurityException, so null is returned.
            pubRSAKey = keyFactory.generatePublic(keySpec);
        } catch (GeneralSecurityException e) {
        }
        return pubRSAKey;
    }

}
