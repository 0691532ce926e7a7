/*
 * Moves focus to the preceding field when backspace is pressed while the month field is empty, so
 * that deleting can continue across the parts of a split date.
 */
package de.rendavia.mticket.fields;

import android.view.KeyEvent;
import android.view.View;

public class BackspaceKeyListener implements View.OnKeyListener
{

	private final DateFieldController owner;

	public BackspaceKeyListener(DateFieldController owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onKey(View view, int i, KeyEvent keyEvent)
	{
		if (i == KeyEvent.KEYCODE_DEL)
		{
			if (owner.getMonthField().getText().length() == 0)
			{
				if (view.isFocused())
				{
					View nextView = view.focusSearch(View.FOCUS_LEFT);
					if (nextView != null)
					{
						nextView.requestFocus();
					}
				}
			}
		}
		// Returning false leaves the key event to the view's own handling, so the character is
		// still deleted.
		return false;
	}
}
