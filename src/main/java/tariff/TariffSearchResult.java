package tariff;

import androidx.annotation.Nullable;

import quickwalk.QuickWalkRequest;

/**
 * A fare search asked for from outside (e.g. by a link): its trip request, whether it is to run
 * at once (directRequest) and whether the request is complete (valid).
 */
public class TariffSearchResult {
    @Nullable
    public final QuickWalkRequest filter;
    public final boolean directRequest;
    public final boolean valid;

    public TariffSearchResult(@Nullable QuickWalkRequest filter, boolean directRequest) {
        this.filter = filter;
        this.directRequest = directRequest;
        this.valid = filter != null && filter.start != null && filter.target != null;
    }
}
