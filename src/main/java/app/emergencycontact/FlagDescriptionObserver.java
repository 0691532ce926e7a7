package app.emergencycontact;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;

import java.util.List;

/**
 * Shows the names of the reported event kinds of an abo in a description view.
 */
public final class FlagDescriptionObserver implements Observer<List<String>> {
    public final OptionDescriptionView view;

    public FlagDescriptionObserver(OptionDescriptionView view) {
        this.view = view;
    }

    @Override
    public void onChanged(List<String> labels) {
        if (view != null) {
            view.setDescriptionText(labels != null ? TextUtils.join(", ", labels) : null);
        }
    }
}
