/*
 * Lets one object serve as many callback interfaces. Each secondary constructor stores its
 * argument as target together with a fixed integer type. Each interface method then casts target
 * to the class it expects and forwards the call. Apart from onSectionChanged, no method reads
 * type, so the caller must have used the matching constructor or the cast throws
 * ClassCastException. onSectionChanged uses type to choose between a SectionViewModel (type 7) and
 * a MapFilterController (any other value). The primary constructor is private, so type and target
 * come only from the typed constructors and never change afterwards.
 */
package app.delegate

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.haconmap.HaconMapCallback
import app.handlers.HandlerCallback
import app.links.Listener
import app.listeners.SectionIndexListener
import app.lists.RecyclerScrollHelper
import app.livedata.updateValue
import app.mapfilter.MapFilterController
import map.NetworkMapListScreen
import app.screens.ProfileListFragment
import app.payment.PaymentFieldView
import app.profiles.ProfileScreen
import provider.ProviderModel
import screen.BackDispatcher
import app.sections.SectionViewModel
import app.shortcut.KeyProvider
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment
import de.rendavia.mticket.model.storage.Storage
import de.rendavia.mticket.peer.storage.DeleteStorageCallback
import de.rendavia.mticket.peer.storage.GetStorageCallback
import de.rendavia.mticket.request.ErrorListener
import de.rendavia.mticket.request.HttpResponseStatus
import de.talnolor.app.AppContext
import de.talnolor.app.ViewSwitcher
import de.talnolor.app.menu.actions.ShowStackMenuAction
import de.talnolor.data.ExternalLink
import de.talnolor.data.takemethere.TakeMeThereItem
import de.talnolor.googlemap.component.GoogleMapComponent
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.platform.FusedGoogleLocationService.FusedGoogleLocationServiceSearch
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.tariff.TariffUtils
import de.talnolor.ui.planner.screen.ConnectionScreenHelper

/**
 * Shared callback object; [type] tells which kind of [target] it was created for and thus which callback applies.
 */
