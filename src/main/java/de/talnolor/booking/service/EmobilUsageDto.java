/*
 * Models a usage record extending UsageDto, with nine optional fields and a required provider,
 * plus a hand-written kotlinx.serialization serializer. The static block fixes element indices 0
 * to 9: createdAt is 0 and descriptor is 9, an order that differs from the field declarations.
 * Each index n corresponds to bit 1<<n in the seen mask. Decoding collects values and that mask,
 * then the (int, ...) constructor copies only the values whose bit is set. The UsageDto getters
 * read from these fields, and equals, hashCode and toString cover all ten.
 */
package de.talnolor.booking.service;

import f2.k0_2;

import h2.m0_2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import qi.j_2;

import si.c_2;
import si.d_2;

import ti.a1_2;
import ti.e_2;
import ti.m1_2;
import ti.x_2;
import ti.z0_2;

import yh.f_2;
import yh.l_2;

@Serializable
public final class EmobilUsageDto extends UsageDto {
    public static final Companion Companion = new Companion(null);
    /**
     * Fields are listed here in a different order from their descriptor indices. Use the static
     * block, not this order, to find a field's index and present bit.
     */
    public final String bookingId;
    /**
     * Decoded through UsageDescriptorDto's generic serializer with CasixBookingStateProperties as
     * its type argument.
     */
    public final UsageDescriptorDto<CasixBookingStateProperties> descriptor;
    public final String modifiedAt;
    public final String orderId;
    /**
     * Element 6; decoded and encoded through an e_2 built on UsageOperationDto's serializer.
     */
    public final List<UsageOperationDto> operations;
    public final String provider;
    public final String state;
    public final String stateTimestamp;
    public final String customerUid;
    public final String createdAt;

    // Bit n of seen is set when element n was present in the decoded input; provider (bit 5) is required.
    public EmobilUsageDto(int seen, String createdAt, String modifiedAt, String orderId, String bookingId, String customerUid, String provider, List operations, String stateTimestamp, String state, UsageDescriptorDto descriptor) {
        // 32 is 1<<5, provider's index. For example, seen 0x1F (elements 0 to 4 only) fails this
        // test, and m0_2.q receives the mask, the required bits 32 and the descriptor.
        if (32 != (seen & 32)) {
            m0_2.q(seen, 32, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) != 0) {
            this.createdAt = createdAt;
        } else {
            this.createdAt = null;
        }
        if ((seen & 2) != 0) {
            this.modifiedAt = modifiedAt;
        } else {
            this.modifiedAt = null;
        }
        if ((seen & 4) != 0) {
            this.orderId = orderId;
        } else {
            this.orderId = null;
        }
        if ((seen & 8) != 0) {
            this.bookingId = bookingId;
        } else {
            this.bookingId = null;
        }
        if ((seen & 16) != 0) {
            this.customerUid = customerUid;
        } else {
            this.customerUid = null;
        }
        // Provider has no present test here; its bit is checked at the top of the constructor
        // instead.
        this.provider = provider;
        // Operations is index 6, hence 64. The same pattern gives 128, 256 and 512 for indices 7,
        // 8 and 9.
        if ((seen & 64) != 0) {
            this.operations = operations;
        } else {
            this.operations = null;
        }
        if ((seen & 128) != 0) {
            this.stateTimestamp = stateTimestamp;
        } else {
            this.stateTimestamp = null;
        }
        if ((seen & 256) != 0) {
            this.state = state;
        } else {
            this.state = null;
        }
        if ((seen & 512) != 0) {
            this.descriptor = descriptor;
        } else {
            this.descriptor = null;
        }
    }

    /**
     * Every field starts null except provider, which gets a fixed literal. Objects built this way
     * therefore never carry a null for the one required element.
     */
    public EmobilUsageDto() {
        this.createdAt = null;
        this.modifiedAt = null;
        this.orderId = null;
        this.bookingId = null;
        this.customerUid = null;
        this.provider = "stadtmobil_emobil";
        this.operations = null;
        this.stateTimestamp = null;
        this.state = null;
        this.descriptor = null;
    }

    @Override
    public String getId() {
        return this.createdAt;
    }

    @Override
    public String getType() {
        return this.customerUid;
    }

    @Override
    public UsageDescriptorDto<CasixBookingStateProperties> getDescriptor() {
        return this.descriptor;
    }

    @Override
    public String getState() {
        return this.state;
    }

    @Override
    public String getReference() {
        return this.state;
    }

