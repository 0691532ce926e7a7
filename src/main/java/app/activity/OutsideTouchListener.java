/*
 * Touch listener that delays a hide task while a touch stays on a view, using the given Handler to
 * schedule and cancel it.
 */
package app.activity;

import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class OutsideTouchListener implements View.OnTouchListener {

    public final View view;
    public final Handler handler;
    public final Runnable hideTask;

    public OutsideTouchListener(View view, Handler handler, Runnable hideTask) {
        this.view = view;
        this.handler = handler;
        this.hideTask = hideTask;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The view's visible on-screen rectangle is read again on every event, so the check
        // follows the view if it moves. Raw event coordinates are screen-based, which matches this
        // rectangle.
        Rect outRect = new Rect();
        this.view.getGlobalVisibleRect(outRect);
        // Press down schedules the hide after 5000 ms. Release, or any event outside the view's
        // visible rectangle, cancels it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.handler.postDelayed(this.hideTask, 5000);
        } else if (event.getAction() == MotionEvent.ACTION_UP || !outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            this.handler.removeCallbacks(this.hideTask);
        }
        // Every event is consumed, whatever its action.
        return true;
    }
}
