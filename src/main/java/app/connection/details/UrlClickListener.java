/*
 * Click listener that passes its fixed url to the handler's onUrlClick function on every click.
 */
package app.connection.details;

import android.view.View;

public final class UrlClickListener implements View.OnClickListener {
    public final UrlHandler listener;
    public final String url;

    public UrlClickListener(UrlHandler listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onUrlClick.invoke(this.url);
    }
}
