/*
 * Recycler adapter for the journey details page. It lays out a flat position space of header,
 * first stop, stopovers, last stop and footer. countForType and offsetForType derive each block's
 * size and start from stopItems, and getItemCount, getItemViewType and onBindViewHolder map
 * positions back to blocks and stops. setJourney fills stopItems with one StopViewModel per shown
 * stop and hands the stop sequence to the shared PerlUpdater, where each bound stop line registers
 * its perl. The header and footer holders read the adapter's public flags and texts at bind time,
 * so changes to them appear only after those items are bound again.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.PerlUpdater;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;

import app.activity.AppFeatures;
import app.data.JourneyStops;
import app.screens.JourneyDetailsFragment;
import listeners.ListItemClickListener;
import styles.StyleSheetRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter: every holder created here is a BindingViewHolder, which onBindViewHolder relies on
 * when it casts.
 */
public class JourneyDetailsAdapter extends RecyclerView.Adapter {

    public CharSequence lowerNoteText;
    public boolean showUpperList;
    public boolean showLowerList;
    public boolean showErrorMessage;
    public CharSequence errorText;
    /**
     * Shared by all stop lines; each bound stop registers its perl at its list position.
     */
    public final PerlUpdater perlUpdater = new PerlUpdater();
    public LayoutInflater inflater;
    public boolean showProgress;
    public QuickactionView.Listener quickactionListener;
    public View.OnClickListener pushListener;
    public View.OnClickListener mapListener;
    public boolean mapButtonEnabled;

    // header, first stop, stopovers, last stop, footer
    public static final int[] VIEW_TYPES = {1, 6, 7, 8, 11};

    /**
     * Evaluated once per adapter; its value is copied into showLocationAbo of every stop view
     * created.
     */
    public final boolean supportsFeatures = AppFeatures.features.isSupported(4) && AppFeatures.features.isAllowed(2);
    public BaseListAdapter upperAdapter;
    public final JourneyPropertyAdapter attributesAdapter;
    public BaseListAdapter lowerAdapter;
    public StyledLineResourceProvider lineStyleProvider;
    public final List<StopViewModel> stopItems = new ArrayList<>();
    public final Context context;
    public ActionListener listener;
    public ItemClickListener itemClickHandler;

    public JourneyDetailsAdapter(Context context, BaseListAdapter upperAdapter, BaseListAdapter lowerAdapter) {
        this.attributesAdapter = new JourneyPropertyAdapter(context, null);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.upperAdapter = upperAdapter;
        this.lowerAdapter = lowerAdapter;
        perlUpdater.setDummyPerl(new PerlView(context, null, 0));
    }

    /**
     * @param viewType the view type
     * @return the amount of items represented by the passed view type
     */
    public int countForType(int viewType) {
        // Header and footer always take one slot each. The first-stop and last-stop blocks exist
        // only with at least two stops, and stopovers take the rest. For example, 5 stops give 1,
        // 1, 3, 1, 1. With a single stop, every stop block is 0 and that stop gets no row.
        switch (viewType) {
            case 1: // header
            case 11: // footer
                return 1;
            case 6: // first stop
            case 8: // last stop
                return stopItems.size() < 2 ? 0 : 1;
            case 7: // stopovers
                return Math.max(0, stopItems.size() - 2); // ignore first and last stop
        }
        return 0;
    }

    /**
     * @param viewType the view type
     * @return the offset of the items represented by the passed view type.
     */
    public int offsetForType(int viewType) {
        // Sums the counts of the blocks listed before viewType in VIEW_TYPES. For example, with 5
        // stops the stopovers start at 1 + 1 = 2 and the last stop at 5. A type not in VIEW_TYPES
        // gets the sum of all blocks.
        int offset = 0;
        for (int type : VIEW_TYPES) {
            if (type == viewType) {
                break;
            } else {
                offset += countForType(type);
            }
        }
        return offset;
    }

