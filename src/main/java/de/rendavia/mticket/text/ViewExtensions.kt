package de.rendavia.mticket.text

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import kotlin.math.roundToInt

/**
 * The image of a ticket template's image map, given as Base64 image data; null when there is none
 * or it cannot be decoded.
 */
fun loadDrawable(context: Context, data: String?): Drawable? {
    if (data == null) {
        return null
    }
    val bytes = try {
        Base64.decode(data, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        return null
    }
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
    return BitmapDrawable(context.resources, bitmap)
}

/**
 * This value in dp, in pixels of the screen.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
