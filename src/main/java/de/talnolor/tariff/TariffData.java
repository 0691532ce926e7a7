package de.talnolor.tariff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.ConnectionMessage;
import app.data.MessageContainer;
import de.talnolor.data.ExternalLink;

/**
 * Fares of a search result, in groups.
 */
public final class TariffData {

    private TariffData() {
    }

    /**
     * All fare groups of a result.
     */
    public static class TariffResult {
        public final List<TariffGroup> groups = new ArrayList<>();
        /** The page of the fares, if the server names one. */
        @Nullable
        public ExternalLink link;

        public TariffResult(@Nullable List<TariffGroup> groups) {
            if (groups != null) {
                this.groups.addAll(groups);
            }
        }
    }

    /**
     * A group of fares with caption, description, icon and messages.
     */
    public static class TariffGroup implements MessageContainer {
        @Nullable
        public final String caption;
        @Nullable
        public final String description;
        public final List<TariffItem> items = new ArrayList<>();
        @Nullable
        public final String icon;
        public final List<ConnectionMessage> messages = new ArrayList<>();

        public TariffGroup(@Nullable String caption, @Nullable String description, @Nullable List<TariffItem> items,
                           @Nullable String icon, @Nullable List<ConnectionMessage> messages) {
            this.caption = caption;
            this.description = description;
            this.icon = icon;
            if (items != null) {
                this.items.addAll(items);
            }
            if (messages != null) {
                this.messages.addAll(messages);
            }
        }

        @Override
        public int getMessageCount() {
            return messages.size();
        }

        @Override
        public ConnectionMessage getMessage(int index) {
            return messages.get(index);
        }
    }

    /**
     * One fare: its name, price and what happens when it is chosen (e.g. a shop link).
     */
    public static class TariffItem {
        @NonNull
        public final String name;
        @Nullable
        public final String price;
        /** Where choosing the fare leads, e.g. a shop address. */
        @Nullable
        public final String action;
        /** Additional data of the fare, as delivered by the server. */
        @Nullable
        public final String data;
        /** Values of the fare's attributes (e.g. traveller type), by attribute name. */
        public final Map<String, List<String>> attributes = new LinkedHashMap<>();

        public TariffItem(@NonNull String name, @Nullable String price, @Nullable String action, @Nullable String data) {
            this.name = name;
            this.price = price;
            this.action = action;
            this.data = data;
        }

        @NonNull
        public String getName() {
            return name;
        }
    }
}
