/*
 * Empty subclass of BaseRecord, extended in turn by TitledRecord, adding no state.
 */
package app.records;

public class NamedRecord extends BaseRecord {
    public NamedRecord() {
    }
}
