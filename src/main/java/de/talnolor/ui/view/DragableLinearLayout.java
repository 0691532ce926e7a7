/*
 * Sheet moved by touches on its handle views: a drag sets its vertical translation, kept between
 * zero and its height, and on release it animates to the nearest anchor translation and tells the
 * snap listener a changed anchor index. Each translation change, including animation frames, is
 * copied to the stickied view so both move together. With no anchors the sheet stays where it was
 * dropped and currentAnchor keeps its value.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet that can be dragged up and down by its move handles and snaps to anchor points. An
 * anchor point is a vertical translation of the sheet; the chosen anchor's index is told to the
 * snap listener. A stickied view (e.g. map buttons) moves along with the sheet's top edge.
 */
public class DragableLinearLayout extends LinearLayout {

    /**
     * Gets told which anchor the sheet snapped to.
     */
    public interface SnapListener {
        void onSnapInChanged(int anchor);
    }

    /**
     * Translations in pixels to snap to; list order gives the indices told to the listener.
     */
    public final List<Float> anchorPoints = new ArrayList<>();
    public final List<View> moveHandles = new ArrayList<>();
    @Nullable
    public ImageView expandIndicator;
    @Nullable
    public View stickiedView;
    @Nullable
    public SnapListener snapListener;
    public boolean expanded;
    /**
     * Index of the last anchor taken, -1 until refreshAnchors or a drop finds one.
     */
    public int currentAnchor = -1;
    /**
     * Raw screen Y and translation at ACTION_DOWN; each move is measured from these.
     */
    private float dragStartRawY;
    private float dragStartTranslation;

    public DragableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExpandIndicator(@Nullable ImageView expandIndicator) {
        this.expandIndicator = expandIndicator;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setMoveHandles(@Nullable List<View> handles) {
        moveHandles.clear();
        if (handles != null) {
            moveHandles.addAll(handles);
        }
        for (View handle : moveHandles) {
            handle.setOnTouchListener(this::onHandleTouch);
        }
    }

    public void setAnchorPoints(@Nullable List<Float> points) {
        anchorPoints.clear();
        if (points != null) {
            anchorPoints.addAll(points);
        }
    }

    public void setStickiedView(@Nullable View view) {
        this.stickiedView = view;
        refreshAnchors();
    }

    public void setOnSnapListener(@Nullable SnapListener listener) {
        this.snapListener = listener;
    }

    /**
     * Takes up the anchor nearest to the current translation.
     */
    public void refreshAnchors() {
        int nearest = nearestAnchor(getTranslationY());
        if (nearest >= 0) {
            currentAnchor = nearest;
        }
        moveStickiedView();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expandIndicator != null) {
            expandIndicator.setRotation(expanded ? 180f : 0f);
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        moveStickiedView();
    }

    private void moveStickiedView() {
        if (stickiedView != null) {
            stickiedView.setTranslationY(getTranslationY());
        }
    }

    /**
     * Linear scan; only a strictly smaller distance wins, so ties keep the lower index. E.g.
     * anchors [0, 400, 900] at 600 give index 1 (200 against 300).
     */
    private int nearestAnchor(float translation) {
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < anchorPoints.size(); i++) {
            float distance = Math.abs(anchorPoints.get(i) - translation);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    private boolean onHandleTouch(View handle, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartRawY = event.getRawY();
                dragStartTranslation = getTranslationY();
                // Returning true claims the gesture so the handle also receives MOVE and UP.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Start translation plus finger travel, clamped to 0..height; e.g. start 400 and a
                // finger 150 px lower give 550.
                setTranslationY(Math.max(0f, Math.min(getHeight(), dragStartTranslation + event.getRawY() - dragStartRawY)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int anchor = nearestAnchor(getTranslationY());
                // Under 10 raw pixels of travel on UP counts as a tap and is passed on as a click;
                // CANCEL never clicks.
                if (Math.abs(event.getRawY() - dragStartRawY) < 10 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    handle.performClick();
                }
                if (anchor >= 0) {
                    // The update listener keeps the stickied view in step while the animation
                    // runs.
                    animate().translationY(anchorPoints.get(anchor)).setUpdateListener(a -> moveStickiedView()).start();
                    // Only a changed index is reported, so settling back on the same anchor is
                    // silent.
                    if (anchor != currentAnchor) {
                        currentAnchor = anchor;
                        if (snapListener != null) {
                            snapListener.onSnapInChanged(anchor);
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
