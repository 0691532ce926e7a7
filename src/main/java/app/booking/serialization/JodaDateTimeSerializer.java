/*
 * Lets kotlinx.serialization read and write Joda DateTime values as plain ISO-8601 strings. A
 * single shared instance carries a STRING primitive descriptor, so formats encode the value as a
 * string rather than as a structure. Reading goes through a lenient shared parser, while writing
 * uses the full ISO date-time format, so written values parse back through the same parser.
 */
package app.booking.serialization;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public final class JodaDateTimeSerializer implements KSerializer<DateTime> {
    public static final JodaDateTimeSerializer INSTANCE = new JodaDateTimeSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("JodaDateTime", PrimitiveKind.STRING.INSTANCE);
    /**
     * Shared by all calls; Joda formatters are immutable, so one instance can serve every thread.
     */
    public static final DateTimeFormatter parser;

    static {
        DateTimeFormatter formatter = ISODateTimeFormat.dateOptionalTimeParser();
        Intrinsics.checkNotNullExpressionValue(formatter, "ISODateTimeFormat.dateOptionalTimeParser()");
        parser = formatter;
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public DateTime deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Accepts a date alone or a date with a time part, so input need not carry a time.
        return parser.parseDateTime(decoder.decodeString());
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public void serialize(Encoder encoder, DateTime dateTime) {
        DateTime value = dateTime;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        DateTimeFormatter formatter = ISODateTimeFormat.dateTime();
        String text;
        // DateTime.toString also prints ISO-8601, so either branch yields a string the parser
        // accepts.
        if (formatter == null) {
            text = value.toString();
        } else {
            text = formatter.print(value);
        }
        Intrinsics.checkNotNullExpressionValue(text, "value.toString(ISODateTimeFormat.dateTime())");
        encoder.encodeString(text);
    }
}
