// Stand-in for the com.evneto pulltorefresh library's LoadingLayout (stubs/evneto): the loading state view
// of a pull-to-refresh view; a() is called when it is shown, b() when it is hidden.
package com.evneto.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(@NonNull Context context) {
        super(context);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void a();

    public abstract void b();
}
