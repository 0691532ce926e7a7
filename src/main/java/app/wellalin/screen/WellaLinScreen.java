package app.wellalin.screen;

import android.content.Context;

import androidx.annotation.NonNull;

import app.connection.details.OptionUiBuilder;
import app.screens.OptionsFragment;
import app.stationtable.StationTableRequestStore;

import de.talnolor.data.request.options.ui.OptionUiDefinition;
import de.talnolor.data.request.options.ui.OptionUiGroup;

import options.OptionsViewModel;
import screen.StationTableRequest;

/**
 * The options screen of the station table request: the products and the options the request
 * defines. Saving hands the edited request back to the request store.
 */
public class WellaLinScreen extends OptionsFragment<StationTableRequest> {
    public final StationTableRequestStore store;

    public WellaLinScreen(@NonNull StationTableRequestStore store) {
        super(new OptionsViewModel<>(new StationTableRequest(store.getRequestParams())));
        this.store = store;
    }

    @NonNull
    @Override
    public OptionUiBuilder<StationTableRequest> createOptionsController(@NonNull Context context) {
        return new OptionUiBuilder<StationTableRequest>(context, this, getOptionUiGroup(context), optionsModel) {
        };
    }

    /**
     * The products and the line filter first, then one control per option of the request: a
     * checkbox for on/off options, a menu for options with a list of values, a slider for numbers.
     */
    @NonNull
    @Override
    public OptionUiGroup getOptionUiGroup(@NonNull Context context) {
        OptionUiGroup group = new OptionUiGroup();
        group.groupType = OptionUiGroup.GroupType.FRAME;
        group.children.add(new OptionUiDefinition(OptionUiDefinition.Type.PRODUCTS, null));
        group.children.add(new OptionUiDefinition(OptionUiDefinition.Type.LINE_FILTER, null));
        addRequestOptions(group, "");
        return group;
    }

    @Override
    public void persistOptions() {
        super.persistOptions();
        store.setRequestParams(getCurrentOptions());
    }
}
