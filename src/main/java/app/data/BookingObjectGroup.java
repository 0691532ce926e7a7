package app.data;

import androidx.annotation.NonNull;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;

/**
 * The booking objects of a fare, kept as the JSON the tariff server sent so that it reaches the ticket shop unchanged.
 */
public final class BookingObjectGroup {
    @NonNull
    public final JsonElement json;

    public BookingObjectGroup(@NonNull JsonElement json) {
        this.json = json;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof BookingObjectGroup && json.equals(((BookingObjectGroup) other).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return json.toString();
    }

    /**
     * Reads and writes the JSON as it is.
     */
    public static final class Serializer implements KSerializer<BookingObjectGroup> {
        public static final Serializer INSTANCE = new Serializer();

        private final KSerializer<JsonElement> json = JsonElement.Companion.serializer();

        private Serializer() {
        }

        @NonNull
        @Override
        public SerialDescriptor getDescriptor() {
            return json.getDescriptor();
        }

        @Override
        public BookingObjectGroup deserialize(@NonNull Decoder decoder) {
            return new BookingObjectGroup(json.deserialize(decoder));
        }

        @Override
        public void serialize(@NonNull Encoder encoder, BookingObjectGroup value) {
            json.serialize(encoder, value.json);
        }
    }
}
