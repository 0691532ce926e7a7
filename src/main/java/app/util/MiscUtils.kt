// Gives access to the kotlinx.serialization internals used by serializerFor.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import de.talnolor.common.R
import java.io.EOFException
import java.util.Collections
import kotlin.math.hypot
import kotlin.math.tan
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.json.internal.CharMappings
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull

/**
 * 2^30, the largest power of two an Int can hold; calculateHashCapacity switches to Int.MAX_VALUE
 * at this size.
 */
private const val INT_MAX_POWER_OF_TWO = 1 shl 30

/**
 * Maps a character below '~' to its byte from the lookup table, any other character to 0.
 */
fun Char.toByte(): Byte {
    val intVal = code
    return if (intVal < '~'.code) CharMappings.CHAR_TO_TOKEN[intVal] else 0
}

/**
 * Returning Nothing lets callers use the call where a value is expected, and the message reports
 * both the requested and available byte counts.
 */
inline fun throwDiscardWriteException(sizeToDiscard: Int, availableForWrite: Int): Nothing {
    throw EOFException("Unable to discard $sizeToDiscard bytes: only $availableForWrite available for writing")
}

inline fun throwDiscardReadException(sizeToDiscard: Int, availableForRead: Int): Nothing {
    throw EOFException("Unable to discard $sizeToDiscard bytes: only $availableForRead available for reading")
}

/**
 * Euclidean distance computed through hypot; for example, (0,0) to (3,4) gives 5.
 */
internal fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    val dx = x2 - x1
    val dy = y2 - y1
    return hypot(dx, dy)
}

/**
 * Two nulls are equal, a null and a non-null are not, and otherwise the result is decided by
 * equals.
 */
internal fun objectsEqual(o1: Any?, o2: Any?): Boolean {
    return if (o1 == null) {
        o2 == null
    } else {
        o1 == o2
    }
}

/**
 * Arrays are equal when both are null, or when they have the same length and objectsEqual holds at
 * every index.
 */
internal fun arraysEqual(objects1: Array<Any?>?, objects2: Array<Any?>?): Boolean {
    if (objects1 == null) {
        return objects2 == null
    }
    if (objects2 == null || objects1.size != objects2.size) {
        return false
    }

    for (i in objects1.indices) {
        if (!objectsEqual(objects1[i], objects2[i])) {
            return false
        }
    }
    return true
}

/**
 * Returns the tagged view with the greatest depth below rootView, or null when no view carries the
 * drag-and-drop tag.
 */
internal fun findDeepestTaggedView(rootView: View): View? {
    val views = HashMap<View, Int>()

    // Recursively collect all associated views to the tag and their respective depths in the given view hierarchy.
    // Any View with the tag set will be included. Depth is determined by the number of parent views between the
    // target view and the given root view.
    fun collectTaggedViews(subtreeRoot: View, depth: Int) {
        if (subtreeRoot.getTag(R.id.tag_drag_and_drop_snap_to_view) != null) {
            // The root itself is stored with depth 1 and each child level adds one.
            views[subtreeRoot] = depth + 1
        }

        if (subtreeRoot is ViewGroup) {
            for (view in subtreeRoot.children) {
                collectTaggedViews(view, depth + 1)
            }
        }
    }

    collectTaggedViews(rootView, 0)

    // Find the deepest view that has the tag set
    return views.maxByOrNull { it.value }?.key
}

/**
 * Folds one value into a running hash with multiplier 37, and a null adds 0; for example, hash 1
 * combined with a value hashing to 5 gives 42.
 */
internal fun combineHash(hash: Int, any: Any?): Int {
    return 37 * hash + (any?.hashCode() ?: 0)
}

/**
 * t = 0 yields a and t = 1 yields b; for example, a = 0, b = 8, t = 0.25 gives 2. Values of t
 * outside 0..1 extrapolate.
 */
internal fun lerp(a: Float, b: Float, t: Float): Float {
    return (1 - t) * a + b * t
}

/**
 * Takes latitude in radians and returns ln(tan(pi/4 + lat/2)), which is 0 at the equator and grows
 * without bound towards the poles.
 */
internal fun mercatorY(lat: Double): Double {
    return Math.log(tan(lat * 0.5 + Math.PI * 0.25))
}

/**
 * Picks a capacity that keeps expectedSize entries under a 0.75 load factor; for example, 12 gives
 * 12 / 0.75 + 1 = 17 and 2 gives 3.
 */
