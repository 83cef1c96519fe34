/*
 * Empty subclass of ItemLevelA, extended in turn by ItemLevelC, adding no state.
 */
package app.records;

public class ItemLevelB extends ItemLevelA {
    public ItemLevelB() {
    }
}
