/*
 * Horizontal row of a description text filling the free width and a borderless reset button.
 * Touches pass through a GestureDetector while swiping is enabled; a fling that is more horizontal
 * than vertical calls the swipe listener with whether it went left. Reset and swipe listeners are
 * set from outside; without a swipe listener no swipe is reported.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.utils.ConnectionOptionDescriptionProvider;

/**
 * Shows a description of the chosen request options (or message filters), with a button that
 * resets them. Swiping the view sideways can be reported to a listener.
 */
public class OptionDescriptionView extends LinearLayout {

    /**
     * Told when the user swipes the description sideways.
     */
    public interface OnSwipeListener {
        void onSwipe(boolean toLeft);
    }

    public final TextView descriptionView;
    public final ImageButton resetButton;
    public OnSwipeListener swipeListener;
    public boolean swipeEnabled;
    /**
     * Shared by intercept and touch handling, so it sees the gesture whichever path the events
     * take.
     */
    private final GestureDetector gestureDetector;

    public OptionDescriptionView(Context context) {
        this(context, null);
    }

    public OptionDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        descriptionView = new TextView(context);
        addView(descriptionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        resetButton = new ImageButton(context);
        resetButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        resetButton.setBackground(null);
        addView(resetButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN lets the detector follow the later events and report a
                // fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings with vertical speed equal to or above the horizontal one are refused;
                // e.g. velocityX -900 and velocityY 300 report a left swipe.
                if (!swipeEnabled || swipeListener == null || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                swipeListener.onSwipe(velocityX < 0);
                return true;
            }
        });
    }

    /**
     * The description text of the options chosen in the provider's request.
     */
    public static CharSequence buildDescription(ConnectionOptionDescriptionProvider provider, Resources resources) {
        // Only the provider's description is used; resources are not read.
        return provider.getDescription();
    }

    public void setDescriptionText(CharSequence text) {
        descriptionView.setText(text);
    }

    public void setText(CharSequence text) {
        setDescriptionText(text);
    }

    public void setResetButtonVisibility(int visibility) {
        resetButton.setVisibility(visibility);
    }

    public void setResetClickListener(OnClickListener listener) {
        resetButton.setOnClickListener(listener);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN is never intercepted, so children such as the reset button still get taps; the
        // gesture is taken from them only once the detector reports a handled event after DOWN,
        // such as an accepted fling.
        return swipeEnabled && gestureDetector.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to LinearLayout handling when swiping is off or the detector didn't consume
        // the event.
        return (swipeEnabled && gestureDetector.onTouchEvent(event)) || super.onTouchEvent(event);
    }
}
