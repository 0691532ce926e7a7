/*
 * Checkbox field whose label may contain tappable links. After CheckboxField builds the holder,
 * the label is rebuilt from HTML, from a "url" content entry wrapped around the plain label, or
 * from the plain label, and becomes link-aware.
 */
package de.rendavia.mticket.fields;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.holder.CheckboxFieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.text.HtmlSpanFormatter;
import de.tickeos.mobile.android.R;

public class LinkTextField extends CheckboxField {

	public LinkTextField(final LayoutFieldView layoutField) {
		super(layoutField);
	}

	@Override
	public CheckboxFieldView createView(final LayoutInflater inflater, final BaseLayoutField layoutField) {
		final CheckboxFieldView holder = super.createView(inflater, layoutField);
		final StringBuilder labelText = new StringBuilder();
		// Order of preference: explicit label HTML, then an anchor built from the "url" entry with
		// the label as its text, then the plain label.
		if (layoutField.hasLabelHtml()) {
			labelText.append(layoutField.getLabelHtml());
		} else if (layoutField.getContent().has("url")) {
			final String url = layoutField.getContent().get("url").getAsString();
			labelText.append("<a href=\"")
					.append(url)
					.append("\">")
					.append(layoutField.getLabel())
					.append("</a>");
		} else {
			labelText.append(layoutField.getLabel());
		}

		// The context must be a TickeosActivity, as the formatter takes one.
		SpannableStringBuilder ssb = HtmlSpanFormatter.htmlToSpannable((TickeosActivity) getContext(), labelText.toString());
		final TextView label = holder.getLabelView();
		if (label != null) {
			label.setText(ssb);
		}
		// LinkMovementMethod makes the anchor spans respond to taps instead of only being styled.
		holder.getLabelView().setMovementMethod(LinkMovementMethod.getInstance());
		holder.getLabelView().setLinkTextColor(DeviceInfo.getThemeColor(getContext(), R.attr.tickeos_text_color_link));
		return holder;
	}

}
