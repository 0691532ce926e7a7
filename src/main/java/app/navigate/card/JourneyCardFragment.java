/*
 * Navigation card for a journey section. It extends the base card's initViews to fill the
 * location, product, destination, departure and arrival times and platforms, the stop list and the
 * message list from a JourneyCardModel. StopsAdapter builds one StopLineView per stop of the
 * model's journeyStops and registers each line view with the shared PerlUpdater by position. The
 * PerlUpdater receives the stop sequence in the constructor. Its timer starts there only when
 * PERL_ENABLE_RECOLORING is on and is unset in onDetach, and initViews calls update only under the
 * same flag.
 */
package app.navigate.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import accessibility.GeneralAccessibilityUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.StopTimeView;
import de.talnolor.utils.MemoryLeakFragmentCounter;
import de.talnolor.utils.PerlUpdater;
import de.talnolor.utils.ViewUtils;

import app.activity.AppFeatures;

import listeners.ListItemClickListener;

import app.connection.details.BaseListAdapter;
import app.connection.details.ConnectionMessageViewProvider;
import app.connection.details.FilteredListAdapter;
import app.connection.details.MessageSpannable;

import app.data.JourneyStops;

import styles.StyleSheetRegistry;

public class JourneyCardFragment extends JourneyCardBase {
    public TextView arrivalPlatform;
    public StopTimeView arrivalTime;
    public final JourneyCardModel journeyModel;
    public CustomListView messageList;
    /**
     * Read once in the constructor from AppFeatures. It gates the PerlUpdater timer and the update
     * call in initViews, while addOrUpdatePerl in StopsAdapter runs regardless.
     */
    public boolean perlEnabled;
    public StopTimeView departureTime;
    public TableRow departureRow;
    public TableRow arrivalRow;

    public ProductSignetView productSignet;
    public TextView departurePlatform;
    public TextView destinationView;
    public CustomListView stopsList;
    public ImageView productIcon;

    public TextView locationView;
    public PerlUpdater perlUpdater = new PerlUpdater();

    /**
     * One row per stop of journeyStops.
     */
    public class StopsAdapter extends BaseListAdapter {
        public StopsAdapter() {
        }

        @Override
        public int getCount() {
            return JourneyCardFragment.this.journeyModel.journeyStops.getStopCount();
        }

        @Override
        @Nullable
        public View getEmptyView(ViewGroup viewGroup) {
            return null;
        }

