/*
 * Normalizes the month part of a split date entry while it is typed: it pads single digits, keeps
 * the value within 01 to 12 and asks the owner to move focus on.
 */
package de.rendavia.mticket.fields;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class MonthTextWatcher implements TextWatcher
{

	private final DateFieldController owner;

	public MonthTextWatcher(DateFieldController owner)
	{
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
		return;
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
		return;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		if (TextUtils.isDigitsOnly(editable.toString()))
		{
			// Only 1 can begin a two-digit month, so 2 to 9 are padded at once: 5 becomes 05. A
			// single 0 or 1 waits for a second digit.
			if (editable.length() == 1 && owner.parseDigits(editable, 0) >= 2)
			{
				editable.insert(0, "0");
				owner.moveFocus(owner.getMonthField());
			} else if (editable.length() == 2)
			{
				// 00 and values above 12, such as 13, empty the field so the month has to be typed
				// again.
				if (owner.parseDigits(editable, 0) == 0 || owner.parseDigits(editable,0) > 12)
				{
					editable.delete(0, editable.length());
					owner.getMonthField().setText("");
				} else {
					owner.moveFocus(owner.getMonthField());
				}
			} else if (editable.length() > 2)
			{
				editable.delete(editable.length()-1, editable.length());
				owner.moveFocus(owner.getMonthField());
			}
			// Runs after every edit: any parsed value above 12 that is still in the text is
			// removed.
			if (owner.parseDigits(editable, 0) > 12)
			{
				editable.delete(0, editable.length());
			}
		}
	}
}
