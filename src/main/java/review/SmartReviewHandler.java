package review;

import smartreview.SmartReviewTrigger;

/**
 * Handles the end of a review prompt.
 */
public class SmartReviewHandler {

    public final SmartReviewTrigger trigger;

    public SmartReviewHandler(SmartReviewTrigger trigger) {
        this.trigger = trigger;
    }

    public void onDismissed() {
        trigger.setDone();
    }
}
