package app.data;

import androidx.annotation.NonNull;

import kotlinx.serialization.json.JsonElement;

/**
 * The booking objects of a fare, kept as the JSON the tariff server sent so that it reaches the ticket shop unchanged.
 */
public final class BookingObjectGroup extends RawJson {

    public BookingObjectGroup(@NonNull JsonElement json) {
        super(json);
    }

    public static final class Serializer extends JsonSerializer<BookingObjectGroup> {
        public static final Serializer INSTANCE = new Serializer();

        private Serializer() {
        }

        @Override
        protected BookingObjectGroup wrap(@NonNull JsonElement json) {
            return new BookingObjectGroup(json);
        }
    }
}
