// Stand-in for TableFixHeaders' TableFixHeaders view (stubs/tablefixheaders): lays the adapter's cells out as
// a table of the adapter's column widths and row heights; the header row (row -1) and the first column
// (column -1) stay in place while the rest scrolls under them.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {

    private final int touchSlop;
    /** cells[row + 1][column + 1] */
    private View[][] cells = new View[0][0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int scrollX, scrollY;
    private float lastX, lastY;
    private boolean dragging;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(BaseTableAdapter adapter) {
        scrollX = 0;
        scrollY = 0;
        removeAllViews();
        int rows = adapter == null ? 0 : adapter.getRowCount() + 1;
        int columns = adapter == null ? 0 : adapter.getColumnCount() + 1;
        cells = new View[rows][columns];
        widths = new int[columns];
        heights = new int[rows];
        for (int c = 0; c < columns; c++) {
            widths[c] = adapter.getWidth(c - 1);
        }
        for (int r = 0; r < rows; r++) {
            heights[r] = adapter.getHeight(r - 1);
            for (int c = 0; c < columns; c++) {
                cells[r][c] = adapter.getView(r - 1, c - 1, null, this);
            }
        }
        // 后加的画在上面：内容格、首列、表头行、左上角
        for (int r = 1; r < rows; r++) {
            for (int c = 1; c < columns; c++) {
                addCell(r, c);
            }
        }
        for (int r = 1; r < rows; r++) {
            addCell(r, 0);
        }
        for (int c = 1; c < columns; c++) {
            addCell(0, c);
        }
        if (rows > 0 && columns > 0) {
            addCell(0, 0);
        }
        requestLayout();
    }

    private void addCell(int r, int c) {
        addView(cells[r][c], new LayoutParams(widths[c], heights[r]));
    }

    private static int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                cells[r][c].measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(resolveSize(sum(widths), widthMeasureSpec), resolveSize(sum(heights), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        moveCells(0, 0);
    }

    /** 移动内容并重新摆放各格，滚动量限制在表格范围内 */
    private void moveCells(float dx, float dy) {
        scrollX = (int) Math.max(0, Math.min(scrollX + dx, sum(widths) - getWidth()));
        scrollY = (int) Math.max(0, Math.min(scrollY + dy, sum(heights) - getHeight()));
        int top = 0;
        for (int r = 0; r < cells.length; r++) {
            int left = 0;
            int y = r == 0 ? top : top - scrollY;
            for (int c = 0; c < cells[r].length; c++) {
                int x = c == 0 ? left : left - scrollX;
                cells[r][c].layout(x, y, x + widths[c], y + heights[r]);
                left += widths[c];
            }
            top += heights[r];
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                moveCells(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
