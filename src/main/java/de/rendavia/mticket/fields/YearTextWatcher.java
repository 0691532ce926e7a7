/*
 * Completes the year part of a split date entry while it is typed. It expands two digits to a full
 * year and asks the owner to move focus on when a plausible year is reached.
 */
package de.rendavia.mticket.fields;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class YearTextWatcher implements TextWatcher
{

	private final DateFieldController owner;

	public YearTextWatcher(DateFieldController owner)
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
			int value = owner.parseDigits(editable, 0);
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTimeInMillis(System.currentTimeMillis());
			int year = cal.get(Calendar.YEAR);
			// Two digits other than 19 or 20 are read as a short year: if the 20xx reading lies
			// after the current year it becomes 19xx, otherwise 20xx. So 98 gives 1998, and 05
			// gives 2005 once that year has passed. 19 and 20 are left alone because they may
			// begin a full four-digit year.
			if (editable.length() == 2 && value != 19 && value != 20)
			{
				value += 2000;
				if (value > year)
				{
					editable.insert(0, "19");
				} else {
					editable.insert(0, "20");
				}
				owner.moveFocus(owner.getYearField());
			} else if (editable.length() == 4)
			{
				// Focus moves on only for a year within the 99 years before the current one; any
				// other four-digit year stays in the field for correction.
				if (value < year && value > year - 100)
				{
					owner.moveFocus(owner.getYearField());
				}
			} else if (editable.length() > 4)
			{
				// A fifth digit is trimmed off and focus moves on.
				editable.delete(editable.length()-1, editable.length());
				owner.moveFocus(owner.getYearField());
			}
		}
	}
}
