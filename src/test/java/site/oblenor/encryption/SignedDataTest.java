/*
 * Exercises SignedData through Order, whose orderNo and cardNo are signed and cardNo also
 * encrypted, while remark has neither annotation. Tests sign with a key, check the nonce,
 * timestamp and signature that signing fills, then verify, expecting SignatureCheckFailedException
 * with a set message for each kind of rejection.
 */
package site.oblenor.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

import site.oblenor.encryption.exception.RSACryptogramException;
import site.oblenor.encryption.exception.SignatureCheckFailedException;

/**
 * Signing and verifying SignedData through a caller's subclass.
 */
public class SignedDataTest {

    static class Order extends SignedData {
        @SignedField
        String orderNo;

        @SignedField
        @EncryptedField
        String cardNo;

        String remark;
    }

    /**
     * Passes only when verify throws with exactly this message; a normal return reaches fail.
     */
    private static void assertRejected(Runnable verify, String message) {
        try {
            verify.run();
            fail("verify passed");
        } catch (SignatureCheckFailedException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void signSetsNonceTimestampAndSignatureThatVerifies() {
        Order order = new Order();
        order.orderNo = "A-1";
        order.remark = "note";
        long before = System.currentTimeMillis();
        order.sign("secret");

        // The nonce must parse as a number below 1, and the timestamp as epoch milliseconds no
        // earlier than just before signing.
        assertTrue(Double.parseDouble(order.getNonce()) < 1);
        assertTrue(Long.parseLong(order.getTimestamp()) >= before);
        // Expects 64 uppercase hex characters, the length of a SHA-256 digest.
        assertTrue(order.getSign().matches("[0-9A-F]{64}"));
        // remark is unsigned, so changing it after signing must not break verification.
        order.remark = "changed";
        order.verify("secret");
    }

    @Test
    public void receivedObjectWithKnownSignatureVerifies() {
        Order order = new Order();
        order.nonce = "0.5";
        order.timestamp = "1000";
        order.orderNo = "A-1";
        order.cardNo = "";
        // A fixed signature for these exact values under key secret; any change to the signing
        // format fails this test.
        order.sign = "CE5A3E49781E5CFAC7A6A41833812F535726FD3A10BC1ED59A9E97A738984C5C";
        order.verify("secret");
    }

    @Test
    public void verifyRejectsChangedFieldOtherKeyAndMissingSignature() {
        Order order = new Order();
        order.orderNo = "A-1";
        order.sign("secret");
        // A wrong key, then a changed signed field, each give Illegal signature; a never-signed
        // object gives Signature not found.
        assertRejected(() -> order.verify("other"), "Illegal signature");
        order.orderNo = "A-2";
        assertRejected(() -> order.verify("secret"), "Illegal signature");
        assertRejected(() -> new Order().verify("secret"), "Signature not found");
    }

    @Test
    public void verifyWithExpiryRejectsOldTimestamp() {
        Order order = new Order();
        order.orderNo = "A-1";
        order.sign("secret");
        order.verify("secret", 60);

        order.timestamp = String.valueOf(System.currentTimeMillis() - 61_000);
        // Backdated 61 seconds against a limit of 60, so the test treats the expiry as seconds.
        assertRejected(() -> order.verify("secret", 60), "Signature expired");
    }

    @Test
    public void toStringListsFieldsWithoutInternalOnes() {
        Order order = new Order();
        order.orderNo = "A-1";
        String text = order.toString();
        // Subclass fields come first in declaration order, then the inherited nonce, timestamp and
        // sign.
        assertTrue(text, text.startsWith("SignedData {orderNo=A-1, cardNo=null, remark=null, "));
        assertTrue(text, text.contains(", nonce=null, timestamp=null, sign=null") && text.endsWith("}"));
        assertFalse(text, text.contains("isVerify") || text.contains("LOG"));
    }

    @Test
    public void signEncryptsFieldWithPrivateKeyAndVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded on an RSA private key yields PKCS#8 bytes, the form RSAUtil decodes.
        String key = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());

        Order order = new Order();
        order.orderNo = "A-1";
        order.cardNo = "6222-0000";
        order.sign(key);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
        // The public key recovering the plaintext shows cardNo was encrypted with the private key.
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(order.cardNo));
        assertEquals("6222-0000", new String(plain, StandardCharsets.UTF_8));
        order.verify(key);

        Order empty = new Order();
        empty.sign(key);
        // A null encrypted field stays null.
        assertNull(empty.cardNo);
    }

    /**
     * secret is no RSA key, so signing fails only when an encrypted field holds a value; tests
     * above sign with secret and a null cardNo.
     */
    @Test(expected = RSACryptogramException.class)
    public void signWithNonRsaKeyFailsWhenFieldIsEncrypted() {
        Order order = new Order();
        order.cardNo = "6222-0000";
        order.sign("secret");
    }
}
