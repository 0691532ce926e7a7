/*
 * Forces a FrameLayout and its children into a square. The side comes from the first measured
 * width or height, chosen by calculationBase, and is optionally capped by maxSize.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.talnolor.common.R;

public class SquareFrameLayout extends FrameLayout {
    public int calculationBase;
    public int maxSize;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.SquareFrameLayout, 0, 0);
        try {
            calculationBase = ta.getInteger(R.styleable.SquareFrameLayout_calculationBase, 1);
            maxSize = ta.getDimensionPixelSize(R.styleable.SquareFrameLayout_maxSize, 0);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int squareSize = 0;
        switch (calculationBase) {
            case 1: //width
                squareSize = measuredWidth;
                break;
            case 2: //height
                squareSize = measuredHeight;
                break;
            default:
                // Any value other than 1 or 2 throws during measurement, including one set through
                // setCalculationBase.
                throw new IllegalArgumentException("calculationBase had unknown value! " + calculationBase);
        }
        if (maxSize > 0) {
            squareSize = Math.min(squareSize, maxSize);
        }
        int measureSpec = MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    public void setCalculationBase(int calculationBase) {
        // requestLayout runs only on a real change, so setting the same value does not cause a new
        // layout pass.
        if (this.calculationBase != calculationBase) {
            this.calculationBase = calculationBase;
            requestLayout();
        }
    }

    public void setMaxSize(int maxSize) {
        if (this.maxSize != maxSize) {
            this.maxSize = maxSize;
            requestLayout();
        }
    }
}
