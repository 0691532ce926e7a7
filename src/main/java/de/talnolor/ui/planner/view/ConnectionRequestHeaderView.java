/*
 * Builds in code a vertical header of two text fields and a button, and sends taps to a
 * coordinator set later through setActions. A tap does nothing while no coordinator is set, or
 * after it is set to null. The two texts and the button's enabled state come from a view model's
 * observed values, bound through setViewModel for a lifecycle owner.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.common.R;
import planner.ConnectionCoordinator;
import requestheader.HeaderViewModel;

/**
 * Header of the trip request screen: start and target of the request and the search button.
 */
public class ConnectionRequestHeaderView extends LinearLayout {
    public final TextView startView;
    public final TextView targetView;
    public final Button searchButton;
    @Nullable
    public ConnectionCoordinator actions;

    public ConnectionRequestHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startView = new TextView(context);
        startView.setHint(R.string.haf_hint_start);
        targetView = new TextView(context);
        targetView.setHint(R.string.haf_hint_target);
        searchButton = new Button(context);
        searchButton.setText(R.string.haf_search);
        addView(startView);
        addView(targetView);
        addView(searchButton);
        // Each listener reads the actions field when the click happens, so a coordinator set after
        // construction is used without binding the listeners again.
        searchButton.setOnClickListener(v -> {
            if (actions != null) {
                actions.startSearch(false);
            }
        });
        startView.setOnClickListener(v -> {
            if (actions != null) {
                // Start and target taps call the same method and differ only in the field constant
                // passed, which tells the coordinator which end of the trip to fill.
                actions.pickLocation(ConnectionCoordinator.FIELD_START);
            }
        });
        targetView.setOnClickListener(v -> {
            if (actions != null) {
                actions.pickLocation(ConnectionCoordinator.FIELD_TARGET);
            }
        });
    }

    public void setViewModel(HeaderViewModel model, LifecycleOwner owner) {
        model.startName.observe(owner, startView::setText);
        model.targetName.observe(owner, targetView::setText);
        // A null value from the observed flag counts as disabled, which also avoids unboxing a
        // null Boolean.
        model.searchEnabled.observe(owner, enabled -> searchButton.setEnabled(enabled != null && enabled));
    }

    public void setActions(@Nullable ConnectionCoordinator actions) {
        this.actions = actions;
    }
}
