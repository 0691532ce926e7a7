package app.preview;

import android.content.Context;

import androidx.annotation.NonNull;


/**
 * Works out what the walk preview map of a section shows.
 */
public class WalkPreviewHelper {
    public final Context context;
    /**
     * The choices of the partial search time chooser of the section: minutes earlier or later,
     * their labels, the highest index and the index chosen at first.
     */
    public final int[] timeOffsets = {0, 5, 10, 15, 30, 60};
    public final String[] displayedValues = new String[timeOffsets.length];
    public final int maxValue = timeOffsets.length - 1;
    public final int defaultIndex = 0;
    public int value = defaultIndex;

    public WalkPreviewHelper(@NonNull Context context) {
        this.context = context;
        for (int i = 0; i < timeOffsets.length; i++) {
            displayedValues[i] = timeOffsets[i] + " min";
        }
    }

}
