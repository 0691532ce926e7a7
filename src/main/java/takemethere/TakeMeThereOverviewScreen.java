package takemethere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;

import de.talnolor.app.screennavigation.ScreenNavigation;

import screen.BackDispatcher;

/**
 * Start of the take-me-there setup: the add button opens the list of destinations.
 */
public class TakeMeThereOverviewScreen extends BackDispatcher {

    public class Controller {
        public void startCreate() {
            ((ScreenNavigation) getViewSwitcher()).push(new TakeMeThereScreen(), 7);
        }
    }

    public final Controller controller = new Controller();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Button add = new Button(requireContext());
        add.setText(android.R.string.ok);
        add.setOnClickListener(new ActionClickListener(this));
        return add;
    }
}
