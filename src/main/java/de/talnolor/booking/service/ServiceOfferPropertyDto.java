/*
 * Holds one key and value pair, both nullable strings, and carries a kotlinx.serialization
 * serializer for it. Decoding reads the two elements into local variables, sets bit 1 for key and
 * bit 2 for value as each arrives, and passes that mask to a constructor that keeps only the
 * marked values. Encoding writes each value that is non-null or that the encoder wants written as
 * a default. ServiceOfferDto reads and writes its properties list through this serializer.
 */
package de.talnolor.booking.service;

import f2.k0_2;

import h2.m0_2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import strings.StringBuilders;
import text.StringAppender;

@Serializable
public final class ServiceOfferPropertyDto {
    public static final Companion Companion = new Companion(null);
    public final String key;
    public final String value;

    /**
     * Both values start null, which is the default that serialize compares against.
     */
    public ServiceOfferPropertyDto() {
        this.key = null;
        this.value = null;
    }

    /**
     * Bit 1 keeps key and bit 2 keeps value; an unset bit gives null. With seenFields 2, only
     * value is taken and key becomes null; with Integer.MAX_VALUE from the sequential path, both
     * are taken.
     */
    public ServiceOfferPropertyDto(int seenFields, String key, String value) {
        // no field is required, so this check never fails
        if ((seenFields & 0) != 0) {
            m0_2.q(seenFields, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seenFields & 1) == 0) {
            this.key = null;
        } else {
            this.key = key;
        }
        if ((seenFields & 2) == 0) {
            this.value = null;
        } else {
            this.value = value;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the one shared $serializer instance.
         */
        public final KSerializer<ServiceOfferPropertyDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<ServiceOfferPropertyDto> {
        /**
         * Declared before the static block so INSTANCE is already set when it is passed to the
         * descriptor, because static initializers run in textual order.
         */
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // Two optional elements, key at index 0 and value at index 1. childSerializers, the
            // deserialize branches and the constructor bits all use these same indexes.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ServiceOfferPropertyDto", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("key", true);
            pluginGeneratedSerialDescriptor.addElement("value", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE)};
        }

        @Override
        public ServiceOfferPropertyDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String value;
            int seenFields;
            String key;
            // When the decoder does not promise index order, indexes are read one at a time until
            // -1. Any index other than 0, 1 or -1 throws UnknownFieldException.
            if (!input.decodeSequentially()) {
                value = null;
                seenFields = 0;
                // Cleared only on -1; an unknown index leaves the loop through the exception
                // instead.
                boolean reading = true;
                key = null;
                while (reading) {
                    int index = input.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        key = (String) input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, key);
                        seenFields |= 1;
                    } else if (index == 1) {
                        value = (String) input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value);
                        seenFields |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            } else {
                // elements come in declaration order, so all are read at once and marked as seen
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                key = (String) input.decodeNullableSerializableElement(serialDesc, 0, stringSerializer, null);
                value = (String) input.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
                // All bits set, so the constructor keeps both values, nulls included.
                seenFields = Integer.MAX_VALUE;
            }
            input.endStructure(serialDesc);
            return new ServiceOfferPropertyDto(seenFields, key, value);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, ServiceOfferPropertyDto serviceOfferPropertyDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(serviceOfferPropertyDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(serviceOfferPropertyDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // key is written if it is non-null or if the encoder asks for defaults, and value
            // follows the same rule below.
            if (!Intrinsics.areEqual(serviceOfferPropertyDto.key, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, serviceOfferPropertyDto.key);
            }
            if (!Intrinsics.areEqual(serviceOfferPropertyDto.value, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, serviceOfferPropertyDto.value);
            }
            output.endStructure(serialDesc);
        }
    }

    /**
     * Equal only when both key and value match under Intrinsics.areEqual, which counts two nulls
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceOfferPropertyDto)) {
            return false;
        }
        ServiceOfferPropertyDto serviceOfferPropertyDto = (ServiceOfferPropertyDto) obj;
        if (Intrinsics.areEqual(this.key, serviceOfferPropertyDto.key) && Intrinsics.areEqual(this.value, serviceOfferPropertyDto.value)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the key hash (0 when null) times 31, plus the value hash (0 when null). For example,
     * key "a" and value "b" give 97 * 31 + 98 = 3105, key "a" with a null value gives 3007, and
     * both null gives 0.
     */
    @Override
    public int hashCode() {
        String key = this.key;
        int valueHash = 0;
        int hashCode = (key != null ? key.hashCode() : 0) * 31;
        String value = this.value;
        if (value != null) {
            valueHash = value.hashCode();
        }
        return hashCode + valueHash;
    }

    /**
     * Produces ServiceOfferPropertyDto(key=..., value=...). The builder, the value and the closing
     * parenthesis are handed to StringAppender.appendAndBuild to finish the text.
     */
    @Override
    public String toString() {
        return StringAppender.appendAndBuild(StringBuilders.create("ServiceOfferPropertyDto(key=")
                .append(this.key)
                .append(", value="), this.value, ")");
    }
}
