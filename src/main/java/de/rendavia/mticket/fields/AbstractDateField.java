/*
 * A form field whose value is a date picked with a DateSlider shown in a dialog. The picked date
 * lives in selectedDate: onDateSelected stores it, and updateDate formats it, hands it to the
 * slider and reports it through updateValue. Incoming strings are read by parseDate, which picks a
 * pattern from the "-", "." and ":" it finds, and are shown through toReadableDate using the
 * slider's own formatting. The slider and the dialog are built lazily and then reused, with
 * subclasses supplying the slider through createDateSlider.
 */
package de.rendavia.mticket.fields;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.validator.DateValidator;
import de.rendavia.mticket.layoutfields.validator.DateValidators;
import de.rendavia.mticket.layoutfields.validator.LocationValidator;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.view.dateslider.DateSlider;
import de.tickeos.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public abstract class AbstractDateField extends AbstractValidatedField implements DateSlider.OnDateSelectedListener, DateSlider.OnSliderChangedListener
{
	/**
	 * Built on first use by getDateSlider, so read it through that method and not directly.
	 */
	private DateSlider dateSlider;
	/**
	 * The current date; null until a value parses or the slider reports a selection, and isEmpty,
	 * getValueString and putJsonValue all depend on it.
	 */
	public Calendar selectedDate;
	private Dialog dialog;
	/**
	 * Last string made by updateDate with the pattern from getDateFormat; null until a date has
	 * been selected.
	 */
	private String formattedDate;

	public AbstractDateField(LayoutFieldView layoutFieldView, boolean allowLocalValue)
	{
		super(layoutFieldView, allowLocalValue);

		// Runs after the super constructor so that the validator list is already available.
		validateDate();
	}

	public AbstractDateField(LayoutFieldView layoutFieldView)
	{
		this(layoutFieldView, true);
	}

	/**
	 * Gives the validator found by indexOfType for LocationValidator a default date message when
	 * its own message has no visible character.
	 */
	private void validateDate()
	{
		int index = getValidators().indexOfType(LocationValidator.class);

		// A negative index means no such validator exists, and nothing is changed.
		if (index >= 0)
		{
			Validator dateValidator = (LocationValidator) getValidators().get(index);

			if (!AppUtils.isGraphic(dateValidator.getMessage()))
			{
				dateValidator.setMessage(getContext().getString(R.string.validator_date));
			}
		}
	}

	@Override
	public Dialog createDialog()
	{
		return getDateSlider().buildDialog(getContext());
	}

	@Override
	public Dialog getBaseDialog()
	{
		// The dialog is created once and cached, so later calls return the same instance.
		if (dialog == null)
		{
			dialog = createDialog();
		}

		return dialog;
	}

	@Override
	public void showError(String error)
	{
		if (getBaseDialog() != null)
		{
			// The toast appears only while the dialog is on screen; otherwise the error is not
			// shown at all.
			if (getBaseDialog().isShowing())
			{
				Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
			}

			// Hands the slider its own current selection again when one exists.
			if (getDateSlider().getSelection() != null)
			{
				getDateSlider().setSelection(getDateSlider().getSelection());
			}
		}
	}

	@Override
	public void onValueChanged(String newValue)
	{
		// The value is reported first, and the slider and selectedDate follow only when selection
		// is allowed.
		updateValue(newValue, true);

		if (this.isSelectionAllowed())
		{
			setDate(newValue);
		}
	}

	public void setDate(String value)
	{
		// A string that does not parse leaves selectedDate and the slider as they were.
		Date date = parseDate(value);

		if (date != null)
		{
			// A fresh calendar in the default time zone replaces the old reference instead of
			// changing it.
			selectedDate = new GregorianCalendar();
			selectedDate.setTime(date);

			if (getDateSlider() != null)
			{
				getDateSlider().setCalendar(selectedDate);
			}
		}
	}

	@Override
	public String getValueString()
	{
		// Returns an empty string when no date is selected.
		String date = "";
		if (selectedDate != null)
		{
			Date tempDate = selectedDate.getTime();
			// At midnight the time is dropped, so a selection at 00:00 formats as "yyyy-MM-dd",
			// which toReadableDate parses again before the slider formats it.
			SimpleDateFormat simpleDateFormat = getDateFormat(tempDate);
			date = simpleDateFormat.format(tempDate);
			date = toReadableDate(date);
		}
		return date;
	}

	@Override
	public String getFormattedDate()
	{
		return formattedDate;
	}

	@Override
	public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites)
	{
		if (selectedDate != null)
		{
			// Unlike getValueString, the JSON value keeps the full time even at midnight; nothing
			// is written when no date is selected.
			SimpleDateFormat systemFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			String selectedDateString = systemFormat.format(selectedDate.getTime());
			putJsonValue(json, selectedDateString);
		}
	}

	@Override
	public String getPlaceholder()
	{
		return null;
	}

	@Override
	public boolean isEmpty(boolean apply)
	{
		// Counts as empty only when there is no selection and the raw value does not parse, so a
		// raw value that cannot be read also counts as empty.
		return selectedDate == null && parseDate(getRawValue(apply)) == null;
	}

	/**
	 * Creates the date slider used by this field.
	 *
	 * @return new DateSlider Element
	 */
	public abstract DateSlider createDateSlider();

	public DateSlider getDateSlider()
	{
		if (dateSlider == null)
		{
			dateSlider = createDateSlider();
		}

		return dateSlider;
	}

	@Override
	public void setText(FieldView fieldView, String jsonValue, int type)
	{
		// A null value is passed on to the superclass unchanged.
		String text = jsonValue;
		if (jsonValue != null)
		{
			text = toReadableDate(text);
		}

		super.setText(fieldView, text, type);
	}

	/**
	 * Returns the input unchanged when it does not parse or when the slider's formatting throws.
	 */
	private String toReadableDate(String date)
	{
		Date d = parseDate(date);

		if (d != null)
		{
			DateSlider dateSlider = getDateSlider();
			Context context = getContext();

			try
			{
				date = dateSlider.formatDate(context, d);
			}
			catch (Exception e)
			{
				LogCat.stackTrace("ViewTypeDate", "getReadableDateTime: error: ", e);
			}
		}

		return date;
	}

	/**
	 * Sets the maximum from the last validator in the true-flag list and the minimum from the
	 * first in the false-flag list; an empty list leaves that bound untouched.
	 */
	public void updateSliderRange(DateSlider slider)
	{
		List<DateValidator> dateValidators = getValidators().ofType(DateValidator.class);

		List<DateValidator> maxValidators = DateValidators.filterByFlag(dateValidators, true);
		List<DateValidator> minValidators = DateValidators.filterByFlag(dateValidators, false);

		if (maxValidators.size() > 0)
		{
			slider.setMaxDate(maxValidators.get(maxValidators.size() - 1).getDate());
		}

		if (minValidators.size() > 0)
		{
			slider.setMinDate(minValidators.get(0).getDate());
		}
	}

	public void onDateSelected(DateSlider dateSlider, Calendar date)
	{
		// The selection is stored before formatting, so it is kept even if updateDate fails.
		this.selectedDate = date;
		updateDate(date);
	}

	public void updateDate(Calendar date)
	{
		try
		{
			Date tempDate = date.getTime();
			SimpleDateFormat simpleDateFormat = getDateFormat(tempDate);
			formattedDate = simpleDateFormat.format(tempDate);
			// The slider is updated before the value is reported; an exception anywhere in this
			// block is only logged.
			getDateSlider().setCalendar(date);
			updateValue(formattedDate, true);
		}
		catch (Exception e)
		{
			LogCat.stackTrace("ViewTypeDate", "", e);
		}
	}

	public SimpleDateFormat getDateFormat(Date date)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTime(date);

		// Only hour and minute are checked, so a time of 00:00:30 still gets the date-only
		// pattern.
		if (tempCal.get(Calendar.MINUTE) == 0 && tempCal.get(Calendar.HOUR_OF_DAY) == 0)
		{
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		}
		return simpleDateFormat;
	}

	/**
	 * Returns null for a null input and for any text that does not parse, logging the exception.
	 */
	@Nullable
	public static Date parseDate(String date)
	{
		Date tempDate = null;
		try
		{
			if (date == null)
			{
				return null;
			}

			SimpleDateFormat systemFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

			// Dashed text with a colon uses the full pattern and without one the date-only
			// pattern; a dot replaces either choice; text with neither keeps the full dashed
			// pattern.
			if (date.contains("-"))
			{
				if (date.contains(":"))
				{
					systemFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
				}
				else
				{
					systemFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				}
			}

			// dotted day-first dates, with or without time
			if (date.contains("."))
			{
				if (date.contains(":"))
				{
					systemFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH);
				}
				else
				{
					systemFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
				}
			}

			// SimpleDateFormat parses from the start of the text and ignores anything that follows
			// a matched date.
			tempDate = systemFormat.parse(date);
		}
		catch (Exception e)
		{
			LogCat.stackTrace("ViewTypeDate", "", e);
		}
		return tempDate;
	}
}
