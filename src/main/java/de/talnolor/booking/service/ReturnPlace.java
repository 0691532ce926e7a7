/*
 * Holds a return place as two nullable strings, id and name, and maps it to and from any
 * kotlinx.serialization format. Its nested $serializer writes each non-null field under element
 * index 0 or 1. When decoding, it gathers the values and a seen-bit mask, and the mask constructor
 * uses them to keep the decoded fields and set the rest to null. The Companion returns that single
 * serializer, and equals, hashCode and toString work on both fields by value.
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
public final class ReturnPlace {

    /**
     * Built through the marker constructor with null; callers reach the serializer via
     * Companion.serializer().
     */
    public static final de.talnolor.booking.service.ReturnPlace.Companion Companion = new de.talnolor.booking.service.ReturnPlace.Companion(null);

    public final String id;

    public final String name;

    public ReturnPlace() {
        this.id = null;
        this.name = null;
    }

    // Used by the generated serializer; each bit of seen0 marks a decoded field.
    public ReturnPlace(int seen0, String id, String name) {
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, de.talnolor.booking.service.ReturnPlace.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 flags id and bit 2 flags name. Decoding {"name":"Depot"} gives seen0 = 2, so id is
        // set to null and name to "Depot".
        if ((seen0 & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((seen0 & 2) != 0) {
            this.name = name;
        } else {
            this.name = null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof de.talnolor.booking.service.ReturnPlace) {
            de.talnolor.booking.service.ReturnPlace that = (de.talnolor.booking.service.ReturnPlace) other;
            // Intrinsics.areEqual counts two nulls as equal.
            return Intrinsics.areEqual(id, that.id)
                    && Intrinsics.areEqual(name, that.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes id's hash times 31 plus name's hash, with null counting as 0: id = "a" with
        // name null gives 97 * 31 = 3007.
        return ((id != null) ? id.hashCode() : 0) * 31
                + ((name != null) ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ReturnPlace(id=" + id + ", name=" + name + ")";
    }

    public static final class $serializer implements GeneratedSerializer<de.talnolor.booking.service.ReturnPlace> {

        public static final de.talnolor.booking.service.ReturnPlace.$serializer INSTANCE = new de.talnolor.booking.service.ReturnPlace.$serializer();

        private static final SerialDescriptor serialDesc;

        private $serializer() { }

        @Override
        public void serialize(Encoder encoder, de.talnolor.booking.service.ReturnPlace value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null value is skipped unless shouldEncodeElementDefault asks for defaults at that
            // index. Decoding brings back null for the missing element because it is optional.
            if (!Intrinsics.areEqual(value.id, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.id);
            }

            if (!Intrinsics.areEqual(value.name, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.name);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index order is 0 (id) and 1 (name); both serializers are nullable to match the
            // fields.
            return new KSerializer<?>[] {
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
            };
        }

        @Override
        public de.talnolor.booking.service.ReturnPlace deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(serialDesc);
            String id = null;
            String name = null;
            int seenMask = 0;
            // Sequential formats deliver both elements in order without indexes, so the mask
            // becomes all ones and the constructor keeps both values.
            if (input.decodeSequentially()) {
                id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                name = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
                seenMask = Integer.MAX_VALUE;
            } else {
                // Index-driven formats may send elements in any order or leave them out. Each
                // branch sets its field's bit, and the loop stops at DECODE_DONE.
                while (true) {
                    int index = input.decodeElementIndex(serialDesc);

                    if (index == kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE) {
                        break;
                    } else if (index == 0) {
                        id = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                        seenMask |= 1;
                    } else if (index == 1) {
                        name = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, name);
                        seenMask |= 2;
                    } else {
                        // Rejects any index other than 0, 1 and DECODE_DONE.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            return new de.talnolor.booking.service.ReturnPlace(seenMask, id, name);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        static {
            // INSTANCE is already assigned when this block runs, since static initializers run in
            // textual order. Both elements are added as optional.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ReturnPlace", INSTANCE, 2);
            descriptor.addElement("id", true);
            descriptor.addElement("name", true);

            serialDesc = descriptor;
        }
    }

    public static final class Companion {

        public Companion() { }

        public Companion(DefaultConstructorMarker marker) { }

        public final KSerializer<de.talnolor.booking.service.ReturnPlace> serializer() {
            return de.talnolor.booking.service.ReturnPlace.$serializer.INSTANCE;
        }
    }
}
