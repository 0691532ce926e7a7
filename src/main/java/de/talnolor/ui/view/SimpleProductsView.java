/*
 * Builds one signet per kept section of a connection and paints them in rows that wrap. Rows run
 * left to right, or right to left when the context is RTL. buildItems turns each kept section into
 * a ProductItem holding its icon, measured label and colours, then sets rowHeight. onMeasure and
 * onDraw only read items, rowHeight and baseHeight, and show nothing until buildItems has filled
 * items. A single ProductSignetRenderer serves every item and is recoloured before each one is
 * painted.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Product;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;

import app.data.ConnectionSection;
import app.data.ConnectionElement;
import app.data.Connection;
import app.data.ConnectionJourney;
import app.signet.ProductSignetRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A compact version of ProductsView that draws the product signets of a connection in wrapping rows.
 */
public class SimpleProductsView extends ProductsView {

    /**
     * Non-static inner class, so getWidth reads the view's current useIcons and drawablePadding on
     * each call; changing those changes every item's width without rebuilding the list.
     */
    public class ProductItem {
        public Drawable drawable;
        public int iconWidth;
        public int iconHeight;
        public String text;
        public int textWidth;
        public int backgroundColor;
        public int foregroundColor;
        public int borderColor;
        public String backgroundResourceKey;

        /**
         * Icon 24, text 40, padding 4 gives 68. An icon with no text gives 24, with no padding.
         * With useIcons off, only the text width 40 counts, even if a drawable was loaded.
         */
        public int getWidth() {
            int width = this.textWidth;
            if (useIcons) {
                width += this.iconWidth;
                if (this.textWidth > 0) {
                    return width + drawablePadding;
                }
            }
            return width;
        }
    }

    public boolean useLargeIcons, useBoldFont, isRtl, showFirstLastWalkSections, showProductsNames;

    /**
     * rowHeight stays 0 until buildItems runs; baseHeight is the renderer's height, read at the
     * start of each buildItems and used as the height of every text box.
     */
    public int signetMinHeight, rowHeight = 0, textSize, textColor, lineSpacing, itemSpacing, drawablePadding,
            baseHeight;

    public boolean useIcons;
    public RectF textBounds = new RectF();

    /**
     * Null until buildItems runs; onDraw and onMeasure take null to mean there is nothing to lay
     * out yet.
     */
    public List<ProductItem> items;

    /**
     * Shared by all items; onDraw overwrites its colours and background before each item, so no
     * item's styling carries over to the next.
     */
    public ProductSignetRenderer productRenderer;

