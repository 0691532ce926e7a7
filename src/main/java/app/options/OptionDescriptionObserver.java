package app.options;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;

import java.util.List;

/**
 * Shows a list of option names, given as string resources, in a description view. Kind 1 joins
 * them with commas; any other kind puts each on its own line.
 */
public final class OptionDescriptionObserver implements Observer<List<Integer>> {
    public final OptionDescriptionView view;
    public final int kind;

    public OptionDescriptionObserver(OptionDescriptionView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onChanged(List<Integer> resIds) {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (resIds != null) {
            for (Integer resId : resIds) {
                if (text.length() > 0) {
                    text.append(kind == 1 ? ", " : "\n");
                }
                text.append(view.getContext().getString(resId));
            }
        }
        view.setDescriptionText(text);
    }
}
