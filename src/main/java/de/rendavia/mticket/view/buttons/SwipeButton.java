/*
 * Builds a label that fills the whole button and an image thumb pinned to its start, then moves
 * the thumb with the finger. When the finger's horizontal distance from the touch-down point
 * exceeds three quarters of the width on release, the listener, if any, is called and the button
 * locks until reset(). A shorter drag or a cancelled gesture snaps the thumb back.
 */
package de.rendavia.mticket.view.buttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A button that confirms by a swipe: the thumb (the icon) is dragged from the left edge; let go
 * past three quarters of the width, the swipe is confirmed, else the thumb goes back.
 */
public class SwipeButton extends FrameLayout {

    private final TextView label;
    private final ImageView thumb;
    private OnSwipeListener listener;
    private float downX;
    private boolean confirmed;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumb = new ImageView(context);
        addView(thumb, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setIcon(Drawable icon) {
        thumb.setImageDrawable(icon);
    }

    public void setLabel(CharSequence text) {
        label.setText(text);
    }

    public void setLabelColor(int color) {
        label.setTextColor(color);
    }

    /**
     * The thumb goes back to the start and a new swipe can confirm.
     */
    public void reset() {
        confirmed = false;
        thumb.setTranslationX(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false drops the whole gesture, so a disabled or already confirmed button
        // ignores touches until reset().
        if (!isEnabled() || confirmed) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Claiming the down event is what brings the following move and up events here,
                // and the drag may start anywhere on the button.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The thumb is kept inside the button: with width 400 and a thumb of 80, a 500 px
                // drag stops at 320 and a leftward drag stays at 0.
                thumb.setTranslationX(Math.max(0, Math.min(event.getX() - downX, getWidth() - thumb.getWidth())));
                return true;
            case MotionEvent.ACTION_UP:
                // The raw finger distance is compared, not the clamped thumb position, so on a 400
                // px button the finger must travel more than 300 px.
                if (event.getX() - downX > getWidth() * 0.75f) {
                    confirmed = true;
                    if (listener != null) {
                        listener.onSwipeConfirmed();
                    }
                } else {
                    reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSwipeListener {
        void onSwipeConfirmed();
    }
}
