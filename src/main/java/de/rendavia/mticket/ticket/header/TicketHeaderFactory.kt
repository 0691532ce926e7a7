/*
 * Turns a ticket template and its meta data into the Android view tree for the ticket header.
 * createHeader resolves the ticket state, then builds a vertical root layout with one horizontal
 * row per header row and one child view per column. Each column's view type follows from the
 * element's runtime type. Width comes from the column weight, and height comes from the row's
 * fixed height. The private helpers handle text styling, gradients, barcode animations, gyroscope
 * images and backgrounds. A failure while building one column is logged and shown to the user, and
 * the other columns are still built.
 */
package de.rendavia.mticket.ticket.header

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.rendavia.mticket.common.AppUtils2
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.ticket.AnalogClockElement
import de.rendavia.mticket.model.ticket.AnimatedImageElement
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.ColorElement
import de.rendavia.mticket.model.ticket.CountdownSecurityMethod
import de.rendavia.mticket.model.ticket.CountupSecurityMethod
import de.rendavia.mticket.model.ticket.GradientColorElement
import de.rendavia.mticket.model.ticket.GyroscopeImageElement
import de.rendavia.mticket.model.ticket.ImageElement
import de.rendavia.mticket.model.ticket.SecurityDotsElement
import de.rendavia.mticket.model.ticket.TextElement
import de.rendavia.mticket.model.ticket.TicketElement
import de.rendavia.mticket.model.ticket.Eos20TicketHeader
import de.rendavia.mticket.model.ticket.CircularBarcode
import de.rendavia.mticket.model.ticket.LinearBarcode
import de.rendavia.mticket.model.ticket.TicketKey
import de.rendavia.mticket.parseColorSafe
import de.rendavia.mticket.text.loadDrawable
import de.rendavia.mticket.text.toPx
import de.rendavia.mticket.ticket.TickeosTicketActivity
import de.rendavia.mticket.view.clock.TickeosTicketClock
import de.rendavia.mticket.view.ticket.AcceleratorView
import de.rendavia.mticket.view.ticket.AnimationView
import de.rendavia.mticket.view.ticket.CircularAnimationView
import de.rendavia.mticket.view.ticket.LinearAnimationView
import de.rendavia.mticket.view.ticket.CountDownView
import de.rendavia.mticket.view.ticket.CountUpView
import de.rendavia.mticket.view.ticket.SecurityDotsView
import de.rendavia.mticket.view.ticket.TicketBorderStyle
import de.rendavia.mticket.view.ticket.TicketTextView
import de.tickeos.mobile.android.R

/**
 * Factory to create the header from a [BaseTicketMeta],
 * this will create a [ViewGroup] which holds the header.
 */
object TicketHeaderFactory {
    /**
     * Log tag for any [LogCat] output.
     */
    private val TAG = "TicketHeaderFactory"

