package tooltip;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.tooltip.Tooltip;

/**
 * Collects the tooltips of a screen and shows them one after the other, highest priority first.
 * A tooltip pointing at a view is shown in a small popup below it, any other one as a toast.
 * Tapping a popup shows the next queued tooltip.
 */
public class TooltipBuilder {
    public final Activity activity;
    public final List<Tooltip> tooltipQueue = new ArrayList<>();
    @Nullable
    public Tooltip currentTooltip;
    @Nullable
    public PopupWindow popup;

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
        if (target == null || target.getWindowToken() == null) {
            Toast.makeText(activity, tooltip.text, Toast.LENGTH_LONG).show();
            return;
        }
        currentTooltip = tooltip;
        TextView text = new TextView(activity);
        text.setText(tooltip.text);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setBackgroundColor(0xEE303030);
        text.setTextColor(0xFFFFFFFF);
        PopupWindow window = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> {
            if (popup == window) {
                popup = null;
                currentTooltip = null;
            }
        });
        text.setOnClickListener(v -> {
            dismiss();
            show();
        });
        popup = window;
        window.showAsDropDown(target, 0, tooltip.offsetY, Gravity.START);
    }

    public void dismiss() {
        PopupWindow window = popup;
        popup = null;
        currentTooltip = null;
        if (window != null) {
            window.dismiss();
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
        if (currentTooltip != null && currentTooltip.text.startsWith(text)) {
            dismiss();
        }
    }
}
