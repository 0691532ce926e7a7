/*
 * Holds the width, height and type stored for one app widget id and builds them from a database
 * row.
 */
package de.rendavia.mticket.p0.widget;

import android.database.Cursor;

import de.rendavia.mticket.dto.BaseModel;

public class WidgetSize extends BaseModel {

    private int mWidgetId;

    private int mWidth;
    private int mHeight;
    private int mType;

    public WidgetSize(int mWidgetid, int width, int height, int type) {
        mWidgetId = mWidgetid;
        mWidth = width;
        mHeight = height;
        mType = type;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getType() {
        return mType;
    }

    /**
     * Reads widget_id, width, height and type from the cursor's current row, so the cursor must
     * already sit on a row that has these columns.
     */
    public static WidgetSize fromCursor(Cursor c) {
        int id = c.getInt(c.getColumnIndex("widget_id"));
        int width = c.getInt(c.getColumnIndex("width"));
        int height = c.getInt(c.getColumnIndex("height"));
        int type = c.getInt(c.getColumnIndex("type"));
        return new WidgetSize(id, width, height, type);
    }

}
