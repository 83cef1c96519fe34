package sdk.net;

/**
 * The "code" string of the report server's answer is the constant's name.
 */
public enum ResponseCode {
    SUCCESS,
    FAILED
}
