/*
 * Mode that offers semesters as a tappable list instead of sliders. loadOptions copies the
 * slider's semesters, drops those whose begin time fails checkRange, picks a default, sorts by
 * begin and selects it. The selection lives in selectedMillis, with -1 meaning none, and is copied
 * into calendar through setSelected. Rows show begin dates formatted once per day. Tapping a row
 * commits at once, while OK commits the current selection and Cancel cancels.
 */
package de.rendavia.mticket.view.dateslider.mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import de.rendavia.mticket.fields.AbstractDateField;
import de.rendavia.mticket.model.Semester;
import de.rendavia.mticket.model.SemesterBeginComparator;
import de.rendavia.mticket.text.DateFormats;
import de.rendavia.mticket.view.dateslider.DateSlider;
import de.tickeos.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SemesterMode extends DateSliderMode implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<Semester> options;
    /**
     * Begin time of the selected semester, or -1, in which case getResult returns null.
     */
    private long selectedMillis = -1;
    // More than one semester lies in the range
    private boolean hasDuplicates = false;
    /**
     * Both stay null until getView runs; until then refresh only reloads the options.
     */
    private ArrayAdapter<String> listAdapter = null;
    /**
     * The same list instance backs the adapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the rows.
     */
    private ArrayList<String> listItems = null;

    @SuppressWarnings("WeakerAccess")
    public SemesterMode(DateSlider dateSlider) {
        super(dateSlider);
    }

    @Override
    public void initialize() {
        // Unlike the container modes, no clamping to min and max happens here.
        loadOptions();
    }

    @Override
    public View createView(Context context) {
        // The layout must hold the list view and the OK and Cancel buttons looked up in getView.
        View view = LayoutInflater.from(context).inflate(R.layout.tickeos_dialog_semester, null);
        return view;
    }

    @Override
    public void refresh() {
        loadOptions();
        if (listAdapter != null) {
            listItems.clear();
            fillLabels(listItems);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void loadOptions() {
        DateSlider dateSlider = getDateSlider();
        // Copied, so removing out-of-range entries leaves the slider's own list unchanged.
        options = new ArrayList<>(dateSlider.getSemesters());
        Calendar c = Calendar.getInstance();
        Semester defaultSemester = null;
        boolean exists = false;
        boolean first = true;

        // delete semester outside the range
        Iterator<Semester> semesterIt = options.iterator();
        while (semesterIt.hasNext()) {
            Semester s = semesterIt.next();
            c.setTimeInMillis(s.getBeginTime());
            int check = dateSlider.checkRange(c);
            if (check == 0) {
                // A semester whose begin matches selectedMillis replaces the default; otherwise
                // the first in-range one in input order is kept. Example: with A, B and C in range
                // and B selected, the default goes A then B, and C does not replace it.
                if ((selectedMillis >= 0 && selectedMillis == s.getBeginTime()) || defaultSemester == null) {
                    defaultSemester = s;
                }
                if (!first) {
                    // Set once a second in-range semester turns up, so it means two or more
                    // remain.
                    exists = true;
                }
                first = false;
            } else {
                semesterIt.remove();
            }
        }
        // Sorting comes after the default is chosen, so that choice follows input order.
        Collections.sort(options, new SemesterBeginComparator());
        // A null default, meaning nothing in range, clears selectedMillis and sets inRange to
        // false; a stale selection is replaced by the default.
        selectOption(defaultSemester);
        hasDuplicates = exists;
    }

    @Override
    public View getView(Context context) {
        View view = super.getView(context);

        ListView choiceView = (ListView) view.findViewById(R.id.listview);
        choiceView.setOnItemClickListener(this);
        // This local list shadows the options field and later becomes listItems.
        ArrayList<String> options = new ArrayList<>();
        fillLabels(options);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options);
        choiceView.setAdapter(listAdapter);
        listItems = options;

        View okButton = view.findViewById(R.id.tickeos_dateSliderOkButton);
        okButton.setOnClickListener(this);
        View cancelButton = view.findViewById(R.id.tickeos_dateSliderCancelButton);
        cancelButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void setValue(Calendar value) {
        if (value == null) {
            // With no selection, loadOptions then falls back to the first in-range semester.
            selectedMillis = -1;
        } else {
            // A value matching no in-range begin time also falls back to that default.
            selectedMillis = value.getTimeInMillis();
        }
        loadOptions();
    }

    @Override
    public Calendar getResult() {
        if (selectedMillis < 0) {
            return null;
        }
        Calendar result = Calendar.getInstance();
        result.setTimeInMillis(selectedMillis);
        return result;
    }

    @Override
    public boolean isRangeSelectable() {
        // True only when more than one semester passed the range check.
        return hasDuplicates;
    }

    @Override
    public CharSequence formatTitle(Calendar calendar) {
        // Assumes the slider's field is an AbstractDateField; the title is the field's label and
        // the calendar is ignored.
        AbstractDateField f = (AbstractDateField) getDateSlider().getField();
        return f.getFieldModel().getLabel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tickeos_dateSliderCancelButton) {
            getDateSlider().cancel();
            getDialog().dismiss();
        } else if (id == R.id.tickeos_dateSliderOkButton) {
            getDateSlider().setResult(getResult());
            getDialog().dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Picking a row commits and closes at once, without the OK button.
        // Rows hold one label per begin day, so the row's label is matched back to its semester.
        String label = (String) adapterView.getItemAtPosition(index);
        // Same pattern as fillLabels, so a row label equals the begin day it came from; with
        // several semesters on one day the first in sorted order is chosen.
        SimpleDateFormat dateFormat = DateFormats.create("%td.%tm.%tY", Locale.getDefault());
        for (Semester s : options) {
            if (label.equals(dateFormat.format(new Date(s.getBeginTime())))) {
                selectOption(s);
                break;
            }
        }
        // If no semester matched the label, the previous selection is committed.
        getDateSlider().setResult(getResult());
        getDialog().dismiss();
    }

    public void selectOption(Semester semester) {
        selectedMillis = semester == null ? -1 : semester.getBeginTime();
        Calendar calendar = null;
        if (selectedMillis >= 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedMillis);
        }
        // A null calendar marks the mode as not in range.
        setSelected(calendar);
    }

    private void fillLabels(ArrayList<String> list) {
        final String pattern = "%td.%tm.%tY";
        SimpleDateFormat dateFormat = DateFormats.create(pattern, Locale.getDefault());
        for (Semester s : options) {
            Date d = new Date(s.getBeginTime());
            String entry = dateFormat.format(d);
            // Semesters beginning on the same day share one row.
            if (!list.contains(entry)) {
                list.add(entry);
            }
        }
    }

}
