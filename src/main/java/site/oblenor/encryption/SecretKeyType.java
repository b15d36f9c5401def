/*
 * Enumerates two kinds of secret key: a private key and a public key.
 */
package site.oblenor.encryption;

public enum SecretKeyType {

    PRIVATE_KEY,
    PUBLIC_KEY

}