    /**
     * Defines all stops contained by this journey and applies the journey to the
     * {@link JourneyPropertyAdapter}.
     *
     * @param stops the journey to show
     */
    public void setJourney(JourneyStops stops) {
        // Restrictions go to the attributes adapter before the stop list is rebuilt.
        attributesAdapter.applyRestrictions(stops);
        stopItems.clear();
        int stopCount = stops.getStopCount();
        for (int i = 0; i < stopCount; i++) {
            boolean isFirstStop = i == 0;
            boolean isLastStop = i == stopCount - 1;
            Stop stop = stops.getStop(i);
            // A stop is skipped when it is null, or when the config hides stops without times and
            // both its departure and arrival times are negative. isFirstStop and isLastStop come
            // from the raw index, so skipping an end stop does not flag another stop in its place.
            if (stop != null && (!MainConfig.instance.hideStopsWithoutTimes() || stop.getDepartureTime() >= 0 || stop.getArrivalTime() >= 0)) {
                // Each kept stop gets a non-interactive provider for its location messages and a
                // second provider for its info messages, each styled by its named sheet.
                StyleSheetRegistry registry = StyleSheetRegistry.forContext(context);
                ConnectionMessageViewProvider connectionMessage = new ConnectionMessageViewProvider<>(context, registry.sheets.get("JourneyDetailsLocation"),
                        stop,
                        false);
                InfoMessageViewProvider locationInfoMessage = new InfoMessageViewProvider<>(
                        context,
                        registry.sheets.get("JourneyDetailsLocationInfo"),
                        stop);
                StopViewModel item = new StopViewModel(
                        context,
                        stop,
                        lineStyleProvider,
                        !isFirstStop,
                        !isLastStop,
                        !isFirstStop && !isLastStop,
                        false,
                        false,
                        connectionMessage,
                        null,
                        locationInfoMessage,
                        null);
                stopItems.add(item);
            }
        }
        // The perl updater receives the full stop sequence, including any stops skipped above.
        perlUpdater.setStopSequence(stops);
    }

    @Override
    public int getItemCount() {
        // Sum of all block sizes; for example, 5 stops give 1 + 1 + 3 + 1 + 1 = 7.
        int count = 0;
        for (int type : VIEW_TYPES) {
            count += countForType(type);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks every block except the footer for the range that contains position, and falls
        // back to the footer. For example, with 5 stops, position 3 lies in the stopovers (2 to 4)
        // and position 6 falls through to the footer. Empty blocks have no range and never match.
        int rawType = VIEW_TYPES.length - 1;
        for (int i = 0, len = VIEW_TYPES.length - 1; i < len; i++) {
            int amount = countForType(VIEW_TYPES[i]);
            int offset = offsetForType(VIEW_TYPES[i]);
            boolean isInRange = position >= offset && position < offset + amount;
            if (isInRange) {
                return VIEW_TYPES[i];
            }
        }
        return VIEW_TYPES[rawType];
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder<Object> self = (BindingViewHolder<Object>) holder;
        int viewType = getItemViewType(position);
        int elementOffset;
        switch (viewType) {
            case 1:
            case 11:
                self.bind(null);
                break;
            case 6:
                self.bind(stopItems.get(0));
                break;
            case 7:
                // For example, with 5 stops, position 2 gives 2 - (2 - 1) = 1, which is the second
                // stop and the first stopover.
                elementOffset = position - (offsetForType(viewType) - 1); // + 1 because the first stop precedes the stopovers
                self.bind(stopItems.get(elementOffset));
                break;
            case 8:
                self.bind(stopItems.get(stopItems.size() - 1));
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stopovers and end stops share StopViewHolder but use different layouts. Any unlisted
        // type, including footer type 11, gets the footer holder.
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(inflater.inflate(R.layout.haf_view_journey_details_header, parent, false));
            case 7: {
                StopLineView view = (StopLineView) inflater.inflate(R.layout.haf_view_journey_stopover, parent, false);
                view.showLocationAbo = supportsFeatures;
                return new StopViewHolder(view);
            }
            case 6:
            case 8: {
                StopLineView view = (StopLineView) inflater.inflate(R.layout.haf_view_journey_stop, parent, false);
                view.showLocationAbo = supportsFeatures;
                return new StopViewHolder(view);
            }
            default:
                return new LowerViewHolder(inflater.inflate(R.layout.haf_view_journey_details_footer, parent, false));
        }
    }


    /**
     * Delegate for jointly handling updates for view holders of different view types.
     *
     * @param <T> the data model the holder of the view represents
     */
    public abstract class BindingViewHolder<T> extends RecyclerView.ViewHolder {
        public BindingViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }

    /**
     * ViewHolder for bottom of details page
     */
    public class LowerViewHolder extends BindingViewHolder {
        public final CustomListView lowerList;
        public final TextView noteView;

        public LowerViewHolder(View itemView) {
            super(itemView);
            lowerList = itemView.findViewById(R.id.rt_lower_lv);
            noteView = itemView.findViewById(de.talnolor.common.R.id.text_note);
            lowerList.setOnItemClickListener(new ListItemClickListener(itemView.getContext()));
        }

        @Override
        public void bind(Object item) {
            // The lower adapter is attached only while showLowerList is set and is detached
            // otherwise.
            lowerList.setAdapter(showLowerList ? lowerAdapter : null);
            noteView.setText(lowerNoteText);
            ViewUtils.setVisible(lowerList, showLowerList);
        }
    }

    /**
     * ViewHolder for a single stop of the journey.
     */
    public class StopViewHolder extends BindingViewHolder implements View.OnClickListener {

        public final JourneyDetailsAdapter adapter = JourneyDetailsAdapter.this;

        public StopViewModel stop;
        public StopLineView stopLine;

        public StopViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            stopLine = (StopLineView) itemView;
        }

        @Override
        public void bind(Object item) {
            StopViewModel stop = (StopViewModel) item;
            this.stop = stop;
            // The divider is hidden only on the last stop in stopItems, and only shown when
            // dividers are enabled in resources.
            stopLine.setShowBottomDivider(stopItems.indexOf(stop) != stopItems.size() - 1
                    && context.getResources().getBoolean(de.talnolor.common.R.bool.haf_dividers_enabled));
            stopLine.setStop(stop);

            int itemPosition = stopItems.indexOf(stop);
            PerlView perlView = stopLine.perlView;
            // The perl is registered at the stop's list position, and the whole updater is
            // refreshed on every bind.
            perlUpdater.addOrUpdatePerl(perlView, itemPosition);
            perlUpdater.update();

            View aboView = stopLine.aboView;
            if (aboView != null) {
                // A new ClickHandler carrying this holder and position is attached on each bind.
                aboView.setOnClickListener(new ClickHandler(this, itemPosition));
            }
        }

        /**
         * Forwards the bound stop's Stop and the clicked view to the fragment's stop listener. The
         * cast requires itemClickHandler to be a JourneyDetailsFragment.
         */
        @Override
        public void onClick(View view) {
            ((JourneyDetailsFragment) itemClickHandler).stopClickListener.onStopClicked(stop.stop, view);
        }
    }