class CallbackDelegate private constructor (
        @JvmField val type: Int,
        @JvmField val target: Any
) : GetStorageCallback<Any>, ErrorListener, ShowStackMenuAction.ViewNavigationProvider, Toolbar.OnMenuItemClickListener,
        HaconMapCallback, HandlerCallback, SectionIndexListener, ProviderModel.Listener,
        KeyProvider, RecyclerScrollHelper.Callback, ProfileListFragment.ProfileSelectListener, Listener {

    /**
     * Type 0, for the storage-loaded callback handled by onLoaded.
     */
    constructor (target: SeasonTicketManagementFragment) : this(0, target)

    override fun onLoaded(model: Any) {
        // The fragment is handed to a static handler as an explicit argument; model must be a
        // Storage or the cast throws.
        SeasonTicketManagementFragment.onStorageLoaded(target as SeasonTicketManagementFragment, model as Storage)
    }

    /**
     * Expects a delegate built with the DeleteStorageCallback constructor (type 1); the HTTP
     * status is passed through unchanged.
     */
    override fun onError(status: HttpResponseStatus) {
        (target as DeleteStorageCallback).onError(status)
    }

    constructor (target: DeleteStorageCallback) : this(1, target)

    /**
     * Reads viewNavigation from the AppContext on each call instead of caching it.
     */
    override fun getViewNavigation(): ViewSwitcher {
        return (target as AppContext).viewNavigation
    }

    constructor (target: AppContext) : this(2, target)

    /**
     * The Boolean from onOptionsItemSelected tells the Toolbar whether the click was consumed;
     * needs the BackDispatcher constructor (type 3).
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return (target as BackDispatcher).onOptionsItemSelected(item)
    }

    constructor (target: TakeMeThereItem) : this(10, target)

    /**
     * The key is recomputed from the TakeMeThereItem on every call.
     */
    override fun getKey(): String {
        return ShortcutType.keyFor(target as TakeMeThereItem)
    }

    /**
     * Apart from onSectionChanged's check for 7, no method here branches on codes 4, 5 or 9; they
     * only tag the target.
     */
    constructor (target: GoogleMapComponent) : this(4, target)

    constructor (target: HaconMapComponent) : this(5, target)

    constructor (target: FusedGoogleLocationServiceSearch) : this(9, target)

    /**
     * Receives the result of a finished position lookup (the fused location task's result).
     */
    fun onComplete(result: Any?) {
        // Forwards the task result, which may be null, to the static handler together with the
        // search instance it belongs to.
        FusedGoogleLocationServiceSearch.handleTaskResult(target as FusedGoogleLocationServiceSearch, result)
    }

    /**
     * Only a confirmed dialog acts; a declined one is ignored, and requestCode is never read.
     */
    override fun onDialogResult(confirmed: Boolean, requestCode: Int) {
        val paymentFieldView = target as PaymentFieldView
        if (confirmed) {
            // The flag is set before handleBackAction runs, so that call already sees the back
            // action as confirmed.
            paymentFieldView.backConfirmed = true
            paymentFieldView.handleBackAction()
        }
    }

    constructor (target: ConnectionScreenHelper) : this(13, target)

    override fun onExternalLinkClicked(externalLink: ExternalLink) {
        val extProductsScreenHelper = target as ConnectionScreenHelper
        // Opens the link using the helper's activity and tariff context, with a fixed string
        // literal as the last argument.
        TariffUtils.openExternalLink(extProductsScreenHelper.requireActivity(), externalLink, extProductsScreenHelper.getTariffContext(), "tripplanner-overview-tariffcontent-pressed")
    }

    constructor(target: BackDispatcher) : this(3, target)
    constructor(target: PaymentFieldView) : this(6, target)
    constructor(target: ProfileScreen.SelectionHandler) : this(12, target)

    /**
     * position is applied as a product bit mask to every filter holder the controller has; 0
     * selects all products.
     */
    override fun onSectionChanged(position: Int) {
        when (type) {
            7 -> (target as SectionViewModel).selectedSection.setValue(position)
            else -> {
                // Every type other than 7 is treated as a MapFilterController.
                val controller = target as MapFilterController
                val productFilterView = controller.productFilterView
                if (productFilterView != null) {
                    val filterState = productFilterView.filterState
                    // Writes and notifies only when the mask actually changes, so repeated
                    // selections of the same section fire no listeners.
                    if (filterState.productMask != position) {
                        filterState.productMask = position
                        filterState.notifyChanged()
                    }
                }
                // Layer states are pushed whenever their controller exists, without an equality
                // check.
                val firstLayerController = controller.firstLayerController
                if (firstLayerController != null) {
                    firstLayerController.state.productFilter.setValue(position)
                }
                val model = controller.mapViewModel
                // The quick-selection rebuild is skipped when the map model already holds this
                // filter.
                if (model != null && model.productFilter != position) {
                    val mapConfiguration = model.mapConfiguration.value
                    val marker = model.quickSelection.value
                    if (mapConfiguration != null && marker != null) {
                        val mobilityConf = mapConfiguration.mobilityMapConfiguration
                        // A missing mobility configuration counts as enabled.
                        if (mobilityConf == null || mobilityConf.enabled) {
                            // The throw happens before productFilter is assigned, so the model
                            // keeps its previous filter.
                            if (!mapConfiguration.isExternalProductFilterEnabled) {
                                throw UnsupportedOperationException("no valid configuration for externalProductFilterEnabled")
                            }
                            model.productFilter = position
                            val quickSelectionGroups = marker.groups.map { quickSelectionGroup ->
                                val updatedGroupItems = quickSelectionGroup.quickSelectionItem.map { item ->
                                    val productMask = item.layerRef?.productMask
                                    if (productMask != null) {
                                        // Example: position 6 (binary 110) selects an item with
                                        // mask 2 but not one with mask 1; position 0 selects every
                                        // item.
                                        item.copy(isSelected = position == 0 || (productMask.toInt() and position) != 0)
                                    } else {
                                        // Items without a layer mask keep their current selection
                                        // state.
                                        item
                                    }
                                }
                                quickSelectionGroup.copy(quickSelectionItem = updatedGroupItems)
                            }
                            val quickSelectionData = model.mutableQuickSelection
                            // The groups are placed into a copy of the current value; when the
                            // LiveData holds no value, the copy passed on is null.
                            updateValue(quickSelectionData, quickSelectionData.value?.copy(quickSelectionGroups))
                        }
                    }
                }
                val secondLayerController = controller.secondLayerController
                if (secondLayerController != null) {
                    secondLayerController.state.productFilter.setValue(position)
                }
            }
        }
    }

    /**
     * Types 11, 7, 8 and 14 follow; only 7 is read, by onSectionChanged.
     */
    constructor(target: RecyclerView) : this(11, target)

    constructor(target: SectionViewModel) : this(7, target)

    constructor(target: NetworkMapListScreen) : this(8, target)

    constructor(target: MapFilterController) : this(14, target)
}
