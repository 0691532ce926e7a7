package filters;

import android.view.View;

import app.screens.LineFilterFragment;

/**
 * Clears the line filter input.
 */
public class ResetLineFilterClickListener implements View.OnClickListener {

    public final LineFilterFragment fragment;

    public ResetLineFilterClickListener(LineFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchInput.setText(null);
    }
}
