/*
 * Holds an offer's license plate, place id and name, and two bookee-type strings as nullable final
 * fields, together with the kotlinx.serialization code that converts them. $serializer.deserialize
 * reads elements 0 to 4 into locals, marks each one seen in a bit mask, and calls the mask-taking
 * constructor, which keeps the seen values and nulls the rest. $serializer.serialize lets
 * OfferProperties write its own part first, then writes each non-null string, and null ones too
 * when the format encodes defaults. The descriptor, childSerializers, the decode branches and the
 * encode calls all share the element order licensePlate, placeId, placeName, bookeeType,
 * bookeeTypeDetailed.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import strings.StringBuilderFinisher;

import text.StringBuilderFactory;

/**
 * Every field defaults to null. An input with none of these elements therefore gives fields equal
 * to the no-arg instance's, and equals ignores parent state.
 */
@Serializable
public final class CasixOfferProperties extends OfferProperties {
    /**
     * Single companion created at class load; it exposes the serializer through serializer().
     */
    public static final Companion Companion = new Companion(null);
    public final String bookeeType;
    public final String bookeeTypeDetailed;
    public final String licensePlate;
    public final String placeId;
    public final String placeName;

    /**
     * All five strings start as null, the same values decoding leaves for absent elements.
     */
    public CasixOfferProperties() {
        this.licensePlate = null;
        this.placeId = null;
        this.placeName = null;
        this.bookeeType = null;
        this.bookeeTypeDetailed = null;
    }

    // Used by the serializer: each bit of seen marks a field that was present in the input.
    public CasixOfferProperties(int seen, String licensePlate2, String placeId2, String placeName2, String bookeeType2, String bookeeTypeDetailed2) {
        // The mask is forwarded to the parent constructor before this class's fields are assigned.
        super(seen);
        // The required-field mask is 0, so no element here is mandatory.
        if (0 != (seen & 0)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, CasixOfferProperties.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit value 1 << n matches descriptor element n, from 1 for licensePlate to 16 for
        // bookeeTypeDetailed. For example, seen = 1 | 4 = 5 keeps licensePlate and placeName and
        // nulls the other three, whatever was passed for them.
        if ((seen & 1) != 0) {
            this.licensePlate = licensePlate2;
        } else {
            this.licensePlate = null;
        }
        if ((seen & 2) != 0) {
            this.placeId = placeId2;
        } else {
            this.placeId = null;
        }
        if ((seen & 4) != 0) {
            this.placeName = placeName2;
        } else {
            this.placeName = null;
        }
        if ((seen & 8) != 0) {
            this.bookeeType = bookeeType2;
        } else {
            this.bookeeType = null;
        }
        if ((seen & 16) != 0) {
            this.bookeeTypeDetailed = bookeeTypeDetailed2;
        } else {
            this.bookeeTypeDetailed = null;
        }
    }

    /**
     * Compares only the five strings of this class, with null-tolerant equality; no
     * OfferProperties state is compared.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CasixOfferProperties)) {
            return false;
        }
        CasixOfferProperties casixOfferProperties = (CasixOfferProperties) other;
        if (!Intrinsics.areEqual(this.licensePlate, casixOfferProperties.licensePlate) || !Intrinsics.areEqual(this.placeId, casixOfferProperties.placeId) || !Intrinsics.areEqual(this.placeName, casixOfferProperties.placeName) || !Intrinsics.areEqual(this.bookeeType, casixOfferProperties.bookeeType) || !Intrinsics.areEqual(this.bookeeTypeDetailed, casixOfferProperties.bookeeTypeDetailed)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.licensePlate;
        int hashCode = 0;
        // The first field's hash seeds the 31-multiplier chain, and null counts as 0. For example,
        // all null gives 0, and only bookeeTypeDetailed = "A" gives 65, because the last field is
        // added without a multiply.
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.placeId;
        int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.placeName;
        int result3 = (result2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.bookeeType;
        int result4 = (result3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.bookeeTypeDetailed;
        if (str5 != null) {
            hashCode = str5.hashCode();
        }
        return result4 + hashCode;
    }

    @Override
    public String toString() {
        // The last field and the closing parenthesis go through StringBuilderFinisher.finish,
        // whose result is returned as the text.
        StringBuilder sb2 = StringBuilderFactory.create("CasixOfferProperties(licensePlate=");
        sb2.append(this.licensePlate);
        sb2.append(", placeId=");
        sb2.append(this.placeId);
        sb2.append(", placeName=");
        sb2.append(this.placeName);
        sb2.append(", bookeeType=");
        sb2.append(this.bookeeType);
        sb2.append(", bookeeTypeDetailed=");
        return StringBuilderFinisher.finish(sb2, this.bookeeTypeDetailed, ")");
    }

    /**
     * The marker-taking constructor ignores its argument. serializer() returns the single
     * $serializer.INSTANCE.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer<CasixOfferProperties> serializer() {
            return CasixOfferProperties.$serializer.INSTANCE;
        }
    }

    /**
     * Singleton serializer whose descriptor is built once in the static block, with five elements
     * all registered as optional.
     */
    public static final class $serializer implements GeneratedSerializer<CasixOfferProperties> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor serialDesc;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // The count 5 must match the number of addElement calls and the length of
            // childSerializers.
            PluginGeneratedSerialDescriptor serialDesc2 = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.CasixOfferProperties", $serializer, 5);
            serialDesc2.addElement("licensePlate", true);
            serialDesc2.addElement("placeId", true);
            serialDesc2.addElement("placeName", true);
            serialDesc2.addElement("bookeeType", true);
            serialDesc2.addElement("bookeeTypeDetailed", true);
            serialDesc = serialDesc2;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Every element uses a nullable string serializer, so an explicit null in the input is
            // accepted for any field.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
        }

