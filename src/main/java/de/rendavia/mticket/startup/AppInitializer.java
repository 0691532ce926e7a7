/*
 * Installs, once per process, a default uncaught-exception handler that writes each crash with its
 * stack trace and device info to the database log. It then hands the crash on to the handler that
 * was installed before.
 */
package de.rendavia.mticket.startup;

import android.content.Context;

import de.rendavia.mticket.backend.BackendHolder;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.logging.DatabaseLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One-time set-up when the shop screen starts: crashes are stored as log messages (sent to the
 * backend later by the log service) when the backend licenses crash reports.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set under the class lock, so later or concurrent calls return without
        // wrapping the handler a second time.
        initialized = true;
        final Context context = BackendHolder.getInstance().getContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // A failure while logging must not keep the crash from reaching the previous
                // handler, so runtime exceptions are swallowed.
                try {
                    // The licence is checked at crash time, not at init.
                    if (BackendRegistry.getActiveBackend().hasReportCrashToGraylog()) {
                        StringWriter trace = new StringWriter();
                        throwable.printStackTrace(new PrintWriter(trace));
                        BaseGelfMessage message = new BaseGelfMessage();
                        message.setMessageCode("app_crash");
                        message.setMessage(trace.toString());
                        message.addDeviceInfo();
                        new DatabaseLogger(DatabaseProvider.getInstance(context)).log(message);
                    }
                } catch (RuntimeException ignored) {
                    // the crash itself is reported below
                }
                // Passing the crash on keeps the crash handling that was in place before.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