    /**
     * Creates a new [ViewGroup] from a [BaseTicketMeta],
     * with the layout matching the current state of the ticket.
     *
     * @param context [Context] to access resources and other useful stuff.
     * @param meta    [BaseTicketMeta] to read the ticket data like state and begin/end date.
     * @param template corresponding [TicketKey] of the [meta].
     *
     * @return a new [ViewGroup] with all the Views which are part of the header.
     */
    fun createHeader(context: Context, meta: BaseTicketMeta, template: TicketKey): ViewGroup {
        // The cast and the state lookup are outside the try block below, so a header of another
        // type throws a ClassCastException out of createHeader instead of being reported per
        // column.
        val header = template.content.header as Eos20TicketHeader
        val state = meta.getTicketState(context, header.stateId)
        // The resolved layout depends on the ticket state, so the same template can produce
        // different headers for different ticket states.
        val ticketHeaderLayout = state.resolveHeaders(header)

        val imageMap = template.content.imageMap
        val rootLayout = LinearLayout(context)
        rootLayout.orientation = LinearLayout.VERTICAL
        rootLayout.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The root always gets the layout background. A row only gets one when its own background
        // is non-null, as checked below.
        rootLayout.applyBackground(ticketHeaderLayout.background)

        ticketHeaderLayout.rows?.forEach { ticketHeaderContent ->
            val headerRow = LinearLayout(context)
            headerRow.orientation = LinearLayout.HORIZONTAL
            headerRow.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            ticketHeaderContent.background?.run {
                headerRow.applyBackground(this)
            }

            val contents = ticketHeaderContent.columns
            // Weights are meant as percentages of the row width. A mismatch is only logged and the
            // columns are still added, because LinearLayout without a weightSum splits the space
            // in proportion to the summed weights: weights 30 and 50 still fill the row as 3/8 and
            // 5/8.
            val totalWidth = contents.sumBy { it.weight }

            if (totalWidth != 100) {
                LogCat.e(TAG, "TicketHeaderContent width does not add up to 100.")
            }

            contents.forEach { content ->
                var view: View? = null
                try {
                    // Order matters here. The countdown and countup elements are passed to
                    // applyTextStyle, which takes a TextElement, so they are TextElement subtypes
                    // and must be tested before the generic TextElement branch, or they would be
                    // rendered as plain text.
                    @Suppress("CascadeIf")
                    if (content is CountdownSecurityMethod) {
                        val endTime = state.end.time
                        val borderStyle = TicketBorderStyle(content.borderColor, content.borderWidth)
                        // The cast requires the header to be built with a TickeosTicketActivity
                        // context. Any other context throws here, and the exception is caught and
                        // reported below like any other element failure.
                        view = CountDownView(context as TickeosTicketActivity, content, endTime, borderStyle).apply {
                            applyTextStyle(this, content)
                            setTicking(true)
                        }
                    } else if (content is CountupSecurityMethod) {
                        // Counting up starts from the state's begin time, while the countdown
                        // above runs towards the state's end time.
                        val beginTime = state.begin.time
                        val borderStyle = TicketBorderStyle(content.borderColor, content.borderWidth)
                        view = CountUpView(context as TickeosTicketActivity, content, header.stateId, beginTime, borderStyle).apply {
                            applyTextStyle(this, content)
                            setTicking(true)
                        }
                    } else if (content is TextElement) {
                        val borderStyle = TicketBorderStyle(content.borderColor, content.borderWidth)
                        view = TicketTextView(context, borderStyle).also {
                            it.text = content.text
                            applyTextStyle(it, content)
                        }
                    } else if (content is ColorElement) {
                        view = View(context).apply {
                            setBackgroundColor(content.color.parseColorSafe())
                        }
                    } else if (content is GradientColorElement) {
                        view = createGradientView(content, context)
                    } else if (content is AnalogClockElement) {
                        view = TickeosTicketClock(context, content.color.parseColorSafe())
                    } else if (content is ImageElement) {
                        // The animated and gyroscope subtypes are checked before the plain image
                        // fallback. In the fallback, the key is parsed as a drawable resource id,
                        // so a non-numeric key throws NumberFormatException.
                        if (content is AnimatedImageElement) {
                            view = createAnimationView(content, context)
                        } else if (content is GyroscopeImageElement) {
                            view = createAcceleratorView(content, context, imageMap)
                        } else {
                            view = ImageView(context)

                            val drawable = ContextCompat.getDrawable(context, content.key.toInt())
                            view.setImageDrawable(drawable)
                            view.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    } else if (content is SecurityDotsElement) {
                        view = SecurityDotsView(content.color.parseColorSafe(), context, content)
                    }
                } catch (e: Exception) {
                    // The message names the element and the exception class, so the cause is
                    // visible both in the log and in the error shown to the user.
                    val errorText = buildString {
                        append("Creation of view \"").append(content.elementName).append("\" for Ticket failed. ")
                        append(e::class.java.simpleName).append(": ").append(e.message)
                    }
                    LogCat.e(TAG, "createView: $errorText")
                    AppUtils2.showError(context, AppUtils2.buildTicketFailure("", errorText))
                }
                // A failed element normally leaves view null, and its column is then skipped. The
                // plain image branch assigns the ImageView before resolving the drawable, so an
                // exception there still adds an empty ImageView.
                if (view != null) {
                    // Converts the percentage weight to a fraction, for example weight 25 becomes
                    // 0.25. A width of 0 lets the weight alone decide the column width.
                    val currentWeight = content.weight / 100f
                    val contentLayoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        currentWeight
                    )
                    contentLayoutParams.setMargins(
                        content.leftMargin.toPx(), content.topMargin.toPx(),
                        content.rightMargin.toPx(), content.bottomMargin.toPx()
                    )
                    view.layoutParams = contentLayoutParams
                    headerRow.addView(view)
                }
            }

            // Replaces the wrap-content params set when the row was created. The row gets the
            // configured height, converted to pixels, and its MATCH_PARENT children fill exactly
            // that height.
            val rowLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ticketHeaderContent.height.toPx())
            headerRow.layoutParams = rowLayoutParams
            rootLayout.addView(headerRow)
        }

