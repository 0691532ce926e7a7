package app.connection.details;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.MessageContainer;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StyledLineResourceProvider;

/**
 * Everything a stop row shows: the stop, which line halves and times are shown, its message
 * adapters and, once built by the row, the platform texts and the spoken description.
 */
public class StopViewModel {
    public final Context context;
    public final Stop stop;
    @Nullable
    public final StyledLineResourceProvider lineStyleProvider;
    /** Whether the line enters the stop from above, i.e. the arrival is shown. */
    public boolean hasUpperLine;
    /** Whether the line leaves the stop downwards, i.e. the departure is shown. */
    public boolean hasLowerLine;
    /** Intermediate stops get the short spoken description. */
    public final boolean useShortDescription;
    public final boolean showsTimeOnly;
    public final boolean showsCountdowns;
    @Nullable
    public final LocationAdapterBase<? extends MessageContainer> listAdapter;
    @Nullable
    public final CustomListView.OnItemClickListener clickListener;
    @Nullable
    public final AbstractMessageProvider<? extends MessageContainer> messageAdapter;
    @Nullable
    public final RealtimeFormatter realtimeFormatter;
    public String arrivalPlatform;
    public String departurePlatform;
    public SpannableStringBuilder contentDescription;

    public StopViewModel(@NonNull Context context, @NonNull Stop stop, @Nullable StyledLineResourceProvider lineStyleProvider,
                         boolean hasUpperLine, boolean hasLowerLine, boolean stopover, boolean showTimeOnly,
                         boolean showCountdowns, @Nullable LocationAdapterBase<? extends MessageContainer> listAdapter,
                         @Nullable CustomListView.OnItemClickListener clickListener,
                         @Nullable AbstractMessageProvider<? extends MessageContainer> messageAdapter,
                         @Nullable RealtimeFormatter realtimeFormatter) {
        this.context = context;
        this.stop = stop;
        this.lineStyleProvider = lineStyleProvider;
        this.hasUpperLine = hasUpperLine;
        this.hasLowerLine = hasLowerLine;
        this.useShortDescription = stopover;
        this.showsTimeOnly = showTimeOnly;
        this.showsCountdowns = showCountdowns;
        this.listAdapter = listAdapter;
        this.clickListener = clickListener;
        this.messageAdapter = messageAdapter;
        this.realtimeFormatter = realtimeFormatter;
    }

    /**
     * Draws the stop's part of the route line: colour and style of the line, and the halves that
     * connect to the previous and next stop.
     */
    public void applyLineStyle(@Nullable PerlView perlView) {
        if (perlView == null) {
            return;
        }
        if (lineStyleProvider != null) {
            perlView.setColor(lineStyleProvider.getLineBackgroundColor());
            perlView.setLineStyle(lineStyleProvider.getLineStyle());
        }
        perlView.setUpperLineVisible(hasUpperLine);
        perlView.setLowerLineVisible(hasLowerLine);
    }
}
