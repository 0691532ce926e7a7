/*
 * Opens the web page of an option group when its info icon is tapped, in whichever app handles the
 * link; a group without a URL, or a device without such an app, makes the tap do nothing.
 */
package app.connection.details;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * The info icon of an option group header: opens the group's info page.
 */
public final class InfoClickListener implements View.OnClickListener {
    public final OptionUiBuilder builder;
    public final OptionUiGroup group;
    public final String optionName;

    public InfoClickListener(OptionUiBuilder builder, OptionUiGroup group, String optionName) {
        this.builder = builder;
        this.group = group;
        this.optionName = optionName;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty covers both a null and an empty URL, so no intent is built for either.
        if (TextUtils.isEmpty(group.getUrl())) {
            return;
        }
        try {
            builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(group.getUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no app to show the page
        }
    }
}
