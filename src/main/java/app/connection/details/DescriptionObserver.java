/*
 * LiveData observer whose constructor fixes one of three behaviours through kind, and onChanged
 * switches on it. Kinds 0 and 1 react to a RequestState by setting visibility, enabled state and a
 * summary on option views; kind 2 reacts to a StationTableRequest by showing its first direction.
 * owner, element and secondary hold differently typed objects per kind and are cast back in the
 * matching case, so each constructor must stay paired with its case. A null value changes no view
 * in any kind.
 */
package app.connection.details;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.activity.AppFeatures;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.options.OptionDescriptionProviderFactory;
import direction.DirectionHost;
import screen.StationTableRequest;

import java.util.List;
import java.util.Objects;

import requests.RequestState;

public final class DescriptionObserver implements Observer {
    public final int kind;
    public final Object owner;
    public final Object element;
    public final Object secondary;

    public DescriptionObserver(OptionUiBuilder owner, OptionUiGroup group, ComplexButton button) {
        this.kind = 1;
        this.owner = owner;
        this.element = group;
        this.secondary = button;
    }

    /**
     * The lists are parallel: the view at index i belongs to the definition at index i, so the
     * views list must be at least as long as the definitions.
     */
    public DescriptionObserver(OptionUiBuilder optionGroup, List uiBuilder, List buttons) {
        this.kind = 0;
        this.owner = optionGroup;
        this.element = uiBuilder;
        this.secondary = buttons;
    }

    public DescriptionObserver(DirectionHost directionHost, TextView textView, View view) {
        this.kind = 2;
        this.owner = directionHost;
        this.element = textView;
        this.secondary = view;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0 -> {
                OptionUiBuilder uiBuilder = (OptionUiBuilder) this.owner;
                List ui = (List) this.element;
                List views = (List) this.secondary;

                RequestState copy = (RequestState) obj;
                if (copy != null) {
                    // Becomes 1 after the first visible definition, and until then even visible
                    // ones get GONE; for visibilities false, true, true the views become GONE,
                    // GONE, VISIBLE.
                    int restore = 0;
                    int size = ui.size();

                    for (int i = 0; i < size; i++) {
                        OptionUiDefinition definition = (OptionUiDefinition) ui.get(i);

                        // the view of the first visible option stays hidden
                        boolean visible = definition.isVisible(copy);
                        int toSet = visible ? (restore != 0 ? View.VISIBLE : View.GONE) : View.GONE;
                        if (visible)
                            restore = 1;

                        // A null view is skipped, but the index still advances, so later pairs
                        // stay aligned.
                        if (views.get(i) != null)
                            ((View) views.get(i)).setVisibility(toSet);
                    }
                }
            }
            case 1 -> {
                OptionUiBuilder optionUiBuilder = (OptionUiBuilder) this.owner;
                OptionUiGroup optionUiGroup = (OptionUiGroup) this.element;
                ComplexButton button = (ComplexButton) this.secondary;

                RequestState requestState = (RequestState) obj;
                if (requestState != null) {
                    // A group flagged to hide its description returns before enabled state,
                    // visibility and summary are touched.
                    if (optionUiGroup.isHideOptionDescription())
                        return;

                    ViewUtils.setEnabled(button, optionUiGroup.isActive(requestState));
                    ViewUtils.setVisible(button, optionUiGroup.isVisible(requestState));
                    // The summary is rebuilt on every change from the group, the current request
                    // and the app's option extras for that request.
                    button.setSummaryText(OptionDescriptionProviderFactory.createDescriptionProvider(
                            optionUiBuilder.context,
                            optionUiGroup,
                            requestState,
                            AppFeatures.instance.getOptionExtras(requestState)
                    ).getOptionsDescription());
                }
            }
            case 2 -> {
                DirectionHost host = (DirectionHost) owner;
                TextView directionText = (TextView) element;
                View buttonLayout = (View) secondary;

                StationTableRequest request = (StationTableRequest) obj;
                // Throws if the host is null, even when the request is null.
                Objects.requireNonNull(host);
                if (request != null) {
                    Location[] directionCandidates = request.directions;
                    if (directionText != null) {
                        // Only the first direction is shown; a null or empty array clears both
                        // text and description.
                        if (directionCandidates != null && directionCandidates.length > 0) {
                            directionText.setText(directionCandidates[0].getName());
                            directionText.setContentDescription(host.context.getString(
                                    R.string.haf_descr_direction_text, directionCandidates[0].getName()));

                        } else {
                            directionText.setText(null);
                            directionText.setContentDescription(null);
                        }
                    }
                    if (buttonLayout != null) {
                        // The button layout is visible only when at least one direction exists.
                        if (directionCandidates != null && directionCandidates.length > 0) {
                            buttonLayout.setVisibility(View.VISIBLE);
                        } else {
                            buttonLayout.setVisibility(View.GONE);
                            // Clears the description again for the case where the layout is
                            // hidden.
                            if (directionText != null) {
                                directionText.setContentDescription(null);
                            }
                        }
                    }
                }
            }
        }
    }
}
