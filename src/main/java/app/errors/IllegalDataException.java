/*
 * Unchecked exception offering a no-argument constructor and one that takes a message.
 */
package app.errors;

public final class IllegalDataException extends RuntimeException {
    public IllegalDataException() {
    }

    public IllegalDataException(String message) {
        super(message);
    }
}