internal fun calculateHashCapacity(expectedSize: Int): Int = when {
    // Negative sizes are returned unchanged.
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < INT_MAX_POWER_OF_TWO -> (expectedSize / 0.75f + 1.0f).toInt()
    else -> Int.MAX_VALUE
}

/**
 * Builds a serializer for kType, returning null when any serializer it needs is missing, unless
 * missing type-argument serializers are told to throw instead.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
fun serializerFor(
    module: SerializersModule,
    kType: KType,
    failOnMissingTypeArgSerializer: Boolean,
): KSerializer<Any?>? {
    val rootClass: KClass<Any> = kType.kclass()
    val isNullable = kType.isMarkedNullable
    // A star projection has no type, so it throws instead of being mapped.
    val typeArguments = kType.arguments.map { arg ->
        arg.type ?: throw IllegalArgumentException("Star projections in type arguments are not allowed, but had $kType")
    }
    val result: KSerializer<*>? =
        if (typeArguments.isEmpty()) {
            // A type without arguments uses its own serializer, or else the module's contextual
            // one.
            rootClass.serializerOrNull() ?: module.getContextual(rootClass)
        } else {
            val argSerializers = typeArguments.map {
                if (failOnMissingTypeArgSerializer) {
                    // This lookup throws when no serializer exists for the argument.
                    module.serializer(it)
                } else {
                    // A missing argument serializer makes the whole function return null, not just
                    // this element.
                    serializerFor(module, it, false) ?: return null
                }
            }

            when {
                rootClass == Collection::class || rootClass == List::class ||
                    rootClass == MutableList::class ||
                    rootClass == ArrayList::class -> ArrayListSerializer(argSerializers[0])

                rootClass == HashSet::class -> HashSetSerializer(argSerializers[0])
                rootClass == Set::class || rootClass == MutableSet::class || rootClass == LinkedHashSet::class -> LinkedHashSetSerializer(
                    argSerializers[0]
                )

                rootClass == HashMap::class -> HashMapSerializer(argSerializers[0], argSerializers[1])
                rootClass == Map::class || rootClass == MutableMap::class ||
                    rootClass == LinkedHashMap::class -> LinkedHashMapSerializer(argSerializers[0], argSerializers[1])

                rootClass == Map.Entry::class -> MapEntrySerializer(argSerializers[0], argSerializers[1])
                rootClass == Pair::class -> PairSerializer(argSerializers[0], argSerializers[1])
                rootClass == Triple::class -> TripleSerializer(argSerializers[0], argSerializers[1], argSerializers[2])
                else -> {
                    // Arrays need the element class from the first type argument as well as its
                    // serializer.
                    if (rootClass.java.isArray) {
                        ArraySerializer(
                            typeArguments[0].classifier as KClass<Any>,
                            argSerializers[0]
                        )
                    } else {
                        // Any other generic class gets the serializer constructed for the given
                        // argument serializers.
                        rootClass.constructSerializerForGivenTypeArgs(
                            *argSerializers.toTypedArray()
                        )
                    }
                }
            }
        }
    // Nullable types get the found serializer wrapped so that null is also accepted.
    return if (result == null) null else if (isNullable) (result as KSerializer<Any>).nullable else result as KSerializer<Any?>
}

internal fun String.toCharArray(): CharArray {
    // Copies each character by index into a new array of the same length.
    return CharArray(length) { get(it) }
}

internal fun <K, V> Map<out K, V>.firstEntryAsMap(): Map<K, V> {
    // On an empty map, next() throws NoSuchElementException.
    val firstField = this.iterator().next()
    // The result is a single-entry map that cannot be modified.
    return Collections.singletonMap(firstField.key, firstField.value)
}

/**
 * Flipping the sign bit maps unsigned order onto signed order; for example, -1 (all bits set)
 * becomes Int.MAX_VALUE and so compares greater than 1.
 */
internal inline fun Int.compareUnsignedTo(other: Int): Int = (this xor Int.MIN_VALUE).compareTo(other xor Int.MIN_VALUE)

internal inline fun Long.compareUnsignedTo(other: Long): Int = (this xor Long.MIN_VALUE).compareTo(other xor Long.MIN_VALUE)

/**
 * Values in [lower, upper) are returned unchanged; others wrap modulo the width, and the extra "+
 * it" keeps negative remainders in range. For example, 370 in [-180, 180) gives 10, and -190 gives
 * 170.
 */
internal fun Double.wrapToRange(lower: Double, upper: Double): Double = if (this >= lower && this < upper) this else
    (upper - lower).let { ((this - lower) % it + it) % it + lower }
