package app.kernel;

/**
 * Its class object serializes all calls into the timetable kernel.
 */
public final class KernelLock {

    private KernelLock() {
    }
}
