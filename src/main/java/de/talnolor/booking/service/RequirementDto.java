/*
 * Holds a requirement record of five nullable strings (id, type, name, description, url) and maps
 * it to and from any kotlinx.serialization format. The nested $serializer writes each non-null
 * field under its element index. When decoding, it collects the fields it sees into locals plus a
 * bit mask, then hands both to the mask constructor, which keeps only the flagged fields and
 * leaves the rest null. The Companion hands out that single serializer instance, and equals,
 * hashCode and toString compare and print all five fields by value.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@kotlinx.serialization.Serializable
public final class RequirementDto {

    /**
     * Shared companion built with the marker constructor; callers reach the serializer through
     * Companion.serializer().
     */
    public static final de.talnolor.booking.service.RequirementDto.Companion Companion = new de.talnolor.booking.service.RequirementDto.Companion(null);

    public final String id;

    public final String type;

    public final String name;

    public final String description;

    public final String url;

    /**
     * Every field ends up null, the same state the decoder yields for input that carries none of
     * the five elements.
     */
    public RequirementDto() {
        this.id = null;
        this.type = null;
        this.name = null;
        this.description = null;
        this.url = null;
    }

    // Used by the generated serializer; each bit of seen0 marks a decoded field.
    public RequirementDto(int seen0, String id, String type, String name, String description, String url) {
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, de.talnolor.booking.service.RequirementDto.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit values follow element indexes: 1 for id, 2 for type, 4 for name, 8 for description
        // and 16 for url. Decoding {"name":"x","url":"u"} passes seen0 = 4 | 16 = 20, so only name
        // and url are taken and the other three are set to null.
        if ((seen0 & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((seen0 & 2) != 0) {
            this.type = type;
        } else {
            this.type = null;
        }
        if ((seen0 & 4) != 0) {
            this.name = name;
        } else {
            this.name = null;
        }
        if ((seen0 & 8) != 0) {
            this.description = description;
        } else {
            this.description = null;
        }
        if ((seen0 & 16) != 0) {
            this.url = url;
        } else {
            this.url = null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof de.talnolor.booking.service.RequirementDto) {
            de.talnolor.booking.service.RequirementDto that = (de.talnolor.booking.service.RequirementDto) other;
            // Intrinsics.areEqual treats two nulls as equal, so two instances with all fields null
            // compare equal.
            return Intrinsics.areEqual(id, that.id)
                    && Intrinsics.areEqual(type, that.type)
                    && Intrinsics.areEqual(name, that.name)
                    && Intrinsics.areEqual(description, that.description)
                    && Intrinsics.areEqual(url, that.url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the five fields left to right with multiplier 31, and a null field adds 0. An
        // instance with only url = "a" hashes to 97, and one with all fields null hashes to 0.
        return ((((((id != null) ? id.hashCode() : 0) * 31
                + ((type != null) ? type.hashCode() : 0)) * 31
                + ((name != null) ? name.hashCode() : 0)) * 31
                + ((description != null) ? description.hashCode() : 0)) * 31
                + ((url != null) ? url.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "RequirementDto(id=" + id + ", type=" + type + ", " +
                "name=" + name + ", description=" + description + 
                ", url=" + url + ")";
    }

    /**
     * Stateless singleton that reads and writes RequirementDto through a CompositeEncoder or
     * CompositeDecoder, keyed by the element indexes declared in the static block.
     */
    public static final class $serializer implements GeneratedSerializer<de.talnolor.booking.service.RequirementDto> {

        public static final de.talnolor.booking.service.RequirementDto.$serializer INSTANCE = new de.talnolor.booking.service.RequirementDto.$serializer();

        private static final SerialDescriptor serialDesc;

        private $serializer() { }

        @Override
        public void serialize(Encoder encoder, de.talnolor.booking.service.RequirementDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null field is written only if the format asks for default values at that index
            // through shouldEncodeElementDefault; otherwise it is left out. Decoding then restores
            // null because the element is optional.
            if (!Intrinsics.areEqual(value.id, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.id);
            }

            if (!Intrinsics.areEqual(value.type, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.type);
            }

            if (!Intrinsics.areEqual(value.name, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, value.name);
            }

            if (!Intrinsics.areEqual(value.description, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, value.description);
            }

            if (!Intrinsics.areEqual(value.url, null) || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, value.url);
            }
            // endStructure must follow the last element so the format can close the structure
            // opened by beginStructure.
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element, in index order 0 to 4; each is nullable because every
            // field may hold null.
            return new KSerializer<?>[] {
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
            };
        }

        @Override
        public de.talnolor.booking.service.RequirementDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(serialDesc);
            String id = null;
            String type = null;
            String name = null;
            String description = null;
            String url = null;
            int seenMask = 0;
            // A format that decodes sequentially supplies every element in index order without
            // reporting indexes. All five are therefore read once, and the mask is set to all ones
            // so the constructor keeps each value.
            if (input.decodeSequentially()) {
                id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                type = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
                name = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, null);
                description = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, null);
                url = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, null);
                seenMask = Integer.MAX_VALUE;
            } else {
                // Otherwise the format reports element indexes in any order until DECODE_DONE.
                // Each branch decodes one field and sets its bit. If an index repeats, its branch
                // runs again and the local is overwritten by the newer value.
                while (true) {
                    int index = input.decodeElementIndex(serialDesc);

                    if (index == kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE) {
                        break;
                    } else if (index == 0) {
                        id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                        seenMask |= 1;
                    } else if (index == 1) {
                        type = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, type);
                        seenMask |= 2;
                    } else if (index == 2) {
                        name = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, name);
                        seenMask |= 4;
                    } else if (index == 3) {
                        description = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, description);
                        seenMask |= 8;
                    } else if (index == 4) {
                        url = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, url);
                        seenMask |= 16;
                    } else {
                        // Any index outside 0 to 4 that is not DECODE_DONE is rejected here.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            // Fields whose bit stayed clear are null both in the locals and after the constructor.
            return new de.talnolor.booking.service.RequirementDto(seenMask, id, type, name, description, url);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        static {
            // Static initializers run in textual order, so INSTANCE is already assigned and the
            // descriptor is built with a non-null serializer. The true flag marks each element
            // optional, so input may omit any of them.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.RequirementDto", INSTANCE, 5);
            descriptor.addElement("id", true);
            descriptor.addElement("type", true);
            descriptor.addElement("name", true);
            descriptor.addElement("description", true);
            descriptor.addElement("url", true);

            serialDesc = descriptor;
        }
    }

    public static final class Companion {

        public Companion() { }

        public Companion(DefaultConstructorMarker marker) { }

        /**
         * Returns the same $serializer singleton on every call.
         */
        public final KSerializer<de.talnolor.booking.service.RequirementDto> serializer() {
            return de.talnolor.booking.service.RequirementDto.$serializer.INSTANCE;
        }
    }
}
