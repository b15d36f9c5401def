/*
 * Computes an HMAC-SHA256 over UTF-8 data and renders its 32 bytes as 64 lowercase hex characters.
 */
package site.oblenor.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具
 *
 */
public class SignUtil {

    /**
     * Hex of the HMAC-SHA256 of data keyed with key, both as UTF-8.
     */
    public static String SHA256(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // %02x treats a negative byte as unsigned and pads to two digits, so -1 becomes ff
                // and 10 becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // A missing HmacSHA256 provider or a rejected key is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
