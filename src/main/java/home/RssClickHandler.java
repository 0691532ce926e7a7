package home;

import de.talnolor.home.view.RssItemAdapter;

/**
 * Clicks on the news items of a home screen module; the item adapter's view holder does the
 * work with the module view and the navigation kept here.
 */
public class RssClickHandler implements RssItemAdapter.OnItemClickListener {

    public final Object moduleView;
    public final Object navigation;

    public RssClickHandler(Object moduleView, Object navigation) {
        this.moduleView = moduleView;
        this.navigation = navigation;
    }
}