        @Override
        public View getView(int position, ViewGroup viewGroup) {
            // A fragment without a context has nothing to inflate with, so no row view is
            // produced.
            if (JourneyCardFragment.this.getContext() == null) {
                return null;
            }
            JourneyStops stops = JourneyCardFragment.this.journeyModel.journeyStops;
            boolean hasNext = true;
            // Example with 4 stops: positions 0 and 3 use the plain stop layout, 1 and 2 the
            // stopover layout; position 0 has no previous line and position 3 no next one. With a
            // single stop, position 0 is both first and last, so it is a plain stop with neither.
            boolean isStopover = (position == 0 || position == stops.getStopCount() - 1) ? false : true;
            boolean hasPrevious = position != 0;
            if (position == stops.getStopCount() - 1) {
                hasNext = false;
            }
            StopLineView stopLineView = (StopLineView) LayoutInflater.from(JourneyCardFragment.this.getContext()).inflate(isStopover ? de.talnolor.android.R.layout.haf_view_journey_stopover : de.talnolor.android.R.layout.haf_view_journey_stop, viewGroup, false);
            StyleSheetRegistry registry = StyleSheetRegistry.getInstance(JourneyCardFragment.this.getContext());
            // Each row gets its own message provider and spannable for its stop, styled from
            // NavigateLocation and NavigateLocationInfo.
            stopLineView.setStop(stops.getStop(position), JourneyCardFragment.this.journeyModel.styleProvider, hasPrevious, hasNext, isStopover, null, false, new ConnectionMessageViewProvider<>(JourneyCardFragment.this.getContext(), registry.styles.get("NavigateLocation"), stops.getStop(position), true), new ListItemClickListener(JourneyCardFragment.this.getContext()), new MessageSpannable(JourneyCardFragment.this.getContext(), registry.styles.get("NavigateLocationInfo"), stops.getStop(position)));
            stopLineView.setMinimumHeight(JourneyCardFragment.this.getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height));
            stopLineView.setClickable(false);
            // The perl view is keyed by list position, which equals the stop index because
            // getCount is the stop count.
            JourneyCardFragment.this.perlUpdater.addOrUpdatePerl(stopLineView.perlView, position);
            return stopLineView;
        }
    }

    public JourneyCardFragment(@NonNull JourneyCardModel journeyCardModel) {
        super(journeyCardModel);
        this.journeyModel = journeyCardModel;
        this.perlEnabled = AppFeatures.current.getBoolean("PERL_ENABLE_RECOLORING", false);
        this.perlUpdater.setStopSequence(journeyCardModel.journeyStops);
        if (this.perlEnabled) {
            this.perlUpdater.setTimer();
        }
        MemoryLeakFragmentCounter.getInstance().add(this);
    }

    @Override
    public void initViews(View view) {
        // The base call comes first so the head and the info list are bound before this card's own
        // fields.
        super.initViews(view);
        this.locationView = view.findViewById(R.id.text_navigate_card_location);
        this.productIcon = view.findViewById(de.talnolor.android.R.id.image_product_icon);
        this.productSignet = view.findViewById(R.id.text_product_name);
        this.destinationView = view.findViewById(R.id.text_navigate_card_product_destination);
        this.departureTime = view.findViewById(R.id.text_navigate_card_departure);
        this.departurePlatform = view.findViewById(R.id.text_navigate_card_departure_platform);
        this.arrivalTime = view.findViewById(R.id.text_navigate_card_arrival);
        this.arrivalPlatform = view.findViewById(R.id.text_navigate_card_arrival_platform);
        this.stopsList = view.findViewById(R.id.list_navigate_card_stops);
        this.departureRow = view.findViewById(R.id.tablerow_navigate_departure);
        this.arrivalRow = view.findViewById(R.id.tablerow_navigate_arrival);
        this.messageList = view.findViewById(R.id.navigate_rt_journey_message_list);
        ViewUtils.setText(this.locationView, this.journeyModel.arrivalName);
        ViewUtils.setImageDrawable(this.productIcon, this.journeyModel.drawable);
        // Views missing from a layout stay null, so direct method calls on them are guarded.
        if (this.productSignet != null) {
            this.productSignet.setProductAndVisibility(this.journeyModel.product);
        }
        ViewUtils.setText(this.destinationView, this.journeyModel.destination);
        if (this.departureTime != null) {
            // true marks the departure side and false the arrival side, matching getPlatformText
            // and getTimeDescription below.
            this.departureTime.setStop(this.journeyModel.departureStop, true);
        }
        if (this.arrivalTime != null) {
            this.arrivalTime.setStop(this.journeyModel.arrivalStop, false);
        }
        ViewUtils.setText(this.departurePlatform, this.journeyModel.getPlatformText(true));
        ViewUtils.setText(this.arrivalPlatform, this.journeyModel.getPlatformText(false));
        if (this.perlEnabled) {
            this.perlUpdater.update();
        }
        if (this.stopsList != null) {
            this.stopsList.setAdapter(new StopsAdapter());
        }
        if (this.messageList != null) {
            // Unlike the base card's info list, this adapter gets the section through setData
            // rather than its constructor. The list is shown only when the adapter yields at least
            // one message.
            FilteredListAdapter adapter = new ConnectionMessageViewProvider<>(getContext(), StyleSheetRegistry.getInstance(getContext()).styles.get("NavigateJourney"), null);
            adapter.setData(this.journeyModel.section);
            this.messageList.setAdapter(adapter);
            this.messageList.setOnItemClickListener(new ListItemClickListener(getContext()));
            ViewUtils.setVisible(this.messageList, adapter.getCount() > 0);
        }
        if (this.departureRow != null) {
            // The row's accessibility text combines the section with the time view's own
            // description, so departureTime and arrivalTime are read whenever their rows exist.
            this.departureRow.setContentDescription(GeneralAccessibilityUtils.getTimeDescription(this.journeyModel.context, this.journeyModel.getJourneySection(), this.departureTime.getContentDescription(), true));
        }
        if (this.arrivalRow != null) {
            this.arrivalRow.setContentDescription(GeneralAccessibilityUtils.getTimeDescription(this.journeyModel.context, this.journeyModel.getJourneySection(), this.arrivalTime.getContentDescription(), false));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The timer is unset on every detach, whether or not perlEnabled started it.
        this.perlUpdater.unsetTimer();
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return de.talnolor.android.R.layout.haf_navigate_swipe_card_journey;
    }
}
