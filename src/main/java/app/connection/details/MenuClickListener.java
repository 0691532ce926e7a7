/*
 * Opens a single-choice dialog of an enumerable option's labels, preselecting the value currently
 * held in the request state, and leaves the handling of a pick to an OptionDialogListener built
 * from the same builder and option.
 */
package app.connection.details;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.delegate.OptionDialogListener;
import de.talnolor.data.request.options.model.EnumerableRequestOption;
import de.talnolor.data.request.options.ui.OptionUiElement;
import requests.RequestState;

/**
 * A menu option's button: lets the user pick one of the option's values in a dialog.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final OptionUiBuilder builder;
    public final OptionUiElement element;
    public final EnumerableRequestOption option;
    public final String title;
    public final String[] labels;

    public MenuClickListener(OptionUiBuilder builder, OptionUiElement element, EnumerableRequestOption option, String title, String[] labels) {
        this.builder = builder;
        this.element = element;
        this.option = option;
        this.title = title;
        this.labels = labels;
    }

    @Override
    public void onClick(View view) {
        builder.showTooltip(element);
        RequestState state = (RequestState) builder.viewModel.getRequestParams();
        // With no request state, null is passed as the current value; the returned index marks the
        // checked label, and a negative one checks none.
        int checked = option.getValueOrdinal(state != null ? state.getOption(option.getKey()) : null);
        // Cancel only closes the dialog and leaves the option unchanged.
        new AlertDialog.Builder(builder.context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, new OptionDialogListener(builder, option))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
