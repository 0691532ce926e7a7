/*
 * Lets the keyboard's done action submit the date dialog: it clicks the dialog's positive button
 * and then asks the owner to submit.
 */
package de.rendavia.mticket.fields;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public class EditorDoneActionListener implements TextView.OnEditorActionListener
{

	private final DateFieldController owner;

	public EditorDoneActionListener(DateFieldController owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
	{
		// Other editor actions return false, so their default handling still runs.
		if(i == EditorInfo.IME_ACTION_DONE)
		{
			Button btnSubmit = (Button) owner.getDialogView().findViewById(android.R.id.button1);
			btnSubmit.performClick();
			owner.submit();
			return true;

		}
		return false;
	}
}
