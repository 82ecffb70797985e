// Stand-in for the android-spinnerwheel library's scroll listener (stubs/spinnerwheel).
package antistatic.spinnerwheel;

/**
 * Told when the user starts and stops dragging a wheel.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
