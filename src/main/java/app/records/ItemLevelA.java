/*
 * Empty subclass of ItemBase, extended in turn by ItemLevelB, adding no state.
 */
package app.records;

public class ItemLevelA extends ItemBase {
    public ItemLevelA() {
    }
}