    /**
     * ViewHolder for the header of the details page.
     */
    public class HeaderViewHolder extends BindingViewHolder {
        public final CustomListView upperList;
        public final CustomListView attributesList;
        public final QuickactionView navigationActions;
        public final TextView errorMessage;
        public final View progressView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            upperList = itemView.findViewById(R.id.rt_upper_lv);
            attributesList = itemView.findViewById(R.id.attributes_lv);
            navigationActions = itemView.findViewById(de.talnolor.common.R.id.journey_detail_navigation_quickactions);
            errorMessage = itemView.findViewById(de.talnolor.common.R.id.text_error_message);
            progressView = itemView.findViewById(de.talnolor.common.R.id.progress_load);
            upperList.setOnItemClickListener(new ListItemClickListener(itemView.getContext()));
        }

        @Override
        public void bind(Object item) {
            // The upper list gets its adapter only while showUpperList is set. The attributes list
            // is hidden when its adapter has no entries.
            upperList.setAdapter(showUpperList ? upperAdapter : null);
            attributesList.setAdapter(attributesAdapter);

            navigationActions.setListener(quickactionListener);
            navigationActions.setMapButtonEnabled(mapButtonEnabled);

            errorMessage.setText(errorText);
            ViewUtils.setVisible(upperList, showUpperList);
            ViewUtils.setVisible(errorMessage, showErrorMessage);
            ViewUtils.setVisible(attributesList, attributesAdapter.getCount() > 0);
            ViewUtils.setVisible(progressView, showProgress);

            navigationActions.setPushListener(pushListener);
            navigationActions.setMapListener(mapListener);
        }
    }

    public interface ActionListener {

    }


    /**
     * Receiver of clicks on stop line views.
     */
    public interface ItemClickListener {
    }
}
