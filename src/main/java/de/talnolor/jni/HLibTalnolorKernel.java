package de.talnolor.jni;

/**
 * Entry point of the native timetable kernel. The native library is not part of this build, so
 * the kernel is never loaded: {@link #isLoaded()} stays false.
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
