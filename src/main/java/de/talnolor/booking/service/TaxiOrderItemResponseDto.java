/*
 * Holds the response for one taxi order item: an offer typed with GefosOfferRequestProperties and
 * OfferProperties, and booking information typed with GefosBookingProperties. Both are exposed
 * through overridden getters of OrderItemResponseDto. The nested $serializer builds element
 * serializers from the nested $serializer classes of those types and records which of the two
 * elements were read in a mask. It passes that mask to the int-first constructor. Both fields are
 * nullable and default to null, so an absent element, an explicit null and the no-argument
 * constructor all give null.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

@Serializable
public final class TaxiOrderItemResponseDto extends OrderItemResponseDto {
    public static final Companion Companion = new Companion(null);
    public final BookingInformationDto<GefosBookingProperties> bookingInformation;
    public final OrderItemOfferDto<GefosOfferRequestProperties, OfferProperties> offer;

    /**
     * Leaves both fields null; the parent is built with its no-argument constructor.
     */
    public TaxiOrderItemResponseDto() {
        this.offer = null;
        this.bookingInformation = null;
    }

    // Used by the generated serializer; bit i of n is set when field i was read.
    public TaxiOrderItemResponseDto(int n, OrderItemOfferDto orderItemOfferDto, BookingInformationDto bookingInformationDto) {
        super();
        if ((n & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(n, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 is offer and bit 2 is bookingInformation; n = 2, for example, keeps only
        // bookingInformation and sets offer to null, while n = 3 keeps both.
        if ((n & 0x1) == 0) {
            this.offer = null;
        } else {
            this.offer = orderItemOfferDto;
        }
        if ((n & 0x2) == 0) {
            this.bookingInformation = null;
        } else {
            this.bookingInformation = bookingInformationDto;
        }
    }

    @Override
    public BookingInformationDto<GefosBookingProperties> getBookingInformation() {
        return this.bookingInformation;
    }

    @Override
    public OrderItemOfferDto<GefosOfferRequestProperties, OfferProperties> getOffer() {
        return this.offer;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TaxiOrderItemResponseDto)) {
            return false;
        }
        TaxiOrderItemResponseDto taxiOrderItemResponseDto = (TaxiOrderItemResponseDto)object;
        // Null-tolerant comparison of the two fields only, relying on the equals of
        // OrderItemOfferDto and BookingInformationDto.
        return Intrinsics.areEqual(this.offer, taxiOrderItemResponseDto.offer) && Intrinsics.areEqual(this.bookingInformation, taxiOrderItemResponseDto.bookingInformation);
    }

    @Override
    public int hashCode() {
        // Offer's hash times 31 plus bookingInformation's hash, with null counting as 0; with
        // offer null and a booking hash of 7 the result is 7.
        return ((this.offer != null ? this.offer.hashCode() : 0) * 31) + (this.bookingInformation != null ? this.bookingInformation.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaxiOrderItemResponseDto(offer=" + this.offer + ", bookingInformation=" + this.bookingInformation + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<TaxiOrderItemResponseDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer
            implements GeneratedSerializer<TaxiOrderItemResponseDto> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 0 is the offer serializer parameterised with the request-properties and
            // offer-properties serializers, and index 1 is the booking-information serializer.
            // Each call builds new serializer objects, both wrapped as nullable.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(new OrderItemOfferDto.$serializer<>(GefosOfferRequestProperties.$serializer.INSTANCE, OfferProperties.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable(new BookingInformationDto.$serializer<>(GefosBookingProperties.$serializer.INSTANCE))};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializersArray.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public TaxiOrderItemResponseDto deserialize(Decoder decoder) {
            int mask;
            OrderItemOfferDto<GefosOfferRequestProperties, OfferProperties> orderItemOfferDto;
            BookingInformationDto<GefosBookingProperties> bookingInformationDto;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Sequential decoding reads offer and then bookingInformation in index order, and sets
            // every mask bit so both values are kept.
            if (compositeDecoder.decodeSequentially()) {
                orderItemOfferDto = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, new OrderItemOfferDto.$serializer<>(GefosOfferRequestProperties.$serializer.INSTANCE, OfferProperties.$serializer.INSTANCE), null);
                bookingInformationDto = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, new BookingInformationDto.$serializer<>(GefosBookingProperties.$serializer.INSTANCE), null);
                mask = Integer.MAX_VALUE;
            } else {
                int done;
                done = mask = 0;
                orderItemOfferDto = null;
                bookingInformationDto = null;
                // Loops until index -1 sets done to 1. Case 0 decodes offer and continues straight
                // to the next index, and an unknown index throws.
                m : while (done != 1) {
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        case -1: {
                            done = 1;
                            continue m;
                        }
                        default: {
                            throw new UnknownFieldException(index);
                        }
                        case 0: {
                            orderItemOfferDto = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, new OrderItemOfferDto.$serializer<>(GefosOfferRequestProperties.$serializer.INSTANCE, OfferProperties.$serializer.INSTANCE), orderItemOfferDto);
                            mask |= 1;
                            continue m;
                        }
                        // Case 1 has no body, so it drops out of the switch to the two statements
                        // below. Every other case leaves through continue or throw, so only index
                        // 1 reaches them.
                        case 1: 
                    }
                    bookingInformationDto = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, new BookingInformationDto.$serializer<>(GefosBookingProperties.$serializer.INSTANCE), bookingInformationDto);
                    mask |= 0x2;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The mask built above decides which of the two decoded locals the constructor keeps.
            return new TaxiOrderItemResponseDto(mask, orderItemOfferDto, bookingInformationDto);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, TaxiOrderItemResponseDto taxiOrderItemResponseDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(taxiOrderItemResponseDto, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            Intrinsics.checkNotNullParameter(taxiOrderItemResponseDto, "self");
            Intrinsics.checkNotNullParameter(compositeEncoder, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            // Each field is written only when non-null or when the encoder asks for defaults. With
            // both fields null and defaults not requested, the structure is written with no
            // elements.
            if (!Intrinsics.areEqual(taxiOrderItemResponseDto.offer, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, new OrderItemOfferDto.$serializer<>(GefosOfferRequestProperties.$serializer.INSTANCE, OfferProperties.$serializer.INSTANCE), taxiOrderItemResponseDto.offer);
            }
            if (!Intrinsics.areEqual(taxiOrderItemResponseDto.bookingInformation, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, new BookingInformationDto.$serializer<>(GefosBookingProperties.$serializer.INSTANCE), taxiOrderItemResponseDto.bookingInformation);
            }
            compositeEncoder.endStructure(serialDescriptor);
        }


        static {
            INSTANCE = new $serializer();
            // Serial name "de.talnolor.booking.service.TaxiOrderItemResponseDto" with two elements.
            // Element 0 is offer and element 1 is bookingInformation, both marked optional.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TaxiOrderItemResponseDto", INSTANCE, 2);
            // These indices must stay aligned with childSerializers, the mask bits 1 and 2, and
            // the indices used in deserialize and serialize.
            serialDescriptor.addElement("offer", true);
            serialDescriptor.addElement("bookingInformation", true);
            $$serialDesc = serialDescriptor;
        }
    }
}
