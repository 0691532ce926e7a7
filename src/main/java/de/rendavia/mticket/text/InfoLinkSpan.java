/*
 * Clickable span that, when tapped, opens the wrapped link's URL in an information web fragment
 * through the activity's fragment manager.
 */
package de.rendavia.mticket.text;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;

public final class InfoLinkSpan extends ClickableSpan {
    public final TickeosActivity activity;
    public final URLSpan urlSpan;

    public InfoLinkSpan(URLSpan urlSpan, TickeosActivity tickeosActivity) {
        this.urlSpan = urlSpan;
        this.activity = tickeosActivity;
    }

    @Override
    public void onClick(View view) {
        // A new fragment is built on each tap and shown under the tag "BaseWebFragment".
        this.activity.getEosFragmentManager().showFragment(new ViewInformationFragment(this.urlSpan.getURL(), "", true, true), null, 0, null, true, "BaseWebFragment", -1);
    }
}
