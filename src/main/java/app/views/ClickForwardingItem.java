package app.views;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A list item whose view passes its clicks on to the item's click listener.
 */
public class ClickForwardingItem {

    @Nullable
    public View.OnClickListener clickListener;

    public ClickForwardingItem(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
