/*
 * Normalizes the day part of a split date entry as it is typed, and asks the owner to move focus
 * on once a day is complete.
 */
package de.rendavia.mticket.fields;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class DayTextWatcher implements TextWatcher
{

	private final DateFieldController owner;

	public DayTextWatcher(DateFieldController owner)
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
			// No day starts with 4 to 9, so such a single digit is padded at once: typing 7 gives
			// 07. The insert runs this watcher again with two digits.
			if (editable.length() == 1 && owner.parseDigits(editable, 0) >=4)
			{
				editable.insert(0, "0");
				owner.moveFocus(owner.getDayField());
			} else if (editable.length() == 2)
			{
				int day = owner.parseDigits(editable, 0);
				// The entry is cleared when the parsed day is 00 or over 31, for example 35. A
				// single 0 to 3 is left to wait for a second digit.
				if (day == 0 || day > 31)
				{
					editable.delete(0, editable.length());
					owner.getDayField().setText("");
				} else {
					owner.moveFocus(owner.getDayField());
				}
			} else if (editable.length() > 2)
			{
				// A third character is cut off, so at most two digits remain.
				editable.delete(editable.length()-1, editable.length());
				owner.moveFocus(owner.getDayField());
			}
		}
	}
}
