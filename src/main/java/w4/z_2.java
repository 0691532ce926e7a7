package w4;

import d5.a_2;
import d5.b_2;
import d5.c_2;

/**
 * Null is handled here on both sides, so the delegate is never called for null input or values.
 */
public class z_2 extends a0_2<Object> {

    public final a0_2 a;

    public z_2(a0_2 delegate) {
        this.a = delegate;
    }

    @Override
    public Object a(a_2 in) {
        if (in.T() == b_2.NULL) {
            in.K();
            return null;
        }
        return a.a(in);
    }

    @Override
    public void b(c_2 writer, Object value) {
        if (value == null)
            writer.o();
        else a.b(writer, value);
    }
}
