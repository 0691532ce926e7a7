/*
 * Shows a display-only headline: it inflates the headline layout into a plain DefaultFieldView and
 * fills title, text and additional info through TextField's bind helpers, with no input handling
 * of its own.
 */
package de.rendavia.mticket.fields;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.tickeos.mobile.android.R;

public class HeadlineDisplayField extends TextField {

	public HeadlineDisplayField(final LayoutFieldView layoutField) {
		super(layoutField);
	}

	@Override
	public FieldView createView(final LayoutInflater inflater, final BaseLayoutField layoutField) {
		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_display_headline, getLayoutField(), false);
		final DefaultFieldView defaultHolder = new DefaultFieldView(layout);
		bindTitle(defaultHolder, layoutField);
		bindText(defaultHolder, layoutField);
		bindAdditionalInfo(defaultHolder, layoutField);
		return defaultHolder;
	}
}