        @Override
        public CasixOfferProperties deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc2 = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc2);
            int seen;
            String licensePlate;
            String placeId;
            String placeName;
            String bookeeType;
            String bookeeTypeDetailed;
            // In sequential mode all five elements are read in order, and seen = Integer.MAX_VALUE
            // makes the constructor keep each one.
            if (input.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                licensePlate = input.decodeNullableSerializableElement(serialDesc2, 0, stringSerializer, null);
                placeId = input.decodeNullableSerializableElement(serialDesc2, 1, stringSerializer, null);
                placeName = input.decodeNullableSerializableElement(serialDesc2, 2, stringSerializer, null);
                bookeeType = input.decodeNullableSerializableElement(serialDesc2, 3, stringSerializer, null);
                bookeeTypeDetailed = input.decodeNullableSerializableElement(serialDesc2, 4, stringSerializer, null);
                seen = Integer.MAX_VALUE;
            } else {
                // In indexed mode elements may come in any order or be missing; each branch reads
                // one and sets its bit.
                seen = 0;
                licensePlate = null;
                placeId = null;
                placeName = null;
                bookeeType = null;
                bookeeTypeDetailed = null;
                while (true) {
                    int index = input.decodeElementIndex(serialDesc2);
                    // -1 ends the loop once the structure is exhausted. An index above 4 reaches
                    // the final branch and throws UnknownFieldException.
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        // The value read so far is passed as the previous value, so a repeated key
                        // is handed to the decoder together with the earlier read.
                        licensePlate = input.decodeNullableSerializableElement(serialDesc2, 0, StringSerializer.INSTANCE, licensePlate);
                        seen |= 1;
                    } else if (index == 1) {
                        placeId = input.decodeNullableSerializableElement(serialDesc2, 1, StringSerializer.INSTANCE, placeId);
                        seen |= 2;
                    } else if (index == 2) {
                        placeName = input.decodeNullableSerializableElement(serialDesc2, 2, StringSerializer.INSTANCE, placeName);
                        seen |= 4;
                    } else if (index == 3) {
                        bookeeType = input.decodeNullableSerializableElement(serialDesc2, 3, StringSerializer.INSTANCE, bookeeType);
                        seen |= 8;
                    } else if (index == 4) {
                        bookeeTypeDetailed = input.decodeNullableSerializableElement(serialDesc2, 4, StringSerializer.INSTANCE, bookeeTypeDetailed);
                        seen |= 16;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure must be closed before the instance is built from the collected locals.
            input.endStructure(serialDesc2);
            return new CasixOfferProperties(seen, licensePlate, placeId, placeName, bookeeType, bookeeTypeDetailed);
        }

        @Override
        public void serialize(Encoder encoder, CasixOfferProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            // value and encoder are checked for null before the structure is opened, so bad
            // arguments fail before any output.
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc2 = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc2);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc2, "serialDesc");
            // OfferProperties writes its own elements first; this class's five follow in
            // descriptor order.
            OfferProperties.write$Self(value, output, serialDesc2);
            // A string is written when it is non-null, or when shouldEncodeElementDefault asks for
            // defaults even though the value is null. With default output, an all-null instance
            // writes nothing for this class.
            if (!Intrinsics.areEqual(value.licensePlate, null) || output.shouldEncodeElementDefault(serialDesc2, 0)) {
                output.encodeNullableSerializableElement(serialDesc2, 0, StringSerializer.INSTANCE, value.licensePlate);
            }
            if (!Intrinsics.areEqual(value.placeId, null) || output.shouldEncodeElementDefault(serialDesc2, 1)) {
                output.encodeNullableSerializableElement(serialDesc2, 1, StringSerializer.INSTANCE, value.placeId);
            }
            if (!Intrinsics.areEqual(value.placeName, null) || output.shouldEncodeElementDefault(serialDesc2, 2)) {
                output.encodeNullableSerializableElement(serialDesc2, 2, StringSerializer.INSTANCE, value.placeName);
            }
            if (!Intrinsics.areEqual(value.bookeeType, null) || output.shouldEncodeElementDefault(serialDesc2, 3)) {
                output.encodeNullableSerializableElement(serialDesc2, 3, StringSerializer.INSTANCE, value.bookeeType);
            }
            if (!Intrinsics.areEqual(value.bookeeTypeDetailed, null) || output.shouldEncodeElementDefault(serialDesc2, 4)) {
                output.encodeNullableSerializableElement(serialDesc2, 4, StringSerializer.INSTANCE, value.bookeeTypeDetailed);
            }
            // Closes the structure opened above, after all five element checks.
            output.endStructure(serialDesc2);
        }
    }
}
