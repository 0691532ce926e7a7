/*
 * A vertical layout whose first child is a close button with the platform close icon and cancel
 * label. The caller's content is added below it.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;

/**
 * A bottom sheet on the map with a close button; the content is added by the caller.
 */
public class MapMaterialBottomSheet extends LinearLayout {

    @Nullable
    public View.OnClickListener closeClickListener;
    public final ImageButton closeButton;

    public MapMaterialBottomSheet(Context context) {
        this(context, null);
    }

    public MapMaterialBottomSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The button is made in the constructor, so closeButton is set on every instance and
        // always comes before any added content.
        closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The cancel text gives the icon-only button a spoken label.
        closeButton.setContentDescription(context.getString(android.R.string.cancel));
        closeButton.setOnClickListener(new ActionClickListener(this));
        addView(closeButton);
    }
}
