/*
 * Pair of no-argument callbacks for start and stop transitions.
 */
package expand.listener.group;

public interface LifecycleListener {
    void onStart();

    void onStop();
}
