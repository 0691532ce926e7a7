package app.mapfilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The product filter of a map: the filter buttons, the two layer controllers and the map model
 * all follow one product mask (see CallbackDelegate.onSectionChanged).
 */
class MapFilterController(
    var productFilterView: ProductFilterView? = null,
    var firstLayerController: LayerFilter? = null,
    var secondLayerController: LayerFilter? = null,
    var mapViewModel: FilterModel? = null,
)

/**
 * The product filter buttons of the map.
 */
class ProductFilterView {
    val filterState = FilterState()
}

/**
 * The selected products as a bit mask; listeners hear about changes.
 */
class FilterState {
    var productMask: Int = 0
    val listeners = mutableListOf<Runnable>()

    fun notifyChanged() {
        listeners.forEach { it.run() }
    }
}

/**
 * A map layer that shows only the filtered products.
 */
class LayerFilter {
    val state = LayerState()
}

class LayerState {
    val productFilter = MutableLiveData(0)
}

/**
 * What the map model knows about the filter: the product mask, the map configuration and the
 * quick selection of layers.
 */
class FilterModel {
    var productFilter: Int = 0
    val mapConfiguration = MutableLiveData<MapConfiguration>()
    val mutableQuickSelection = MutableLiveData<QuickSelection>()
    val quickSelection: LiveData<QuickSelection> get() = mutableQuickSelection
}

data class MapConfiguration(
    val mobilityMapConfiguration: MobilityMapConfiguration? = null,
    val isExternalProductFilterEnabled: Boolean = false,
)

data class MobilityMapConfiguration(val enabled: Boolean)

data class QuickSelection(val groups: List<QuickSelectionGroup>)

data class QuickSelectionGroup(val quickSelectionItem: List<QuickSelectionItem>)

data class QuickSelectionItem(val isSelected: Boolean, val layerRef: LayerRef? = null)

/**
 * The map layer a quick selection item switches, with the products it shows.
 */
data class LayerRef(val productMask: Long?)
