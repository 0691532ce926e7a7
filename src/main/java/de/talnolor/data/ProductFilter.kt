/*
 * A serializable filter id with its options; toString renders, e.g., "lines: ['Bus': 5, 'Tram':
 * 7]".
 */
package de.talnolor.data

import de.talnolor.proguard.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductFilter(
    val id: String,
    val options: List<ProductFilterOption>
) {

    override fun toString() =
        "$id: [${options.joinToString { it.toString() }}]"
}
