package scope;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.UUID;

import de.talnolor.app.dataflow.ScopedViewModelHost;

/**
 * Named view model scopes: screens that use the same scope name get the same view models
 * ({@link ScopedViewModelHost}); a scope lives while one of its screens is on the stack. A screen's scope name is read from its argument
 * "ScopedViewModels.scopeName"; a screen without one gets a name of its own.
 */
public final class ScreenContextHelper {
    public static final String ARG_SCOPE_NAME = "ScopedViewModels.scopeName";

    private ScreenContextHelper() {
    }

    /**
     * The scope name of the screen, given to it or its own.
     */
    public static String getScopeName(@NonNull Fragment fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            fragment.setArguments(arguments);
        }
        String name = arguments.getString(ARG_SCOPE_NAME);
        if (name == null) {
            name = fragment.getClass().getName() + "-" + UUID.randomUUID();
            arguments.putString(ARG_SCOPE_NAME, name);
        }
        return name;
    }

    public static ViewModelStoreOwner getStoreOwner(@NonNull ComponentActivity activity, @NonNull String scopeName) {
        return getStoreOwner(activity, activity, scopeName);
    }

    /**
     * The store of the named scope, shared by the owner until it leaves the screen stack.
     */
    public static ViewModelStoreOwner getStoreOwner(@NonNull ComponentActivity activity, @NonNull LifecycleOwner owner, @NonNull String scopeName) {
        final ViewModelStore store = new ViewModelProvider(activity).get(ScopedViewModelHost.class).getStore(scopeName, owner);
        return new ViewModelStoreOwner() {
            @NonNull
            @Override
            public ViewModelStore getViewModelStore() {
                return store;
            }
        };
    }

    public static ViewModelStoreOwner getStoreOwner(@NonNull Fragment fragment, @NonNull FragmentActivity activity) {
        return getStoreOwner(activity, fragment, getScopeName(fragment));
    }

    /**
     * The view models of the named scope.
     */
    public static ViewModelProvider getViewModelProvider(@NonNull ComponentActivity activity, Fragment fragment, @NonNull String scopeName) {
        return new ViewModelProvider(getStoreOwner(activity, fragment != null ? fragment : activity, scopeName),
                new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()));
    }

    /**
     * The view model of the scope named in the fragment's arguments; without a name it fails.
     */
    public static <T extends ViewModel> T getArgumentScoped(@NonNull Fragment fragment, @NonNull Class<T> modelClass) {
        String scopeName = fragment.getArguments() != null ? fragment.getArguments().getString(ARG_SCOPE_NAME) : null;
        if (scopeName == null) {
            throw new IllegalArgumentException("viewmodelscope needs to be provided");
        }
        return getViewModelProvider(fragment.requireActivity(), fragment, scopeName).get(modelClass);
    }

    public static ViewModelProvider forScope(@NonNull ComponentActivity activity, Fragment fragment, @NonNull String scopeName) {
        return getViewModelProvider(activity, fragment, scopeName);
    }

    public static ViewModelProvider getScopedProvider(@NonNull ComponentActivity activity, Fragment fragment, @NonNull String scopeName) {
        return getViewModelProvider(activity, fragment, scopeName);
    }

    /**
     * The view models of the screen's own scope.
     */
    public static ViewModelProvider viewModelProvider(@NonNull Fragment fragment) {
        return getViewModelProvider(fragment.requireActivity(), fragment, getScopeName(fragment));
    }

    public static ViewModelProvider forScreen(@NonNull Fragment fragment) {
        return viewModelProvider(fragment);
    }

    public static ViewModelProvider getProvider(@NonNull Fragment fragment) {
        return viewModelProvider(fragment);
    }

    public static Context getContext(@NonNull Fragment fragment) {
        return fragment.getContext();
    }
}
