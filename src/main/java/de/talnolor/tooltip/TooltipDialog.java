package de.talnolor.tooltip;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import de.talnolor.android.tooltips.R;

import tooltipstyle.ArrowPointer;
import tooltipstyle.RoundRectDimmer;

/**
 * Shows one tooltip in a window over the whole screen: a {@link TooltipView} with the text, with
 * an arrow to the target view if there is one. How touches are handled follows the block mode:
 * 0 a tap anywhere closes the tooltip; 1 the screen is dimmed around the target, a tap on the
 * target reaches it and closes the tooltip, other touches are blocked; 2 the window takes no
 * touches, so the screen below stays usable and the caller closes the tooltip.
 */
public class TooltipDialog extends Dialog implements TooltipView.ResidualEventsListener {
    /** The window of the screen the tooltip is shown over; it gets the key events. */
    @NonNull
    public final Window window;
    @NonNull
    public final Activity activity;
    @NonNull
    public final TooltipView tooltipView;
    @Nullable
    public final Runnable onTapped;

    public TooltipDialog(@NonNull Activity activity, @NonNull String key, @NonNull CharSequence text, int blockUiMode,
                         @Nullable View target, int offsetY, @Nullable Runnable onTapped) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
        this.window = activity.getWindow();
        this.onTapped = onTapped;
        tooltipView = (TooltipView) LayoutInflater.from(activity).inflate(R.layout.haf_view_tooltip, null);
        ((TextView) tooltipView.findViewById(R.id.text_tooltip)).setText(text);
        tooltipView.setTooltipKey(key);
        tooltipView.setBlockUiMode(blockUiMode);
        tooltipView.setOnResidualEventsListener(this);
        float density = activity.getResources().getDisplayMetrics().density;
        if (target != null) {
            int[] position = new int[2];
            target.getLocationOnScreen(position);
            tooltipView.setTarget(new Rect(position[0], position[1] + offsetY, position[0] + target.getWidth(), position[1] + target.getHeight() + offsetY));
            tooltipView.setPointer(new ArrowPointer(16 * density, 8 * density, 0xEE303030));
            if (blockUiMode == 1) {
                tooltipView.setDimmer(new RoundRectDimmer(0x99000000, 4 * density, 8 * density));
            }
        }
        setContentView(tooltipView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tooltip view lays itself out over the whole screen by the window insets it is handed.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        if (blockUiMode == 2) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * A touch that the tooltip view passes on; onChild tells whether it hit the tooltip itself.
     */
    public boolean onResidualEvent(@NonNull MotionEvent event, boolean onChild) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        if (tooltipView.blockUiMode == 1 && tooltipView.target != null) {
            activity.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
            if (onTapped != null) {
                onTapped.run();
            }
        }
        return true;
    }
}
