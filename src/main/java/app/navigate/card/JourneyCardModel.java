/*
 * Card model for a section that must be a JourneySection. Its field initializers run right after
 * the NavigateCardModel constructor and take the drawable, stops, product and destination from
 * that section. Building one for any other section type therefore fails with
 * IllegalArgumentException. getHeaderText turns a NavigationProgress into a pluralised header
 * holding a stop count and a duration text. getPlatformText formats the departure or arrival
 * platform for the card's time rows.
 */
package app.navigate.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import strings.StringConcat;

import de.talnolor.common.R;
import de.talnolor.data.Product;
import de.talnolor.utils.CalendarUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.StyledLineResourceProvider;

import kotlin.jvm.internal.Intrinsics;

import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionElement;
import routing.JourneySection;
import app.data.JourneyStops;
import routing.StopTimes;

import strings.Formatter;
import builders.StringBuilders;

public final class JourneyCardModel extends NavigateCardModel {
    public final Drawable drawable = this.styleProvider.getDrawable();
    /**
     * journeyStops and product are the same JourneySection, seen through different types.
     */
    public final JourneyStops journeyStops = getJourneySection();
    public final Product product = getJourneySection();
    public final String destination = getJourneySection().getDestination();

    public JourneyCardModel(Context context, Connection connection, int sectionIndex, LiveData<NavigationProgress> navigationProgress) {
        super(context, connection, sectionIndex, navigationProgress);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(connection, "connection");
        Intrinsics.checkNotNullParameter(navigationProgress, "navigationProgress");
    }

    @Override
    public String getHeaderText(NavigationProgress navigationProgress) {
        int stopCount;
        // The section is active only when navigation has started and its current section equals
        // this card's index; null progress counts as inactive.
        boolean sectionActive = navigationProgress != null && navigationProgress.started && navigationProgress.currentSection == this.sectionIndexOffset;
        // Example with 5 stops: an active section at currentStop 2 shows 3 remaining stops, an
        // inactive one shows 4 overall.
        if (sectionActive) {
            stopCount = getJourneySection().getStopCount();
            Intrinsics.checkNotNull(navigationProgress);
            stopCount -= navigationProgress.currentStop;
        } else {
            stopCount = getJourneySection().getStopCount() - 1;
        }
        int pluralRes = sectionActive ? R.plurals.haf_navigate_card_ride_x_stops_remaining : R.plurals.haf_navigate_card_ride_x_stops_overall;
        Resources resources = this.context.getResources();
        Object[] formatArgs = new Object[2];
        formatArgs[0] = Integer.valueOf(stopCount);
        ConnectionElement connectionElement = this.section;
        DateAndTime now = new DateAndTime(null, 1);
        // Minutes are -1 when there is no section. An inactive section uses its duration, with a
        // duration of -1 treated as 0. An active section uses the time difference between the
        // arrival stop's time and the DateAndTime built just above.
        int minutes = connectionElement != null ? !sectionActive ? CalendarUtils.getTimeInMinutes(connectionElement.getDuration() == -1 ? 0 : connectionElement.getDuration()) : CalendarUtils.getTimeDiff(StopTimes.getTime(connectionElement.getArrivalStop(), false), now.getTime()) : -1;
        // 60 minutes or more switches to the short format, so 75 minutes uses SHORT and 45 uses
        // NORMAL.
        String formatDurationMinutes = StringUtils.formatDurationMinutes(this.context, minutes, minutes >= 60 ? StringUtils.DurationFormatType.SHORT : StringUtils.DurationFormatType.NORMAL);
        String str = this.context.getString(R.string.haf_navigate_card_head_duration_format, new Object[]{formatDurationMinutes});
        Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.stri\u2026ion_format, durationText)");
        formatArgs[1] = str;
        // stopCount both selects the plural form and fills the first format argument; the duration
        // text is the second.
        String quantityString = resources.getQuantityString(pluralRes, stopCount, formatArgs);
        Intrinsics.checkNotNullExpressionValue(quantityString, "context.resources.getQua\u2026ationText(sectionActive))");
        return quantityString;
    }

    @Override
    public StyledLineResourceProvider getStyleProvider() {
        return this.styleProvider;
    }

    public final JourneySection getJourneySection() {
        ConnectionElement connectionElement = this.section;
        // A non-journey section, or null, becomes null here, so the check below fails with the
        // section index in its message.
        if (!(connectionElement instanceof JourneySection)) {
            connectionElement = null;
        }
        JourneySection journeySection = (JourneySection) connectionElement;
        if (journeySection != null) {
            return journeySection;
        }
        throw new IllegalArgumentException(Formatter.appendAndBuild(StringBuilders.create("section "), this.sectionIndexOffset, " is not a journey"));
    }

    public final CharSequence getPlatformText(boolean forDeparture) {
        String str;
        if (forDeparture) {
            str = StringUtils.formatPlatform(this.context, this.departureStop.getDeparturePlatform(), de.talnolor.android.R.string.haf_descr_platform);
        } else {
            str = StringUtils.formatPlatform(this.context, this.arrivalStop.getArrivalPlatform(), de.talnolor.android.R.string.haf_descr_platform);
        }
        Intrinsics.checkNotNullExpressionValue(str, "if (forDeparture) {\n    …descr_platform)\n        }");
        // An empty platform text is returned as is; only a non-empty one goes through
        // StringConcat.concat with ", ".
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return StringConcat.concat(", ", str);
    }
}
