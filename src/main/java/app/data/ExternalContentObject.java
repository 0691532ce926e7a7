/*
 * Immutable, serializable value holding an optional main ExternalContent, a list of alternative
 * contents and five optional strings. Plain construction leaves every field null except
 * contentAlt, which starts as an empty list. The nested Serializer reads and writes the seven
 * fields by descriptor index 0 to 6. It rebuilds objects through the seenMask constructor, so a
 * field absent from the input gets that same default. equals, hashCode and toString all cover the
 * same seven fields in declaration order.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class ExternalContentObject {
  /**
   * Descriptor index 0; null when absent from the input.
   */
  public final ExternalContent content;
  /**
   * Index 1. The element serializer is nullable, so a decoded list can contain null entries. The
   * default is an empty list rather than null.
   */
  public final List<ExternalContent> contentAlt;
  /**
   * This field and the four after it (indices 2 to 6) are nullable strings that default to null.
   */
  public final String text;
  public final String textS;
  public final String iconName;
  public final String provider;
  public final String providerName;

  /**
   * Gives the same defaults the serializer applies to absent fields: a fresh empty contentAlt and
   * null everywhere else.
   */
  public ExternalContentObject() {
    this((ExternalContent) null, (List) new ArrayList(), (String) null, (String) null, (String) null, (String) null,
        (String) null);
  }

  /**
   * Stores every argument as given. The list is kept by reference, so later changes to the
   * caller's list show through this object.
   */
  public ExternalContentObject(ExternalContent content, List<ExternalContent> contentAlt, String text, String textS, String iconName, String provider, String providerName) {
    this.content = content;
    this.contentAlt = contentAlt;
    this.text = text;
    this.textS = textS;
    this.iconName = iconName;
    this.provider = provider;
    this.providerName = providerName;
  }

  // Used by the serializer; each bit of seenMask marks a field that was read, the others get their defaults.
  public ExternalContentObject(int seenMask, ExternalContent content, List<ExternalContent> contentAlt, String text, String textS, String iconName, String provider, String providerName) {
    // Bit values follow field index: 1 for index 0, doubling up to 64 for index 6. Example: a mask
    // of 4 keeps only text, so contentAlt becomes a new empty list and the other fields null.
    this.content = (seenMask & 1) != 0 ? content : null;
    this.contentAlt = (seenMask & 2) != 0 ? contentAlt : new ArrayList<>();
    this.text = (seenMask & 4) != 0 ? text : null;
    this.textS = (seenMask & 8) != 0 ? textS : null;
    this.iconName = (seenMask & 16) != 0 ? iconName : null;
    this.provider = (seenMask & 32) != 0 ? provider : null;
    this.providerName = (seenMask & 64) != 0 ? providerName : null;
  }

  /**
   * Returns a new object with its own ArrayList holding the same elements, so adding to or
   * removing from the copy's list leaves this one alone. content and the list elements themselves
   * are shared. contentAlt must be non-null here, since the ArrayList copy constructor throws
   * NullPointerException on null.
   */
  public final ExternalContentObject copy() {
    return new ExternalContentObject(this.content, new ArrayList(this.contentAlt), this.text, this.textS, this.iconName, this.provider, this.providerName);
  }

  /**
   * Compares field by field with the null-safe Intrinsics.areEqual. Lists match when they hold
   * equal elements in the same order, whatever their List class; an identical reference
   * short-circuits to true.
   */
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof ExternalContentObject) {
        ExternalContentObject that = (ExternalContentObject) other;
        if (Intrinsics.areEqual(this.content, that.content) && Intrinsics.areEqual(this.contentAlt, that.contentAlt) && Intrinsics.areEqual(this.text, that.text) && Intrinsics.areEqual(this.textS, that.textS) && Intrinsics.areEqual(this.iconName, that.iconName) && Intrinsics.areEqual(this.provider, that.provider) && Intrinsics.areEqual(this.providerName, that.providerName)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Combines the seven field hashes with the multiply-by-31 scheme, counting null as 0, so equal
   * objects hash alike. Example: a default object has contentHash 0 and contentAltHash 1 (the
   * empty list). The five null strings multiply that 1 by 31 five times, giving 28629151. Overflow
   * wraps silently.
   */
  public int hashCode() {
    ExternalContent contentValue = this.content;
    int providerNameHash = 0;
    int contentHash;
    if (contentValue != null) {
      contentHash = contentValue.hashCode();
    } else {
      contentHash = 0;
    }

    List contentAltValue = this.contentAlt;
    int contentAltHash;
    if (contentAltValue != null) {
      contentAltHash = contentAltValue.hashCode();
    } else {
      contentAltHash = 0;
    }

    String textValue = this.text;
    int textHash;
    if (textValue != null) {
      textHash = textValue.hashCode();
    } else {
      textHash = 0;
    }

    String stringValue = this.textS;
    int textSHash;
    if (stringValue != null) {
      textSHash = stringValue.hashCode();
    } else {
      textSHash = 0;
    }

    stringValue = this.iconName;
    int iconNameHash;
    if (stringValue != null) {
      iconNameHash = stringValue.hashCode();
    } else {
      iconNameHash = 0;
    }

    stringValue = this.provider;
    int providerHash;
    if (stringValue != null) {
      providerHash = stringValue.hashCode();
    } else {
      providerHash = 0;
    }

    stringValue = this.providerName;
    if (stringValue != null) {
      providerNameHash = stringValue.hashCode();
    }

    return (((((contentHash * 31 + contentAltHash) * 31 + textHash) * 31 + textSHash) * 31 + iconNameHash) * 31 + providerHash) * 31 + providerNameHash;
  }

  /**
   * Lists all seven fields in declaration order; null fields print as null.
   */
  public String toString() {
    return "ExternalContentObject(content=" + this.content + ", contentAlt=" + this.contentAlt + ", text=" + this.text + ", textS=" + this.textS + ", iconName=" + this.iconName + ", provider=" + this.provider + ", providerName=" + this.providerName + ")";
  }

  /**
   * kotlinx.serialization serializer for this class; callers use the shared INSTANCE together with
   * the static descriptor.
   */
  public static final class Serializer implements GeneratedSerializer {
    public static final ExternalContentObject.Serializer INSTANCE;
    public static final SerialDescriptor descriptor;

    static {
      // The descriptor is built around this same serializer instance. Every element is added with
      // the optional flag set, so input missing any of them still decodes. The order of the
      // addElement calls fixes the indices 0 to 6 used in deserialize, serialize and
      // childSerializers.
      ExternalContentObject.Serializer serializer = new ExternalContentObject.Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.data.ExternalContentObject", serializer, 7);
      generatedDescriptor.addElement("content", true);
      generatedDescriptor.addElement("contentAlt", true);
      generatedDescriptor.addElement("text", true);
      generatedDescriptor.addElement("textS", true);
      generatedDescriptor.addElement("iconName", true);
      generatedDescriptor.addElement("provider", true);
      generatedDescriptor.addElement("providerName", true);
      descriptor = generatedDescriptor;
    }

    /**
     * Uses one of two decoding paths. If the format reports sequential decoding, all seven
     * elements are read in index order and seenMask becomes Integer.MAX_VALUE, so the constructor
     * keeps every value. Otherwise elements arrive in any order until decodeElementIndex returns
     * -1; each read sets its bit, and an index outside 0 to 6 raises UnknownFieldException.
     * Example: input holding only providerName ends with seenMask 64, and all other fields take
     * their defaults.
     */
    @Override
    public Object deserialize(Decoder decoder) {
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      ExternalContent content;
      List<ExternalContent> contentAlt;
      String text;
      String textS;
      String iconName;
      String provider;
      String providerName;
      int seenMask;
      if (!composite.decodeSequentially()) {
        content = null;
        contentAlt = null;
        text = null;
        textS = null;
        iconName = null;
        provider = null;
        providerName = null;
        seenMask = 0;
        while (true) {
          int index = composite.decodeElementIndex(descriptor);
          if (index == -1) {
            break;
          }
          switch (index) {
            case 0:
              content = (ExternalContent) composite.decodeNullableSerializableElement(descriptor, 0, ExternalContent.Serializer.INSTANCE, content);
              seenMask |= 1;
              break;
            case 1:
              // A new ArrayListSerializer over nullable ExternalContent is created on each read.
              // Its shape must match the one at index 1 in childSerializers and serialize.
              contentAlt = (List<ExternalContent>) composite.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(BuiltinSerializersKt.getNullable(ExternalContent.Serializer.INSTANCE)), contentAlt);
              seenMask |= 2;
              break;
            case 2:
              text = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, text);
              seenMask |= 4;
              break;
            case 3:
              textS = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, textS);
              seenMask |= 8;
              break;
            case 4:
              iconName = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, iconName);
              seenMask |= 16;
              break;
            case 5:
              provider = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, provider);
              seenMask |= 32;
              break;
            case 6:
              providerName = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, providerName);
              seenMask |= 64;
              break;
            default:
              throw new UnknownFieldException(index);
          }
        }
      } else {
        content = (ExternalContent) composite.decodeNullableSerializableElement(descriptor, 0, ExternalContent.Serializer.INSTANCE, null);
        contentAlt = (List<ExternalContent>) composite.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(BuiltinSerializersKt.getNullable(ExternalContent.Serializer.INSTANCE)), null);
        text = composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, null);
        textS = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, null);
        iconName = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, null);
        provider = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, null);
        providerName = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, null);
        seenMask = Integer.MAX_VALUE;
      }
      // Closes the structure after the last element is read and before the object is built.
      composite.endStructure(descriptor);
      return new ExternalContentObject(seenMask, content, contentAlt, text, textS, iconName, provider, providerName);
    }

    /**
     * Writes each element only when it differs from its default (null, or an empty list for
     * contentAlt), or when the encoder asks for defaults through shouldEncodeElementDefault. A
     * default object therefore encodes as an empty structure unless defaults are requested.
     */
    @Override
    public void serialize(Encoder encoder, Object value) {
      ExternalContentObject contentObject = (ExternalContentObject) value;
      CompositeEncoder output = encoder.beginStructure(descriptor);
      if (contentObject.content != null || output.shouldEncodeElementDefault(descriptor, 0)) {
        output.encodeNullableSerializableElement(descriptor, 0, ExternalContent.Serializer.INSTANCE, contentObject.content);
      }
      // the default value is an empty list
      if (!new ArrayList<>().equals(contentObject.contentAlt) || output.shouldEncodeElementDefault(descriptor, 1)) {
        // Equality with an empty ArrayList holds for an empty list of any List class, so such a
        // list is skipped as well.
        output.encodeSerializableElement(descriptor, 1, new ArrayListSerializer(BuiltinSerializersKt.getNullable(ExternalContent.Serializer.INSTANCE)), contentObject.contentAlt);
      }
      if (contentObject.text != null || output.shouldEncodeElementDefault(descriptor, 2)) {
        output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, contentObject.text);
      }
      if (contentObject.textS != null || output.shouldEncodeElementDefault(descriptor, 3)) {
        output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, contentObject.textS);
      }
      if (contentObject.iconName != null || output.shouldEncodeElementDefault(descriptor, 4)) {
        output.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, contentObject.iconName);
      }
      if (contentObject.provider != null || output.shouldEncodeElementDefault(descriptor, 5)) {
        output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, contentObject.provider);
      }
      if (contentObject.providerName != null || output.shouldEncodeElementDefault(descriptor, 6)) {
        output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, contentObject.providerName);
      }
      output.endStructure(descriptor);
    }

    /**
     * Returns element serializers in descriptor index order. Each element is nullable except the
     * list itself, whose entries are nullable.
     */
    public KSerializer<?>[] childSerializers() {
      return new KSerializer[]{BuiltinSerializersKt.getNullable(ExternalContent.Serializer.INSTANCE), new ArrayListSerializer(BuiltinSerializersKt.getNullable(ExternalContent.Serializer.INSTANCE)), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    /**
     * The class has no generic parameters, so this is an empty array.
     */
    public KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }
  }
}
