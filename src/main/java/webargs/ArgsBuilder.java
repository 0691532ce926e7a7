package webargs;

import android.content.Context;
import android.os.Bundle;

import net.UrlResolver;

/**
 * Builds the arguments of a web-based screen.
 */
public final class ArgsBuilder {

    public static final String ARG_URL = "ArgsBuilder.url";

    private ArgsBuilder() {
    }

    /**
     * Arguments holding the page's full URL.
     */
    public static Bundle withArgs(Context context, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, UrlResolver.resolve(context, url));
        return args;
    }
}
