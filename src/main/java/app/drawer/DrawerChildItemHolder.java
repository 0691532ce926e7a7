/*
 * Builds a drawer child row by inflating the fixed child layout, then inflating the caller's
 * layout into that row's stub.
 */
package app.drawer;

import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import de.talnolor.android.R;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;

public class DrawerChildItemHolder extends DrawerItemHolder {

    public DrawerChildItemHolder(@NonNull TalnolorDrawerAdapter adapter,
                                 @NonNull ViewGroup parent,
                                 @LayoutRes int layoutId) {
        // The fixed child layout goes to super instead of layoutId; layoutId only fills the stub.
        super(adapter, parent, R.layout.haf_nav_draweritem_child);
        ViewStub wrapper = itemView.findViewById(de.talnolor.common.R.id.drawer_item_wrapper);

        // Inflate the given layout into the child wrapper, then rebind the views
        if (wrapper != null) {
            wrapper.setLayoutResource(layoutId);
            wrapper.inflate();
        }
        // Super bound the views before the stub was inflated, so a second lookup finds views from
        // the inflated layout.
        bindViews();
    }
}
