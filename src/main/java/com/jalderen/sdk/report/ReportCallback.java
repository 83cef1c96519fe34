/*
 * Both methods default to doing nothing, so a caller overrides only the outcome it needs.
 */
package com.jalderen.sdk.report;

public interface ReportCallback {
    default void onReportSuccess(){};

    default void onReportFailed(){

    };
}
