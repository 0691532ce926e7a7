/*
 * Adds null handling around a delegate Gson TypeAdapter: JSON null reads as Java null, Java null
 * writes as JSON null, and every other value passes to the delegate.
 */
package w4;

import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class z_2 extends TypeAdapter<Object> {

    public final TypeAdapter a;

    public z_2(TypeAdapter delegate) {
        this.a = delegate;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The null token is consumed so the reader advances past it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return a.read(in);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        if (value == null)
            writer.nullValue();
        else a.write(writer, value);
    }
}
