/*
 * Holds the style sheets by name from the StyleSheetRegistry in one lazily made instance per
 * process. The first call decides which context the registry is read with. Later calls get the
 * same map, whatever context they pass.
 */
package app.messages;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import styles.StyleSheet;
import styles.StyleSheetRegistry;

/**
 * The message groups (style sheets by name) that message lists are built from.
 */
public final class MessageGroupConfig {

    private static MessageGroupConfig instance;

    @NonNull
    public final Map<String, StyleSheet> groups;

    private MessageGroupConfig(Context context) {
        groups = StyleSheetRegistry.getInstance(context).styles;
    }

    @NonNull
    public static synchronized MessageGroupConfig getInstance(Context context) {
        if (instance == null) {
            instance = new MessageGroupConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
