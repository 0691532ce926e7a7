/*
 * A clickable text row whose label is underlined and which opens the content's "url" in a web
 * information screen. The screen is shown through the fragment manager of the hosting
 * TickeosActivity; any other context throws. A content without "url" only logs an error.
 */
package de.rendavia.mticket.fields;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;

public class LinkField extends TextField
{

	public LinkField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView);
		// Marked clickable in the constructor so that taps reach onViewClick.
		setClickable(true);
	}

	@Override
	public void onViewClick(FieldView fieldView)
	{
		if (getLayoutView().getFieldModel().getContent().has("url"))
		{
			String content = getField().getContent().get("url").getAsString();
			// The URL is passed with an empty second argument and both flags set to true.
			ViewInformationFragment informationFragement = new ViewInformationFragment(content, "", true, true);
			if (getContext() instanceof TickeosActivity)
			{
				((TickeosActivity) getContext()).getEosFragmentManager().showFragment(informationFragement, null, 0, null, true, "BaseWebFragment", -1);
			}
			else
			{
				// Fails loudly, because the fragment can only be shown from a TickeosActivity.
				throw new IllegalStateException("invalid context");
			}
		}
		else
		{
			LogCat.e("ViewTypeDisplayLink", "Content does not contain required key \"url\"");
		}
	}

	@Override
	public void bindTitle(FieldView fieldView, BaseLayoutField field)
	{
		// Any non-empty label counts, including whitespace, unlike the isGraphic check in
		// TextField.
		if (field.getLabel() != null && field.getLabel().length() > 0)
		{
			SpannableString spanString = new SpannableString(field.getLabel());
			// The underline covers the whole label, from index 0 to its length.
			spanString.setSpan(new UnderlineSpan(), 0, field.getLabel().length(), 0);
			if (fieldView.getTextView() != null)
			{
				fieldView.getTextView().setText(spanString);
			}
			// hasTitle is set even when the view has no text view to show the label.
			hasTitle = true;
		}
	}

}
