// Stand-in for the Firebase Task, under the short names the app calls: b(listener)
// addOnCompleteListener, o() isSuccessful, k() getResult.
package b4;

public class i_2<T> {
    public interface a_2<T> {
        void a(i_2<T> task);
    }

    private final boolean successful;
    private final T result;

    public i_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public i_2<T> b(a_2<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean o() {
        return successful;
    }

    public T k() {
        return result;
    }
}
