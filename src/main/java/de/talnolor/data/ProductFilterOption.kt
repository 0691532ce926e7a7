package de.talnolor.data

import de.talnolor.proguard.Keep
import haf.IconRef
import haf.ProductCode
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ProductFilterOption(
    val value: String,
    val title: String,
    val icon: IconRef?,
    val defaultSelected: Boolean,
    val minZoom: Int?,
    val maxZoom: Int?
) {

    /**
     * The [ProductCode] parsed from [value]. Returns [ProductCode.INVALID]
     * if [value] can not be parsed to an integer.
     */
    internal fun toParsedValue(): ProductCode =
        try {
            // "12" gives ProductCode(12); "", "x" or a number beyond the Int range throws and
            // gives INVALID.
            ProductCode(value.toInt())
        } catch (e: NumberFormatException) {
            ProductCode.INVALID
        }

    /**
     * Example: title "A" with value "1" prints 'A': 1.
     */
    override fun toString() =
        "'$title': $value"

    companion object
}
