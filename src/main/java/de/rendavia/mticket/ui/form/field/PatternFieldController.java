/*
 * Shows its host field only while another field's current text matches a regular expression. The
 * constructor finds that field by key in the host's block view and subscribes to its changes.
 * isFieldVisible sets the host view's visibility itself and clears the host's value when it hides
 * the field.
 */
package de.rendavia.mticket.ui.form.field;

import android.view.View;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

import java.util.regex.Pattern;

public class PatternFieldController extends FieldController implements LayoutFieldView.FieldChangeListener {

    private Pattern mPattern;
    private String mDependencyKey;
    private LayoutFieldView mDependency;

    public PatternFieldController(final ViewType host, final Pattern pattern, final String dependencyKey) {
        super(host);

        this.mPattern = pattern;
        this.mDependencyKey = dependencyKey;

        // If no field has this key, the dependency stays null and the field is always hidden.
        this.mDependency = host.getLayoutFieldView().getBlockView().findField(mDependencyKey);
        if (this.mDependency != null) {
            this.mDependency.addListener(this);
        }
    }

    @Override
    public boolean isFieldVisible() {
        boolean result = false;
        if (this.mDependency != null) {
            final String value = this.mDependency.getViewType().getTextValue(false);
            // find() matches anywhere in the text, so pattern "2" shows the field for "120" unless
            // the pattern is anchored.
            result = value != null && this.mPattern.matcher(value).find();
        }

        final int visibility = result ? View.VISIBLE : View.GONE;

        getHost().getView().setVisibility(visibility);

        if (visibility == View.GONE) {
            getHost().setValue((String) null);
        }

        return visibility == View.VISIBLE;
    }

    @Override
    public void onFieldChanged(final LayoutFieldView field) {
        getHost().resetChoices();
        getHost().updateValidation(true, null);
    }
}
