/*
 * Concrete ResubmitMailAction that adds no behaviour; it is the type create returns and the type
 * onClick casts to.
 */
package de.rendavia.mticket.resubmit;

import android.content.Context;

public class DefaultResubmitMailAction extends ResubmitMailAction {
    public DefaultResubmitMailAction(Context context) {
        super(context);
    }
}
