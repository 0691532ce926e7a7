package app.widget;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.talnolor.common.R;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.ViewUtils;

/**
 * Web view client of the height profile of a section row: hides the row's progress indicator
 * once the page has loaded.
 */
public class HeightProfileWebViewClient extends WebViewClient {
    public final ProductLineView view;
    public final Context context;

    public HeightProfileWebViewClient(ProductLineView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        ViewUtils.setVisible(view.findViewById(R.id.progress_height_profile), false);
    }
}
