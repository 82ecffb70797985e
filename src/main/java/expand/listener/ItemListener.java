/*
 * Single no-argument callback for an item event, carrying no payload.
 */
package expand.listener;

public interface ItemListener {
    void onEvent();
}
