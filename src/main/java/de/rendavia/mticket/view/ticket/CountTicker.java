package de.rendavia.mticket.view.ticket;

/**
 * The second tick of a count view: updates the time and text, lets a blinking view blink, and
 * posts itself again until the count is finished or ticking stopped.
 */
public class CountTicker implements Runnable {

    private final CountView view;

    public CountTicker(CountView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateMillis();
        view.setText(view.formatText());
        if (view.blinking) {
            view.setAlpha(view.getAlpha() < 1f ? 1f : 0.3f);
        }
        if (view.isFinished()) {
            view.stopped = true;
        } else if (view.tickHandler != null) {
            view.tickHandler.postDelayed(this, 1000);
        }
    }
}
