package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import screen.BackDispatcher;

/**
 * A screen whose content is refreshed by pulling it down.
 */
public abstract class RefreshableFragment extends BackDispatcher {

    public SwipeRefreshLayout swipeRefreshLayout;
}
