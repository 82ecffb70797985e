/*
 * Single no-argument callback whose implementer supplies the action.
 */
package expand.listener;

public interface ClickListener {
    void onAction();
}
