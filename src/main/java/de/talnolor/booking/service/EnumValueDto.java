/*
 * Pairs a value string with a display string, both optional, and provides a hand-written
 * kotlinx.serialization serializer. Value is descriptor element 0 with present bit 1, and display
 * is element 1 with present bit 2. The decoder gathers both strings and a present mask, and the
 * (int, String, String) constructor keeps only the values whose bit is set. Equality, hash and
 * text form use both fields.
 */
package de.talnolor.booking.service;

import f2.k0_2;

import h2.m0_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import qi.j_2;

import si.c_2;
import si.d_2;

import ti.a1_2;
import ti.m1_2;
import ti.x_2;
import ti.z0_2;

import yh.f_2;
import yh.l_2;

@Serializable
public final class EnumValueDto {
    public static final Companion Companion = new Companion(null);
    public final String display;
    public final String value;

    // Bit n of seen is set when element n was present in the decoded input.
    public EnumValueDto(int seen, String value, String display) {
        if ((seen & 0) != 0) {
            m0_2.q(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        // For example, seen 2 (only display decoded) leaves value null and keeps display.
        if ((seen & 1) != 0) {
            this.value = value;
        } else {
            this.value = null;
        }
        if ((seen & 2) != 0) {
            this.display = display;
        } else {
            this.display = null;
        }
    }

    /**
     * Both fields null, the same state the decoding constructor produces for seen 0.
     */
    public EnumValueDto() {
        this.value = null;
        this.display = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EnumValueDto)) {
            return false;
        }
        EnumValueDto enumValueDto = (EnumValueDto) other;
        // Both fields must match. The instanceof test rejects null and any other type.
        return l_2.a(this.value, enumValueDto.value) && l_2.a(this.display, enumValueDto.display);
    }

    @Override
    public int hashCode() {
        String str = this.value;
        int result = str != null ? str.hashCode() : 0;
        String str2 = this.display;
        // Computes 31 * hash(value) + hash(display), with 0 for null. For example, value null and
        // display "A" gives "A".hashCode(), which is 65.
        return result * 31 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EnumValueDto(value=" + this.value + ", display=" + this.display + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
        }

        public final KSerializer<EnumValueDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Singleton serializer; value's index 0 and display's index 1 must agree across the static
     * block, serialize, deserialize and childSerializers.
     */
    public static final class $serializer implements x_2<EnumValueDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        static {
            // Two elements, and registration order makes value index 0 and display index 1.
            z0_2 serialDescBuilder = new z0_2("de.talnolor.booking.service.EnumValueDto", INSTANCE, 2);
            serialDescBuilder.i("value", true);
            serialDescBuilder.i("display", true);
            $$serialDesc = serialDescBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, EnumValueDto value) {
            SerialDescriptor serialDesc = $$serialDesc;
            d_2 output = encoder.c(serialDesc);
            // elements are only written when set or when defaults are to be encoded
            if (!l_2.a(value.value, null) || output.v(serialDesc, 0)) {
                output.e(serialDesc, 0, m1_2.b, value.value);
            }
            if (!l_2.a(value.display, null) || output.v(serialDesc, 1)) {
                output.e(serialDesc, 1, m1_2.b, value.display);
            }
            output.b(serialDesc);
        }

        @Override
        public EnumValueDto deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $$serialDesc;
            c_2 input = decoder.c(descriptor);
            String value;
            String display;
            int seen;
            // When y() is false, x() reports indices in any order until -1. Otherwise both
            // elements are read in order and seen is set to Integer.MAX_VALUE, so both bits count.
            if (!input.y()) {
                value = null;
                display = null;
                seen = 0;
                while (true) {
                    int index = input.x(descriptor);
                    if (index == -1) {
                        break;
                    }
                    // Index 1 reads display and index 0 falls through to value; any other index
                    // aborts with a j_2 carrying it.
                    if (index != 0) {
                        if (index != 1) {
                            throw new j_2(index);
                        }
                        display = input.g(descriptor, 1, m1_2.b, display);
                        seen |= 2;
                        continue;
                    }
                    value = input.g(descriptor, 0, m1_2.b, value);
                    seen |= 1;
                }
            } else {
                m1_2 stringSerializer = m1_2.b;
                value = input.g(descriptor, 0, stringSerializer, null);
                display = input.g(descriptor, 1, stringSerializer, null);
                seen = Integer.MAX_VALUE;
            }
            input.b(descriptor);
            // The constructor receives the strings in index order, value then display.
            return new EnumValueDto(seen, value, display);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            m1_2 stringSerializer = m1_2.b;
            // One entry per element in index order, both passed through k0_2.i.
            return new KSerializer[]{k0_2.i(stringSerializer), k0_2.i(stringSerializer)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return a1_2.a;
        }
    }
}
