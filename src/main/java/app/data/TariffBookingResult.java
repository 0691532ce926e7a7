/*
 * Immutable, serializable result with three optional fields: a BookingObjectGroup, a FareCommon
 * and a version string, all null by default. The nested Serializer maps them to descriptor indices
 * 0, 1 and 2. It writes only the non-null fields unless the encoder asks for defaults. When
 * reading, it rebuilds the object through the seenMask constructor, so absent fields stay null.
 * equals, hashCode and toString use the same three fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class TariffBookingResult {

  /**
   * Descriptor index 0; null when absent from the input.
   */
  public final BookingObjectGroup bookingObjectGroups;
  public final FareCommon fareCommon;
  public final String fareVersion;

  /**
   * Leaves all three fields null, the same as decoding empty input.
   */
  public TariffBookingResult() {
    this((BookingObjectGroup) null, (FareCommon) null, (String) null);
  }

  public TariffBookingResult(BookingObjectGroup bookingObjectGroups, FareCommon fareCommon, String fareVersion) {
    this.bookingObjectGroups = bookingObjectGroups;
    this.fareCommon = fareCommon;
    this.fareVersion = fareVersion;
  }

  // Used by the serializer; each bit of seenMask marks a field that was read, the others stay null.
  public TariffBookingResult(int seenMask, BookingObjectGroup bookingObjectGroups, FareCommon fareCommon, String fareVersion) {
    // Bits 1, 2 and 4 match indices 0, 1 and 2. Example: a mask of 6 keeps fareCommon and
    // fareVersion and drops whatever was passed for bookingObjectGroups.
    this.bookingObjectGroups = (seenMask & 1) != 0 ? bookingObjectGroups : null;
    this.fareCommon = (seenMask & 2) != 0 ? fareCommon : null;
    this.fareVersion = (seenMask & 4) != 0 ? fareVersion : null;
  }

  /**
   * Null-safe field-by-field comparison via Intrinsics.areEqual; an identical reference
   * short-circuits to true.
   */
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof TariffBookingResult) {
        TariffBookingResult that = (TariffBookingResult) other;
        if (Intrinsics.areEqual(this.bookingObjectGroups, that.bookingObjectGroups) && Intrinsics.areEqual(this.fareCommon, that.fareCommon) && Intrinsics.areEqual(this.fareVersion, that.fareVersion)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Uses multiply-by-31 combination with nulls counted as 0, so equal objects hash alike. Example:
   * with only fareVersion set to "a", the result is (0 * 31 + 0) * 31 + 97 = 97. An all-null
   * result hashes to 0.
   */
  public int hashCode() {
    BookingObjectGroup groups = this.bookingObjectGroups;
    int fareVersionHash = 0;
    int groupsHash;
    if (groups != null) {
      groupsHash = groups.hashCode();
    } else {
      groupsHash = 0;
    }

    FareCommon fare = this.fareCommon;
    int fareHash;
    if (fare != null) {
      fareHash = fare.hashCode();
    } else {
      fareHash = 0;
    }

    String version = this.fareVersion;
    if (version != null) {
      fareVersionHash = version.hashCode();
    }

    return (groupsHash * 31 + fareHash) * 31 + fareVersionHash;
  }

  /**
   * Prints all three fields; null fields print as null.
   */
  public String toString() {
    return "TariffBookingResult(bookingObjectGroups=" + this.bookingObjectGroups + ", fareCommon=" + this.fareCommon + ", fareVersion=" + this.fareVersion + ")";
  }

  /**
   * kotlinx.serialization serializer for this class; callers use the shared INSTANCE.
   */
  public static final class Serializer implements GeneratedSerializer {
    public static final TariffBookingResult.Serializer INSTANCE;
    public static final SerialDescriptor descriptor;

    static {
      // Builds a descriptor with three elements, each flagged optional so any of them may be
      // missing from the input. The addElement order sets the indices used below.
      TariffBookingResult.Serializer serializer = new TariffBookingResult.Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.data.TariffBookingResult", serializer, 3);
      generatedDescriptor.addElement("bookingObjectGroups", true);
      generatedDescriptor.addElement("fareCommon", true);
      generatedDescriptor.addElement("fareVersion", true);
      descriptor = generatedDescriptor;
    }

    /**
     * Sequential formats read the three elements in order and set every mask bit via
     * Integer.MAX_VALUE. Other formats loop on decodeElementIndex until it returns -1, setting bit
     * 1, 2 or 4 per element read and throwing UnknownFieldException for any other index. Example:
     * input with only fareCommon ends with seenMask 2.
     */
    @Override
    public Object deserialize(Decoder decoder) {
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      BookingObjectGroup bookingObjectGroups;
      FareCommon fareCommon;
      String fareVersion;
      int seenMask;
      if (!composite.decodeSequentially()) {
        bookingObjectGroups = null;
        fareCommon = null;
        fareVersion = null;
        seenMask = 0;
        while (true) {
          int index = composite.decodeElementIndex(descriptor);
          if (index == -1) {
            break;
          }
          switch (index) {
            case 0:
              bookingObjectGroups = (BookingObjectGroup) composite.decodeNullableSerializableElement(descriptor, 0, BookingObjectGroup.Serializer.INSTANCE, bookingObjectGroups);
              seenMask |= 1;
              break;
            case 1:
              fareCommon = (FareCommon) composite.decodeNullableSerializableElement(descriptor, 1, FareCommon.Serializer.INSTANCE, fareCommon);
              seenMask |= 2;
              break;
            case 2:
              fareVersion = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, fareVersion);
              seenMask |= 4;
              break;
            default:
              throw new UnknownFieldException(index);
          }
        }
      } else {
        bookingObjectGroups = (BookingObjectGroup) composite.decodeNullableSerializableElement(descriptor, 0, BookingObjectGroup.Serializer.INSTANCE, null);
        fareCommon = (FareCommon) composite.decodeNullableSerializableElement(descriptor, 1, FareCommon.Serializer.INSTANCE, null);
        fareVersion = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
        seenMask = Integer.MAX_VALUE;
      }
      // Closes the structure before the result is built.
      composite.endStructure(descriptor);
      return new TariffBookingResult(seenMask, bookingObjectGroups, fareCommon, fareVersion);
    }

    /**
     * Writes each field only when it is non-null or when shouldEncodeElementDefault says defaults
     * are wanted. An all-null result therefore encodes as an empty structure by default.
     */
    @Override
    public void serialize(Encoder encoder, Object value) {
      TariffBookingResult result = (TariffBookingResult) value;
      CompositeEncoder output = encoder.beginStructure(descriptor);
      if (result.bookingObjectGroups != null || output.shouldEncodeElementDefault(descriptor, 0)) {
        output.encodeNullableSerializableElement(descriptor, 0, BookingObjectGroup.Serializer.INSTANCE, result.bookingObjectGroups);
      }
      if (result.fareCommon != null || output.shouldEncodeElementDefault(descriptor, 1)) {
        output.encodeNullableSerializableElement(descriptor, 1, FareCommon.Serializer.INSTANCE, result.fareCommon);
      }
      if (result.fareVersion != null || output.shouldEncodeElementDefault(descriptor, 2)) {
        output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, result.fareVersion);
      }
      output.endStructure(descriptor);
    }

    /**
     * Returns nullable serializers for the three elements, in descriptor index order.
     */
    public KSerializer<?>[] childSerializers() {
      return new KSerializer[]{BuiltinSerializersKt.getNullable(BookingObjectGroup.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(FareCommon.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    /**
     * The class has no type parameters, so this is an empty array.
     */
    public KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
  }
}
