package de.talnolor.utils;

/**
 * Remembers whether the user closed the hint about the contacts permission.
 */
public final class ContactPermissionUtils {

    public static final Companion Companion = new Companion();

    public static boolean userClosedPermissionInfo;

    public static final class Companion {
        public void setUserClosedPermissionInfo(boolean closed) {
            userClosedPermissionInfo = closed;
        }
    }
}
