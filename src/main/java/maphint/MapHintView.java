package maphint;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes;

/**
 * A hint shown over a map (e.g. "loading", "zoom in to see more"): a label of a type, added to a
 * container of the map screen.
 */
public class MapHintView {
    @NonNull
    public final Context context;
    @Nullable
    public final ViewGroup container;
    @NonNull
    public final TextView label;
    @Nullable
    public TalnolorDataTypes.MapHintType type;

    public MapHintView(@NonNull Context context, @Nullable ViewGroup container) {
        this.context = context;
        this.container = container;
        this.label = new TextView(context);
    }
}
