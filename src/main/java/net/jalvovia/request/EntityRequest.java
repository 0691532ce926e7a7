package net.jalvovia.request;

import l5.e_2;
import l5.j_2;
import l5.k_2;

/**
 * A base class for entity enclosing requests.
 *
 */
public abstract class EntityRequest
    extends HttpRequestBase
    implements k_2
{
    /**
     * May be null; clone skips it and b() then returns null.
     */
    public j_2 entity;

    @Override
    public j_2 b() {
        return this.entity;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final EntityRequest clone = (EntityRequest) super.clone();
        if (this.entity != null) {
            clone.entity = s.a_2.f(this.entity);
        }
        return clone;
    }

    @Override
    public boolean e() {
        // True only when the Expect header exists and equals 100-continue in any letter case.
        final e_2 expect = w("Expect");
        return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
    }

}
