package journeys;

import androidx.annotation.Nullable;

import de.talnolor.data.Journey;

/**
 * Holds "my train": the journey the user has marked as the one they are travelling on.
 */
public final class JourneyHolder {
    @Nullable
    public static volatile Journey journey;

    private JourneyHolder() {
    }
}
