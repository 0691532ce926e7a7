/*
 * Draws one dot per page of an attached view pager and fills the dot of the selected page. It
 * registers itself as the pager's page change listener to follow the selection. Attaching another
 * pager first unregisters from the old one. The dot count is read from the pager's adapter on
 * every draw.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a view pager, the dot of the current page filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    public ViewPager viewPager;
    public int currentPage;
    public int color = 0xFF606060;

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        // Unregistering here stops a replaced pager from still sending page changes to this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            // Syncs the filled dot with the pager's current page, because onPageSelected only
            // reports later changes.
            currentPage = viewPager.getCurrentItem();
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count == 0) {
            return;
        }
        // The radius is half the view height, capped at 6 dp; for example, a height of 40 px at
        // density 2 gives min(20, 12) = 12.
        float radius = Math.min(getHeight() / 2f, 6 * getResources().getDisplayMetrics().density);
        float step = radius * 3;
        // Centers the row of dots: with width 300, radius 12 (step 36) and 3 pages, start = (300 -
        // 72) / 2 = 114, so the centers are 114, 150 and 186.
        float start = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        paint.setColor(color);
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            // Each dot uses 0.8 of the radius, 9.6 px in the example, so neighbours 36 px apart
            // keep space between them.
            canvas.drawCircle(start + i * step, y, radius * 0.8f, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
