package remoteconfig;

import v4.AppException;

/**
 * Base class for the remote config exceptions.
 */
public class RemoteConfigException extends AppException {
    /**
     * Both constructors pass straight to AppException; this class holds no state.
     */
    public RemoteConfigException(String str) {
        super(str);
    }

    public RemoteConfigException(String str, Throwable th) {
        super(str, th);
    }
}
