/*
 * Record of one operation on a usage, nine nullable strings and a nullable JsonObject payload,
 * read and written by kotlinx.serialization through the nested $serializer. Every element is
 * optional: the descriptor numbers them 0 to 9, deserialize marks each one that arrived with bit 1
 * << index, and the mask constructor keeps a value only when its bit is set, leaving the rest
 * null. serialize skips a null value unless output.v returns true for that index. equals, hashCode
 * and toString cover all ten fields in the descriptor's order.
 */
package de.talnolor.booking.service;

import f2.k0_2;

import h2.m0_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonObject;

import qi.j_2;

import strings.StringBuilders;

import ti.a1_2;
import ti.m1_2;
import ti.x_2;
import ti.z0_2;

import ui.t_2;

import yh.f_2;
import yh.l_2;

@Serializable
public final class UsageOperationDto {

    public static final Companion Companion = new Companion(null);
    /**
     * Declaration order here differs from the serial order, which the descriptor fixes as
     * createdAt, modifiedAt, acceptedAt, failedAt, failReason, operationUid, source,
     * operationState, operation, payload; the constructors, equals, hashCode and toString follow
     * that serial order.
     */
    public final String acceptedAt;
    public final String createdAt;
    public final String failReason;
    public final String failedAt;
    public final String modifiedAt;
    public final String operation;
    public final String operationState;
    public final String operationUid;
    /**
     * Held as a JsonObject rather than a typed class, so this DTO imposes no structure on the
     * payload's contents.
     */
    public final JsonObject payload;
    public final String source;

    /**
     * Single shared instance; the descriptor is built once in the static block and every method
     * reads it through getDescriptor.
     */
    public static final class $serializer implements x_2<UsageOperationDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        static {
            // All ten names are registered with true, so none is required; the index given here is
            // the one used by the switch, the mask bit and childSerializers, e.g. operationState
            // is index 7 and bit 128.
            z0_2 pluginGeneratedSerialDescriptor = new z0_2("de.talnolor.booking.service.UsageOperationDto", INSTANCE, 10);
            pluginGeneratedSerialDescriptor.i("createdAt", true);
            pluginGeneratedSerialDescriptor.i("modifiedAt", true);
            pluginGeneratedSerialDescriptor.i("acceptedAt", true);
            pluginGeneratedSerialDescriptor.i("failedAt", true);
            pluginGeneratedSerialDescriptor.i("failReason", true);
            pluginGeneratedSerialDescriptor.i("operationUid", true);
            pluginGeneratedSerialDescriptor.i("source", true);
            pluginGeneratedSerialDescriptor.i("operationState", true);
            pluginGeneratedSerialDescriptor.i("operation", true);
            pluginGeneratedSerialDescriptor.i("payload", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            m1_2 stringSerializer = m1_2.b;
            // Entries follow descriptor indices 0 to 9: nine wrap the string serializer m1_2.b in
            // k0_2.i, and the last, for payload, wraps t_2.b.
            return new KSerializer[]{k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(stringSerializer), k0_2.i(t_2.b)};
        }

