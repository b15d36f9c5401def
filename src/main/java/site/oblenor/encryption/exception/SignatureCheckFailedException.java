/*
 * Unchecked exception for failed signature checks: since it extends RuntimeException, methods need
 * not declare it and callers need not catch it, and each constructor hands its arguments unchanged
 * to the matching superclass constructor.
 */
package site.oblenor.encryption.exception;

/**
 * it is thrown when the signature can not be verified successfully
 *
 */
public class SignatureCheckFailedException extends RuntimeException {
    public SignatureCheckFailedException() {
        super();
    }

    public SignatureCheckFailedException(String message) {
        super(message);
    }

    public SignatureCheckFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SignatureCheckFailedException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for enableSuppression drops suppressed exceptions, and false for
     * writableStackTrace skips filling in the stack trace.
     */
    public SignatureCheckFailedException(String message, Throwable cause,
                                            boolean enableSuppression,
                                            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
