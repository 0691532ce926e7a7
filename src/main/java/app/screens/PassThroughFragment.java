/*
 * Screen whose content is a single empty view filling its parent in both directions and carrying
 * the tag_pass_touches_through tag set to true.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.common.R;

public final class PassThroughFragment extends screen.BackDispatcher {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = new View(getContext());
        root.setTag(R.id.tag_pass_touches_through, Boolean.TRUE);
        // -1 is MATCH_PARENT, for both width and height.
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return root;
    }
}