        return rootLayout
    }

    /**
     * Copies colour, size, style, alignment and blinking from the element onto the TextView. The
     * text itself is set by the caller.
     */
    private fun applyTextStyle(view: TextView, element: TextElement) {
        view.setTextColor(element.textColor.parseColorSafe())
        // The TextView textSize property is interpreted in sp units.
        view.textSize = element.textSize

        if (element.isBold) {
            view.setTypeface(null, Typeface.BOLD)
        }

        if (element.isItalic) {
            view.setTypeface(null, Typeface.ITALIC)
        }

        // The three checks run in order and the last matching call wins, so bold plus italic ends
        // up as BOLD_ITALIC.
        if (element.isBold && element.isItalic) {
            view.setTypeface(null, Typeface.BOLD_ITALIC)
        }

        // Alignment is matched case-insensitively. "Right" gives END, and any unknown or other
        // value falls back to START. The horizontal choice is always combined with vertical
        // centring.
        view.gravity = when {
            element.alignment.equals("center", true) -> Gravity.CENTER_HORIZONTAL
            element.alignment.equals("right", true) -> Gravity.END
            else -> Gravity.START
        } or Gravity.CENTER_VERTICAL

        // Forces a single line, so long text is cut with an ellipsis instead of growing the row
        // past its fixed height.
        view.isSingleLine = true
        view.setLines(1)
        view.ellipsize = TextUtils.TruncateAt.END

        val isAnimated = element.isAnimated
        val animationDuration = element.animationDuration

        if (isAnimated) {
            // blinks by fading in and out endlessly, duration is given in seconds
            val blinkAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                // The duration is given in seconds, so a value of 2 gives a 2000 ms fade-in.
                // REVERSE then plays a 2000 ms fade-out, and this repeats forever.
                duration = animationDuration * 1000L
                startOffset = 20
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            }
            view.startAnimation(blinkAnimation)
        }
    }

    /**
     * Always returns a View. When the colour count is outside 1 to 3, the error is logged and the
     * view is returned without any background.
     */
    private fun createGradientView(element: GradientColorElement, context: Context): View {
        val view = View(context)

        var orientation = GradientDrawable.Orientation.TOP_BOTTOM

        // Only "horizontal" (case-insensitive) switches to left-to-right. Every other value keeps
        // the top-to-bottom default.
        if (element.orientation.equals("horizontal", true)) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }

        val colors = element.colors
        val colorsListSize = colors.size

        // For example, three colours become three parsed ints, while four colours take the error
        // branch.
        if (colorsListSize in 1..3) {
            val color = IntArray(colorsListSize)
            for (i in colors.indices) {
                color[i] = colors[i].parseColorSafe()
            }

            view.background = GradientDrawable(orientation, color)
        } else {
            LogCat.e(TAG, "Error in createGradientView: $colorsListSize colors found.")
        }

        return view
    }

    /**
     * Uses the same orientation and 1-to-3 colour rule as createGradientView, but returns null
     * instead of an undecorated view, so applyBackground can leave the background untouched.
     */
    private fun createGradientDrawable(element: GradientColorElement): GradientDrawable? {
        var orientation = GradientDrawable.Orientation.TOP_BOTTOM

        if (element.orientation.equals("horizontal", true)) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }

        val colors = element.colors
        val colorsListSize = colors.size

        if (colorsListSize in 1..3) {
            val color = IntArray(colorsListSize)
            for (i in colors.indices) {
                color[i] = colors[i].parseColorSafe()
            }

            return GradientDrawable(orientation, color)
        }

        return null
    }

    /**
     * The element key is used as a drawable resource id, so the drawable may be null. The params
     * decide the view type: LinearBarcode gives a linear animation, and anything else is cast to
     * CircularBarcode. Any other params type throws ClassCastException, which is caught in
     * createHeader.
     */
    private fun createAnimationView(element: AnimatedImageElement, context: Context): AnimationView {
        val drawable: Drawable? = ContextCompat.getDrawable(context, element.key.toInt())
        val animationView: AnimationView

        val params = element.params
        if (params is LinearBarcode) {
            animationView = LinearAnimationView(context)
            animationView.setParams(params, drawable)
        } else {
            animationView = CircularAnimationView(context)
            animationView.setParams(params as CircularBarcode, drawable)
        }

        return animationView
    }

    /**
     * Unlike plain images, the key is looked up in the template's image map rather than parsed as
     * a resource id. A missing key is logged and replaced by the bundled fallback drawable, so the
     * view is still created.
     */
    private fun createAcceleratorView(element: GyroscopeImageElement, context: Context, map: Map<String, String>): View {
        val key = element.key
        val backgroundDrawable: Drawable? = if (map.containsKey(key)) {
            loadDrawable(context, map[key])
        } else {
            LogCat.e(TAG, "getDrawable(String): The image \"$key\" could not be found. Probably the TicketTemplate is configured wrong. Using \"fallback_pixel\" image.")
            ContextCompat.getDrawable(context, R.drawable.fallback_pixel)
        }

        return AcceleratorView(context, backgroundDrawable)
    }

    /**
     * Only colour and gradient elements change the background. Any other element type, or a
     * gradient rejected by createGradientDrawable, leaves the group's existing background as it
     * is.
     */
    private fun ViewGroup.applyBackground(element: TicketElement) {
        if (element is ColorElement) {
            setBackgroundColor(element.color.parseColorSafe())
        } else if (element is GradientColorElement) {
            createGradientDrawable(element)?.run {
                background = this
            }
        }
    }
}
