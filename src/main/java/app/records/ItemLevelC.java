/*
 * Empty subclass of ItemLevelB, extended in turn by ItemLevelD, adding no state.
 */
package app.records;

public class ItemLevelC extends ItemLevelB {
    public ItemLevelC() {
    }
}
