/*
 * The one-argument constructor supplies the message "Fetch was throttled." and passes the time on
 * to the two-argument constructor.
 */
package remoteconfig;

/**
 * Thrown when a fetch is throttled.
 */
public class ThrottledException extends RemoteConfigException {
    public ThrottledException(String str, long throttleEndTime) {
        super(str);
    }

    public ThrottledException(long throttleEndTime) {
        this("Fetch was throttled.", throttleEndTime);
    }
}