    @Override
    public String getCode() {
        return this.provider;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmobilUsageDto)) {
            return false;
        }
        EmobilUsageDto emobilUsageDto = (EmobilUsageDto) other;
        // Compares all ten fields in the same order that hashCode and toString use. The instanceof
        // test makes equals(null) false, and superclass state is not consulted.
        return l_2.a(this.createdAt, emobilUsageDto.createdAt) && l_2.a(this.modifiedAt, emobilUsageDto.modifiedAt) && l_2.a(this.orderId, emobilUsageDto.orderId) && l_2.a(this.bookingId, emobilUsageDto.bookingId) && l_2.a(this.customerUid, emobilUsageDto.customerUid) && l_2.a(this.provider, emobilUsageDto.provider) && l_2.a(this.operations, emobilUsageDto.operations) && l_2.a(this.stateTimestamp, emobilUsageDto.stateTimestamp) && l_2.a(this.state, emobilUsageDto.state) && l_2.a(this.descriptor, emobilUsageDto.descriptor);
    }

    @Override
    public int hashCode() {
        String str = this.createdAt;
        // Each step adds a field's hash, or 0 for null, then multiplies the running total by 31,
        // with int overflow wrapping. For example, with only provider non-null the result is
        // provider.hashCode() * 31^4: the four later fields add 0 but the running value is still
        // multiplied.
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.modifiedAt;
        int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.orderId;
        int result3 = (result2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.bookingId;
        int result4 = (result3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.customerUid;
        int result5 = (result4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.provider;
        int result6 = (result5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        List<UsageOperationDto> list = this.operations;
        int result7 = (result6 + (list != null ? list.hashCode() : 0)) * 31;
        String str7 = this.stateTimestamp;
        int result8 = (result7 + (str7 != null ? str7.hashCode() : 0)) * 31;
        String str8 = this.state;
        int result9 = (result8 + (str8 != null ? str8.hashCode() : 0)) * 31;
        UsageDescriptorDto<CasixBookingStateProperties> usageDescriptorDto = this.descriptor;
        return result9 + (usageDescriptorDto != null ? usageDescriptorDto.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EmobilUsageDto(createdAt=" + this.createdAt + ", modifiedAt=" + this.modifiedAt + ", orderId=" + this.orderId + ", bookingId=" + this.bookingId + ", customerUid=" + this.customerUid + ", provider=" + this.provider + ", operations=" + this.operations + ", stateTimestamp=" + this.stateTimestamp + ", state=" + this.state + ", descriptor=" + this.descriptor + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
        }

        public final KSerializer<EmobilUsageDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * The indices 0 to 9 in the static block, serialize, deserialize and childSerializers must
     * stay aligned with each other and with the constructor's bit values. Adding a field means
     * updating all of them and the element count of 10.
     */
    public static final class $serializer implements x_2<EmobilUsageDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        static {
            // 10 is the element count and must equal the number of names registered below.
            z0_2 serialDescBuilder = new z0_2("de.talnolor.booking.service.EmobilUsageDto", INSTANCE, 10);
            serialDescBuilder.i("createdAt", true);
            serialDescBuilder.i("modifiedAt", true);
            serialDescBuilder.i("orderId", true);
            serialDescBuilder.i("bookingId", true);
            serialDescBuilder.i("customerUid", true);
            // Provider is the only element registered with false, and it is the one whose bit the
            // constructor checks.
            serialDescBuilder.i("provider", false);
            serialDescBuilder.i("operations", true);
            serialDescBuilder.i("stateTimestamp", true);
            serialDescBuilder.i("state", true);
            serialDescBuilder.i("descriptor", true);
            $$serialDesc = serialDescBuilder;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, EmobilUsageDto value) {
            SerialDescriptor serialDesc = $$serialDesc;
            // Elements are written in index order 0 to 9, not in field declaration order.
            d_2 output = encoder.c(serialDesc);
            // optional elements are only written when set or when defaults are to be encoded
            if (!l_2.a(value.createdAt, null) || output.v(serialDesc, 0)) {
                output.e(serialDesc, 0, m1_2.b, value.createdAt);
            }
            if (!l_2.a(value.modifiedAt, null) || output.v(serialDesc, 1)) {
                output.e(serialDesc, 1, m1_2.b, value.modifiedAt);
            }
            if (!l_2.a(value.orderId, null) || output.v(serialDesc, 2)) {
                output.e(serialDesc, 2, m1_2.b, value.orderId);
            }
            if (!l_2.a(value.bookingId, null) || output.v(serialDesc, 3)) {
                output.e(serialDesc, 3, m1_2.b, value.bookingId);
            }
            if (!l_2.a(value.customerUid, null) || output.v(serialDesc, 4)) {
                output.e(serialDesc, 4, m1_2.b, value.customerUid);
            }
            m1_2 stringSerializer = m1_2.b;
            // Provider is written at index 5 with no condition, even when it is null.
            output.e(serialDesc, 5, stringSerializer, value.provider);
            if (!l_2.a(value.operations, null) || output.v(serialDesc, 6)) {
                // A fresh list serializer over UsageOperationDto's serializer is built on each
                // call, here and in deserialize.
                output.e(serialDesc, 6, new e_2<>(UsageOperationDto.$serializer.INSTANCE), value.operations);
            }
            if (!l_2.a(value.stateTimestamp, null) || output.v(serialDesc, 7)) {
                output.e(serialDesc, 7, stringSerializer, value.stateTimestamp);
            }
            if (!l_2.a(value.state, null) || output.v(serialDesc, 8)) {
                output.e(serialDesc, 8, stringSerializer, value.state);
            }
            if (!l_2.a(value.descriptor, null) || output.v(serialDesc, 9)) {
                // The generic descriptor serializer gets CasixBookingStateProperties' serializer
                // for its type parameter, matching the field's declared type.
                output.e(serialDesc, 9, new UsageDescriptorDto.$serializer<>(CasixBookingStateProperties.$serializer.INSTANCE), value.descriptor);
            }
            output.b(serialDesc);
        }

        @Override
        public EmobilUsageDto deserialize(Decoder decoder) {
            SerialDescriptor descriptor = $$serialDesc;
            c_2 input = decoder.c(descriptor);
            // Every local starts null, so an element missing from the input stays null.
            String createdAt = null;
            String modifiedAt;
            String orderId;
            String bookingId;
            String customerUid;
            String provider;
            List<UsageOperationDto> operations;
            String stateTimestamp;
            String state;
            UsageDescriptorDto<CasixBookingStateProperties> descriptorDto;
            int seen;
            // When y() is false, x() reports indices one at a time in any order, and each case
            // sets its bit. Otherwise all ten elements are read in index order and seen becomes
            // Integer.MAX_VALUE, which includes bit 5 and satisfies the constructor's provider
            // test.
            if (!input.y()) {
                seen = 0;
                modifiedAt = null;
                orderId = null;
                bookingId = null;
                customerUid = null;
                provider = null;
                operations = null;
                stateTimestamp = null;
                state = null;
                descriptorDto = null;
                while (true) {
                    int index = input.x(descriptor);
                    switch (index) {
                        case -1:
                            // This break only leaves the switch; the cases that read an element
                            // continue the loop instead.
                            break;
                        case 0:
                            createdAt = input.g(descriptor, 0, m1_2.b, createdAt);
                            seen |= 1;
                            continue;
                        case 1:
                            modifiedAt = input.g(descriptor, 1, m1_2.b, modifiedAt);
                            seen |= 2;
                            continue;
                        case 2:
                            orderId = input.g(descriptor, 2, m1_2.b, orderId);
                            seen |= 4;
                            continue;
                        case 3:
                            bookingId = input.g(descriptor, 3, m1_2.b, bookingId);
                            seen |= 8;
                            continue;
                        case 4:
                            customerUid = input.g(descriptor, 4, m1_2.b, customerUid);
                            seen |= 16;
                            continue;
                        case 5:
                            provider = input.g(descriptor, 5, m1_2.b, provider);
                            // Bit 5 is the one the constructor requires; input without a provider
                            // element leaves it unset.
                            seen |= 32;
                            continue;
                        case 6:
                            operations = input.g(descriptor, 6, new e_2<>(UsageOperationDto.$serializer.INSTANCE), operations);
                            seen |= 64;
                            continue;
                        case 7:
                            stateTimestamp = input.g(descriptor, 7, m1_2.b, stateTimestamp);
                            seen |= 128;
                            continue;
                        case 8:
                            state = input.g(descriptor, 8, m1_2.b, state);
                            seen |= 256;
                            continue;
                        case 9:
                            descriptorDto = input.g(descriptor, 9, new UsageDescriptorDto.$serializer<>(CasixBookingStateProperties.$serializer.INSTANCE), descriptorDto);
                            seen |= 512;
                            continue;
                        default:
                            // Any index outside -1 to 9 aborts decoding with a j_2 carrying that
                            // index.
                            throw new j_2(index);
                    }
                    // reached only for index -1
                    break;
                }
            } else {
                m1_2 stringSerializer = m1_2.b;
                createdAt = input.g(descriptor, 0, stringSerializer, null);
                modifiedAt = input.g(descriptor, 1, stringSerializer, null);
                orderId = input.g(descriptor, 2, stringSerializer, null);
                bookingId = input.g(descriptor, 3, stringSerializer, null);
                customerUid = input.g(descriptor, 4, stringSerializer, null);
                provider = input.g(descriptor, 5, stringSerializer, null);
                operations = input.g(descriptor, 6, new e_2<>(UsageOperationDto.$serializer.INSTANCE), null);
                stateTimestamp = input.g(descriptor, 7, stringSerializer, null);
                state = input.g(descriptor, 8, stringSerializer, null);
                descriptorDto = input.g(descriptor, 9, new UsageDescriptorDto.$serializer<>(CasixBookingStateProperties.$serializer.INSTANCE), null);
                // MAX_VALUE sets bits 0 to 30, covering all ten element bits.
                seen = Integer.MAX_VALUE;
            }
            input.b(descriptor);
            // Arguments follow the constructor's parameter order, which is descriptor index order
            // rather than field declaration order.
            return new EmobilUsageDto(seen, createdAt, modifiedAt, orderId, bookingId, customerUid, provider, operations, stateTimestamp, state, descriptorDto);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            m1_2 stringSerializer = m1_2.b;
            // One entry per element in descriptor index order, each passed through k0_2.i,
            // including provider at index 5.
            return new KSerializer[]{k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(new e_2<>(UsageOperationDto.$serializer.INSTANCE)), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(new UsageDescriptorDto.$serializer<>(CasixBookingStateProperties.$serializer.INSTANCE))};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return a1_2.a;
        }
    }
}
