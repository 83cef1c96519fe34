/*
 * A class with no state and only a public no-argument constructor.
 */
package app.records;

public class LegacyRecord {
    public LegacyRecord() {
    }
}
