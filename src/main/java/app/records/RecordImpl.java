/*
 * Empty subclass of LegacyRecord with only a public no-argument constructor.
 */
package app.records;

public class RecordImpl extends LegacyRecord {
    public RecordImpl() {
    }
}
