package app.data;

import androidx.annotation.NonNull;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;

/**
 * A part of a server answer kept as the JSON the server sent, so that it is passed on unchanged.
 */
public abstract class RawJson {
    @NonNull
    public final JsonElement json;

    protected RawJson(@NonNull JsonElement json) {
        this.json = json;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other != null && other.getClass() == getClass() && json.equals(((RawJson) other).json);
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
     * Reads and writes the JSON as it is; subclasses wrap it in their type.
     */
    public abstract static class JsonSerializer<T extends RawJson> implements KSerializer<T> {
        private final KSerializer<JsonElement> json = JsonElement.Companion.serializer();

        protected abstract T wrap(@NonNull JsonElement json);

        @NonNull
        @Override
        public SerialDescriptor getDescriptor() {
            return json.getDescriptor();
        }

        @Override
        public T deserialize(@NonNull Decoder decoder) {
            return wrap(json.deserialize(decoder));
        }

        @Override
        public void serialize(@NonNull Encoder encoder, T value) {
            json.serialize(encoder, value.json);
        }
    }
}
