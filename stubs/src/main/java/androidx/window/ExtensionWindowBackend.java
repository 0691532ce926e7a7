/*
 * Stand-in for androidx.window.ExtensionWindowBackend of the early androidx.window alpha (no longer
 * served by any registry): only its two callback wrappers, which hand a new device state or window
 * layout to the registered consumer.
 */
package androidx.window;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class ExtensionWindowBackend {

    private ExtensionWindowBackend() {
    }

    public static final class DeviceStateChangeCallbackWrapper {
        public final Executor executor;
        public final Consumer<DeviceState> callback;

        public DeviceStateChangeCallbackWrapper(Executor executor, Consumer<DeviceState> callback) {
            this.executor = executor;
            this.callback = callback;
        }

        /**
         * Delivers the state to the consumer (the body of the wrapper's executor task).
         */
        public static void deliver(DeviceStateChangeCallbackWrapper wrapper, DeviceState state) {
            wrapper.callback.accept(state);
        }
    }

    public static final class WindowLayoutChangeCallbackWrapper {
        public final Executor executor;
        public final Consumer<WindowLayoutInfo> callback;

        public WindowLayoutChangeCallbackWrapper(Executor executor, Consumer<WindowLayoutInfo> callback) {
            this.executor = executor;
            this.callback = callback;
        }

        /**
         * Delivers the layout to the consumer (the body of the wrapper's executor task).
         */
        public static void deliver(WindowLayoutChangeCallbackWrapper wrapper, WindowLayoutInfo info) {
            wrapper.callback.accept(info);
        }
    }
}
