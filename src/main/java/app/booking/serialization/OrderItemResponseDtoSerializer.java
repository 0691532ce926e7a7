/*
 * Chooses the OrderItemResponseDto subtype for a JSON order item from the provider named inside
 * its nested offer object. Four known provider strings map to their subtype serializers. Anything
 * else, including a missing offer or provider field, decodes as DefaultOrderItemResponseDto, so an
 * unknown provider does not fail selection.
 */
package app.booking.serialization;

import app.json.JsonHelpers;

import de.talnolor.booking.service.DefaultOrderItemResponseDto;
import de.talnolor.booking.service.EmobilOrderItemResponseDto;
import de.talnolor.booking.service.NextBikeOrderItemResponseDto;
import de.talnolor.booking.service.OrderItemResponseDto;
import de.talnolor.booking.service.TaxiOrderItemResponseDto;
import de.talnolor.booking.service.TierOrderItemResponseDto;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.JsonContentPolymorphicSerializer;
import kotlinx.serialization.json.JsonElement;

public final class OrderItemResponseDtoSerializer extends JsonContentPolymorphicSerializer<OrderItemResponseDto> {
    public static final OrderItemResponseDtoSerializer INSTANCE = new OrderItemResponseDtoSerializer();

    public OrderItemResponseDtoSerializer() {
        super(Reflection.getOrCreateKotlinClass(OrderItemResponseDto.class));
    }

    @Override
    public final DeserializationStrategy<? extends OrderItemResponseDto> selectDeserializer(JsonElement element) {
        String content;
        Intrinsics.checkNotNullParameter(element, "element");
        JsonElement offerElement = (JsonElement) JsonHelpers.asObject(element).get("offer");
        JsonElement jsonElement;
        // Both levels are checked: with no offer object, or an offer without a provider key,
        // content stays null and the default serializer is chosen below.
        if (offerElement != null && (jsonElement = (JsonElement) JsonHelpers.asObject(offerElement).get("provider")) != null) {
            content = JsonHelpers.asPrimitive(jsonElement).getContent();
        } else {
            content = null;
        }
        if (content != null) {
            // Matching is exact and case-sensitive, as with any Java string switch.
            switch (content) {
                case "stadtmobil_emobil":
                    return EmobilOrderItemResponseDto.Companion.serializer();
                case "nextbike":
                    return NextBikeOrderItemResponseDto.Companion.serializer();
                case "tier":
                    return TierOrderItemResponseDto.Companion.serializer();
                case "taxi_deutschland":
                    return TaxiOrderItemResponseDto.Companion.serializer();
                default:
                    break;
            }
        }
        // Fallback for a null or unrecognised provider value.
        return DefaultOrderItemResponseDto.Companion.serializer();
    }
}
