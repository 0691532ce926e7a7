/*
 * A runnable with two modes, chosen by the integer type. Type 0 is run by startLoading on a new
 * thread: it collects the route's sections that need data and runs a SectionDataLoader, whose
 * RouteLoadCallback completes loading. Any other value is posted by startNavigation on failure and
 * reports NOT_STARTED to every StateListener.
 */
package navigation;

import java.util.Vector;

import journey.Section;
import loader.SectionDataLoader;

public final class NavigationTask implements Runnable {
    public final NavigationManager navigation;
    public final int type;

    public NavigationTask(NavigationManager navigationManagerInstance, int type) {
        this.type = type;
        navigation = navigationManagerInstance;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Collect the sections whose data has to be loaded
                Vector<Section> sections = new Vector<>();
                if (navigation.route != null) {
                    for (int i = 0; i < navigation.route.getSectionCount(); i++) {
                        Section section = navigation.route.getSection(i);
                        // && binds tighter than ||, so a section is taken if it is not individual,
                        // or if it is individual and its data exists and is reloadable. An
                        // individual section with null data is skipped.
                        if (!section.isIndividual() || section.getIndividualData() != null && section.getIndividualData().isReloadable()) {
                            sections.add(section);
                        }
                    }
                }
                // run is called directly, so the load executes on the current thread.
                new SectionDataLoader(navigation.context, sections, navigation.new RouteLoadCallback(null)).run();
                break;
            default:
                for (StateListener l : navigation.callbacks)
                    l.onStateChanged(StateListener.NavigationState.NOT_STARTED, null);
                break;
        }
    }
}
