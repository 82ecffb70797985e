// Stand-in for the com.evneto bottomnavigationview library's BottomNavigationView (stubs/evneto): lays its
// NavigationItemViews out in one row of equal widths, keeps one selected and reports selections.
package com.evneto.bottomnavigationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomNavigationView extends LinearLayout {

    /**
     * onItemSelected(position): another item was selected; a(position): the selected item was tapped again.
     */
    public interface a {
        void onItemSelected(int position);

        void a(int position);
    }

    private a listener;
    private int selectedId = View.NO_ID;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 新建一个导航项，需再调用a()添加 */
    public NavigationItemView d() {
        return new NavigationItemView(getContext());
    }

    /** 添加导航项，第一个添加的默认选中 */
    public void a(final NavigationItemView item) {
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(v -> b(item.getId()));
        if (selectedId == View.NO_ID) {
            selectedId = item.getId();
            item.setSelected(true);
        }
    }

    /** 按id选中导航项 */
    public void b(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() != id) {
                continue;
            }
            boolean reselected = id == selectedId;
            selectedId = id;
            for (int j = 0; j < getChildCount(); j++) {
                getChildAt(j).setSelected(j == i);
            }
            if (listener != null) {
                if (reselected) {
                    listener.a(i);
                } else {
                    listener.onItemSelected(i);
                }
            }
            return;
        }
    }

    public int getCurrentSelectedItemId() {
        return selectedId;
    }

    public void setOnNavigationItemSelectedListener(a listener) {
        this.listener = listener;
    }
}
