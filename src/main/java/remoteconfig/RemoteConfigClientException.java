/*
 * Remote config exception with a message and an optional cause, both passed unchanged to
 * RemoteConfigException.
 */
package remoteconfig;

public class RemoteConfigClientException extends RemoteConfigException {
    public RemoteConfigClientException(String str) {
        super(str);
    }

    public RemoteConfigClientException(String str, Throwable th) {
        super(str, th);
    }
}
