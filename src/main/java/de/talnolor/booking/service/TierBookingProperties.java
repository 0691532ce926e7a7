/*
 * Booking response properties that carry one optional provider contact, together with a nested
 * $serializer singleton whose descriptor holds the single element contact. Decoding records in
 * seen whether contact was present and passes the mask to the constructor, which also forwards it
 * to the BookResponseProperties constructor. Encoding first lets BookResponseProperties.writeSelf
 * write its part and then writes contact only when it is non-null or defaults are requested.
 * getProviderContact exposes the contact through ProviderContactSource, and equality and hashing
 * depend on contact alone.
 */
package de.talnolor.booking.service;

import app.booking.serialization.ProviderContactSource;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import strings.StringBuilders;

/**
 * Final, so the instanceof test in equals cannot match a subclass.
 */
@Serializable
public final class TierBookingProperties extends BookResponseProperties implements ProviderContactSource {
    public static final class $serializer
            implements GeneratedSerializer<TierBookingProperties> {
        public static final TierBookingProperties.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // A single nullable serializer for the one element at index 0.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(ProviderContact.$serializer.INSTANCE)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public TierBookingProperties deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = $$serialDesc;
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Sequential mode reads index 0 directly; Integer.MAX_VALUE marks contact as present
            // even when it decodes to null.
            if (compositeDecoder.decodeSequentially()) {
                ProviderContact contact = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, ProviderContact.$serializer.INSTANCE, null);
                compositeDecoder.endStructure(serialDescriptor);
                return new TierBookingProperties(Integer.MAX_VALUE, contact);
            }
            ProviderContact contact = null;
            int seen = 0;
            while (true) {
                int decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                // -1 ends the structure; 0 is the only valid index, so any other value throws
                // UnknownFieldException before contact is touched.
                if (decodeElementIndex == -1) {
                    compositeDecoder.endStructure(serialDescriptor);
                    return new TierBookingProperties(seen, contact);
                }
                if (decodeElementIndex != 0) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                // Passing the current contact as the previous value lets a repeated key decode
                // over the earlier one, and bit 1 records that the key was seen.
                contact = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, ProviderContact.$serializer.INSTANCE, contact);
                seen |= 1;
            }
        }

        @Override
        public void serialize(Encoder encoder, TierBookingProperties tierBookingProperties) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(tierBookingProperties, "value");
            SerialDescriptor serialDescriptor = $$serialDesc;
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // Writes the fields declared in the superclass first
            BookResponseProperties.writeSelf(tierBookingProperties, compositeEncoder, serialDescriptor);
            // contact is left out when null unless the encoder asks for defaults, so an instance
            // from the no-arg constructor may be written without a contact key.
            if (!Intrinsics.areEqual(tierBookingProperties.contact, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, ProviderContact.$serializer.INSTANCE, tierBookingProperties.contact);
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // No type parameters, so the shared empty array is returned.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            TierBookingProperties.$serializer $serializer;
            // INSTANCE is set before the descriptor, which takes the serializer and an element
            // count of 1; the true flag below marks contact optional.
            INSTANCE = $serializer = new TierBookingProperties.$serializer();
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TierBookingProperties", $serializer, 1);
            pluginGeneratedSerialDescriptor.addElement("contact", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final KSerializer<TierBookingProperties> serializer() {
            return TierBookingProperties.$serializer.INSTANCE;
        }
    }

    /**
     * Static entry point for serializer(); the null marker is ignored by the marker constructor.
     */
    public static final TierBookingProperties.Companion Companion = new TierBookingProperties.Companion(null);

    public final ProviderContact contact;

    // Used by the generated serializer; each bit of seen marks a field that was present in the input.
    public TierBookingProperties(int seen, ProviderContact contact) {
        super(seen);
        // No field is required, so this never throws
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, TierBookingProperties.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // With seen 1 contact keeps the passed value; with seen 0 it becomes null whatever was
        // passed.
        if ((seen & 1) != 0) {
            this.contact = contact;
        } else {
            this.contact = null;
        }
    }

    /**
     * Leaves contact null; the superclass is built through its no-arg constructor by the implicit
     * super call.
     */
    public TierBookingProperties() {
        contact = null;
    }

    @Override
    public ProviderContact getProviderContact() {
        return contact;
    }

    @Override
    public boolean equals(Object o) {
        // Only contact is compared, null-safely; state held in BookResponseProperties does not
        // affect equality.
        if (this != o) {
            if (o instanceof TierBookingProperties) {
                TierBookingProperties properties = (TierBookingProperties) o;
                if (Intrinsics.areEqual(contact, properties.contact)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing contact alone, giving 0 when it is null.
        return contact != null ? contact.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringBuilders.of("TierBookingProperties(contact=").append(contact).append(")").toString();
    }
}
