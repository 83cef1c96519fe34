/*
 * Unchecked exception with only a no-argument constructor, so it carries no message.
 */
package app.errors;

public final class OperationAbortedException extends RuntimeException {
    public OperationAbortedException() {
    }
}
