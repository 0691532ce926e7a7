package de.talnolor.jni;

/**
 * Stand-in for the native timetable kernel (a JNI library that no registry serves): its entry
 * point, never loaded, so {@link #isLoaded()} stays false and the app takes its non-kernel paths.
 */
public final class HLibTalnolorKernel {

    private static HLibTalnolorKernel instance;

    private HLibTalnolorKernel() {
    }

    public static synchronized HLibTalnolorKernel getInstance() {
        if (instance == null) {
            instance = new HLibTalnolorKernel();
        }
        return instance;
    }

    public boolean isLoaded() {
        return false;
    }
}
