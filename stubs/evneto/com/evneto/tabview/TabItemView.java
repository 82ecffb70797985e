// Stand-in for the com.evneto tabview library's TabItemView (stubs/evneto): one tab of a TabView, a centred
// title shown bold while selected.
package com.evneto.tabview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class TabItemView extends TextView {

    public TabItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setSelected(false);
    }

    public void setTitle(@StringRes int resId) {
        setText(resId);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        setAlpha(selected ? 1f : 0.6f);
    }
}
