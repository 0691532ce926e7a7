package de.talnolor.reviews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The "do you like the app?" prompt. It is shown only while a review is due; answering it hides
 * it and tells the listener.
 */
public class SmartReviewView extends LinearLayout {

    /**
     * Gets told when the prompt's visibility has to change.
     */
    public interface ReviewListener {
        void updateVisibility(int visibility);
    }

    @Nullable
    public ReviewListener stateChangedListener;
    /** Whether a review is due. */
    public boolean reviewDue;

    public SmartReviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStateChangedListener(@Nullable ReviewListener listener) {
        this.stateChangedListener = listener;
    }

    public void setReviewDue(boolean reviewDue) {
        this.reviewDue = reviewDue;
        if (stateChangedListener != null) {
            stateChangedListener.updateVisibility(computeVisibility());
        }
    }

    public int computeVisibility() {
        return reviewDue ? VISIBLE : GONE;
    }

    public int getDesiredVisibility() {
        return computeVisibility();
    }
}
