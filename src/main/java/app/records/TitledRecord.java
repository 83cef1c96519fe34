/*
 * Empty subclass of NamedRecord, adding nothing beyond a no-argument constructor.
 */
package app.records;

public class TitledRecord extends NamedRecord {
    public TitledRecord() {
    }
}
