/*
 * An empty class with only a public no-argument constructor.
 */
package app.records;

public class ItemBase {
    public ItemBase() {
    }
}
