/*
 * Defines a two-value sort direction that kotlinx.serialization writes and reads as an enum
 * ordinal. The nested $serializer holds one shared descriptor that lists the constant names in
 * declaration order. serialize emits value.ordinal(), and deserialize turns the decoded index back
 * into a constant through values(), so the descriptor order and the constant order must stay
 * identical. Companion.serializer() returns the single INSTANCE.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import serializers.SerializerArrays;
import serializers.EnumTypeDescriptor;
import serializers.CategoryKey;
import serialplugin.GeneratedDescriptor;

import kotlinsupport.Nothing;
import kotlinsupport.Intrinsics;

@Serializable
public enum OrderBy {
    /**
     * ASC has ordinal 0 and DESC has ordinal 1, and these numbers, not the names, are what
     * serialize passes to the encoder.
     */
    ASC,
    DESC;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(Nothing nothing) {
            this();
        }

        public final KSerializer<OrderBy> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements CategoryKey<OrderBy> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // The element count 2 and the order of the addElement calls below must match the
            // constants above, because a decoded element index is used directly as an ordinal.
            GeneratedDescriptor descriptor = new EnumTypeDescriptor("de.talnolor.booking.service.OrderBy", 2);
            descriptor.addElement("ASC", false);
            descriptor.addElement("DESC", false);
            $$serialDesc = descriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return SerializerArrays.EMPTY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }

        @Override
        public OrderBy deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            return OrderBy.values()[decoder.decodeEnum($$serialDesc)];
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OrderBy value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            encoder.encodeEnum($$serialDesc, value.ordinal());
        }
    }
}
