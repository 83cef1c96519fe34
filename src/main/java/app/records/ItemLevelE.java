/*
 * Empty subclass of ItemLevelD, extended in turn by ItemLevelF, adding no state.
 */
package app.records;

public class ItemLevelE extends ItemLevelD {
    public ItemLevelE() {
    }
}
