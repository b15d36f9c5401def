/*
 * Contract for objects that sign themselves with a key and check that signature, optionally with
 * an age limit.
 */
package site.oblenor.encryption;

public interface Signed {

    void sign(String privateKey);

    void verify(String privateKey);

    void verify(String privateKey, int expirationTime);

    String getNonce();

    String getTimestamp();

    String getSign();
}
