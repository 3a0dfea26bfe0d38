package ipc;

/**
 * Exception reported when an IPC request fails.
 */
public final class IpcException extends Exception {
    /**
     * The code i is not stored; only the message is kept.
     */
    public IpcException(int i, String str) {
        super(str);
    }
}
