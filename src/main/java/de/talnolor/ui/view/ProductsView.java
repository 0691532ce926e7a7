package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.data.Connection;

/**
 * Draws the products of a connection; a subclass builds its items from the sections and lays
 * them out in rows.
 */
public abstract class ProductsView extends View {

    @Nullable
    public Connection connection;

    public ProductsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getRowHeight();

    /**
     * Builds the shown items from {@link #connection}.
     */
    public abstract void buildItems();

    /**
     * Shows the connection. maxDuration and maxSections size a bar graph across the rows of a
     * list, -1 for none; this base draws no bar graph.
     */
    public void setConnection(Connection connection, int maxDuration, int maxSections) {
        this.connection = connection;
        buildItems();
        requestLayout();
        invalidate();
    }
}
