/*
 * Selects the UsageDto subtype for a JSON element by its top-level provider field, mapping four
 * known provider strings to their generated serializers. The chosen serializer then decodes the
 * whole element. Any other value, or no provider field at all, decodes as DefaultUsageDto.
 */
package app.booking.serialization;

import app.json.JsonHelpers;

import de.talnolor.booking.service.DefaultUsageDto;
import de.talnolor.booking.service.EmobilUsageDto;
import de.talnolor.booking.service.NextBikeUsageDto;
import de.talnolor.booking.service.TaxiUsageDto;
import de.talnolor.booking.service.TierUsageDto;
import de.talnolor.booking.service.UsageDto;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.JsonContentPolymorphicSerializer;
import kotlinx.serialization.json.JsonElement;

public final class UsageDtoSerializer extends JsonContentPolymorphicSerializer<UsageDto> {
    public static final UsageDtoSerializer INSTANCE = new UsageDtoSerializer();

    public UsageDtoSerializer() {
        super(Reflection.getOrCreateKotlinClass(UsageDto.class));
    }

    @Override
    public final DeserializationStrategy<? extends UsageDto> selectDeserializer(JsonElement element) {
        String content;
        Intrinsics.checkNotNullParameter(element, "element");
        // Here provider sits on the usage object itself, not nested in an offer as it is for order
        // items.
        JsonElement jsonElement = (JsonElement) JsonHelpers.asObject(element).get("provider");
        if (jsonElement == null) {
            content = null;
        } else {
            content = JsonHelpers.asPrimitive(jsonElement).getContent();
        }
        if (content != null) {
            switch (content) {
                case "stadtmobil_emobil":
                    return EmobilUsageDto.Companion.serializer();
                case "nextbike":
                    return NextBikeUsageDto.Companion.serializer();
                case "tier":
                    return TierUsageDto.Companion.serializer();
                case "taxi_deutschland":
                    return TaxiUsageDto.Companion.serializer();
                default:
                    break;
            }
        }
        // Reached for a null provider or one outside the four exact, case-sensitive matches above;
        // for example nextBike falls back here.
        return DefaultUsageDto.Companion.serializer();
    }
}
