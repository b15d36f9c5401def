/*
 * Turns a string into Base64 RSA ciphertext with a private key given as Base64 PKCS#8 bytes, so
 * the holder of the matching public key can decrypt it.
 */
package site.oblenor.encryption;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import site.oblenor.encryption.exception.RSACryptogramException;

/**
 * RSA 加密工具
 *
 */
public class RSAUtil {

    /**
     * Encrypts the UTF-8 bytes of data with a Base64 PKCS#8 RSA private key; returns Base64.
     */
    public static String encryptByPrivateKey(String data, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
            // PKCS#1 v1.5 padding limits input to key bytes minus 11, e.g. 245 bytes for a
            // 2048-bit key.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Bad Base64, a non-RSA key, null data or oversized input all end here, cause kept.
            throw new RSACryptogramException("RSA encryption failed", e);
        }
    }
}
