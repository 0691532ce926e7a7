package pushabo;

import push.PushRegistrationCallback;

/**
 * Progress and outcome of sending an abo to the push server. The calls come from a background
 * thread.
 */
public interface PushRequestCallback extends PushRegistrationCallback {
}
