package app.push.model;

import androidx.arch.core.util.Function;

import de.talnolor.common.R;
import de.talnolor.utils.livedata.TextResource;

/**
 * Maps the global pause state to the label of the pause switch.
 */
public final class PauseStateMapper implements Function<Boolean, TextResource> {
    public static final PauseStateMapper INSTANCE = new PauseStateMapper();

    @Override
    public TextResource apply(Boolean paused) {
        return new TextResource(Boolean.TRUE.equals(paused) ? R.string.haf_push_global_pause_active : R.string.haf_push_global_pause_inactive);
    }
}
