/*
 * Frame that takes over a touch gesture once the finger has moved sideways beyond the system touch
 * slop, then shifts all children by the finger's horizontal offset. On release or cancel, an
 * offset past half the width tells the swipe listener, then an ActionRunner for this layout is
 * handed to AppUtils.runOnUiThread. downX is taken in onInterceptTouchEvent, so onTouchEvent
 * relies on the intercept having seen the ACTION_DOWN.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.actions2.ActionRunner;

import de.talnolor.utils.AppUtils;

/**
 * A row that can be swiped away sideways; a swipe over half its width tells the listener,
 * otherwise the row moves back.
 */
public class HorizontalSwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onSwiped(android.view.View view);
    }

    @Nullable
    public OnSwipeListener swipeListener;
    public float downX;
    public float offset;
    public boolean swiping;

    public HorizontalSwipeLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            swiping = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            swiping = true;
        }
        // Once swiping is true the rest of the gesture is taken from the children and arrives in
        // onTouchEvent.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = event.getX() - downX;
                applyState();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // E.g. width 300: an offset of -160 is reported, 140 is not; direction doesn't
                // matter.
                if (Math.abs(offset) > getWidth() / 2f && swipeListener != null) {
                    swipeListener.onSwiped(this);
                }
                AppUtils.runOnUiThread(new ActionRunner(this));
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the row back to its place.
     */
    public void resetState() {
        // Children stay shifted until applyState runs with the zeroed offset.
        offset = 0;
        swiping = false;
    }

    /**
     * Shows the row at its current offset.
     */
    public void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }
}
