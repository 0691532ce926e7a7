/*
 * Looks up a public (Application, Bundle) constructor on the requested class and calls it with the
 * stored application and arguments; classes without one are left to the parent factory.
 */
package de.talnolor.utils.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates view models that take the application and a screen's arguments
 * (constructor (Application, Bundle)); other view models as AndroidViewModelFactory does.
 */
public class BundledAndroidViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public final Application application;
    public final Bundle arguments;

    public BundledAndroidViewModelFactory(@NonNull Application application, Bundle arguments) {
        super(application);
        this.application = application;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor finds only public constructors, so a non-public one falls through to
            // the parent factory; arguments may be null and is passed on as is.
            return modelClass.getConstructor(Application.class, Bundle.class).newInstance(application, arguments);
        } catch (NoSuchMethodException e) {
            return super.create(modelClass);
        } catch (ReflectiveOperationException e) {
            // Covers cases such as an abstract class or a constructor that throws, the latter
            // arriving as InvocationTargetException.
            throw new RuntimeException("Cannot create " + modelClass, e);
        }
    }
}