        @Override
        public UsageOperationDto deserialize(Decoder decoder) {
            String createdAt;
            String modifiedAt;
            String acceptedAt;
            String failedAt;
            String failReason;
            String operationUid;
            String source;
            String operationState;
            String operation;
            JsonObject payload;
            int mask;
            l_2.e(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            si.c_2 compositeDecoder = decoder.c(descriptor);
            // When y() is true every element is read once in index order with null as the previous
            // value, and mask becomes Integer.MAX_VALUE so the constructor keeps all ten decoded
            // values.
            if (compositeDecoder.y()) {
                m1_2 stringSerializer = m1_2.b;
                createdAt = compositeDecoder.g(descriptor, 0, stringSerializer, null);
                modifiedAt = compositeDecoder.g(descriptor, 1, stringSerializer, null);
                acceptedAt = compositeDecoder.g(descriptor, 2, stringSerializer, null);
                failedAt = compositeDecoder.g(descriptor, 3, stringSerializer, null);
                failReason = compositeDecoder.g(descriptor, 4, stringSerializer, null);
                operationUid = compositeDecoder.g(descriptor, 5, stringSerializer, null);
                source = compositeDecoder.g(descriptor, 6, stringSerializer, null);
                operationState = compositeDecoder.g(descriptor, 7, stringSerializer, null);
                operation = compositeDecoder.g(descriptor, 8, stringSerializer, null);
                payload = compositeDecoder.g(descriptor, 9, t_2.b, null);
                mask = Integer.MAX_VALUE;
            } else {
                // In the loop path every local starts as null and mask as 0, so a key the input
                // never names stays null and its bit stays clear.
                boolean reading = true;
                mask = 0;
                createdAt = null;
                modifiedAt = null;
                acceptedAt = null;
                failedAt = null;
                failReason = null;
                operationUid = null;
                source = null;
                operationState = null;
                operation = null;
                payload = null;
                while (reading) {
                    // x() returns the index of the next element found; -1 ends the loop and any
                    // index outside 0 to 9 throws j_2 with that index.
                    int index = compositeDecoder.x(descriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // Each case passes the current local back to g, so a key that appears
                            // twice hands its first value in; each case also sets the bit for its
                            // index, bit 1 here for createdAt.
                            createdAt = compositeDecoder.g(descriptor, 0, m1_2.b, createdAt);
                            mask |= 1;
                            break;
                        case 1:
                            modifiedAt = compositeDecoder.g(descriptor, 1, m1_2.b, modifiedAt);
                            mask |= 2;
                            break;
                        case 2:
                            acceptedAt = compositeDecoder.g(descriptor, 2, m1_2.b, acceptedAt);
                            mask |= 4;
                            break;
                        case 3:
                            failedAt = compositeDecoder.g(descriptor, 3, m1_2.b, failedAt);
                            mask |= 8;
                            break;
                        case 4:
                            failReason = compositeDecoder.g(descriptor, 4, m1_2.b, failReason);
                            mask |= 16;
                            break;
                        case 5:
                            operationUid = compositeDecoder.g(descriptor, 5, m1_2.b, operationUid);
                            mask |= 32;
                            break;
                        case 6:
                            source = compositeDecoder.g(descriptor, 6, m1_2.b, source);
                            mask |= 64;
                            break;
                        case 7:
                            operationState = compositeDecoder.g(descriptor, 7, m1_2.b, operationState);
                            mask |= 128;
                            break;
                        case 8:
                            operation = compositeDecoder.g(descriptor, 8, m1_2.b, operation);
                            mask |= 256;
                            break;
                        case 9:
                            // payload is the only element read with t_2.b instead of m1_2.b; its
                            // bit 512 is the highest one used.
                            payload = compositeDecoder.g(descriptor, 9, t_2.b, payload);
                            mask |= 512;
                            break;
                        default:
                            throw new j_2(index);
                    }
                }
            }
            compositeDecoder.b(descriptor);
            // Example: input with only createdAt and operationState ends with mask 1 | 128 = 129,
            // and the constructor keeps those two values and sets the other eight to null.
            return new UsageOperationDto(mask, createdAt, modifiedAt, acceptedAt, failedAt, failReason, operationUid, source, operationState, operation, payload);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, UsageOperationDto usageOperationDto) {
            l_2.e(encoder, "encoder");
            l_2.e(usageOperationDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            si.d_2 output = encoder.c(descriptor);
            l_2.e(usageOperationDto, "self");
            l_2.e(output, "output");
            l_2.e(descriptor, "serialDesc");
            // optional fields are only written when set or when defaults are encoded
            if (!l_2.a(usageOperationDto.createdAt, null) || output.v(descriptor, 0)) {
                // A non-null value is always written; a null one reaches e only when v returns
                // true for that index, and then null itself is passed with the string serializer.
                output.e(descriptor, 0, m1_2.b, usageOperationDto.createdAt);
            }
            if (!l_2.a(usageOperationDto.modifiedAt, null) || output.v(descriptor, 1)) {
                output.e(descriptor, 1, m1_2.b, usageOperationDto.modifiedAt);
            }
            if (!l_2.a(usageOperationDto.acceptedAt, null) || output.v(descriptor, 2)) {
                output.e(descriptor, 2, m1_2.b, usageOperationDto.acceptedAt);
            }
            if (!l_2.a(usageOperationDto.failedAt, null) || output.v(descriptor, 3)) {
                output.e(descriptor, 3, m1_2.b, usageOperationDto.failedAt);
            }
            if (!l_2.a(usageOperationDto.failReason, null) || output.v(descriptor, 4)) {
                output.e(descriptor, 4, m1_2.b, usageOperationDto.failReason);
            }
            if (!l_2.a(usageOperationDto.operationUid, null) || output.v(descriptor, 5)) {
                output.e(descriptor, 5, m1_2.b, usageOperationDto.operationUid);
            }
            if (!l_2.a(usageOperationDto.source, null) || output.v(descriptor, 6)) {
                output.e(descriptor, 6, m1_2.b, usageOperationDto.source);
            }
            if (!l_2.a(usageOperationDto.operationState, null) || output.v(descriptor, 7)) {
                output.e(descriptor, 7, m1_2.b, usageOperationDto.operationState);
            }
            if (!l_2.a(usageOperationDto.operation, null) || output.v(descriptor, 8)) {
                output.e(descriptor, 8, m1_2.b, usageOperationDto.operation);
            }
            if (!l_2.a(usageOperationDto.payload, null) || output.v(descriptor, 9)) {
                // payload is written with t_2.b, the same serializer deserialize uses for index 9.
                output.e(descriptor, 9, t_2.b, usageOperationDto.payload);
            }
            // Example: new UsageOperationDto() with v false at every index writes no elements at
            // all between the c call and this closing b call.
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

        /**
         * Every caller gets the same $serializer.INSTANCE and so the same descriptor.
         */
        public final KSerializer<UsageOperationDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Gives the same state as decoding an input with no keys: mask 0 leaves every field null.
     */
    public UsageOperationDto() {
        this.createdAt = null;
        this.modifiedAt = null;
        this.acceptedAt = null;
        this.failedAt = null;
        this.failReason = null;
        this.operationUid = null;
        this.source = null;
        this.operationState = null;
        this.operation = null;
        this.payload = null;
    }

    /**
     * i is the presence mask: bit 1 << k decides field k in serial order, and a clear bit forces
     * null even when a non-null argument was passed.
     */
    public UsageOperationDto(int i, String createdAt, String modifiedAt, String acceptedAt, String failedAt, String failReason, String operationUid, String source, String operationState, String operation, JsonObject jsonObject) {
        if ((i & 0) != 0) {
            m0_2.q(i, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Example: i = 5 (1 | 4) keeps createdAt and acceptedAt, while modifiedAt, whose bit 2 is
        // clear, becomes null.
        if ((i & 1) != 0) {
            this.createdAt = createdAt;
        } else {
            this.createdAt = null;
        }
        if ((i & 2) != 0) {
            this.modifiedAt = modifiedAt;
        } else {
            this.modifiedAt = null;
        }
        if ((i & 4) != 0) {
            this.acceptedAt = acceptedAt;
        } else {
            this.acceptedAt = null;
        }
        if ((i & 8) != 0) {
            this.failedAt = failedAt;
        } else {
            this.failedAt = null;
        }
        if ((i & 16) != 0) {
            this.failReason = failReason;
        } else {
            this.failReason = null;
        }
        if ((i & 32) != 0) {
            this.operationUid = operationUid;
        } else {
            this.operationUid = null;
        }
        if ((i & 64) != 0) {
            this.source = source;
        } else {
            this.source = null;
        }
        if ((i & 128) != 0) {
            this.operationState = operationState;
        } else {
            this.operationState = null;
        }
        if ((i & 256) != 0) {
            this.operation = operation;
        } else {
            this.operation = null;
        }
        // With Integer.MAX_VALUE from the in-order decoding path every test here succeeds, so each
        // field takes its decoded value as is.
        if ((i & 512) != 0) {
            this.payload = jsonObject;
        } else {
            this.payload = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UsageOperationDto) {
                UsageOperationDto usageOperationDto = (UsageOperationDto) obj;
                // Each pair is compared with l_2.a in serial order; && stops at the first mismatch
                // and the method returns false.
                if (l_2.a(this.createdAt, usageOperationDto.createdAt) && l_2.a(this.modifiedAt, usageOperationDto.modifiedAt) && l_2.a(this.acceptedAt, usageOperationDto.acceptedAt) && l_2.a(this.failedAt, usageOperationDto.failedAt) && l_2.a(this.failReason, usageOperationDto.failReason) && l_2.a(this.operationUid, usageOperationDto.operationUid) && l_2.a(this.source, usageOperationDto.source) && l_2.a(this.operationState, usageOperationDto.operationState) && l_2.a(this.operation, usageOperationDto.operation) && l_2.a(this.payload, usageOperationDto.payload)) {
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
        // A 31-multiplier hash over the ten fields in serial order, with null counting as 0;
        // reordering the steps changes the results.
        String created = this.createdAt;
        int i = 0;
        // Example: with only payload set, every earlier term is 0, and payload is added last
        // without a multiplier, so the hash equals payload.hashCode().
        int hashCode = (created != null ? created.hashCode() : 0) * 31;
        String modified = this.modifiedAt;
        int hashCode2 = (hashCode + (modified != null ? modified.hashCode() : 0)) * 31;
        String accepted = this.acceptedAt;
        int hashCode3 = (hashCode2 + (accepted != null ? accepted.hashCode() : 0)) * 31;
        String failed = this.failedAt;
        int hashCode4 = (hashCode3 + (failed != null ? failed.hashCode() : 0)) * 31;
        String reason = this.failReason;
        int hashCode5 = (hashCode4 + (reason != null ? reason.hashCode() : 0)) * 31;
        String uid = this.operationUid;
        int hashCode6 = (hashCode5 + (uid != null ? uid.hashCode() : 0)) * 31;
        String sourceValue = this.source;
        int hashCode7 = (hashCode6 + (sourceValue != null ? sourceValue.hashCode() : 0)) * 31;
        String state = this.operationState;
        int hashCode8 = (hashCode7 + (state != null ? state.hashCode() : 0)) * 31;
        String operationValue = this.operation;
        int hashCode9 = (hashCode8 + (operationValue != null ? operationValue.hashCode() : 0)) * 31;
        JsonObject jsonObject = this.payload;
        if (jsonObject != null) {
            i = jsonObject.hashCode();
        }
        return hashCode9 + i;
    }

    @Override
    public String toString() {
        // Fields print in serial order as name=value, and StringBuilder.append prints a null field
        // as the text null.
        StringBuilder builder = StringBuilders.create("UsageOperationDto(createdAt=");
        builder.append(this.createdAt);
        builder.append(", modifiedAt=");
        builder.append(this.modifiedAt);
        builder.append(", acceptedAt=");
        builder.append(this.acceptedAt);
        builder.append(", failedAt=");
        builder.append(this.failedAt);
        builder.append(", failReason=");
        builder.append(this.failReason);
        builder.append(", operationUid=");
        builder.append(this.operationUid);
        builder.append(", source=");
        builder.append(this.source);
        builder.append(", operationState=");
        builder.append(this.operationState);
        builder.append(", operation=");
        builder.append(this.operation);
        builder.append(", payload=");
        builder.append(this.payload);
        builder.append(")");
        return builder.toString();
    }
}
