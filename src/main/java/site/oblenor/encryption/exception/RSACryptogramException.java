/*
 * Unchecked exception for RSA ciphertext errors, so callers need not declare it. Each constructor
 * passes its arguments straight to RuntimeException.
 */
package site.oblenor.encryption.exception;

/**
 * RSA 密文异常
 *
 */
public class RSACryptogramException extends RuntimeException {

    public RSACryptogramException() {
    }

    public RSACryptogramException(String message) {
        super(message);
    }

    public RSACryptogramException(String message, Throwable cause) {
        super(message, cause);
    }

    public RSACryptogramException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for either flag turns off recording of suppressed exceptions or of the stack
     * trace.
     */
    public RSACryptogramException(String message,
                                  Throwable cause,
                                  boolean enableSuppression,
                                  boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
