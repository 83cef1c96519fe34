/*
 * Subtype of NullPointerException, so existing NullPointerException handlers also catch it.
 */
package app.errors;

public final class NullStateException extends NullPointerException {
    public NullStateException() {
    }

    public NullStateException(String message) {
        super(message);
    }
}
