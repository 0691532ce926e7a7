package de.talnolor.tooltip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.core.view.WindowInsetsCompat;

import de.talnolor.android.tooltips.R;

import tooltipstyle.ArrowPointer;
import tooltipstyle.Dimmer;
import tooltipstyle.Pointer;
import tooltipstyle.RoundRectDimmer;

/**
 * A view group holding a single child, laid out above or below an optional
 * target rectangle.
 *
 * The child has to be specified in XML file or in java code. It will be
 * measured and laid out with the given paddings and margins.
 *
 * Alignment 0 is estimated from the free space: 1 places the child above the
 * target, 2 below it. Horizontal gravity 0 is estimated from the target's
 * position: 1 centers the child, 2 aligns it left, 3 aligns it right.
 *
 * The arrow is optional and is not drawn by default. In order to show it, use
 * {@link #setTarget(Rect)} together with {@link #setPointer(Pointer)}.
 */
public class TooltipView extends ViewGroup {

    /**
     * Null means no target: the child is then laid out within the stable insets, and neither
     * dimmer nor arrow is drawn. onTouchEvent tests it against raw screen coordinates.
     */
    public Rect target;
    @Nullable
    public Pointer pointer;
    @Nullable
    public Dimmer dimmer;
    @Nullable
    public ResidualEventsListener residualEventsListener;
    /**
     * Written by onLayout and read by dispatchDraw to shift the arrow. It is padding plus top
     * margin when the child sits below the target, and minus padding and bottom margin when it
     * sits above.
     */
    public int offsetY;
    public String tooltipKey;

    /**
     * 1: touches on the target are passed to the listener, all others are cancelled.
     * 2: touches are not handled.
     */
    public int blockUiMode = 0;
    /**
     * Only set in onApplyWindowInsets. Outside edit mode, onLayout reads it unconditionally, so
     * insets must be applied before the first layout.
     */
    public WindowInsetsCompat windowInsets;

