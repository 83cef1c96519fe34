/*
 * Empty class, extended by NamedRecord, with only a public no-argument constructor.
 */
package app.records;

public class BaseRecord {
    public BaseRecord() {
    }
}
