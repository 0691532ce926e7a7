package de.talnolor.home.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.emergency.ContactActionListener;
import app.takemethere.TakeMeThereDialer;

import de.talnolor.data.takemethere.TakeMeThereItem;

import quickwalk.QuickWalkRequest;

/**
 * Home screen module listing the take-me-there destinations. Choosing one selects it; the go
 * button then starts the trip search to it.
 */
public class HomeModuleTakeMeView extends FrameLayout implements TakeMeThereDialer.Listener {

    public final TakeMeThereDialer dialer;
    @Nullable
    public TakeMeThereItem takeMeThereItem;
    @Nullable
    public QuickWalkRequest requestParams;

    public HomeModuleTakeMeView(Context context) {
        super(context);
        dialer = new TakeMeThereDialer(context);
        dialer.listener = this;
        addView(dialer);
        setOnClickListener(new ContactActionListener(this));
    }

    @Override
    public void onItemSelected(TakeMeThereItem item) {
        takeMeThereItem = item;
        performClick();
    }

    /**
     * Clears the pressed state of the destination buttons; the chosen destination is kept.
     */
    public void resetSelection() {
        dialer.refresh();
    }
}
