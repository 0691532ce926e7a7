/*
 * Holds a point geometry made of one GeoPoint, together with the serializer that reads and writes
 * it. PointSerializer.deserialize records which elements arrived in a bitmask and passes that mask
 * with the value to the constructor. The constructor rejects a mask that lacks bit 0. serialize
 * writes the Geometry base data through Geometry.writeSelf, then the coordinates as element 0. The
 * descriptor is built once in the static block and defines that single element for both
 * directions.
 */
package app.geometry;

import de.talnolor.data.GeoPoint;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import serialexceptions.UnexpectedIndexException;

import serialplugin.EmptySerializers;
import serialplugin.GeneratedDescriptor;
import serialplugin.PluginSerializer;

import serialstructure.StructureDecoder;
import serialstructure.StructureEncoder;

import serialsupport.MissingFieldErrors;

import strings.StringBuilders;

@Serializable
public final class Point extends Geometry {

    public final GeoPoint coordinates;

    /**
     * seenFields is also passed on to Geometry. For example, a mask of 0 from input without
     * coordinates fails the bit 0 test, while the Integer.MAX_VALUE from sequential decoding
     * always passes it.
     */
    public Point(int seenFields, GeoPoint geoPoint) {
        super(seenFields);
        // bit 0 marks the required coordinates field
        if (1 == (seenFields & 1)) {
            this.coordinates = geoPoint;
        } else {
            // The throw after this call ends the path either way, so the final field is never left
            // unassigned.
            MissingFieldErrors.throwFor(seenFields, 1, PointSerializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Point) {
                // Only coordinates are compared, null-aware; no Geometry state takes part.
                return Intrinsics.areEqual(this.coordinates, ((Point) obj).coordinates);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        GeoPoint geoPoint = this.coordinates;
        // Null coordinates hash to 0, matching the null-aware equals.
        return geoPoint != null ? geoPoint.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringBuilders.create("Point(coordinates=").append(this.coordinates).append(")").toString();
    }

    public static final class PointSerializer implements PluginSerializer {
        public static final PointSerializer INSTANCE = new PointSerializer();
        public static final SerialDescriptor descriptor;

        static {
            GeneratedDescriptor generatedDescriptor = new GeneratedDescriptor("Point", INSTANCE, 1);
            generatedDescriptor.addElement("coordinates", false);
            descriptor = generatedDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{GeoPointSerializer.INSTANCE};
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
        public Point deserialize(Decoder decoder) {
            int seenFields;
            GeoPoint geoPoint;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = descriptor;
            StructureDecoder input = decoder.c(serialDescriptor);
            if (!input.decodesSequentially()) {
                int mask = 0;
                geoPoint = null;
                while (true) {
                    // -1 ends the loop and 0 is coordinates; any other index raises
                    // UnexpectedIndexException.
                    int index = input.nextElementIndex(serialDescriptor);
                    if (index == -1) {
                        seenFields = mask;
                        break;
                    } else if (index == 0) {
                        // A repeated coordinates element is read with the earlier value passed in.
                        geoPoint = (GeoPoint) input.readElement(serialDescriptor, 0, GeoPointSerializer.INSTANCE, geoPoint);
                        mask |= 1;
                    } else {
                        throw new UnexpectedIndexException(index);
                    }
                }
            } else {
                // Sequential input delivers the single element once, so every mask bit is set.
                geoPoint = (GeoPoint) input.readElement(serialDescriptor, 0, GeoPointSerializer.INSTANCE, (Object) null);
                seenFields = Integer.MAX_VALUE;
            }
            input.finish(serialDescriptor);
            return new Point(seenFields, geoPoint);
        }

        @Override
        public void serialize(Encoder encoder, Object obj) {
            Point point = (Point) obj;
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(point, "value");
            SerialDescriptor serialDescriptor = descriptor;
            StructureEncoder output = encoder.c(serialDescriptor);
            Intrinsics.checkNotNullParameter(point, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            // Base Geometry data goes out before element 0, and finish closes the structure last.
            Geometry.writeSelf(point, output, serialDescriptor);
            output.writeElement(serialDescriptor, 0, GeoPointSerializer.INSTANCE, point.coordinates);
            output.finish(serialDescriptor);
        }
    }
}
