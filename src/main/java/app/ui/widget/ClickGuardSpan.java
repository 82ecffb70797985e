/*
 * A clickable text span that passes clicks to a wrapped listener. It drops any click that comes
 * within 500 ms of the last accepted one, and draws its text in the link colour without an
 * underline.
 */
package app.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dradavel.boss.R;

public class ClickGuardSpan extends ClickableSpan implements View.OnClickListener {
    public long lastClickTime = 0L;
    public Context context;
    public final View.OnClickListener listener;

    public  ClickGuardSpan(Context context,View.OnClickListener listener){
            this.context = context;
            this.listener = listener;
    }

    /**
     * Only accepted clicks move lastClickTime, so the window is measured from the last click
     * passed on. For example, a click accepted at 1000 ms blocks one at 1300, but one at 1600 goes
     * through. A negative delta, after the clock moves back, counts as a fresh click.
     */
    public final boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        if (delta >= 0 && delta <= 500) {
            // 快速点击
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * One method serves both ClickableSpan and View.OnClickListener, because their onClick
     * signatures match.
     */
    @Override
    public void onClick(View v) {
        // 快速点击，屏蔽
        if (!isRapidClick()) {
            listener.onClick(v);
        }
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.text_link));// 设置超链接颜色
        ds.setUnderlineText(false); // 去除超链接的下划线
    }
}
