package de.talnolor.events;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;

/**
 * The bar above an event list showing the active filter; a click asks to change it.
 */
public class EventFilterBar extends TextView {

    public interface Listener {
        void onFilterClicked();
    }

    @Nullable
    public Listener listener;

    public EventFilterBar(Context context) {
        this(context, null);
    }

    public EventFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ActionClickListener(this));
    }
}
