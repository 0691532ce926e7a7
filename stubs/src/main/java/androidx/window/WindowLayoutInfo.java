/*
 * Stand-in for androidx.window.WindowLayoutInfo of the early androidx.window alpha (no longer
 * served by any registry): the window layout handed to layout change callbacks, i.e. the display
 * features (folds, hinges) of the window. This build knows no display features.
 */
package androidx.window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WindowLayoutInfo {

    private final List<Object> displayFeatures;

    public WindowLayoutInfo(List<?> displayFeatures) {
        this.displayFeatures = Collections.unmodifiableList(new ArrayList<Object>(displayFeatures));
    }
}
