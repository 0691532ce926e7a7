/*
 * Carries an order item's offer and booking information, both optional, and reads and writes them
 * with kotlinx.serialization. The nested serializer describes two optional elements, "offer" at
 * index 0 and "bookingInformation" at index 1. Each element is handled by a parameterised
 * serializer: the offer serializer is built from the OfferRequestProperties and
 * NextbikeOfferProperties serializers, and the booking information serializer from the
 * NextBikeBookingProperties serializer. Deserialize records which elements it saw in a bitmask,
 * and the three-argument constructor keeps only those, leaving the rest null. The getters return
 * the fields unchanged, and equality, hashing and toString use both fields.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import strings.StringBuilders;

@Serializable
public final class NextBikeOrderItemResponseDto extends OrderItemResponseDto {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when absent from the input or after the no-argument constructor; its properties are
     * typed as NextBikeBookingProperties, so reading this field nests that class's serializer.
     */
    public final BookingInformationDto<NextBikeBookingProperties> bookingInformation;
    /**
     * Null when absent; typed with OfferRequestProperties on the request side and
     * NextbikeOfferProperties on the offer side, matching the serializer used at index 0.
     */
    public final OrderItemOfferDto<OfferRequestProperties, NextbikeOfferProperties> offer;

    public NextBikeOrderItemResponseDto() {
        offer = null;
        bookingInformation = null;
    }

    @Override
    public OrderItemOfferDto<OfferRequestProperties, NextbikeOfferProperties> getOffer() {
        return this.offer;
    }

    @Override
    public BookingInformationDto<NextBikeBookingProperties> getBookingInformation() {
        return this.bookingInformation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Both fields are compared null-safely through Intrinsics.areEqual; the same-reference
            // test comes first and returns true without comparing fields.
            return (obj instanceof NextBikeOrderItemResponseDto) && Intrinsics.areEqual(this.offer, ((NextBikeOrderItemResponseDto) obj).offer) && Intrinsics.areEqual(this.bookingInformation, ((NextBikeOrderItemResponseDto) obj).bookingInformation);
        }
        return true;
    }

    @Override
    public int hashCode() {
        OrderItemOfferDto<OfferRequestProperties, NextbikeOfferProperties> orderItemOfferDto = this.offer;
        int i = 0;
        // Combines the two field hashes as offerHash * 31 + bookingHash, with null counting as 0;
        // for example, a null offer and booking information hashing to 7 give 0 * 31 + 7 = 7.
        int hashCode = (orderItemOfferDto == null ? 0 : orderItemOfferDto.hashCode()) * 31;
        BookingInformationDto<NextBikeBookingProperties> bookingInformationDto = this.bookingInformation;
        if (bookingInformationDto != null) {
            i = bookingInformationDto.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return StringBuilders.of("NextBikeOrderItemResponseDto(offer=").append(offer).append(", bookingInformation=")
                .append(bookingInformation).append(")").toString();
    }

    public static final class $serializer implements GeneratedSerializer<NextBikeOrderItemResponseDto> {
        private static final SerialDescriptor $$serialDesc;
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
        }

        static {
            // The descriptor is named after the class and holds two elements; their order fixes
            // the indices used in serialize, deserialize and childSerializers, and the true flag
            // makes both optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.NextBikeOrderItemResponseDto", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("offer", true);
            pluginGeneratedSerialDescriptor.addElement("bookingInformation", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializersArray.EMPTY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 0 pairs the offer serializer with its two property serializers, and index 1
            // wraps the NextBikeBookingProperties serializer; both entries are nullable, so either
            // field may be null.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(new OrderItemOfferDto.$serializer<>(OfferRequestProperties.$serializer.INSTANCE, NextbikeOfferProperties.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable(new BookingInformationDto.$serializer<>(NextBikeBookingProperties.$serializer.INSTANCE))};
        }

        @Override
        public void serialize(Encoder encoder, NextBikeOrderItemResponseDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Each field is written only when it is non-null or the format asks for default
            // values, so a null offer or null booking information is normally omitted; index 0 is
            // handled before index 1.
            if (!Intrinsics.areEqual(value.offer, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, new OrderItemOfferDto.$serializer<>(OfferRequestProperties.$serializer.INSTANCE, NextbikeOfferProperties.$serializer.INSTANCE), value.offer);
            }
            if (!Intrinsics.areEqual(value.bookingInformation, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, new BookingInformationDto.$serializer<>(NextBikeBookingProperties.$serializer.INSTANCE), value.bookingInformation);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public NextBikeOrderItemResponseDto deserialize(Decoder decoder) {
            int i;
            OrderItemOfferDto orderItemOfferDto;
            BookingInformationDto bookingInformationDto;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // Sequential mode reads both elements in descriptor order and sets the mask to
            // Integer.MAX_VALUE, so the constructor keeps both values even when they decoded as
            // null.
            if (input.decodeSequentially()) {
                orderItemOfferDto = input.decodeNullableSerializableElement(serialDesc, 0, new OrderItemOfferDto.$serializer<>(OfferRequestProperties.$serializer.INSTANCE, NextbikeOfferProperties.$serializer.INSTANCE), null);
                bookingInformationDto = input.decodeNullableSerializableElement(serialDesc, 1, new BookingInformationDto.$serializer<>(NextBikeBookingProperties.$serializer.INSTANCE), null);
                i = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                i = 0;
                bookingInformationDto = null;
                orderItemOfferDto = null;
                // The loop reads indices until -1. Each known index merges with the value read so
                // far and sets its bit, 1 for offer and 2 for booking information, and any index
                // other than 0, 1 or -1 fails with UnknownFieldException. For input holding only
                // bookingInformation, the mask ends as 2.
                while (reading) {
                    int x = input.decodeElementIndex(serialDesc);
                    if (x == -1) {
                        reading = false;
                    } else if (x == 0) {
                        orderItemOfferDto = input.decodeNullableSerializableElement(serialDesc, 0, new OrderItemOfferDto.$serializer<>(OfferRequestProperties.$serializer.INSTANCE, NextbikeOfferProperties.$serializer.INSTANCE), orderItemOfferDto);
                        i |= 1;
                    } else if (x != 1) {
                        throw new UnknownFieldException(x);
                    } else {
                        bookingInformationDto = input.decodeNullableSerializableElement(serialDesc, 1, new BookingInformationDto.$serializer<>(NextBikeBookingProperties.$serializer.INSTANCE), bookingInformationDto);
                        i |= 2;
                    }
                }
            }
            input.endStructure(serialDesc);
            // The constructor receives the decoded values together with the mask; with a mask of 2
            // it keeps bookingInformation and sets offer to null.
            return new NextBikeOrderItemResponseDto(i, orderItemOfferDto, bookingInformationDto);
        }
    }

    // Used by the generated serializer; seen holds one bit per decoded field.
    public NextBikeOrderItemResponseDto(int seen, OrderItemOfferDto offer, BookingInformationDto bookingInformation) {
        super();
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 decides whether offer is kept; an unset bit leaves the field null, the same state
        // the no-argument constructor produces.
        if ((seen & 1) != 0) {
            this.offer = offer;
        } else {
            this.offer = null;
        }
        // Bit 2 governs bookingInformation in the same way.
        if ((seen & 2) != 0) {
            this.bookingInformation = bookingInformation;
        } else {
            this.bookingInformation = null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared serializer singleton for this class.
         */
        public final KSerializer<NextBikeOrderItemResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
