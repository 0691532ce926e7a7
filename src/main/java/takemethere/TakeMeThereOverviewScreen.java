package takemethere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;
import app.screen.BaseScreen;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.takemethere.TakeMeThereItem;

/**
 * Start of the take-me-there setup: the add button opens the editor for a new destination.
 */
public class TakeMeThereOverviewScreen extends BaseScreen {

    public class Controller {
        public void startCreate() {
            ((ScreenNavigation) getViewSwitcher()).push(TakeMeThereEditScreen.newInstance(new TakeMeThereItem("", null, null)), 7);
        }
    }

    public final Controller controller = new Controller();

    /**
     * A column with the add button; sub classes add their content below it.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(requireContext());
        add.setText(de.talnolor.common.R.string.haf_takemethere_add);
        add.setOnClickListener(new ActionClickListener(this));
        root.addView(add);
        return root;
    }
}
