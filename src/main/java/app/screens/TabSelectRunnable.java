/*
 * Runnable that selects the given tab index on the host screen's TabbedViewPagerHelper. The helper
 * is fetched through tabHelper.getValue() when the runnable runs, not when it is constructed.
 */
package app.screens;

import de.talnolor.ui.view.TabbedViewPagerHelper;

public final class TabSelectRunnable implements Runnable {

    public final TabbedViewPagerScreen host;
    public final int tabIndex;

    @Override
    public final void run() {
        ((TabbedViewPagerHelper) this.host.tabHelper.getValue()).selectTab(tabIndex);
    }

    public TabSelectRunnable(TabbedViewPagerScreen host, int tabIndex) {
        this.host = host;
        this.tabIndex = tabIndex;
    }
}
