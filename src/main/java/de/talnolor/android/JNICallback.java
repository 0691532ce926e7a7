package de.talnolor.android;

import android.util.Log;

/**
 * Hosts static methods that are called from native code through JNI. <br>
 * Messages are logged and passed on to the registered handler, if there is one.
 */
public class JNICallback {
    public JNICallback() {
    }

    /**
     * Synchronized on the class, so concurrent native calls are logged and handed to the handler
     * one at a time. Without a registered handler the message is only logged.
     */
    public static synchronized void invokeMessageBox(String title, String msg) {
        Log.e(title, msg);
        MessageBoxHandler handler = MessageBoxRegistry.getHandler();
        if(handler != null) {
            handler.show(title, msg);
        }
    }
}
