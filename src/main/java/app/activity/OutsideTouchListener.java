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
        View view2 = this.view;
        Handler handler2 = this.handler;
        Runnable runnable = this.hideTask;
        Rect outRect = new Rect();
        view2.getGlobalVisibleRect(outRect);
        // Action 0 is press down and schedules the hide after 5000 ms. Release (1), or any event
        // outside the view's visible rectangle, cancels it.
        if (event.getAction() == 0) {
            handler2.postDelayed(runnable, 5000);
        } else if (event.getAction() == 1 || !outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            handler2.removeCallbacks(runnable);
        }
        // The touch is always consumed.
        return true;
    }
}
