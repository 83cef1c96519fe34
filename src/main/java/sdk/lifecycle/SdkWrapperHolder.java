/*
 * Holds one SDKWrapper, built with a null argument when this class first loads and shared by every
 * reader.
 */
package sdk.lifecycle;

import com.cocos.service.SDKWrapper;

public abstract class SdkWrapperHolder {
    public static final SDKWrapper sdkWrapper = new SDKWrapper(null);
}
