// Stand-in for the com.evneto tabview library's TabView (stubs/evneto): lays its TabItemViews out in one row
// of equal widths, keeps one selected, moves the bound TabIndicatorView and reports selections.
package com.evneto.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabView extends LinearLayout {

    /**
     * a(index, item): another tab was selected; b(index, item): the selected tab was tapped again.
     */
    public interface a {
        void a(int index, TabItemView tabItemView);

        void b(int index, TabItemView tabItemView);
    }

    private a listener;
    private TabIndicatorView indicator;
    private int selectedIndex = -1;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectedChangeListener(a listener) {
        this.listener = listener;
    }

    /** 新建一个标签项，需再调用a()添加 */
    public TabItemView h() {
        return new TabItemView(getContext());
    }

    /** 添加标签项，第一个添加的默认选中 */
    public void a(final TabItemView item) {
        final int index = getChildCount();
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        item.setOnClickListener(v -> {
            if (index == selectedIndex && listener != null) {
                listener.b(index, item);
            } else {
                j(index);
            }
        });
        if (selectedIndex == -1) {
            selectedIndex = index;
            item.setSelected(true);
            if (indicator != null) {
                indicator.setSelectPosition(index);
            }
        }
    }

    /** 绑定指示条，随选中项移动 */
    public void b(TabIndicatorView indicator) {
        this.indicator = indicator;
        if (indicator != null && selectedIndex >= 0) {
            indicator.setSelectPosition(selectedIndex);
        }
    }

    /** 按位置选中标签项 */
    public void j(int index) {
        if (index < 0 || index >= getChildCount() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (indicator != null) {
            indicator.animateToPosition(index);
        }
        if (listener != null) {
            listener.a(index, (TabItemView) getChildAt(index));
        }
    }
}
