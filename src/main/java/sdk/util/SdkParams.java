package sdk.util;

/**
 * The configuration the install-report SDK works with; see EventReport.getParams().
 */
public interface SdkParams {
}
