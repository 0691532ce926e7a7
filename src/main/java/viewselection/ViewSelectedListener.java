package viewselection;

import android.view.View;

import app.connection.details.OptionUiBuilder;
import de.talnolor.data.request.options.ui.OptionUiDefinition;

/**
 * A product of the product selection was tapped: shows the product option's tooltip.
 */
public final class ViewSelectedListener {
    public final OptionUiBuilder builder;
    public final OptionUiDefinition definition;

    public ViewSelectedListener(OptionUiBuilder builder, OptionUiDefinition definition) {
        this.builder = builder;
        this.definition = definition;
    }

    public void onViewSelected(View view) {
        builder.showTooltip(definition);
    }
}
