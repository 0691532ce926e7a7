/*
 * Stand-in for androidx.window.DeviceState of the early androidx.window alpha (no longer served by
 * any registry): the posture of a foldable device.
 */
package androidx.window;

public final class DeviceState {

    public static final int POSTURE_UNKNOWN = 0;
    public static final int POSTURE_CLOSED = 1;
    public static final int POSTURE_HALF_OPENED = 2;
    public static final int POSTURE_OPENED = 3;
    public static final int POSTURE_FLIPPED = 4;

    private final int posture;

    public DeviceState(int posture) {
        this.posture = posture;
    }

    @Override
    public String toString() {
        return "DeviceState{posture=" + posture + "}";
    }
}