    /**
     * Reads the styled attributes with their defaults, then builds the renderer from them. Bold
     * font and minimum height reach the renderer's builder only here, so changing useBoldFont or
     * signetMinHeight later has no effect on it.
     */
    public SimpleProductsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        isRtl = AppUtils.isRtl(context);
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.SimpleProductsView, 0, 0);
        // The finally block returns the TypedArray even if one of the reads throws.
        try {
            textSize = ta.getDimensionPixelSize(R.styleable.SimpleProductsView_textSize,
                    getContext().getResources().getDimensionPixelSize(R.dimen.haf_t4));
            textColor = ta.getColor(R.styleable.SimpleProductsView_textColor,
                    ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            useLargeIcons = ta.getBoolean(R.styleable.SimpleProductsView_useLargeIcons, true);
            useIcons = ta.getBoolean(R.styleable.SimpleProductsView_useIcons, true);
            useBoldFont = ta.getBoolean(R.styleable.SimpleProductsView_useBoldFont, true);
            signetMinHeight = ta.getDimensionPixelSize(R.styleable.SimpleProductsView_signetMinHeight, 0);
            lineSpacing = ta.getDimensionPixelSize(R.styleable.SimpleProductsView_line_spacing, 0);
            itemSpacing = ta.getDimensionPixelSize(R.styleable.SimpleProductsView_item_spacing, 0);
            drawablePadding = ta.getDimensionPixelSize(R.styleable.SimpleProductsView_drawablePadding, 0);
            showProductsNames = ta.getBoolean(R.styleable.SimpleProductsView_showProductsNames, true);
            showFirstLastWalkSections = ta.getBoolean(R.styleable.SimpleProductsView_showFirstLastWalkSections, true);
        } finally {
            ta.recycle();
        }

        ProductSignetRenderer.Builder builder = new ProductSignetRenderer.Builder(context);
        // Starts with background and border 0 and foreground textColor; onDraw replaces all three
        // per item, so these hold only until the first item is drawn.
        builder.setColors(0, textColor, 0);
        builder.boldFont = useBoldFont;
        builder.minHeight = signetMinHeight;

        productRenderer = new ProductSignetRenderer(context, builder);
        productRenderer.setTextSize(textSize);
    }

    /**
     * Returns the value computed by the last buildItems, or 0 before the first one.
     */
    @Override
    public int getRowHeight() {
        return rowHeight;
    }

    @Override
    public void buildItems() {
        items = new ArrayList<>();
        baseHeight = (int) productRenderer.getHeight();

        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionElement element = connection.getSection(i);

            // Middle sections that are transfer, walk or unknown are always dropped by the second
            // clause. The first clause drops such a section at the first or last index unless
            // showFirstLastWalkSections is set. Every other element is kept. With five sections of
            // which 0 and 4 are walks, index 2 a transfer and the flag off, only 1 and 3 remain.
            if ((showFirstLastWalkSections || (i != 0 && i != connection.getSectionCount() - 1)
                    || !isTransferOrWalk(element))
                    && (i <= 0 || i >= connection.getSectionCount() - 1
                    || !isTransferOrWalk(element))) {
                ProductItem item = new ProductItem();

                ProductResourceProvider provider = new ProductResourceProvider(getContext(), element);
                item.drawable = provider.getDrawable();

                if (item.drawable != null) {
                    // Large icons use the drawable's own minimum size. Small icons use the same
                    // square dimension for both sides, whatever the drawable's shape.
                    item.iconWidth = useLargeIcons ? item.drawable.getMinimumWidth()
                            : getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
                    item.iconHeight = useLargeIcons ? item.drawable.getMinimumHeight()
                            : getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
                } else {
                    // Without a drawable the item adds no icon width and cannot raise the row
                    // height.
                    item.iconWidth = 0;
                    item.iconHeight = 0;
                }
                // Starts empty so that only journeys get a label; an empty text is not measured
                // and gets width 0.
                item.text = "";
                if (showProductsNames && element instanceof ConnectionJourney) {
                    Product prod = (ConnectionJourney) element;
                    // The config flag picks the full icon name over the short one; it is read
                    // again for each section.
                    item.text = MainConfig.INSTANCE.getBoolean("ENABLE_CONNECTION_FULL_ICON_TAG", false)
                            ? prod.getIcon().getFullName() : prod.getIcon().getShortName();
                }

                // The measured float width is truncated to an int, so 41.7 becomes 41.
                item.textWidth = (int) (item.text.length() > 0 ? productRenderer.measureWidth(item.text) : 0.0F);

                item.backgroundResourceKey = provider.getBackgroundResourceKey();
                item.backgroundColor = provider.getBackgroundColor();
                // A foreground of 0 is taken as unset and replaced with the default signet text
                // colour.
                item.foregroundColor = provider.getForegroundColor() != 0 ? provider.getForegroundColor()
                        : ContextCompat.getColor(getContext(), R.color.haf_product_signet_text);
                item.borderColor = provider.getBorderColor();

                items.add(item);
            }
        }

        // With baseHeight 28 and icon heights 24 and 32, rowHeight becomes 32.
        rowHeight = computeMaxHeight();
    }

    /**
     * Starts from baseHeight, so the result is never below the text height. Icon heights count
     * even when useIcons is off.
     */
    public final int computeMaxHeight() {
        int maxHeight = baseHeight;
        for (int i = 0; i < items.size(); i++) {
            maxHeight = Math.max(maxHeight, items.get(i).iconHeight);
        }
        return maxHeight;
    }

    /**
     * Only ConnectionSection elements can match; the UNKNOWN type is grouped with transfer and
     * walk.
     */
    public final boolean isTransferOrWalk(ConnectionElement element) {
        return (element instanceof ConnectionSection
                && (
                ((ConnectionSection) element).getType() == TalnolorDataTypes.IVGisType.TRANSFER
                        || ((ConnectionSection) element).getType() == TalnolorDataTypes.IVGisType.WALK
                        || ((ConnectionSection) element).getType() == TalnolorDataTypes.IVGisType.UNKNOWN)
        );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted in the layout editor or before buildItems has run.
        if (isInEditMode() || items == null) {
            return;
        }

        // Measured from the canvas width rather than from the view's own width.
        int targetRight = canvas.getWidth() - getPaddingRight();
        // cursor marks the leading edge of the next item: its left edge in LTR, its right edge in
        // RTL.
        int cursor = isRtl ? targetRight : getPaddingLeft();

        // Despite its name, baseline is the top of the current row; each wrap moves it down by
        // rowHeight plus lineSpacing.
        float baseline = getPaddingTop();
        for (int i = 0; i < items.size(); i++) {
            ProductItem item = items.get(i);

            int width = item.getWidth();
            // RTL wraps when the item would cross x = 0, not the left padding. LTR wraps when it
            // would pass targetRight.
            if (isRtl ? cursor - width < 0 : cursor + width > targetRight) {
                // wrap to the next line
                cursor = isRtl ? targetRight : getPaddingLeft();
                baseline += rowHeight + lineSpacing;
            }

            if (useIcons && item.drawable != null) {
                // Centres the icon in the row: rowHeight 32 and iconHeight 24 give top = baseline
                // + 4. The division is on ints, so odd differences round down.
                float top = baseline + ((rowHeight - item.iconHeight) / 2);
                int lt = isRtl ? cursor - item.iconWidth : cursor;
                item.drawable.setBounds(lt, (int) top, isRtl ? cursor : cursor + item.iconWidth,
                        (int) top + item.iconHeight);
                item.drawable.draw(canvas);
            }

            // width minus textWidth is the icon plus its padding, so the text starts after it. In
            // LTR, cursor 10, width 68 and text 40 give textTarget 38 and text from 38 to 78. In
            // RTL, cursor 300 gives textTarget 272, text from 232 to 272, and the icon from 276 to
            // 300.
            int textTarget = isRtl ? cursor - (width - item.textWidth) : cursor + (width - item.textWidth);

            // The text box is baseHeight tall and centred in the row like the icon.
            float textTop = baseline + ((rowHeight - baseHeight) / 2);
            float textLeft = isRtl ? textTarget - item.textWidth : textTarget;
            float textRight = isRtl ? textTarget : textLeft + item.textWidth;
            textBounds.set(textLeft, textTop, textRight, textTop + baseHeight);

            // The renderer is drawn even for an empty label, with a zero-width box.
            productRenderer.setColors(item.backgroundColor, item.foregroundColor, item.borderColor);
            productRenderer.setBackgroundResource(getContext(), item.backgroundResourceKey);
            productRenderer.draw(canvas, item.text, textBounds);

            // Moves past this item's text end; spacing is added only between items, never after
            // the last.
            cursor = isRtl ? textTarget - item.textWidth : textTarget + item.textWidth;
            if (i < items.size() - 1) {
                cursor = isRtl ? cursor - itemSpacing : cursor + itemSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The single-line width is the sum of the item widths plus one itemSpacing per gap. Widths
        // 50, 60 and 70 with spacing 8 give 196. Until items are built, the view measures as a
        // plain view.
        if (items == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int contentWidth = (items.size() - 1) * itemSpacing;
        for (ProductItem item : items) {
            contentWidth += item.getWidth();
        }
        int contentHeight = computeMaxHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // The wrap is simulated only when one line does not fit. Three items of 100 with maxWidth
        // 250, spacing 8, rowHeight 32 and lineSpacing 4: the first two fit (cursor 108, then 216,
        // height 32), and the third wraps, giving height 68.
        if (contentWidth > maxWidth) {
            int cursor = 0;
            contentHeight = 0;
            for (int i = 0; i < items.size(); i++) {
                ProductItem item = items.get(i);

                int width = item.getWidth();
                // Uses strict comparisons, so an item as wide as maxWidth or wider always starts a
                // new row.
                if (width < maxWidth && cursor + width < maxWidth) {
                    cursor += width + itemSpacing;
                    contentHeight = Math.max(contentHeight, rowHeight);
                } else {
                    // wrap to the next line
                    cursor = width + itemSpacing;
                    contentHeight += rowHeight + lineSpacing;
                }
            }
        }

        // EXACTLY takes the spec size minus padding, and AT_MOST caps the content size at it. The
        // padding is added back to the measured size.
        if (widthMode == MeasureSpec.EXACTLY) {
            contentWidth = maxWidth;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            contentWidth = Math.min(contentWidth, maxWidth);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            contentHeight = maxHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            contentHeight = Math.min(contentHeight, maxHeight);
        }

        this.setMeasuredDimension(contentWidth + getPaddingLeft() + getPaddingRight(),
                contentHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Hands the connection to ProductsView's three-argument setConnection with -1 for both
     * trailing arguments.
     */
    public void setConnection(Connection conn) {
        super.setConnection(conn, -1, -1);
    }
}
