/*
 * Unchecked exception with only a no-argument constructor, so it carries no message.
 */
package app.errors;

public final class UnexpectedStateException extends RuntimeException {
    public UnexpectedStateException() {
    }
}
