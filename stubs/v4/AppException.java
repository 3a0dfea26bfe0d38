// Stand-in for FirebaseException, the base of the remote config exceptions.
package v4;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
