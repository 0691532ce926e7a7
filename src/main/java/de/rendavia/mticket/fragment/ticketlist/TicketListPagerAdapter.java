/*
 * Supplies the ticket pager's tabs and their fragments. The tab order is fixed when the adapter is
 * built: VALID, then CREDIT only if the active backend has a credit tab, then EXPIRED. Page
 * positions map to tab ids through that list. getItem creates the fragment for a tab, and
 * getPageTitle gives its upper-cased title. Both throw a diagnostic exception for an unhandled
 * tab. setPrimaryItem records the visible page's view for getCurrentView.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.AppUtils2;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TicketListPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<TicketListTabId> tabs = new ArrayList<>();
    private final Context context;
    private View currentView;

    /**
     * The backend flag is read once here, so a later change to the backend does not alter the tabs
     * of this adapter.
     */
    public TicketListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        this.context = context;
        tabs.add(TicketListTabId.VALID);
        if (BackendRegistry.getActiveBackend().hasCreditTab()) {
            tabs.add(TicketListTabId.CREDIT);
        }
        tabs.add(TicketListTabId.EXPIRED);
    }

    /**
     * The message lists the requested tab, the current tabs, the expected ids and all enum values,
     * each with its identity hash, so mismatched enum instances can be told apart.
     */
    private IllegalStateException createUnknownTabException(TicketListTabId tabId) {
        return new IllegalStateException(
            "tab=" + describeTab(tabId) +
                " tabs=" + describeTabs(tabs) +
                " known=" + describeTabs(AppUtils2.listOf(new TicketListTabId[]{TicketListTabId.VALID, TicketListTabId.CREDIT, TicketListTabId.EXPIRED})) +
                " enumValues=" + describeTabs(Arrays.asList(TicketListTabId.values()))
        );
    }

    private static String describeTabs(List<TicketListTabId> tabIds) {
        StringBuilder out = new StringBuilder("[");
        for (TicketListTabId tabId : tabIds) {
            // Inside the loop the builder holds more than "[" only after the first element, so ",
            // " goes between elements. An empty list yields "[]".
            if (out.length() > 1) {
                out.append(", ");
            }
            out.append(describeTab(tabId));
        }
        return out.append("]").toString();
    }

    private static String describeTab(TicketListTabId tabId) {
        if (tabId == null) {
            return "null";
        }
        return "Tab@" + System.identityHashCode(tabId) +
            "{" + tabId.toString() +
            "(" + tabId.toInt() + ")}";
    }

    private String getTabTitle(int titleResId) {
        // A fixed locale keeps the upper-casing rules independent of the device's language
        // setting.
        return context.getString(titleResId).toUpperCase(Locale.GERMANY);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int pos) {
        final TicketListTabId tabId = tabs.get(pos);

        switch (tabId) {
            case VALID:
            case EXPIRED:
                return new TicketListFragment(tabId);
            case CREDIT:
                return new CreditTicketListFragment(tabId);
        }

        throw createUnknownTabException(tabId);
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        final TicketListTabId tabId = tabs.get(pos);

        switch (tabId) {
            case VALID:
                return getTabTitle(R.string.tab_name_current);
            case EXPIRED:
                return getTabTitle(R.string.tab_name_expired);
            case CREDIT:
                return getTabTitle(R.string.tab_name_credit);
        }

        throw createUnknownTabException(tabId);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager changes the primary page. It is null if that fragment has no
        // view yet.
        currentView = ((Fragment) object).getView();
    }

    /**
     * Returns -1 for a tab that is not shown, for example CREDIT when the backend has no credit
     * tab.
     */
    public int indexOfTab(TicketListTabId tabId) {
        return tabs.indexOf(tabId);
    }

    public TicketListTabId getTabId(int index) {
        return tabs.get(index);
    }

    public View getCurrentView() {
        return currentView;
    }
}
