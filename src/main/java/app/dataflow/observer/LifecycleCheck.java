package app.dataflow.observer;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.dataflow.ScopedViewModelHost;
import de.talnolor.app.dataflow.ScopedViewModelHost.EmptyScopeRemover;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import v4.LifecycleUtils;

/**
 * Lifecycle target checking for {@link EmptyScopeRemover}.
 */
public final class LifecycleCheck extends Lambda<Boolean> implements Function1<Object, Boolean> {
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
    public Boolean invoke(Object obj) {
        LifecycleOwner lifecycleOwner = (LifecycleOwner) obj;
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // True when the owner is no longer held by the living screens of hostBinding, so that it
        // leaves the scope; the result is returned as a boxed Boolean.
        boolean matches = !LifecycleUtils.containsOwner(lifecycleOwner, this.hostBinding.scope);
        if (matches) {
            lifecycleOwner.toString();
        }
        return matches;
    }
}
