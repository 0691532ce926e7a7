package app.debuginfo;

import android.widget.CompoundButton;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final xh.l_2<? super Boolean, nh.t_2> listener;

    public ToggleCheckedListener(final xh.l_2<? super Boolean, nh.t_2> listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Only the checked state is forwarded; the button itself is dropped.
        this.listener.invoke(b);
    }
}
