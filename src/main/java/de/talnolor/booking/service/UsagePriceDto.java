/*
 * A price with an optional Integer value and an optional currency string, read and written by
 * kotlinx.serialization through the nested $serializer. value is index 0 with mask bit 1 and
 * currency is index 1 with bit 2; a clear bit leaves the field null, and serialize skips a null
 * field unless output.v returns true for its index.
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

import strings.StringBuilders;

import text.StringAppender;

import ti.a1_2;
import ti.g0_2;
import ti.m1_2;
import ti.x_2;
import ti.z0_2;

import yh.f_2;
import yh.l_2;

@Serializable
public final class UsagePriceDto {
    public static final Companion Companion = new Companion(null);
    public final String currency;
    /**
     * Boxed Integer: an absent or null value stays null instead of becoming 0.
     */
    public final Integer value;

    public static final class $serializer implements x_2<UsagePriceDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        static {
            z0_2 pluginGeneratedSerialDescriptor = new z0_2("de.talnolor.booking.service.UsagePriceDto", INSTANCE, 2);
            // value is registered before currency, so value is index 0 and currency index 1, the
            // reverse of the field declaration order.
            pluginGeneratedSerialDescriptor.i("value", true);
            pluginGeneratedSerialDescriptor.i("currency", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 0 wraps g0_2.b, used for value, and index 1 wraps m1_2.b, used for currency,
            // each through k0_2.i.
            return new KSerializer[]{k0_2.i(g0_2.b), k0_2.i(m1_2.b)};
        }

        @Override
        public UsagePriceDto deserialize(Decoder decoder) {
            int mask;
            Integer number;
            String currencyCode;
            l_2.e(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            si.c_2 compositeDecoder = decoder.c(descriptor);
            // When y() is true both elements are read once with null as the previous value, and
            // mask becomes Integer.MAX_VALUE so both decoded values are kept.
            if (compositeDecoder.y()) {
                Integer readNumber = compositeDecoder.g(descriptor, 0, g0_2.b, null);
                number = readNumber;
                currencyCode = compositeDecoder.g(descriptor, 1, m1_2.b, null);
                mask = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                int seen = 0;
                number = null;
                String readCurrency = null;
                while (reading) {
                    // -1 ends the loop; 0 and 1 read value and currency with their earlier values
                    // passed back for repeated keys; any other index throws j_2.
                    int index = compositeDecoder.x(descriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        number = compositeDecoder.g(descriptor, 0, g0_2.b, number);
                        seen |= 1;
                    } else if (index == 1) {
                        readCurrency = compositeDecoder.g(descriptor, 1, m1_2.b, readCurrency);
                        seen |= 2;
                    } else {
                        throw new j_2(index);
                    }
                }
                // Example: input naming only currency ends with seen = 2, so the constructor sets
                // value to null and keeps the currency.
                mask = seen;
                currencyCode = readCurrency;
            }
            compositeDecoder.b(descriptor);
            return new UsagePriceDto(mask, number, currencyCode);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, UsagePriceDto usagePriceDto) {
            l_2.e(encoder, "encoder");
            l_2.e(usagePriceDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            si.d_2 output = encoder.c(descriptor);
            l_2.e(usagePriceDto, "self");
            l_2.e(output, "output");
            l_2.e(descriptor, "serialDesc");
            // A non-null value is always written, and a null one only when v returns true for
            // index 0; currency follows the same rule at index 1.
            if (!l_2.a(usagePriceDto.value, null) || output.v(descriptor, 0)) {
                output.e(descriptor, 0, g0_2.b, usagePriceDto.value);
            }
            if (!l_2.a(usagePriceDto.currency, null) || output.v(descriptor, 1)) {
                output.e(descriptor, 1, m1_2.b, usagePriceDto.currency);
            }
            output.b(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return a1_2.a;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
        }

        public final KSerializer<UsagePriceDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Same state as decoding an input with neither key: mask 0 and both fields null.
     */
    public UsagePriceDto() {
        this.value = null;
        this.currency = null;
    }

    /**
     * Bit 1 keeps num as value and bit 2 keeps str as currency; a clear bit gives null whatever
     * was passed.
     */
    public UsagePriceDto(int i, Integer num, String str) {
        if ((i & 0) != 0) {
            m0_2.q(i, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((i & 1) != 0) {
            this.value = num;
        } else {
            this.value = null;
        }
        if ((i & 2) != 0) {
            this.currency = str;
        } else {
            this.currency = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UsagePriceDto) {
                UsagePriceDto usagePriceDto = (UsagePriceDto) obj;
                // value is compared first with l_2.a, and a mismatch there skips the currency
                // comparison.
                if (l_2.a(this.value, usagePriceDto.value) && l_2.a(this.currency, usagePriceDto.currency)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: value 5 with currency null gives 5 * 31 + 0 = 155, since Integer.hashCode(5) is
        // 5; both fields null give 0.
        Integer num = this.value;
        int i = 0;
        int hashCode = (num != null ? num.hashCode() : 0) * 31;
        String str = this.currency;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        // The builder starts with the value part; StringAppender.appendAndBuild receives the
        // currency and the closing parenthesis and supplies the returned string.
        StringBuilder builder = StringBuilders.create("UsagePriceDto(value=");
        builder.append(this.value);
        builder.append(", currency=");
        return StringAppender.appendAndBuild(builder, this.currency, ")");
    }
}
