/*
 * Empty subclass of ItemLevelC, extended in turn by ItemLevelE, adding no state.
 */
package app.records;

public class ItemLevelD extends ItemLevelC {
    public ItemLevelD() {
    }
}
