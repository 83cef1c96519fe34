/*
 * Interface for any object exposing a single untyped value through getValue.
 */
package app.errors;

public interface ValueHolder {
    Object getValue();
}
