/*
 * Builds a fare group caption in code. A horizontal row holds the icon, the caption text and the
 * expand indicator, and the description and message text are stacked under it. The setters fill
 * these views after construction. setIcon and setMessages also decide whether their views are
 * visible. The description view starts hidden, and setTextDescription only sets its text, so
 * setting a description does not by itself show it.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.data.MessageContainer;
import de.talnolor.utils.HafaslibUtils;
import de.talnolor.utils.ViewUtils;

/**
 * The caption of a fare set in a tariff list: its icon, caption text and expand indicator, then
 * its description and its messages, each shown only when set.
 */
public class TariffCaptionView extends LinearLayout {

    public final ImageView iconView;
    public final TextView captionView;
    public final TextView descriptionView;
    public final TextView detailView;

    public TariffCaptionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        iconView = new ImageView(context);
        row.addView(iconView);
        captionView = new TextView(context);
        // A width of 0 with weight 1 lets the caption take the row's remaining width, which pushes
        // the indicator to the row's end.
        row.addView(captionView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView expandIndicator = new ImageView(context);
        // Other code can reach the indicator only through this id; it starts GONE and nothing in
        // this class shows it.
        expandIndicator.setId(de.talnolor.common.R.id.image_tariffgroup_expand_indicator);
        expandIndicator.setVisibility(GONE);
        row.addView(expandIndicator);
        addView(row);
        descriptionView = new TextView(context);
        addView(descriptionView);
        detailView = new TextView(context);
        addView(detailView);
        ViewUtils.setVisible(descriptionView, false);
        ViewUtils.setVisible(detailView, false);
    }

    public void setCaptionText(@Nullable String caption) {
        captionView.setText(caption);
    }

    /**
     * The icon is the name of a drawable; none hides it.
     */
    public void setIcon(@Nullable String icon) {
        // getIdentifier returns 0 for a name with no matching drawable, so a null name and an
        // unknown name both leave the icon hidden.
        int resId = icon != null ? getResources().getIdentifier(icon, "drawable", getContext().getPackageName()) : 0;
        // When resId is 0 the previous image is kept, but the line below hides the view.
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
        ViewUtils.setVisible(iconView, resId != 0);
    }

    public void setTextDescription(@Nullable String description) {
        descriptionView.setText(description);
    }

    /**
     * Shows the texts of the messages below the caption.
     */
    public void setMessages(@Nullable MessageContainer messages) {
        StringBuilder text = new StringBuilder();
        if (messages != null) {
            for (app.data.ConnectionMessage message : HafaslibUtils.messages(messages)) {
                if (!TextUtils.isEmpty(message.text)) {
                    // Messages with empty text are skipped, and the rest are joined by newlines;
                    // texts "A", "", "B" give "A\nB".
                    text.append(text.length() > 0 ? "\n" : "").append(message.text);
                }
            }
        }
        detailView.setText(text);
        // The view is visible only when at least one message had text.
        detailView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