    /**
     * 0 is replaced by the estimated value through setAlignment, so the estimate happens once and
     * later layouts keep it. For placing the child, 4 behaves like 2.
     */
    public int alignment;
    public int horizontalGravity;

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.TooltipView, 0, 0);

        // Missing attributes give 0, which means estimated alignment and gravity.
        setAlignment(arr.getInt(R.styleable.TooltipView_alignment, 0));
        setHorizontalGravity(
                arr.getInt(R.styleable.TooltipView_horizontalGravity, 0));
        setBlockUiMode(arr.getInt(R.styleable.TooltipView_blockUiMode, 0));
        arr.recycle();
    }

    /**
     * Sets how touches are handled, see {@link #blockUiMode}.
     */
    public void setBlockUiMode(int blockUiMode) {
        this.blockUiMode = blockUiMode;
    }

    /**
     * Sets the dimmer drawn behind the tooltip, highlighting the target.
     *
     * @param dimmer Drawing dimmer.
     */
    public void setDimmer(@Nullable Dimmer dimmer) {
        this.dimmer = dimmer;
    }

    /**
     * Sets the pointer drawn between the tooltip and its target (above or below the target)
     *
     * @param pointer Pointer's look.
     */
    public void setPointer(@Nullable Pointer pointer) {
        this.pointer = pointer;
    }

    /**
     * Sets listener to control tooltip gestures and back key pressing
     *
     * @param listener Listener instance
     */
    public void setOnResidualEventsListener(@Nullable ResidualEventsListener listener) {
        residualEventsListener = listener;
    }

    /**
     * Specify rectangle represented as target of pointer's arrow and
     * starting point for dimmer's drawing.
     *
     * @param target Rectangle that will be highlighted by dimmer and
     *               pointed by arrow
     */
    public void setTarget(Rect target) {
        this.target = target;
    }

    /**
     * The other addView overloads end up here, so a second child fails whether it comes from XML
     * or from code.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException(getClass().getSimpleName() + " Can only have one child");
        }
        super.addView(child, index, params);
    }

    /**
     * Measuring and layout cast the child's params to MarginLayoutParams.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets XML children declare layout_margin attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Kept for onLayout. The insets are passed on unchanged.
        windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets);
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = getPaddingTop() + getPaddingBottom();

        // Room for the arrow is reserved only when both are set. The pointer must be an
        // ArrowPointer.
        if (target != null && pointer != null) {
            maxHeight += ((ArrowPointer) pointer).height;
        }

        final int count = getChildCount();
        int childState = 0;

        if (count != 0) {
            View child = getChildAt(0);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec,
                        0);
                final MarginLayoutParams lp = (MarginLayoutParams)
                        child.getLayoutParams();
                maxWidth += Math.max(maxWidth, child.getMeasuredWidth() +
                        lp.leftMargin + lp.rightMargin);
                maxHeight += Math.max(maxHeight, child.getMeasuredHeight() +
                        lp.topMargin + lp.bottomMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // The child's state is shifted for the height spec, as resolveSizeAndState expects.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec,
                        childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        View child = getChildAt(0);
        if (child.getVisibility() == GONE) {
            return;
        }

        final MarginLayoutParams layout =
                (MarginLayoutParams) child.getLayoutParams();

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childTop;
        int childLeft;

        int childRight;
        int childBottom;

        int top = t;
        int bottom = b;

        // In the layout editor, insets and target are ignored and the child is placed within t..b.
        if (!isInEditMode()) {
            if (target == null) {
                top += windowInsets.getStableInsetTop();
                bottom -= windowInsets.getStableInsetBottom();
            } else {
                // Estimate alignment only if none is set
                if (alignment == 0) {
                    // Does it fit all view's contents to bottom?
                    int childFrameHeight = getPaddingTop() + childHeight + windowInsets.getStableInsetBottom() + layout.topMargin
                            + (pointer == null ? 0 : (int) ((ArrowPointer) pointer).height);

                    // Below if the child frame fits under the target, or if there is at least as
                    // much room below as above. Example: b=2000, target 700..1200, frame 900: 900
                    // < 800 fails, but 800 >= 700, so below.
                    if (childFrameHeight < b - target.bottom ||
                            // Or is there at least as much space to the bottom?
                            b - target.bottom >= target.top - t) {
                        setAlignment(2);
                    } else {
                        setAlignment(1);
                    }
                }

                // The arrow's height is used as the gap between target and child.
                int pointerTopMargin = pointer == null ? 0 : (int) ((ArrowPointer) pointer).height;

                // Leave room for the pointer next to the target
                if (alignment != 1) {
                    // Below: the area starts under the target plus the arrow and ends above the
                    // bottom inset.
                    top = target.bottom + pointerTopMargin;
                    bottom -= windowInsets.getStableInsetBottom();
                } else {
                    top += windowInsets.getStableInsetTop();
                    bottom = target.top - pointerTopMargin;
                }
            }
        }

        // 2 and 4 pin the child to the top of the area. Every other value anchors its bottom to
        // the area's bottom.
        if (alignment == 4 || alignment == 2) {
            offsetY = getPaddingTop() + layout.topMargin;
            childTop = top + offsetY;
            childBottom = childTop + childHeight;
        } else {
            offsetY = -getPaddingBottom() - layout.bottomMargin;
            childTop = bottom + offsetY - childHeight;
            childBottom = childTop + childHeight;
        }

        int gravity = horizontalGravity;

        // 0: estimate the gravity from the target's horizontal position
        if (gravity == 0) {
            gravity = 1;
            if (target != null) {
                int width = r - l;
                int centerX = (target.left + target.right) / 2;

                if (centerX > l) {
                    if (centerX < width / 3) {
                        gravity = 2;
                    } else if (centerX >= width / 3 * 2 && centerX < r) {
                        gravity = 3;
                    }
                }
            }
        }

        childLeft = l + getPaddingLeft() + layout.leftMargin;
        childRight = r - getPaddingRight() - layout.rightMargin;

        switch (gravity) {
            case 2: // left
                childRight = Math.min(r, childLeft + childWidth);
                childLeft = Math.max(l, childLeft);
                break;
            case 3: // right
                childLeft = Math.max(l, childRight - childWidth);
                childRight = Math.min(r, childRight);
                break;
            default: // center
                int centeredLeft;
                if (target != null) {
                    // Centers the child under the target. Example: target 400..600, child 300
                    // gives 350. It is then clamped to padding and margins.
                    centeredLeft = (target.right + target.left - childWidth) / 2;
                } else {
                    centeredLeft = (l + r - childWidth) / 2;
                }

                childLeft = Math.max(childLeft, centeredLeft);
                childRight = Math.min(childRight, centeredLeft + childWidth);

                break;
        }

        // The child is clipped to the area, so it may end up shorter than measured.
        childTop = Math.max(top, childTop);
        childBottom = Math.min(bottom, childBottom);

        child.layout(childLeft, childTop, childRight, childBottom);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Order: dimmer first, then children, then the arrow on top. The dimmer must be a
        // RoundRectDimmer.
        if (target != null && dimmer != null) {
            RoundRectDimmer roundRectDimmer = (RoundRectDimmer) dimmer;
            canvas.drawColor(roundRectDimmer.color);
            // highlight the target, enlarged by the dimmer's padding
            RectF boundary = new RectF(target);
            float padding = roundRectDimmer.padding;
            // Example: target 100,100,200,150 with padding 8 gives 92,92,208,158.
            boundary.set(boundary.left - padding, boundary.top - padding,
                    boundary.right + padding, boundary.bottom + padding);
            float cornerRadius = roundRectDimmer.cornerRadius;
            canvas.drawRoundRect(boundary, cornerRadius, cornerRadius, roundRectDimmer.paint);
        }
        super.dispatchDraw(canvas);
        if (target != null && pointer != null) {
            Rect boundary = new Rect(target);
            // The tip sits offsetY away from the target edge. Example: offsetY 16, height 20: tip
            // at bottom+16, base at bottom+36.
            boundary.offset(0, offsetY);
            ArrowPointer arrow = (ArrowPointer) pointer;
            Path path = new Path();
            float centerX = (boundary.right + boundary.left) / 2.0F;
            if (alignment != 1) {
                // triangle below the target, pointing up to it
                path.moveTo(centerX - arrow.width / 2.0F, boundary.bottom + arrow.height);
                path.lineTo(centerX, boundary.bottom);
                path.lineTo(arrow.width / 2.0F + centerX, boundary.bottom + arrow.height);
            } else {
                // triangle above the target, pointing down to it
                path.moveTo(centerX - arrow.width / 2.0F, boundary.top - arrow.height);
                path.lineTo(centerX, boundary.top);
                path.lineTo(arrow.width / 2.0F + centerX, boundary.top - arrow.height);
            }
            path.close();
            canvas.drawPath(path, arrow.paint);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (residualEventsListener != null) {
            // With a listener set, key events go to the dialog window's decor view. The listener
            // must be a TooltipDialog.
            return ((TooltipDialog) residualEventsListener).window.getDecorView().dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {
            return true;
        }

        if (blockUiMode == 2) {
            return false;
        }

        // Mode 1 needs a listener. Inside the target, only down and up are forwarded and other
        // actions are consumed. Outside it, the event itself is rewritten to cancel before
        // forwarding.
        if (blockUiMode == 1 && target != null) {
            if (residualEventsListener == null) {
                return false;
            } else if (target.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                return ((TooltipDialog) residualEventsListener).onResidualEvent(event, false);
            } else {
                // touches outside the target are cancelled
                event.setAction(MotionEvent.ACTION_CANCEL);
                return ((TooltipDialog) residualEventsListener).onResidualEvent(event, false);
            }
        }

        // Reached in mode 0, or in mode 1 without a target. The listener learns whether the touch
        // hit the child.
        boolean eventOnChild = false;
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            Rect childFrame = new Rect();
            childView.getGlobalVisibleRect(childFrame);
            eventOnChild = childFrame.contains((int) event.getX(), (int) event.getY());
        }

        if (residualEventsListener != null) {
            return ((TooltipDialog) residualEventsListener).onResidualEvent(event, eventOnChild);
        }

        return false;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setHorizontalGravity(int gravity) {
        horizontalGravity = gravity;
    }

    public void setTooltipKey(@Nullable String tooltipKey) {
        this.tooltipKey = tooltipKey;
    }

    /**
     * Marker only. The view casts every listener to TooltipDialog, so any other implementation
     * fails with a ClassCastException.
     */
    public interface ResidualEventsListener {
    }
}
