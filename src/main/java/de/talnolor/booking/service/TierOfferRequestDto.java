/*
 * Carries a request for offers: a context string, request parameters and a provider id, and maps
 * them to and from kotlinx.serialization formats. The public constructor fixes providerId to
 * "tier". The deserializer instead reads providerId from input and passes it to the mask
 * constructor, which demands all three elements. equals, hashCode and toString use only context
 * and properties, so two requests that differ only in providerId compare equal.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.UnknownFieldException;

import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import strings.StringBuilders;

/**
 * Benötigt, um Angebote von Mobilitätsdienstleistern abfragen zu können
 *
 * @property providerId ID des Anbieters
 */
@Serializable
public final class TierOfferRequestDto extends OfferRequestDto {
    public static final Companion Companion = new Companion(null);
    /**
     * context and providerId are mutable fields; context can be replaced through setContext, while
     * properties is fixed once constructed.
     */
    public String context;
    public final OfferRequestParameters properties;
    public String providerId;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<TierOfferRequestDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Requests built in code always carry providerId "tier"; nothing here checks that context or
     * properties is non-null.
     */
    public TierOfferRequestDto(String context, OfferRequestParameters properties) {
        this.context = context;
        this.properties = properties;
        this.providerId = "tier";
    }

    @Override // de.talnolor.booking.service.OfferRequestDto
    public String getContext() {
        return this.context;
    }

    @Override // de.talnolor.booking.service.OfferRequestDto
    public String getProviderId() {
        return this.providerId;
    }

    @Override // de.talnolor.booking.service.OfferRequestDto
    public void setContext(String str) {
        this.context = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TierOfferRequestDto)) {
            return false;
        }
        TierOfferRequestDto tierOfferRequestDto = (TierOfferRequestDto) obj;
        // providerId takes no part in the comparison.
        return Intrinsics.areEqual(this.context, tierOfferRequestDto.context) && Intrinsics.areEqual(this.properties, tierOfferRequestDto.properties);
    }

    @Override
    public int hashCode() {
        String context = this.context;
        int i = 0;
        int contextHash = context != null ? context.hashCode() : 0;
        OfferRequestParameters offerRequestParameters = this.properties;
        if (offerRequestParameters != null) {
            i = offerRequestParameters.hashCode();
        }
        return (contextHash * 31) + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilders.of("TierOfferRequestDto(context=");
        sb.append(this.context);
        sb.append(", properties=");
        sb.append(this.properties);
        sb.append(")");
        return sb.toString();
    }

    public static final class $serializer implements GeneratedSerializer<TierOfferRequestDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor serialDesc;

        static {
            // Three elements, all registered as required (false), at index 0 context, 1 properties
            // and 2 providerId.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TierOfferRequestDto", INSTANCE, 3);
            pluginGeneratedSerialDescriptor.addElement("context", false);
            pluginGeneratedSerialDescriptor.addElement("properties", false);
            pluginGeneratedSerialDescriptor.addElement("providerId", false);
            serialDesc = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public TierOfferRequestDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            String context = null;
            OfferRequestParameters offerRequestParameters;
            String providerId;
            int i;
            if (input.decodeSequentially()) {
                // decodeStringElement returns a non-null string, so decoded context and providerId
                // are never null.
                context = input.decodeStringElement(serialDescriptor, 0);
                offerRequestParameters = input.decodeSerializableElement(serialDescriptor, 1, OfferRequestParameters.$serializer.INSTANCE, null);
                providerId = input.decodeStringElement(serialDescriptor, 2);
                // Integer.MAX_VALUE covers the three required bits, so the sequential path always
                // passes the constructor's check.
                i = Integer.MAX_VALUE;
            } else {
                offerRequestParameters = null;
                providerId = null;
                i = 0;
                // Reads by index until -1; the bits 1, 2 and 4 record context, properties and
                // providerId.
                while (true) {
                    int index = input.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        context = input.decodeStringElement(serialDescriptor, 0);
                        i |= 1;
                    } else if (index == 1) {
                        offerRequestParameters = input.decodeSerializableElement(serialDescriptor, 1, OfferRequestParameters.$serializer.INSTANCE, offerRequestParameters);
                        i |= 2;
                    } else if (index == 2) {
                        providerId = input.decodeStringElement(serialDescriptor, 2);
                        i |= 4;
                    } else {
                        // Any index other than 0, 1 or 2 ends decoding with this exception.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDescriptor);
            // Example: input with context and properties but no providerId gives mask 3. That
            // differs from 7, so the constructor throws.
            return new TierOfferRequestDto(i, context, offerRequestParameters, providerId);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, TierOfferRequestDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            output.encodeStringElement(serialDescriptor, 0, value.getContext());
            output.encodeSerializableElement(serialDescriptor, 1, OfferRequestParameters.$serializer.INSTANCE, value.properties);
            output.encodeStringElement(serialDescriptor, 2, value.getProviderId());
            output.endStructure(serialDescriptor);
        }

        @Override // internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One StringSerializer instance serves both string elements; the array order matches
            // indices 0, 1 and 2.
            return new KSerializer[]{stringSerializer, OfferRequestParameters.$serializer.INSTANCE, stringSerializer};
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override // internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializersArray.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Used by deserialization. The bits 1, 2 and 4 must all be set, so 7 is the required mask.
     * After the check the three values are stored as given, and providerId keeps the decoded value
     * rather than "tier".
     */
    public TierOfferRequestDto(int i, String str, OfferRequestParameters offerRequestParameters, String str2) {
        super();
        // All three fields are required
        if (7 != (i & 7)) {
            // Reports which required elements are absent by comparing i with the mask 7 against
            // the descriptor's element names.
            PluginExceptionsKt.throwMissingFieldException(i, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.context = str;
        this.properties = offerRequestParameters;
        this.providerId = str2;
    }
}
