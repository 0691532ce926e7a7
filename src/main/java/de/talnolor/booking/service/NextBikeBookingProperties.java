/*
 * Holds the optional provider contact of a booking response and reads and writes it with
 * kotlinx.serialization. The nested serializer describes one optional element, "contact". Its
 * serialize method first hands the output to BookResponseProperties.writeSelf and then writes
 * contact. Its deserialize method collects contact and a bitmask of the elements it saw and passes
 * both to the two-argument constructor, which forwards the mask to the parent and keeps contact
 * only if its bit is set. Equality, hashing and toString look only at contact.
 */
package de.talnolor.booking.service;

import app.booking.serialization.ProviderContactSource;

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
public final class NextBikeBookingProperties extends BookResponseProperties implements ProviderContactSource {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when the contact element was absent from the input or the object came from the
     * no-argument constructor; getProviderContact returns it unchanged.
     */
    public final ProviderContact contact;

    public NextBikeBookingProperties() {
        contact = null;
    }

    @Override
    public ProviderContact getProviderContact() {
        return this.contact;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Intrinsics.areEqual compares null-safely, so two instances whose contacts are both null
        // are equal; only contact is compared and the parent's state is not consulted.
        return (obj instanceof NextBikeBookingProperties) && Intrinsics.areEqual(this.contact, ((NextBikeBookingProperties) obj).contact);
    }

    @Override
    public int hashCode() {
        ProviderContact providerContact = this.contact;
        if (providerContact == null) {
            // A null contact hashes to 0, which keeps hashCode consistent with equals treating two
            // null contacts as equal.
            return 0;
        }
        return providerContact.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilders.of("NextBikeBookingProperties(contact=").append(contact).append(")").toString();
    }

    public static final class $serializer implements GeneratedSerializer<NextBikeBookingProperties> {
        /**
         * Built once in the static block with a single element, "contact", at index 0; the true
         * flag marks it optional, and every method of this serializer uses this same descriptor.
         */
        private static final SerialDescriptor $$serialDesc;
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
        }

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.NextBikeBookingProperties", INSTANCE, 1);
            pluginGeneratedSerialDescriptor.addElement("contact", true);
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
            // There is one entry per element in index order, and the nullable wrapper lets contact
            // be null on both read and write.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(ProviderContact.$serializer.INSTANCE)};
        }

        @Override
        public void serialize(Encoder encoder, NextBikeBookingProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // The parent's writeSelf gets the same output and descriptor before contact is
            // written, so the parent's part comes first within the structure.
            BookResponseProperties.writeSelf(value, output, serialDesc);
            // A null contact is skipped unless the format asks for default values, so by default
            // it is left out of the output rather than written as null.
            if (!Intrinsics.areEqual(value.contact, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, ProviderContact.$serializer.INSTANCE, value.contact);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public NextBikeBookingProperties deserialize(Decoder decoder) {
            int i;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            ProviderContact providerContact = null;
            // In sequential mode the format supplies elements in descriptor order without indices,
            // so contact is read directly and the mask becomes Integer.MAX_VALUE, which sets every
            // presence bit the constructor tests.
            if (input.decodeSequentially()) {
                providerContact = input.decodeNullableSerializableElement(serialDesc, 0, ProviderContact.$serializer.INSTANCE, null);
                i = Integer.MAX_VALUE;
            } else {
                i = 0;
                while (true) {
                    // An index of -1 marks the end of the structure, index 0 is contact, and any
                    // other index fails with UnknownFieldException.
                    int x = input.decodeElementIndex(serialDesc);
                    if (x == -1) {
                        break;
                    } else if (x != 0) {
                        throw new UnknownFieldException(x);
                    } else {
                        // The value decoded so far is passed as the previous value, and bit 1
                        // records that contact appeared; if it never appears the mask stays 0 and
                        // the constructor stores null.
                        providerContact = input.decodeNullableSerializableElement(serialDesc, 0, ProviderContact.$serializer.INSTANCE, providerContact);
                        i |= 1;
                    }
                }
            }
            input.endStructure(serialDesc);
            return new NextBikeBookingProperties(i, providerContact);
        }
    }

    // Used by the generated serializer; seen holds one bit per decoded field.
    public NextBikeBookingProperties(int seen, ProviderContact contact) {
        super(seen);
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // With bit 1 set the decoded contact is kept; a mask of 0 leaves the field null, the same
        // state as the no-argument constructor.
        if ((seen & 1) != 0) {
            this.contact = contact;
        } else {
            this.contact = null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single shared serializer instance, which is how callers obtain the
         * serializer for this class.
         */
        public final KSerializer<NextBikeBookingProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
