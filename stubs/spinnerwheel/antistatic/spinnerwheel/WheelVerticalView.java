// Stand-in for the android-spinnerwheel library's vertical wheel (stubs/spinnerwheel).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical wheel, as placed in the layouts.
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
