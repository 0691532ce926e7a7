/*
 * ViewHolder for drawer rows. It inflates the given layout into the parent, keeps only a weak
 * reference to the drawer adapter, and caches the text, icon, badge and expand-toggle views found
 * by id.
 */
package app.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.IconizedMenuEntry;
import de.talnolor.common.R;

import java.lang.ref.WeakReference;

/**
 * ViewHolder with all needed view references for drawer items
 */
public class DrawerItemHolder extends RecyclerView.ViewHolder {

    public TextView text;
    public ImageView icon;
    public TextView badge;
    public ImageView toggle;
    /**
     * Weak so the holder does not keep the adapter reachable; get() may return null once the
     * adapter is collected.
     */
    public final WeakReference<TalnolorDrawerAdapter> adapterRef;

    public DrawerItemHolder(@NonNull TalnolorDrawerAdapter adapter,
                     @NonNull ViewGroup parent,
                     @LayoutRes int layoutId) {
        super(ViewInflater.inflate(parent, layoutId, parent, false));
        this.adapterRef = new WeakReference<>(adapter);
        bindViews();
    }

    /**
     * A view whose id is missing from the current layout stays null. It can be called again after
     * the view tree changes to refresh the fields.
     */
    public final void bindViews() {
        text = itemView.findViewById(R.id.drawer_item_text);
        icon = itemView.findViewById(R.id.drawer_item_image);
        toggle = itemView.findViewById(R.id.drawer_item_toggle_expand);
        badge = itemView.findViewById(R.id.drawer_item_badge);
    }

    /**
     * Gives each row its own drawable built from the icon's constant state instead of the entry's
     * instance; returns null when there is no icon or no constant state.
     */
    public final Drawable copyIcon(@NonNull Context context, @NonNull IconizedMenuEntry entry) {
        Drawable drawable = entry.getIcon(context);
        if (drawable != null && drawable.getConstantState() != null) {
            return drawable.getConstantState().newDrawable();
        } else {
            return null;
        }
    }
}
