/*
 * Holds an optional pin as offer request parameters on top of OfferRequestParameters, with a
 * hand-written kotlinx.serialization serializer. Encoding first writes the superclass state
 * through OfferRequestParameters.write$Self and then writes element 0, which is pin. Decoding
 * reads elements by index and records each one found in a bit mask. It then hands that mask to the
 * (int, String) constructor, which keeps pin only when bit 0 is set. Equality, hash and text form
 * depend on pin alone.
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
public final class EmobilRequestParameters extends OfferRequestParameters {
    public static final Companion Companion = new Companion(null);
    /**
     * Null unless a constructor supplies a value or decoding finds element 0.
     */
    public String pin;

    // Bit n of seen is set when element n was present in the decoded input.
    public EmobilRequestParameters(int seen, String pin) {
        // The mask goes to OfferRequestParameters unchanged.
        super(seen);
        if ((seen & 0) != 0) {
            m0_2.q(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Bit 0 matches pin's descriptor index 0. Without that bit the argument is dropped: seen 0
        // with pin "1234" still gives null.
        if ((seen & 1) != 0) {
            this.pin = pin;
        } else {
            this.pin = null;
        }
    }

    public EmobilRequestParameters() {
        this.pin = null;
    }

    // pin starts out empty when bit 0 of defaultsMask is set; otherwise the given pin is kept.
    public EmobilRequestParameters(String pin, int defaultsMask) {
        this.pin = (defaultsMask & 1) != 0 ? null : pin;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmobilRequestParameters)) {
            return false;
        }
        // Only pin is compared and superclass state plays no part. The instanceof test also makes
        // equals(null) false.
        return l_2.a(this.pin, ((EmobilRequestParameters) other).pin);
    }

    @Override
    public String toString() {
        return "EmobilRequestParameters(pin=" + this.pin + ")";
    }

    @Override
    public int hashCode() {
        String str = this.pin;
        // A null pin hashes to 0; otherwise the string's own hash is used.
        return str == null ? 0 : str.hashCode();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The f_2 parameter is unused; the static Companion field is built through this overload
         * with null.
         */
        public Companion(f_2 marker) {
        }

        /**
         * Always hands back the one shared $serializer instance.
         */
        public final KSerializer<EmobilRequestParameters> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Singleton serializer whose descriptor is built once in the static block. Pin's index 0 there
     * must agree with serialize, deserialize and childSerializers.
     */
    public static final class $serializer implements x_2<EmobilRequestParameters> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        static {
            z0_2 serialDescBuilder = new z0_2("de.talnolor.booking.service.EmobilRequestParameters", INSTANCE, 1);
            // Names are registered in index order, so pin becomes element 0 of the single element
            // declared above.
            serialDescBuilder.i("pin", true);
            $$serialDesc = serialDescBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, EmobilRequestParameters value) {
            SerialDescriptor serialDesc = $$serialDesc;
            d_2 output = encoder.c(serialDesc);
            // Superclass elements go into the same output before pin, so they come first in the
            // encoded structure.
            OfferRequestParameters.write$Self(value, output, serialDesc);
            // pin is only written when set or when defaults are to be encoded
            if (!l_2.a(value.pin, null) || output.v(serialDesc, 0)) {
                output.e(serialDesc, 0, m1_2.b, value.pin);
            }
            output.b(serialDesc);
        }

        @Override
        public EmobilRequestParameters deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $$serialDesc;
            c_2 input = decoder.c(descriptor);
            String pin = null;
            int seen;
            // There are two decoding paths. When y() returns false, indices are requested from x()
            // until it returns -1. Otherwise pin is read directly and seen becomes
            // Integer.MAX_VALUE.
            if (!input.y()) {
                seen = 0;
                while (true) {
                    int index = input.x(descriptor);
                    if (index == -1) {
                        break;
                    }
                    if (index != 0) {
                        // Any index other than 0 or -1 aborts decoding with a j_2 carrying that
                        // index.
                        throw new j_2(index);
                    }
                    pin = input.g(descriptor, 0, m1_2.b, pin);
                    // Marks bit 0 so the constructor keeps the decoded pin.
                    seen |= 1;
                }
            } else {
                pin = input.g(descriptor, 0, m1_2.b, null);
                // MAX_VALUE has all 31 low bits set, so the constructor's bit-0 test passes.
                seen = Integer.MAX_VALUE;
            }
            input.b(descriptor);
            return new EmobilRequestParameters(seen, pin);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per descriptor element, in index order.
            return new KSerializer[]{k0_2.i(m1_2.b)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return a1_2.a;
        }
    }
}
