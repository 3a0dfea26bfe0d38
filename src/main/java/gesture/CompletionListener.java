/*
 * Callback reporting whether an interaction intersected, with the BackgroundView drop target.
 */
package gesture;

public interface CompletionListener {
    void onComplete(boolean intersected,BackgroundView dropTarget);
}
