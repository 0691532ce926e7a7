package de.rendavia.mticket.fields;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.ui.form.field.FormChoice;
import de.rendavia.mticket.layoutfields.fieldtype.PersonalFieldType;
import de.rendavia.mticket.model.SelectionFilter;
import de.rendavia.mticket.model.SelectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Single choice field that notifies its {@link SelectionListener}s with the value stored
 * for the selected entry. When it is itself notified with a filter value, only those
 * entries are shown whose value matches the filter value.
 */
public class CountedOptionField extends SingleChoiceField implements SelectionFilter, SelectionListener {

	/**
	 * A value of 0 or below means no filter, so getChoices returns every choice.
	 */
	private int filterValue = 0;

	/**
	 * Maps a choice key to its semester type id. Choices with id 0 are not stored and are reported
	 * as 0.
	 */
	private final HashMap<String, Integer> valueCounts = new HashMap<>();

	private CopyOnWriteArraySet<SelectionListener> listeners = new CopyOnWriteArraySet<>();

	public CountedOptionField(final LayoutFieldView layoutField) {
		super(layoutField);
	}

	/**
	 * Notifies only for personal field types. An unknown key sends 0, which makes listeners of
	 * this class drop their filter.
	 */
	private void notifyListeners() {
		if (getLayoutField().getFieldType() instanceof PersonalFieldType) {
			String key = getSelectedChoice().getKey();
			Integer intVal = valueCounts.get(key);
			int value = (intVal == null ? 0 : intVal);
			for (SelectionListener selectionListener : listeners) {
				selectionListener.onSelected(value);
			}
		}
	}

	@Override
	public void setSelectedOption(FormChoice choice) {
		super.setSelectedOption(choice);
		if (choice != null) {
			notifyListeners();
		}
	}

	@Override
	public List<FormChoice> getChoices() {
		List<FormChoice> choices = super.getChoices();
		if (filterValue <= 0) {
			return choices;
		}
		// if a filter was set, apply it. Only return choices whose semester id
		// matches the filter value
		ArrayList<FormChoice> filteredChoices = new ArrayList<>(choices.size());
		for (FormChoice choice : choices) {
			if (choice.getSemesterTypeId() == filterValue) {
				filteredChoices.add(choice);
			}
		}
		return filteredChoices;
	}

	@Override
	public void setValue(String stringChoice) {
		super.setValue(stringChoice);
		if (getSelectedChoice() != null) {
			notifyListeners();
		}
	}

	@Override
	public List<FormChoice> createChoices() {
		List<FormChoice> choices = super.createChoices();
		// remember the semester id of each entry by its key
		for (FormChoice formChoice : choices) {
			if (formChoice.getSemesterTypeId() != 0) {
				valueCounts.put(formChoice.getKey(), formChoice.getSemesterTypeId());
			}
		}
		return choices;
	}

	@Override
	public void onSelected(int value) {
		// Options are rebuilt only when the filter actually changes, so repeated equal
		// notifications cost nothing.
		if (value != filterValue) {
			filterValue = value;
			refreshOptions();
		}
	}

	@Override
	public boolean addListener(SelectionListener listener) {
		// Null and this instance are refused so a field never filters itself. A duplicate returns
		// false because the set keeps one copy.
		if (listener != null && !listener.equals(this)) {
			return listeners.add(listener);
		}
		return false;
	}
}
