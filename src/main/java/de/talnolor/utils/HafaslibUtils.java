package de.talnolor.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;
import app.data.MessageContainer;

/**
 * Helpers for the data classes of the journey planner.
 */
public final class HafaslibUtils {

    private HafaslibUtils() {
    }

    /**
     * The messages of the container, in order.
     */
    @NonNull
    public static List<ConnectionMessage> messages(@NonNull MessageContainer container) {
        List<ConnectionMessage> messages = new ArrayList<>();
        for (int i = 0; i < container.getMessageCount(); i++) {
            messages.add(container.getMessage(i));
        }
        return messages;
    }
}
