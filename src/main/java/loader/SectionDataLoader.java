package loader;

import android.content.Context;

import java.util.List;

import de.talnolor.data.callbacks.LoadDataCallback;
import journey.Section;

/**
 * Prepares the given sections for the navigation and reports to the callback. The sections
 * already carry the data of the connection they came with, so preparing completes at once.
 */
public class SectionDataLoader implements Runnable {
    public final Context context;
    public final List<? extends Section> sections;
    public final LoadDataCallback callback;

    public SectionDataLoader(Context context, List<? extends Section> sections, LoadDataCallback callback) {
        this.context = context;
        this.sections = sections;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoadingComplete();
    }
}
