/*
 * On click, the screen enters SEARCH loading state on the calling thread. The search input is then
 * updated and the search is run on a new background thread, so that work stays off the click's
 * thread.
 */
package app.planner.actions;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionScreenHelper;
import request.RequestModel.RequestState;

public class SearchButtonListener implements View.OnClickListener {

    public final ConnectionScreenHelper screen;

    public SearchButtonListener(ConnectionScreenHelper screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        ConnectionScreenHelper.setLoadingState(screen, true, RequestState.SEARCH);
        new Thread(new Runnable() {
            @Override
            public void run() {
                screen.searchInput.update(null, false);
                screen.runSearch(screen.searchInput);
            }
        }).start();
    }
}
