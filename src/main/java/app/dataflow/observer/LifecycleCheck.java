package app.dataflow.observer;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.dataflow.ScopedViewModelHost;
import de.talnolor.app.dataflow.ScopedViewModelHost.EmptyScopeRemover;

import v4.PaymentFieldView;

import xh.l_2;

import yh.m_2;

/**
 * Lifecycle target checking for {@link EmptyScopeRemover}.
 */
public final class LifecycleCheck extends m_2 implements l_2 {
    public final String key;
    public final EmptyScopeRemover hostBinding;

    /**
     * The scope argument is not stored; invoke checks the scope held by hostBinding.
     */
    public LifecycleCheck(EmptyScopeRemover hostBinding, String key, ScopedViewModelHost.Scope scope) {
        super(1);
        this.hostBinding = hostBinding;
        this.key = key;
    }

    @Override
    public Object invoke(Object obj) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        yh.l_2.e(lifecycleOwner, "lifecycleOwner");
        // True when the owner holds hostBinding's scope; the result is returned as a boxed
        // Boolean.
        boolean matches = PaymentFieldView.ownsScope(lifecycleOwner, this.hostBinding.scope);
        if (matches) {
            lifecycleOwner.toString();
        }
        return matches;
    }
}
