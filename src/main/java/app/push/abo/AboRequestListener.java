package app.push.abo;

import push.PushRegistrationCallback;

/**
 * Progress and outcome of an abo request run by {@link PushAboRegistrar}.
 */
public interface AboRequestListener extends PushRegistrationCallback {
}
