package app.wellalin.request;

import android.view.View;

import screen.StationTableRequest;

/**
 * The reset button of the options description: drops all option values of the station table
 * request.
 */
public final class ResetOptionsClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public ResetOptionsClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StationTableRequest params = new StationTableRequest(fragment.getStateHolder().getRequestParams());
        params.optionValues.clear();
        params.products = null;
        fragment.getStateHolder().setRequestParams(params);
        fragment.updateUi();
    }
}
