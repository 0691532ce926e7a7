/*
 * Shared state for a navigation card built from one section of a Connection. The constructor
 * resolves the section, its style provider, its departure and arrival stops and the arrival
 * location name. It exposes headerText and lineColor as LiveData mapped from the navigation
 * progress. Both mappers are inner classes that call back into this model, headerText through the
 * abstract getHeaderText that subclasses supply. The same sectionIndex is stored in
 * sectionIndexOffset, index and lastIndex.
 */
package app.navigate.card;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.utils.StyledLineResourceProvider;

import kotlin.jvm.internal.Intrinsics;

import app.data.Connection;
import app.data.ConnectionElement;

public abstract class NavigateCardModel {
    public final Context context;
    public final Connection connection;
    public final int index;
    public final String arrivalName;
    public final StyledLineResourceProvider styleProvider;
    public final int lastIndex;
    public final Stop departureStop;
    public final Stop arrivalStop;
    public final LiveData<String> headerText;
    public final LiveData<Integer> lineColor;
    public final int sectionIndexOffset;
    public final ConnectionElement section;

    public NavigateCardModel(Context context, Connection connection, int sectionIndex, LiveData<NavigationProgress> navigationProgress) {
        this.context = context;
        this.connection = connection;
        this.sectionIndexOffset = sectionIndex;
        // Each resolved value here is checked for null, so a missing section, stop, location or
        // name stops construction.
        ConnectionElement section = connection.getSection(sectionIndex);
        Intrinsics.checkNotNullExpressionValue(section, "connection.getSection(sectionIndex)");
        this.section = section;
        this.index = sectionIndex;
        this.lastIndex = sectionIndex;
        StyledLineResourceProvider forDetails = StyledLineResourceProvider.forDetails(context, section);
        Intrinsics.checkNotNullExpressionValue(forDetails, "StyledLineResourceProvid\u2026Details(context, section)");
        this.styleProvider = forDetails;
        Stop departureStop = this.section.getDepartureStop();
        Intrinsics.checkNotNullExpressionValue(departureStop, "section.departureStop");
        this.departureStop = departureStop;
        Stop arrivalStop = this.section.getArrivalStop();
        Intrinsics.checkNotNullExpressionValue(arrivalStop, "section.arrivalStop");
        this.arrivalStop = arrivalStop;
        Location location = this.arrivalStop.getLocation();
        Intrinsics.checkNotNullExpressionValue(location, "arrivalStop.location");
        String name = location.getName();
        Intrinsics.checkNotNullExpressionValue(name, "arrivalStop.location.name");
        this.arrivalName = name;
        // The mapping functions run when the progress LiveData delivers to an active observer, not
        // during construction, so subclass fields are already set when getHeaderText is called.
        LiveData<String> headerTextData = Transformations.map(navigationProgress, new HeaderTextMapper());
        Intrinsics.checkNotNullExpressionValue(headerTextData, "Transformations.map(navi\u2026eaderText(progress)\n    }");
        this.headerText = headerTextData;
        LiveData<Integer> lineColorData = Transformations.map(navigationProgress, new LineColorMapper());
        Intrinsics.checkNotNullExpressionValue(lineColorData, "Transformations.map(navi\u2026aderColor(progress)\n    }");
        this.lineColor = lineColorData;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public StyledLineResourceProvider getStyleProvider() {
        return this.styleProvider;
    }

    public abstract String getHeaderText(NavigationProgress navigationProgress);

    public class LineColorMapper implements Function<NavigationProgress, Integer> {
        public LineColorMapper() {
        }

        @Override
        public Integer apply(NavigationProgress navigationProgress) {
            // With lastIndex 2, started progress at section 3 yields null, while section 2 or any
            // unstarted progress keeps the background colour.
            int lineBackgroundColor = NavigateCardModel.this.getStyleProvider().getLineBackgroundColor();
            // no line color once the navigation has moved past this section
            return navigationProgress != null && navigationProgress.started && navigationProgress.currentSection > NavigateCardModel.this.getLastIndex() ? null : Integer.valueOf(lineBackgroundColor);
        }
    }

    public int getIndex() {
        return this.index;
    }

    public class HeaderTextMapper implements Function<NavigationProgress, String> {
        public HeaderTextMapper() {
        }

        @Override
        public String apply(NavigationProgress navigationProgress) {
            // Null progress is passed straight through; JourneyCardModel treats it as an inactive
            // section.
            return NavigateCardModel.this.getHeaderText(navigationProgress);
        }
    }
}
