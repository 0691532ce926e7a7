package navigateitems;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.data.ConnectionElement;
import de.talnolor.data.Journey;

/**
 * One page of the kids navigation: a section of the connection. The tooltip text is
 * "&lt;tooltip key&gt;@&lt;page&gt;" and also tags the page's view, so the tooltip can find it.
 */
public class NavigateItem {
    @NonNull
    public final ConnectionElement section;
    public final int position;
    @Nullable
    public final String tooltipText;
    @Nullable
    public final List<Journey> alternatives;
    /** Whether the page's details (the stop list) are open; selecting the item opens or closes them. */
    public final MutableLiveData<Boolean> expanded = new MutableLiveData<>(false);

    public NavigateItem(@NonNull ConnectionElement section, int position, @Nullable String tooltipText, @Nullable List<Journey> alternatives) {
        this.section = section;
        this.position = position;
        this.tooltipText = tooltipText;
        this.alternatives = alternatives;
    }

    /**
     * Other journeys that could be taken instead, null if there are none.
     */
    @Nullable
    public List<Journey> getAlternatives() {
        return alternatives;
    }

    public void onSelected() {
        expanded.setValue(!Boolean.TRUE.equals(expanded.getValue()));
    }
}
