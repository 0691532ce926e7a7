/*
 * Holds a status snapshot made of a license plate, two task status strings and a latitude and
 * longitude pair, and converts it through kotlinx.serialization. The nested $serializer decodes
 * elements by index and sets bit n of a mask for each element n it sees. It passes the values and
 * the mask to the mask-taking constructor, which keeps a value only if its bit is set. On writing,
 * the parent class writes its part first, and each field is emitted when non-null or when the
 * format encodes defaults.
 */
package de.talnolor.booking.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import strings.StringBuilders;

@Serializable
public final class GefosStateProperties extends BookingStateResponseProperties {
	/**
	 * Built with the marker constructor; its only job is to hand out the serializer.
	 */
	public static final Companion Companion = new Companion(null);
	public final String licensePlate;
	public final String taskVsStatus;
	public final String taskStatus;
	/**
	 * Boxed Double so a missing coordinate stays null rather than reading as 0.0; these are
	 * element indexes 3 and 4.
	 */
	public final Double lat;
	public final Double lng;
	/**
	 * Every field starts as null, the value the serializer treats as each field's default.
	 */
	public GefosStateProperties() {
		this.licensePlate = null;
		this.taskVsStatus = null;
		this.taskStatus = null;
		this.lat = null;
		this.lng = null;
	}
	// Used by the serializer; each bit of pos marks the field at that index as present.
	public GefosStateProperties(int pos, String licensePlate, String taskVsStatus, String taskStatus, Double lat, Double lng) {
		super(pos);
		if ((pos & 0) != 0) {
			PluginExceptionsKt.throwMissingFieldException(pos, 0, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		// Bits 1, 2, 4, 8 and 16 cover indexes 0 to 4; for example pos = 24 (8 + 16) keeps lat and
		// lng and nulls the three strings.
		if ((pos & 1) == 0) {
			this.licensePlate = null;
		} else {
			this.licensePlate = licensePlate;
		}
		if ((pos & 2) == 0) {
			this.taskVsStatus = null;
		} else {
			this.taskVsStatus = taskVsStatus;
		}
		if ((pos & 4) == 0) {
			this.taskStatus = null;
		} else {
			this.taskStatus = taskStatus;
		}
		if ((pos & 8) == 0) {
			this.lat = null;
		} else {
			this.lat = lat;
		}
		if ((pos & 16) == 0) {
			this.lng = null;
		} else {
			this.lng = lng;
		}
	}
	/**
	 * Compares the five declared fields with null-safe equality and returns false at the first
	 * mismatch; lat and lng compare as Double objects, so NaN equals NaN while 0.0 and -0.0
	 * differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof GefosStateProperties) {
			GefosStateProperties gefosStateProperties = (GefosStateProperties)other;
			if (Intrinsics.areEqual(this.licensePlate, gefosStateProperties.licensePlate)) {
				if (Intrinsics.areEqual(this.taskVsStatus, gefosStateProperties.taskVsStatus)) {
					if (Intrinsics.areEqual(this.taskStatus, gefosStateProperties.taskStatus)) {
						if (Intrinsics.areEqual(this.lat, gefosStateProperties.lat)) {
							if (Intrinsics.areEqual(this.lng, gefosStateProperties.lng)) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Same multiply-by-31 fold over the five fields with 0 for null; lat and lng use
	 * Double.hashCode, which agrees with the Double equality used in equals.
	 */
	@Override
	public int hashCode() {
		int result = this.licensePlate != null ? this.licensePlate.hashCode() : 0;
		result = result * 31 + (this.taskVsStatus != null ? this.taskVsStatus.hashCode() : 0);
		result = result * 31 + (this.taskStatus != null ? this.taskStatus.hashCode() : 0);
		result = result * 31 + (this.lat != null ? this.lat.hashCode() : 0);
		return result * 31 + (this.lng != null ? this.lng.hashCode() : 0);
	}
	@Override
	public String toString() {
		return StringBuilders.create("GefosStateProperties(licensePlate=").append(this.licensePlate).append(", taskVsStatus=").append(this.taskVsStatus)
				.append(", taskStatus=").append(this.taskStatus).append(", lat=").append(this.lat).append(", lng=").append(this.lng).append(")")
				.toString();
	}
	/**
	 * Singleton reader and writer for this class. Its descriptor fixes indexes 0 for licensePlate
	 * through 4 for lng, and every switch case, serializer slot and encode call below uses those
	 * indexes.
	 */
	public static final class $serializer implements GeneratedSerializer<GefosStateProperties> {
		public static final $serializer INSTANCE;
		private static final SerialDescriptor descriptor;
		private $serializer() {
		}
		static {
			INSTANCE = new $serializer();
			final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.GefosStateProperties", INSTANCE, 5);
			serialDesc.addElement("licensePlate", true);
			serialDesc.addElement("taskVsStatus", true);
			serialDesc.addElement("taskStatus", true);
			// Every element is optional, so input without a coordinate still decodes and leaves it
			// null.
			serialDesc.addElement("lat", true);
			serialDesc.addElement("lng", true);
			descriptor = serialDesc;
		}
		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}
		/**
		 * One nullable serializer per index: strings for 0 to 2 and doubles for 3 and 4.
		 */
		@Override
		public KSerializer<?>[] childSerializers() {
			final KSerializer[] serializers = new KSerializer[5];
			final StringSerializer stringSerializer = StringSerializer.INSTANCE;
			serializers[0] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
			final DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
			serializers[3] = BuiltinSerializersKt.getNullable(doubleSerializer);
			serializers[4] = BuiltinSerializersKt.getNullable(doubleSerializer);
			return serializers;
		}
		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}
		@Override
		public GefosStateProperties deserialize(final Decoder decoder) {
			final CompositeDecoder input = decoder.beginStructure(descriptor);
			String licensePlate = null;
			String taskVsStatus;
			String taskStatus;
			Double lat;
			Double lng;
			int pos;
			// Decoders that may deliver elements in any order or omit some take this loop; the
			// else branch reads all five in index order.
			if (!input.decodeSequentially()) {
				pos = 0;
				taskVsStatus = null;
				taskStatus = null;
				lat = null;
				lng = null;
				while (true) {
					final int index = input.decodeElementIndex(descriptor);
					switch (index) {
						// Leaves the switch only, and the break after the switch ends the loop;
						// each element case uses continue to move to the next index.
						case -1:
							break;
						case 0:
							licensePlate = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, licensePlate);
							pos |= 0x1;
							continue;
						case 1:
							taskVsStatus = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, taskVsStatus);
							pos |= 0x2;
							continue;
						case 2:
							taskStatus = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, taskStatus);
							pos |= 0x4;
							continue;
						case 3:
							// A null in the input becomes a null Double here rather than failing.
							lat = input.decodeNullableSerializableElement(descriptor, 3, DoubleSerializer.INSTANCE, lat);
							pos |= 0x8;
							continue;
						case 4:
							lng = input.decodeNullableSerializableElement(descriptor, 4, DoubleSerializer.INSTANCE, lng);
							pos |= 0x10;
							continue;
						// Indexes beyond 4 are unknown to this descriptor and stop decoding.
						default:
							throw new UnknownFieldException(index);
					}
					break;
				}
			} else {
				final StringSerializer stringSerializer = StringSerializer.INSTANCE;
				licensePlate = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
				taskVsStatus = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
				taskStatus = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
				final DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
				lat = input.decodeNullableSerializableElement(descriptor, 3, doubleSerializer, null);
				lng = input.decodeNullableSerializableElement(descriptor, 4, doubleSerializer, null);
				// Every bit set, so the constructor keeps all five values as read.
				pos = Integer.MAX_VALUE;
			}
			input.endStructure(descriptor);
			return new GefosStateProperties(pos, licensePlate, taskVsStatus, taskStatus, lat, lng);
		}
		@Override
		public void serialize(final Encoder encoder, final GefosStateProperties value) {
			final SerialDescriptor descriptor = $serializer.descriptor;
			final CompositeEncoder output = encoder.beginStructure(descriptor);
			// The parent's elements are written into the same encoder first, before indexes 0 to
			// 4.
			BookingStateResponseProperties.writeSelf(value, output, descriptor);
			// Null fields are skipped unless the format asks for defaults, and the same check
			// repeats for each index.
			if (!Intrinsics.areEqual(value.licensePlate, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
				output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.licensePlate);
			}
			if (!Intrinsics.areEqual(value.taskVsStatus, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
				output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.taskVsStatus);
			}
			if (!Intrinsics.areEqual(value.taskStatus, null) || output.shouldEncodeElementDefault(descriptor, 2)) {
				output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.taskStatus);
			}
			if (!Intrinsics.areEqual(value.lat, null) || output.shouldEncodeElementDefault(descriptor, 3)) {
				output.encodeNullableSerializableElement(descriptor, 3, DoubleSerializer.INSTANCE, value.lat);
			}
			if (!Intrinsics.areEqual(value.lng, null) || output.shouldEncodeElementDefault(descriptor, 4)) {
				output.encodeNullableSerializableElement(descriptor, 4, DoubleSerializer.INSTANCE, value.lng);
			}
			output.endStructure(descriptor);
		}
	}
	public static final class Companion {
		public Companion() {
		}
		public Companion(DefaultConstructorMarker marker) {
		}
		/**
		 * Returns the single shared serializer.
		 */
		public final KSerializer<GefosStateProperties> serializer() {
			return $serializer.INSTANCE;
		}
	}
}
