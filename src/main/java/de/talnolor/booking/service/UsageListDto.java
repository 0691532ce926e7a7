/*
 * A page of usage entries, items plus a totalItems count, read and written by
 * kotlinx.serialization through the nested $serializer. Both keys are required: the descriptor
 * numbers them 0 and 1, deserialize records which indices arrived as bits in a mask, and the
 * constructor tests that mask against 3. Each list element goes through UsageDtoSerializer,
 * wrapped in a ti.e_2 list serializer.
 */
package de.talnolor.booking.service;

import h2.m0_2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import qi.j_2;

import strings.IntAppender;
import strings.StringBuilders;

import ti.a1_2;
import ti.g0_2;
import ti.x_2;
import ti.z0_2;

import yh.f_2;
import yh.l_2;

import app.booking.serialization.UsageDtoSerializer;

@Serializable
public final class UsageListDto {
    public static final Companion Companion = new Companion(null);
    public final List<UsageDto> items;
    /**
     * Read from its own key; nothing here ties it to items.size(), so it may differ from the list
     * length.
     */
    public final int totalItems;

    public static final class $serializer implements x_2<UsageListDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        static {
            // Names are registered in index order, items as 0 and totalItems as 1; deserialize,
            // serialize and childSerializers all rely on this numbering.
            z0_2 pluginGeneratedSerialDescriptor = new z0_2("de.talnolor.booking.service.UsageListDto", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.i("items", false);
            pluginGeneratedSerialDescriptor.i("totalItems", false);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One entry per index: a ti.e_2 wrapping UsageDtoSerializer for items, then g0_2.b for
            // the int count.
            return new KSerializer[]{new ti.e_2<>(UsageDtoSerializer.INSTANCE), g0_2.b};
        }

        @Override
        public UsageListDto deserialize(Decoder decoder) {
            int mask;
            int count;
            List list;
            l_2.e(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            si.c_2 compositeDecoder = decoder.c(descriptor);
            // When y() is true the elements are read straight in index order with no loop, and
            // mask becomes Integer.MAX_VALUE so both required bits count as present.
            if (compositeDecoder.y()) {
                list = compositeDecoder.e(descriptor, 0, new ti.e_2<>(UsageDtoSerializer.INSTANCE), null);
                count = compositeDecoder.m(descriptor, 1);
                mask = Integer.MAX_VALUE;
            } else {
                int seen = 0;
                List readList = null;
                count = 0;
                while (true) {
                    // x() gives the next element index in whatever order the input holds; -1 ends
                    // the loop, and an index other than 0 or 1 throws j_2 with that index.
                    int index = compositeDecoder.x(descriptor);
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        // The previous readList is passed back in, so a repeated items key hands
                        // its earlier value to e; bit 1 stays set.
                        readList = compositeDecoder.e(descriptor, 0, new ti.e_2<>(UsageDtoSerializer.INSTANCE), readList);
                        seen |= 1;
                    } else if (index == 1) {
                        count = compositeDecoder.m(descriptor, 1);
                        seen |= 2;
                    } else {
                        throw new j_2(index);
                    }
                }
                list = readList;
                // Example: input with only items leaves seen = 1, and 1 & 3 = 1, so the
                // constructor calls m0_2.q; input with both keys gives 3 and passes.
                mask = seen;
            }
            compositeDecoder.b(descriptor);
            return new UsageListDto(mask, list, count);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, UsageListDto usageListDto) {
            l_2.e(encoder, "encoder");
            l_2.e(usageListDto, "value");
            SerialDescriptor descriptor = getDescriptor();
            si.d_2 output = encoder.c(descriptor);
            l_2.e(usageListDto, "self");
            l_2.e(output, "output");
            l_2.e(descriptor, "serialDesc");
            // Both fields are written on every call with no null check, items at index 0 and
            // totalItems at index 1.
            output.C(descriptor, 0, new ti.e_2<>(UsageDtoSerializer.INSTANCE), usageListDto.items);
            output.p(descriptor, 1, usageListDto.totalItems);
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

        public final KSerializer<UsageListDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * i is the presence mask from deserialize: bit 1 stands for items and bit 2 for totalItems.
     */
    public UsageListDto(int i, List list, int totalItems) {
        // both fields are required
        if (3 != (i & 3)) {
            m0_2.q(i, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.items = list;
        this.totalItems = totalItems;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UsageListDto) {
                UsageListDto usageListDto = (UsageListDto) obj;
                if (l_2.a(this.items, usageListDto.items) && this.totalItems == usageListDto.totalItems) {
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
        List<UsageDto> list = this.items;
        // Example: an empty list hashes to 1 under the java.util.List contract, so totalItems 5
        // gives 1 * 31 + 5 = 36; a null list counts as 0.
        return ((list != null ? list.hashCode() : 0) * 31) + this.totalItems;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.create("UsageListDto(items=");
        builder.append(this.items);
        builder.append(", totalItems=");
        // IntAppender.appendAndBuild receives the count and the closing parenthesis and supplies
        // the returned string.
        return IntAppender.appendAndBuild(builder, this.totalItems, ")");
    }
}
