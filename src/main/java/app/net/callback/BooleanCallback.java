/*
 * Reports a single yes/no outcome to a caller through onResult.
 */
package app.net.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
