package observers;

import androidx.lifecycle.Observer;

import app.navigate.card.JourneyCardBase;

/**
 * Colours the head of a navigation card in the colour of its line; without a colour (the
 * navigation has passed the card) the head keeps no colour.
 */
public final class HeadColorObserver implements Observer<Integer> {
    public final JourneyCardBase card;

    public HeadColorObserver(JourneyCardBase card) {
        this.card = card;
    }

    @Override
    public void onChanged(Integer color) {
        if (card.headContainer == null) {
            return;
        }
        if (color != null) {
            card.headContainer.setBackgroundColor(color);
        } else {
            card.headContainer.setBackground(null);
        }
    }
}
