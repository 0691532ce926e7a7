/*
 * Defines a source of suggestions for the date-time dialog: createView builds the view that shows
 * them, and loadSuggestions hands a list of strings to the callback, given an executor and a
 * lifecycle owner.
 */
package ui.datetime;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DateTimeSuggestions {

    /**
     * Create the view that displays the suggestions
     */
    public abstract View createView(Context context);

    /**
     * Load the actual suggestions
     */
    public abstract void loadSuggestions(Context context,
                                         ExecutorService executor,
                                         LifecycleOwner owner,
                                         Function1<? super List<String>, Unit> callback);
}
