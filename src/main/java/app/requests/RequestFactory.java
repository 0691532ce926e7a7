package app.requests;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.request.StopSearchDispatcher;

import quickwalk.QuickWalkRequest;

/**
 * Creates trip requests: a copy of the given one, or of the planner's current request.
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    @NonNull
    public static QuickWalkRequest create(@NonNull Context context, @Nullable QuickWalkRequest template) {
        return template != null ? new QuickWalkRequest(template) : StopSearchDispatcher.getRequest();
    }
}
