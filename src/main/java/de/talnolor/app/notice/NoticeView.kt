/*
 * A FrameLayout that inflates a notice layout into itself and fills it from a NoticeData: icon,
 * HTML-formatted message and action label, visibility and click listeners of the action and close
 * controls, and the item's margins. Child views are looked up lazily, so each lookup happens only
 * after init has inflated the layout.
 */
package de.talnolor.app.notice

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.style.R
import haf.NoticeData

class NoticeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups defer findViewById until first use in setNotice, when the inflated children
     * already exist.
     */
    private val listItemLayout by lazy {
        findViewById<ConstraintLayout>(R.id.view_notice_list_item)
    }
    private val iconView by lazy {
        findViewById<ImageView>(R.id.icon_notice)
    }
    private val textView by lazy {
        findViewById<TextView>(R.id.text_notice)
    }
    private val dividerView by lazy {
        findViewById<View>(R.id.divider_notice)
    }
    private val actionTextView by lazy {
        findViewById<TextView>(R.id.text_clickable_action)
    }
    private val closeButton by lazy {
        findViewById<ImageButton>(R.id.button_close_notice)
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_notice, this)
        // Width matches the parent and height wraps the content.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(context.getColor(R.color.haf_bg_main))
    }

    fun setNotice(notice: NoticeData?) {
        // A null notice leaves the view exactly as it was.
        notice ?: return

        // A zero resource id means no icon, and the previously shown icon stays.
        notice.iconRes.takeIf { it != 0 }?.let {
            iconView.setImageResource(it)
        }
        // Literal text takes precedence over the resource id; if neither is given, the text
        // becomes null and the view is cleared.
        textView.text =
                (notice.text ?: notice.textRes.takeIf { it != 0 }?.let { context.getString(it) })
                        ?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) }

        actionTextView.text =
                (notice.actionText
                        ?: notice.actionTextRes.takeIf { it != 0 }?.let { context.getString(it) })
                        ?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) }

        // Without an action, the divider keeps its space (INVISIBLE) while the action text
        // collapses (GONE).
        notice.showAction.let {
            dividerView.visibility = if (it) View.VISIBLE else View.INVISIBLE
            actionTextView.visibility = if (it) View.VISIBLE else View.GONE
        }
        actionTextView.setOnClickListener(notice.onActionClick)

        closeButton.setOnClickListener(notice.onCloseClick)
        closeButton.visibility = if (notice.showClose) View.VISIBLE else View.GONE

        // toInt truncates, so 24.6px becomes 24; the top margin is applied only when hasTopMargin
        // is set.
        val margins = context.resources.getDimension(R.dimen.haf_large).toInt()
        val topMargin = if (notice.hasTopMargin) margins else 0
        // The cast requires the parent to supply MarginLayoutParams; reassigning layoutParams
        // applies the new margins.
        listItemLayout.layoutParams = (listItemLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(margins, topMargin, margins, margins)
        }
    }
}
