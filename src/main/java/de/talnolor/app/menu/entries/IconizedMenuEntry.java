package de.talnolor.app.menu.entries;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A menu entry with an icon.
 */
public interface IconizedMenuEntry {

    /**
     * The icon, or null when the entry has none.
     */
    Drawable getIcon(Context context);
}
