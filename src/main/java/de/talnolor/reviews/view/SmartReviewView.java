package de.talnolor.reviews.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.utils.IntentUtils;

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
        TextView question = new TextView(context);
        question.setText(R.string.haf_smartreview_question);
        addView(question);
        // Rating opens the app's page in the store; either answer ends the prompt.
        Button rate = new Button(context);
        rate.setText(R.string.haf_smartreview_rate);
        rate.setOnClickListener(view -> {
            IntentUtils.startActivityIfAvailable(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            setReviewDue(false);
        });
        addView(rate);
        Button later = new Button(context);
        later.setText(R.string.haf_smartreview_later);
        later.setOnClickListener(view -> setReviewDue(false));
        addView(later);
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
