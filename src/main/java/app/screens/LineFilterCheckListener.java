/*
 * Keeps the filter's include flag in sync with the radio group: checking the include button sets
 * it true, any other checked id sets it false.
 */
package app.screens;

import android.widget.RadioGroup;

import de.talnolor.common.R;

public final class LineFilterCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final LineFilterFragment fragment;

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        fragment.filter.includeLines = (i == R.id.line_filter_include);
    }

    public LineFilterCheckListener(LineFilterFragment fragment) {
        this.fragment = fragment;
    }
}
