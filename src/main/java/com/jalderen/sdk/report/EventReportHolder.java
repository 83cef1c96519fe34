/*
 * Holds the single EventReport instance, created when this class is first initialised.
 */
package com.jalderen.sdk.report;

public abstract class EventReportHolder {
    public static final EventReport instance;
    static {
        instance = new EventReport(null);
    }
}
