package tooltip;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.tooltip.Tooltip;

import de.talnolor.tooltip.TooltipDialog;
import de.talnolor.utils.TalnolorTextUtils;

/**
 * Collects the tooltips of a screen and shows them one after the other, highest priority first.
 * Each is shown in a tooltip window ({@link TooltipDialog}) pointing at its view (given, or found
 * by its tag) if there is one; tapping a tooltip that takes touches shows the next one. A tooltip
 * given by its key shows the app's text for the key.
 */
public class TooltipBuilder {
    public final Activity activity;
    public final List<Tooltip> tooltipQueue = new ArrayList<>();
    @Nullable
    public Tooltip currentTooltip;
    @Nullable
    public TooltipDialog popup;

    public TooltipBuilder(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void addTooltip(String text, int blockUiMode, @Nullable View target, int offsetY, @Nullable String targetTag, int priority) {
        Tooltip tooltip = new Tooltip(text, blockUiMode, target, offsetY, targetTag, priority);
        int index = 0;
        while (index < tooltipQueue.size() && tooltipQueue.get(index).priority >= priority) {
            index++;
        }
        tooltipQueue.add(index, tooltip);
    }

    public void addTargetedTooltip(String text, int blockUiMode, @Nullable View target, int offsetY, @Nullable String targetTag, int priority) {
        addTooltip(text, blockUiMode, target, offsetY, targetTag, priority);
    }

    public void addScreenTooltip(String text, int priority) {
        addTooltip(text, 0, null, 0, null, priority);
    }

    /**
     * Shows the next queued tooltip unless one is showing already.
     */
    public void show() {
        if (currentTooltip != null || tooltipQueue.isEmpty()) {
            return;
        }
        show(tooltipQueue.remove(0));
    }

    /**
     * Shows the queued tooltip with this text now; unknown texts are shown as screen tooltips.
     */
    public void show(String text) {
        for (Iterator<Tooltip> it = tooltipQueue.iterator(); it.hasNext(); ) {
            Tooltip tooltip = it.next();
            if (tooltip.text.equals(text)) {
                it.remove();
                dismiss();
                show(tooltip);
                return;
            }
        }
        dismiss();
        show(new Tooltip(text, 0, null, 0, null, 0));
    }

    public void show(@NonNull Tooltip tooltip) {
        if (activity.isFinishing()) {
            return;
        }
        View target = tooltip.target;
        if (target == null && tooltip.targetTag != null) {
            target = activity.getWindow().getDecorView().findViewWithTag(tooltip.targetTag);
        }
        if (target != null && target.getWindowToken() == null) {
            target = null;
        }
        currentTooltip = tooltip;
        TooltipDialog dialog = new TooltipDialog(activity, tooltip.text, getText(tooltip.text), tooltip.blockUiMode, target, tooltip.offsetY, () -> {
            dismiss();
            show();
        });
        popup = dialog;
        dialog.show();
    }

    /**
     * The text shown for a tooltip: the string haf_tooltip_&lt;key&gt; where the app has one for the
     * key, else the text as given.
     */
    public String getText(String key) {
        return TalnolorTextUtils.getResourceStringByName(activity, "haf_tooltip_" + key, key);
    }

    public void dismiss() {
        TooltipDialog dialog = popup;
        popup = null;
        currentTooltip = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Drops the tooltip with this text; it is closed if it is showing.
     */
    public void remove(String text) {
        for (Iterator<Tooltip> it = tooltipQueue.iterator(); it.hasNext(); ) {
            if (it.next().text.equals(text)) {
                it.remove();
            }
        }
        if (currentTooltip != null && currentTooltip.text.equals(text)) {
            dismiss();
        }
    }
}
