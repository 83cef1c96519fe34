/*
 * Empty subclass of ItemLevelE that adds no fields or behaviour of its own.
 */
package app.records;

public class ItemLevelF extends ItemLevelE {
    public ItemLevelF() {
    }
}
