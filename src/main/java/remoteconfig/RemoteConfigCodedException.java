/*
 * Keeps an integer code beside the message and optional cause; getCode returns it unchanged, and
 * the class gives its values no meaning.
 */
package remoteconfig;

/**
 * Remote config exception that carries an error code.
 */
public class RemoteConfigCodedException extends RemoteConfigException {
    private final int code;

    public RemoteConfigCodedException(int i, String str) {
        super(str);
        this.code = i;
    }

    public RemoteConfigCodedException(int i, String str, Throwable th) {
        super(str, th);
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
