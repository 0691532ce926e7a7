/*
 * Base for edit fields that react to typing and that take the selected suggestion's text when an
 * item in the suggestion list is clicked.
 */
package de.rendavia.mticket.view.edittext.autocomplete;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import de.rendavia.mticket.view.edittext.LimitedEntryEditText;

import haf.AutoCompleteAdapter;

public abstract class AutoCompleteEditText<T, R> extends LimitedEntryEditText implements AdapterView.OnItemClickListener {

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs on every edit, even when the field has just been cleared. Only non-empty text that
        // the subclass does not claim through isInputHandled goes further.
        prepareSearch();
        if (s != null && s.length() >= 1) {
            if (!isInputHandled(s)) {
                removeCallbacks(null);
                postDelayed(null, 0);
            }
        }
    }

    public abstract void prepareSearch();

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int i, long id) {
        AutoCompleteAdapter a = (AutoCompleteAdapter) av.getAdapter();
        av.getItemAtPosition(i);
        setText(a.getSelectedText());
    }
}
