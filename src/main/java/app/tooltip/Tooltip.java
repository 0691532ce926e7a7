package app.tooltip;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * One tooltip: its text (which also serves as its key), what it points at (a view, or the view
 * carrying a tag, or nothing for a screen tooltip) and its priority (higher is shown first).
 */
public class Tooltip {
    public final String text;
    public final int blockUiMode;
    @Nullable
    public final View target;
    public final int offsetY;
    @Nullable
    public final String targetTag;
    public final int priority;

    public Tooltip(String text, int blockUiMode, @Nullable View target, int offsetY, @Nullable String targetTag, int priority) {
        this.text = text;
        this.blockUiMode = blockUiMode;
        this.target = target;
        this.offsetY = offsetY;
        this.targetTag = targetTag;
        this.priority = priority;
    }
}
