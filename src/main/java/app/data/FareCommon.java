package app.data;

import androidx.annotation.NonNull;

import kotlinx.serialization.json.JsonElement;

/**
 * The data shared by all offers of a fare, kept as the JSON the tariff server sent so that it reaches the ticket shop unchanged.
 */
public final class FareCommon extends RawJson {

    public FareCommon(@NonNull JsonElement json) {
        super(json);
    }

    public static final class Serializer extends JsonSerializer<FareCommon> {
        public static final Serializer INSTANCE = new Serializer();

        private Serializer() {
        }

        @Override
        protected FareCommon wrap(@NonNull JsonElement json) {
            return new FareCommon(json);
        }
    }
}
