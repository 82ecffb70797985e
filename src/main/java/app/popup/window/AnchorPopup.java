package app.popup.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

/**
 * 依附于某个 View 弹出的气泡窗口：create().setContentView(...).apply() 后按对齐方式显示在锚点旁。
 */
public class AnchorPopup {

    private PopupWindow popupWindow;
    private View contentView;
    private boolean focusable;

    public static AnchorPopup create() {
        return new AnchorPopup();
    }

    public AnchorPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public AnchorPopup setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public AnchorPopup apply() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // 透明背景让点外部可关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return this;
    }

    /**
     * yGravity：0 垂直居中，1 在锚点上方，2 在锚点下方，3 与锚点顶部对齐，4 与锚点底部对齐；
     * xGravity：0 水平居中，1 在锚点左侧，2 在锚点右侧，3 与锚点左边对齐，4 与锚点右边对齐。
     * x、y 为再追加的偏移（像素）。
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // showAsDropDown 的原点是锚点左下角
        switch (yGravity) {
            case 0: y -= (anchor.getHeight() + height) / 2; break;
            case 1: y -= anchor.getHeight() + height; break;
            case 3: y -= anchor.getHeight(); break;
            case 4: y -= height; break;
        }
        switch (xGravity) {
            case 0: x += (anchor.getWidth() - width) / 2; break;
            case 1: x -= width; break;
            case 2: x += anchor.getWidth(); break;
            case 4: x += anchor.getWidth() - width; break;
        }
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, x, y, Gravity.NO_GRAVITY);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
