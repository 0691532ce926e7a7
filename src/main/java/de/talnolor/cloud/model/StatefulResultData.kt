package de.talnolor.cloud.model

import kotlinx.serialization.Serializable

/**
 * Being sealed, every subclass sits in this module and must supply status.
 */
@Serializable
internal sealed class StatefulResultData {

    /**
     * The status of this result.
     */
    abstract val status: Int
}
