/*
 * Empty standalone class with only a public no-argument constructor and no state.
 */
package app.records;

public class SimpleRecord {
    public SimpleRecord() {
    }
}
