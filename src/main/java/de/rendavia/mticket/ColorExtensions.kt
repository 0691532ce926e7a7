package de.rendavia.mticket

/**
 * The colour of a "#RRGGBB" or "RRGGBB" text, 0 when it is null or no colour.
 */
fun String?.parseColorSafe(): Int = AppUtils.parseColorSafe(this)
