/*
 * Picks the concrete OfferRequestDto subtype from the JSON content itself. selectDeserializer
 * reads the top-level providerId field and maps each of four known provider strings to that
 * subtype's generated serializer, which then decodes the whole element. Unlike the usage and
 * order-item serializers, there is no default subtype here.
 */
package app.booking.serialization;

import app.json.JsonHelpers;
import app.text.StringHelper;

import de.talnolor.booking.service.EmobilOfferRequestDto;
import de.talnolor.booking.service.NextbikeOfferRequestDto;
import de.talnolor.booking.service.OfferRequestDto;
import de.talnolor.booking.service.TaxiOfferRequestDto;
import de.talnolor.booking.service.TierOfferRequestDto;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.JsonContentPolymorphicSerializer;
import kotlinx.serialization.json.JsonElement;

public final class OfferRequestDtoSerializer extends JsonContentPolymorphicSerializer<OfferRequestDto> {
    public static final OfferRequestDtoSerializer INSTANCE = new OfferRequestDtoSerializer();

    public OfferRequestDtoSerializer() {
        super(Reflection.getOrCreateKotlinClass(OfferRequestDto.class));
    }

    @Override
    public DeserializationStrategy<? extends OfferRequestDto> selectDeserializer(JsonElement element) {
        String content;
        Intrinsics.checkNotNullParameter(element, "element");
        // A missing providerId leaves content null, which falls through to the exception below.
        JsonElement jsonElement = (JsonElement) JsonHelpers.asObject(element).get("providerId");
        if (jsonElement != null) {
            content = JsonHelpers.asPrimitive(jsonElement).getContent();
        } else {
            content = null;
        }
        if (content != null) {
            // A string switch compares with equals, so matching is exact and case-sensitive; for
            // example Tier would not select the tier serializer.
            switch (content) {
                case "stadtmobil_emobil":
                    return EmobilOfferRequestDto.Companion.serializer();
                case "nextbike":
                    return NextbikeOfferRequestDto.Companion.serializer();
                case "tier":
                    return TierOfferRequestDto.Companion.serializer();
                case "taxi_deutschland":
                    return TaxiOfferRequestDto.Companion.serializer();
                default:
                    break;
            }
        }
        // Missing or unrecognised providers end here, with the offending value in the message.
        throw new IllegalArgumentException(StringHelper.build("could not deserialize OfferRequestDto for provider ", content));
    }
}
