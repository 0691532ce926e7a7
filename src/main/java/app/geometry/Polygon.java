/*
 * Holds a polygon geometry whose coordinates are a list of lists of GeoPoint, together with the
 * serializer that reads and writes it. The nested list codec is ArrayListCodec around
 * ArrayListCodec around GeoPointSerializer. It is built anew at each use in childSerializers,
 * deserialize and serialize, so all three must change together. deserialize gathers a bitmask of
 * seen elements for the constructor, which requires bit 0. serialize writes the Geometry base data
 * before the coordinates element.
 */
package app.geometry;

import de.talnolor.data.GeoPoint;

import format.ListFormatter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import serialexceptions.UnexpectedIndexException;

import serialplugin.ArrayListCodec;
import serialplugin.EmptySerializers;
import serialplugin.GeneratedDescriptor;
import serialplugin.PluginSerializer;

import serialstructure.StructureDecoder;
import serialstructure.StructureEncoder;

import serialsupport.MissingFieldErrors;

import strings.StringBuilders;

@Serializable
public final class Polygon extends Geometry {

    public final List<List<GeoPoint>> coordinates;

    /**
     * seenFields also goes to Geometry. A mask of 0, from input lacking coordinates, fails the bit
     * 0 test, while the Integer.MAX_VALUE from sequential decoding passes.
     */
    public Polygon(int seenFields, List list) {
        super(seenFields);
        // bit 0 marks the required coordinates field
        if (1 == (seenFields & 1)) {
            this.coordinates = list;
        } else {
            // The throw that follows ends this path either way, so coordinates is never left
            // unassigned.
            MissingFieldErrors.throwFor(seenFields, 1, PolygonSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Polygon) {
                // Equality uses List equality of the nested coordinates only, so two polygons with
                // the same points in the same order are equal.
                return Intrinsics.areEqual(this.coordinates, ((Polygon) obj).coordinates);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<List<GeoPoint>> list = this.coordinates;
        // Null coordinates hash to 0; otherwise the List hash covers every point.
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        // ListFormatter appends the nested list and the closing parenthesis in one call.
        return ListFormatter.appendAndBuild(StringBuilders.create("Polygon(coordinates="), this.coordinates, ")");
    }

    public static final class PolygonSerializer implements PluginSerializer {
        public static final PolygonSerializer INSTANCE = new PolygonSerializer();
        public static final SerialDescriptor descriptor;

        static {
            GeneratedDescriptor generatedDescriptor = new GeneratedDescriptor("Polygon", INSTANCE, 1);
            generatedDescriptor.addElement("coordinates", false);
            descriptor = generatedDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{new ArrayListCodec(new ArrayListCodec(GeoPointSerializer.INSTANCE))};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializers.NONE;
        }

        @Override
        public Polygon deserialize(Decoder decoder) {
            int seenFields;
            List list;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            StructureDecoder input = decoder.c(serialDescriptor);
            if (!input.decodesSequentially()) {
                int mask = 0;
                list = null;
                while (true) {
                    // -1 ends the loop and 0 is coordinates; no other index exists in this
                    // one-element descriptor, so any other value raises UnexpectedIndexException.
                    int index = input.nextElementIndex(serialDescriptor);
                    if (index == -1) {
                        seenFields = mask;
                        break;
                    } else if (index == 0) {
                        // A repeated coordinates element is read with the list decoded so far
                        // passed in, and bit 0 marks it as seen.
                        list = (List) input.readElement(serialDescriptor, 0, new ArrayListCodec(new ArrayListCodec(GeoPointSerializer.INSTANCE)), list);
                        mask |= 1;
                    } else {
                        throw new UnexpectedIndexException(index);
                    }
                }
            } else {
                list = (List) input.readElement(serialDescriptor, 0, new ArrayListCodec(new ArrayListCodec(GeoPointSerializer.INSTANCE)), (Object) null);
                // Sequential input carries the element exactly once, so all mask bits are set.
                seenFields = Integer.MAX_VALUE;
            }
            input.finish(serialDescriptor);
            return new Polygon(seenFields, list);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            Polygon polygon = (Polygon) obj;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(polygon, "value");
            SerialDescriptor serialDescriptor = descriptor;
            StructureEncoder output = encoder.c(serialDescriptor);
            Intrinsics.checkNotNullParameter(polygon, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            // Base Geometry data is written before element 0; finish closes the structure after
            // it.
            Geometry.writeSelf(polygon, output, serialDescriptor);
            output.writeElement(serialDescriptor, 0, new ArrayListCodec(new ArrayListCodec(GeoPointSerializer.INSTANCE)), polygon.coordinates);
            output.finish(serialDescriptor);
        }
    }
}
