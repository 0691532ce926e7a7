/*
 * The base for requests with a body. It holds a replaceable entity, extends cloning to also
 * duplicate the entity through CloneUtils, and reports expect-continue from the Expect header.
 */
package net.jalvovia.request;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.utils.CloneUtils;

/**
 * A base class for entity enclosing requests.
 *
 */
public abstract class EntityRequest
    extends HttpRequestBase
    implements HttpEntityEnclosingRequest
{
    /**
     * May be null; clone skips it and getEntity() then returns null.
     */
    public HttpEntity entity;

    @Override
    public HttpEntity getEntity() {
        return this.entity;
    }

    @Override
    public void setEntity(final HttpEntity entity) {
        this.entity = entity;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final EntityRequest clone = (EntityRequest) super.clone();
        // A null entity is left as is on the clone.
        if (this.entity != null) {
            clone.entity = CloneUtils.cloneObject(this.entity);
        }
        return clone;
    }

    @Override
    public boolean expectContinue() {
        // Only the first Expect header is checked, and the comparison ignores case. A missing
        // header gives false.
        final Header expect = getFirstHeader("Expect");
        return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
    }

}
