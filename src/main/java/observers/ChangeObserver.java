package observers;

import androidx.lifecycle.Observer;

import app.dispatch.DispatchRunnable;
import app.push.subscriptions.PushCenterScreen;

import de.talnolor.ui.view.ComplexButton;
import de.talnolor.utils.AppUtils;

import presentation.LiveDataBridge;

/**
 * One observer for three targets; the constructor used decides what a change does: a push centre
 * shows the message, a button shows the value as its summary, a bridge passes the value on.
 */
public final class ChangeObserver implements Observer<Object> {
    public final int kind;
    public final Object target;

    public ChangeObserver(PushCenterScreen screen) {
        this.kind = 0;
        this.target = screen;
    }

    public ChangeObserver(ComplexButton button) {
        this.kind = 1;
        this.target = button;
    }

    public ChangeObserver(LiveDataBridge bridge) {
        this.kind = 2;
        this.target = bridge;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                // A message of the push centre, such as a failed refresh.
                AppUtils.runOnUiThread(new DispatchRunnable((PushCenterScreen) target, (CharSequence) value));
                return;
            case 1:
                ((ComplexButton) target).setSummaryText((CharSequence) value);
                return;
            default:
                ((LiveDataBridge) target).onChanged(value);
        }
    }
}
